package com.lc.suyuncustomer.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Amount input filter: only digits and one decimal point, at most two digits after the point, no
 * leading zeros such as "00" or "05". A point typed first becomes "0.", so the text is always
 * empty or parsable as a number (callers feed it to Double.parseDouble / Float.valueOf).
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINT = ".";
    /**
     * Digits kept after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Anything but digits and "." is refused outright, which also covers pasted text.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c < '0' || c > '9') && c != '.') {
                return "";
            }
        }
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        String result = before + input + after;
        if (result.isEmpty()) {
            return null;
        }
        // A point typed into an empty field reads "0.".
        if (input.length() > 0 && before.isEmpty() && result.startsWith(POINT)) {
            return isValid("0" + result) ? "0" + input : "";
        }
        if (isValid(result)) {
            return null;
        }
        // Refused: a deletion keeps the removed text, an insertion adds nothing.
        return input.length() == 0 ? dest.subSequence(dstart, dend) : "";
    }

    private static boolean isValid(String text) {
        int point = text.indexOf(POINT);
        if (point != text.lastIndexOf(POINT)) {
            return false;
        }
        String integer = point < 0 ? text : text.substring(0, point);
        if (integer.isEmpty()) {
            return false;
        }
        if (integer.length() > 1 && integer.charAt(0) == '0') {
            return false;
        }
        return point < 0 || text.length() - point - 1 <= DECIMAL_DIGITS;
    }
}
