/*
 * Hides five digits in the middle of a phone number with asterisks.
 */
package app.common;

import android.text.TextUtils;

public class PhoneMasker {
    
    public static String maskPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            return phoneNumber;
        }
        StringBuilder stringBuilder = new StringBuilder(phoneNumber);
        // Masks five characters starting eight from the end, e.g. 13812345678 becomes 138*****678;
        // null, empty or shorter input is returned unchanged above.
        int start = phoneNumber.length() - 8;
        for (int i = 0; i < 5; i++) {
            stringBuilder.setCharAt(start + i, '*');
        }
        return stringBuilder.toString();
    }

}
