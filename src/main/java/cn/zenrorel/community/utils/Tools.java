/*
 * Static helpers for the community screens. They format prices stored in hundredths, durations and
 * UTC timestamps, pick gender drawables, and build a photo-picker intent and a share URL. They
 * also turn raw text into clickable link text. That link path runs from getHttpSpannableString to
 * preString, which may drop a long trailing URL, and then to the string form of dealExpression,
 * which swaps each URL for a fixed label and records its offsets in TempSpan objects. Each record
 * then gets a clickable MySpan, and the SpannableString form of dealExpression lays an icon over
 * each "[link]" marker.
 */
package cn.zenrorel.community.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import cn.zenrorel.community.R;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.RestClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class Tools {

    /**
     * Prefixes the yuan sign to the plain price, so 1205 becomes ¥12.05.
     */
    public static String getPrice(long num){
        return "¥"+getSimplePrice(num);
    }

    public static String getSimplePrice(long num){

        // Integer division and remainder split whole units from hundredths, and the remainder is
        // zero-padded to two digits, so 1205 gives 12.05 and 1200 gives 12.00.
        long price=num%100;
        String yan=price<10?"0"+price:price+"";
         return num/100+"."+yan;
    }

    /**
     * Only the exact string "f" selects the female drawable; null, empty or any other value yields
     * the male one.
     */
    public static int getGenderRes(String gender) {
        if ("f".equals(gender)) {
            return R.drawable.photo_female;
        } else {
            return R.drawable.photo_male;
        }
    }

    public static String getVoiceRecorderTime(int num){
        // Appends a double-quote mark to the number, so 5 becomes 5".
        return num+"\"";
    }

    /**
     * The picker offers a camera entry, hides GIFs and allows at most count photos.
     */
    public static Intent buildPickImageIntent(Context context, String title, int count) {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(count);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        return intent;
    }

    public static SpannableString getHttpSpannableString(final TextView tv, String sourceStr) {
        SpannableString spannableString = null;
        try {
            // A link starts with an http, https or ftp scheme, contains no CJK ideographs or
            // whitespace, and must reach one of the listed domain endings; the lazy part stops at
            // the first such ending and the greedy tail then takes the rest of the path.
            Pattern p = Pattern.compile(
                    "(http://|ftp://|https://)[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr|im)[^\u4E00-\u9FA5\\s]*"
                    , Pattern.CASE_INSENSITIVE);
            List<TempSpan> spanIndexs = new ArrayList<>();
            // Trimming runs before replacement, so a dropped trailing URL never gets a span.
            sourceStr = Tools.preString(sourceStr);
            // The recorded offsets refer to the rewritten string, which is why the SpannableString
            // is built from blackStr and not from sourceStr.
            String blackStr = Tools.dealExpression(sourceStr, p, spanIndexs);
            spannableString = new SpannableString(blackStr);
            for (TempSpan span : spanIndexs) {
                MySpan clickSpan = new MySpan(span.url,tv.getContext());
                // Each clickable span covers the whole label "[link]网页链接", so both the icon and
                // the words are tappable.
                spannableString.setSpan(clickSpan, span.start, span.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Second pass: every "[link]" marker left by the replacement is covered by an icon
            // image span inside the clickable range already set.
            Pattern npattern = Pattern.compile("\\[link\\]",
                    Pattern.CASE_INSENSITIVE);
            dealExpression(tv.getContext(), spannableString, npattern);

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the text is shown with no spans at all.
            spannableString = new SpannableString(sourceStr);
        }
        return spannableString;
    }

    /**
     * Removes a URL that runs to the very end of the text, but only when the text is longer than
     * 79 characters. For example, a 60-character message ending in a URL is kept whole, while a
     * 120-character one is cut to the text before the URL.
     */
    public static String preString(String content) {

        String magicString = content;

        Pattern p = Pattern.compile(
                "(http://|ftp://|https://)[^\\u4E00-\\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr|im)[^\\u4E00-\\u9FA5\\s]*$"
                , Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        if (m.find()) {
            int linkStart = m.start();
            int linkEnd = m.end();

            String pre = content.substring(0, linkStart);
            if (linkEnd == content.length()) {
                if(linkEnd>79)
                magicString = pre;
            }
        }

        return magicString;
    }

    public static String dealExpression(String str, Pattern pattern, List<TempSpan> list) {
    //获取链接在str中的具体位置
        String tempStr = str;
    Matcher matcher = pattern.matcher(str);
    if (matcher.find()) {
        int start = matcher.start();  //标签在str中起始位置
        int end = matcher.end();        //标签在str中结束位置
            CharSequence linkStr = str.subSequence(start, end);
            String pre = str.substring(0, start);
            String after = str.substring(end, str.length());

            TempSpan span = new TempSpan();
            span.start = start;
            span.end = start + "[link]网页链接".length();
            span.url = linkStr.toString();
            tempStr = pre + "[link]网页链接" + after;
            list.add(span);

            dealExpression(tempStr, pattern, list);
            tempStr = dealExpression(tempStr, pattern, list);
        }
        return tempStr;
}


    /**
     * Lays an image span with the web-link drawable over each pattern match in the finished text,
     * so the matched characters are drawn as the icon; a fresh Bitmap is decoded for every match.
     */
    public static void dealExpression(Context context, SpannableString spannableString, Pattern patten) {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();  //标签在str中起始位置
            int end = matcher.end();        //标签在str中结束位置
            CharSequence str = spannableString.subSequence(start, end);

            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_web_link);
            ImageSpan imageSpan = new ImageSpan(context, mBitmap);
            spannableString.setSpan(imageSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Clickable part of a link label; it carries the original URL that the label replaced.
     */
    public static class MySpan extends ClickableSpan {

    private final String mURL;
        private final Context  mContext;

    public MySpan(String url, Context context) {

        mURL = url;
        mContext = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
            // The URL is wrapped in a Note and passed as JSON to the post viewer fragment.
            Note note=new Note();
            note.setUrl(mURL);
            FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(),true);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
            // Sets a fixed link color and no underline without calling the superclass, so the
            // default link styling is replaced.
            ds.setColor(mContext.getResources().getColor(R.color.color_189ef1));
        ds.setUnderlineText(false);
    }
}



    /**
     * Offsets of one inserted label in the rewritten string, plus the URL it stands for.
     */
    private static class TempSpan {
    int start;
    int end;
    String url;
}


    /**
     * Formats milliseconds as [h:]mm:ss, where the hour part appears only when nonzero and is not
     * padded; 3725000 gives 1:02:05 and 65000 gives 01:05.
     */
    public static String getTimeString(long time) {
        long s = time / 1000;
        long m = s / 60;
        s = s % 60;
        long h = m / 60;
        m = m % 60;
        String date = h > 0 ? h + ":" : "";
        date += (m < 10 ? "0" + m : m + "") + ":";
        date += s < 10 ? "0" + s : s;

        return date;
    }

    /**
     * Parses a timestamp that has no zone as UTC. It returns HH:mm when the instant falls on
     * today's date in the device time zone and yyyy/MM/dd otherwise, and returns "" for empty or
     * unparsable input.
     */
    public static String getPublishTime(String dateStr)
    {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }

        String timeFormat = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        format.setTimeZone(timeZone);

        try
        {
            Date formatDate = null;
                formatDate = format.parse(dateStr);

            if (isSameDay(formatDate))
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(formatDate);
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                return sdf.format(formatDate);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same parsing as getPublishTime, but prefixes today's time with 今天 and formats other
     * days as yyyy年MM月dd日.
     */
    public static String getMinePublishTime(String dateStr)
    {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        String timeFormat = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        format.setTimeZone(timeZone);

        try
        {
            Date formatDate = null;
            formatDate = format.parse(dateStr);

            if (isSameDay(formatDate))
            {

                SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");

                return "今天 "+sdf1.format(formatDate);
            }
            else
            {
                SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月dd日");
                 return sdf2.format(formatDate);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return "";
    }
    public static boolean isSameDay(Date date) {

        return isEquals(date, "yyyy/MM/dd");
    }
    /**
     * Formats both the date and the current time with one pattern in the default time zone, so
     * with yyyy/MM/dd any two instants on the same local calendar day count as equal.
     */
    private static boolean isEquals(Date date, String format) {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String ts = sdf.format(today);
        if (sdf.format(date).equals(ts)) {
            return true;
        } else return false;
    }
    /**
     * Appends /share/article.html?id=<id> to a fixed base and returns the result after RestClient
     * rewrites it.
     */
    public static String getArticleUrl(Context context, long id) {
        Uri.Builder builder = Uri.parse("https://app.example").buildUpon();
        builder.appendPath("share");
        builder.appendPath("article.html");
        builder.appendQueryParameter("id", String.valueOf(id));

        String url = builder.build().toString();

        return RestClient.getInstance(context).rewriteUrl(url);


    }

}
