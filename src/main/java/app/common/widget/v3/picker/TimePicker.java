/*
 * Builds a dialog of five NumberPicker wheels backed by one Calendar that holds the current
 * choice, kept between the start and end parsed in the constructor. The setters take effect only
 * on the next show(), which builds the views. Each wheel change goes through onValueChange into
 * the calendar, then refresh() resets every wheel's range and value from it, so the day wheel
 * follows the month's length. OK passes the calendar's milliseconds to the listener.
 */
package app.common.widget.v3.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date-time picker dialog: year, month, day, hour and minute wheels kept within a range ("yyyy-MM-dd
 * HH:mm" texts); OK hands the chosen time to the listener. Cyclic wheels wrap round; with scroll
 * loop a wheel that wraps carries into the next larger unit.
 */
public class TimePicker implements NumberPicker.OnValueChangeListener {
    public interface OnTimeSelectListener {
        void onTimeSelect(long time);
    }

    /**
     * Wheel i edits FIELDS[i], and onValueChange finds a wheel's field by its index in wheels, so
     * both arrays must keep this order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final long start;
    private final long end;
    /**
     * The single chosen time, read and written by the wheels, refresh() and the OK button.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private boolean cyclic;
    private boolean scrollLoop;
    private boolean cancelable;
    private boolean drawShadow;

    public TimePicker(Context context, OnTimeSelectListener listener, String start, String end) {
        this.context = context;
        this.listener = listener;
        // Both bounds must be in yyyy-MM-dd HH:mm form, or the constructor throws
        // IllegalArgumentException.
        this.start = TimeUtils.parse(start);
        this.end = TimeUtils.parse(end);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void show(String time) {
        // A starting time outside the range opens at the nearer bound.
        calendar.setTimeInMillis(clamp(TimeUtils.parse(time)));
        Dialog dialog = new Dialog(context);
        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Shows two digits with a leading zero, so 5 appears as 05.
            wheels[i].setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
            wheels[i].setOnValueChangedListener(this);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            listener.onTimeSelect(calendar.getTimeInMillis());
            dialog.dismiss();
        });
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonRow.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheelRow);
        root.addView(buttonRow);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        if (!drawShadow) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int field = FIELDS[Arrays.asList(wheels).indexOf(picker)];
        // Wrapping from the top value to the bottom one counts as one step forward: minute 59 to 0
        // adds a minute, so the hour goes up too.
        if (scrollLoop && oldVal == picker.getMaxValue() && newVal == picker.getMinValue()) {
            calendar.add(field, 1);
        } else if (scrollLoop && oldVal == picker.getMinValue() && newVal == picker.getMaxValue()) {
            calendar.add(field, -1);
        } else {
            // The day is kept within the month the other wheels lead to.
            int day = field == Calendar.DAY_OF_MONTH ? newVal : calendar.get(Calendar.DAY_OF_MONTH);
            // Setting the day to 1 first stops an overlong day from rolling into the next month:
            // 31 January moved to February lands on 1 February, then becomes min(31, 28 or 29).
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (field != Calendar.DAY_OF_MONTH) {
                // The month wheel shows 1 to 12 while Calendar months run 0 to 11, so 3 on the
                // wheel sets March.
                calendar.set(field, newVal - offset(field));
            }
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // Clamping after every change snaps any step past start or end back to that bound.
        calendar.setTimeInMillis(clamp(calendar.getTimeInMillis()));
        refresh();
    }

    /**
     * The year wheel spans the years of start and end. The other wheels span the calendar's actual
     * range for the current month and year, so the day wheel shows 28 to 31 days. Inside the
     * bounding years the ranges are not narrowed to start and end; the clamp in onValueChange
     * keeps the value inside instead.
     */
    private void refresh() {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(start);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(end);
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            boolean year = field == Calendar.YEAR;
            wheels[i].setMinValue(year ? first.get(field) : calendar.getActualMinimum(field) + offset(field));
            wheels[i].setMaxValue(year ? last.get(field) : calendar.getActualMaximum(field) + offset(field));
            // The year wheel never wraps, so scrolling past the last year cannot jump back to the
            // first.
            wheels[i].setWrapSelectorWheel(cyclic && !year);
            wheels[i].setValue(calendar.get(field) + offset(field));
        }
    }

    /**
     * Returns 1 for the month, whose wheel shows 1 to 12 against Calendar's 0 to 11, and 0 for
     * every other field.
     */
    private static int offset(int field) {
        return field == Calendar.MONTH ? 1 : 0;
    }

    private long clamp(long time) {
        // A time before start gives start, and one after end gives end.
        return Math.max(start, Math.min(end, time));
    }
}
