/*
 * Formats a double with exactly two decimals into a SpannableString and gives parts of the text
 * their own size in dip, since each AbsoluteSizeSpan gets true.
 */
package cn.zenrorel.eky.fragment.reports;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;

public class FormatUtils {
    /**
     * For example, 12.5 becomes "￥12.50" (length 6): the symbol 0..1 gets countSize, "12" at 1..3
     * gets size1 and ".50" at 3..6 gets size2.
     */
    public static CharSequence formatMoney(double price, int countSize, int size1, int size2) {
        // At least one integer digit, exactly two decimals and no grouping: 0.5 gives "0.50" and
        // 1234.567 gives "1234.57".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String count = decimalFormat.format(price);
        SpannableString sp = new SpannableString("￥" + count);
        sp.setSpan(new AbsoluteSizeSpan(countSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last three characters are always the point and two decimals, so this span covers
        // only the integer digits.
        sp.setSpan(new AbsoluteSizeSpan(size1, true), 1, sp.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(size2, true), sp.length() - 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence formatPercent(double percent) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String count = decimalFormat.format(percent);
        SpannableString sp = new SpannableString(count + "%");
        // Sizes the text from the decimal point up to, but not including, "%": 12.5 gives "12.50%"
        // with ".50" at 2..5 set to 16dip.
        sp.setSpan(new AbsoluteSizeSpan(16, true), count.indexOf("."), sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence formatPercent(double percent, int size) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String count = decimalFormat.format(percent);
        SpannableString sp = new SpannableString(count + "%");
        // Same split as the overload above, with the size given by the caller.
        sp.setSpan(new AbsoluteSizeSpan(size, true), count.indexOf("."), sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static CharSequence formatDouble(double percent, int size) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String count = decimalFormat.format(percent);
        SpannableString sp = new SpannableString(count);
        // With no suffix the span runs to the end: 3 gives "3.00" with ".00" at 1..4 sized.
        sp.setSpan(new AbsoluteSizeSpan(size, true), count.indexOf("."), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
