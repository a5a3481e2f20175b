/*
 * Turns plain text into a SpannableString in which each substring matched by either of two regular
 * expressions, both taken from ImImageCache, is drawn as a bitmap looked up from that same cache
 * by the matched text. getSpannableString builds the string and runs dealExpression once per
 * pattern, so the spans from both passes collect on the same object.
 */
package cn.zenrorel.eky.widget.ImageText;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.zenrorel.eky.util.ImImageCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

    /**
     * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
     */
    public static SpannableString getSpannableString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);

        try {
            // Both patterns ignore case; if compiling or any lookup throws, the trace is printed
            // and the string is returned with only the spans set before the failure.
            Pattern pattern_ch = Pattern.compile(ImImageCache.getInstance(context).getMatchingCh(), Pattern.CASE_INSENSITIVE);
            Pattern pattern_wx = Pattern.compile(ImImageCache.getInstance(context).getMatchingWx(), Pattern.CASE_INSENSITIVE);
            dealExpression(context, spannableString, pattern_ch);
            dealExpression(context, spannableString, pattern_wx);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }


    /**
     * 处理表情
     */
    public static void dealExpression(Context context, SpannableString spannableString, Pattern patten) {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The matched text itself is the cache key for the image.
            CharSequence value = spannableString.subSequence(start, end);
            Bitmap bitmap = ImImageCache.getInstance(context).getBitmap(value.toString());
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // Each span covers exactly the matched range, so the bitmap replaces those characters
            // on screen while the text stays unchanged; exclusive-exclusive keeps text inserted at
            // either edge out of the span.
            spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
