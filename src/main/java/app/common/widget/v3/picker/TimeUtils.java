/*
 * Turns milliseconds into picker text and picker text back into milliseconds. Each call uses a new
 * SimpleDateFormat in the default time zone.
 */
package app.common.widget.v3.picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The picker's time text: "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time. */
public final class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private TimeUtils() {
    }

    public static String format(long millis, boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Text that does not begin in yyyy-MM-dd HH:mm form fails as an unchecked exception
            // carrying the text.
            throw new IllegalArgumentException(time, e);
        }
    }
}
