/*
 * Converts two-character tooth codes whose first digit is the quadrant and whose second is the
 * position. Quadrants above 4 are deciduous, with positions shown as letters A–E; the rest are
 * permanent, with positions 1–8. Input shorter than two characters, or with a non-numeric
 * character in the checked place, yields 1 or an empty string.
 */
package cn.zenrorel.medical.utils;

import android.text.TextUtils;

public class ToothUtils {

    private static String[] mPermanentTeethValue = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    private static String[] mDeciduousToothValue = new String[]{"A", "B", "C", "D", "E"};

    /**
     * Returns the 1-based position of a deciduous letter, e.g. "C" -> 3. An unknown or null value
     * also gives 1, the same as "A".
     */
    public int getDeciduousIntValue(String value) {
        for (int i = 0; i < mDeciduousToothValue.length; i++) {
            if (TextUtils.equals(mDeciduousToothValue[i], value)) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * Same lookup as getDeciduousIntValue but static; the char loop counter compares against the
     * array length just like an int.
     */
    public static int getDeciduousCharValue(String value) {
        for (char i = 0; i < mDeciduousToothValue.length; i++) {
            if (TextUtils.equals(mDeciduousToothValue[i], value)) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * Only the first two characters are read, e.g. "26" -> "6" (permanent) and "53" -> "C"
     * (deciduous).
     */
    public static String getToothCharValue(String value) {
        if (value.length() > 1) {
            char first = value.charAt(0);
            char last = value.charAt(1);
            if (!Tools.isNumeric(String.valueOf(last))) {
                return "";
            }
            if (first > '4') {
                return mDeciduousToothValue[Integer.parseInt(last + "") - 1];
            } else {
                return mPermanentTeethValue[Integer.parseInt(last + "") - 1];
            }
        }
        return "";
    }

    /**
     * Gives the zero-based quadrant within its set: "26" -> 1, "53" -> 0, "84" -> 3.
     */
    public static int getToothLocation(String value) {
        if (value.length() > 1) {
            char first = value.charAt(0);
            if (!Tools.isNumeric(String.valueOf(first))) {
                return 1;
            }
            if (first > '4') {
                return Integer.parseInt(first + "") - 5;
            } else {
                return Integer.parseInt(first + "") - 1;
            }
        }
        return 1;
    }
}
