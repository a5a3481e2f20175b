/*
 * Formats amounts and percentages as SpannableStrings with absolute sizes in dp on different
 * parts, and turns prices in hundredths into unit strings. Doubles go through the pattern
 * ######0.00, which gives at least one integer digit and exactly two decimals.
 */
package cn.zenrorel.service.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;

public class FormatUtils {



    /**
     * The sign gets iSize, the integer digits fSize and the last three characters lSize: 12.5
     * becomes ￥12.50 with spans 0-1, 1-3 and 3-6.
     */
    public static CharSequence formatMoney(double m, int iSize, int fSize, int lSize) {

        DecimalFormat df = new DecimalFormat("######0.00");
        String s = "￥" + df.format(m);

        SpannableString ss = new SpannableString(s);

        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(iSize, true);

        ss.setSpan(spanSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize2 = new AbsoluteSizeSpan(fSize, true);

        ss.setSpan(spanSize2, 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize3 = new AbsoluteSizeSpan(lSize, true);

        ss.setSpan(spanSize3, ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The string must end with a point and two digits for the last span to cover the decimals; if
     * it has fewer than three characters, setSpan throws.
     */
    public static CharSequence formatMoney(String s, int iSize, int fSize, int lSize) {

        s = "￥" + s;

        SpannableString ss = new SpannableString(s);

        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(iSize, true);

        ss.setSpan(spanSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize2 = new AbsoluteSizeSpan(fSize, true);

        ss.setSpan(spanSize2, 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize3 = new AbsoluteSizeSpan(lSize, true);

        ss.setSpan(spanSize3, ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Takes hundredths: 1250 becomes ¥12.50 with the same three spans.
     */
    public static CharSequence formatMoney2(int money,int iSize, int fSize, int lSize) {
        SpannableString ss = new SpannableString(getPrice(money));

        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(iSize, true);

        ss.setSpan(spanSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize2 = new AbsoluteSizeSpan(fSize, true);

        ss.setSpan(spanSize2, 1, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize3 = new AbsoluteSizeSpan(lSize, true);

        ss.setSpan(spanSize3, ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Sizes from the point up to but not including the percent sign: 12.5 becomes 12.50% with .50
     * at 16dp.
     */
    public static CharSequence formatPercent(double p) {

        DecimalFormat df = new DecimalFormat("######0.00");
        String s = df.format(p);
        SpannableString ss = new SpannableString(s + "%");
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(spanSize, s.indexOf("."), ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static CharSequence formatPercent(double p, int iSize) {
        DecimalFormat df = new DecimalFormat("######0.00");
        String s = df.format(p);
        SpannableString ss = new SpannableString(s + "%");
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(iSize, true);
        ss.setSpan(spanSize, s.indexOf("."), ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static CharSequence formatDouble(double m, int iSize) {
        DecimalFormat df = new DecimalFormat("######0.00");
        String s = df.format(m);
        SpannableString ss = new SpannableString(s);

        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(iSize, true);
        ss.setSpan(spanSize, s.indexOf("."), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static CharSequence formatDouble(double m) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(m);
    }

    public static String getPrice(long price) {  //将单位分转成单位元
        return "¥" + getSimplePrice(price);
    }

    /**
     * Works on the absolute value and restores the minus, padding fen below 10: -1205 gives
     * -12.05, 5 gives 0.05. The zero check avoids dividing by zero for the sign.
     */
    public static String getSimplePrice(long price) {
        long f = Math.abs(price);
        long sign = price==0 ? 1 : price/f;
        long fen = f % 100;
        long yuan = f / 100;

        String s = yuan + "." + ((fen < 10) ? ("0" + fen) : fen);
        if(sign<0){
            s = "-"+s;
        }
        return s;
    }
}
