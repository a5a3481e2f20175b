package cn.zenrorel.service.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers for fragment arguments, display size, time formatting, phone or SMS intents and
 * share thumbnails.
 */
public class Utils {
    /**
     * 24-hour time, for example 14:05.
     */
    static final SimpleDateFormat H24_FORMAT = new SimpleDateFormat("HH:mm");

    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    public static Uri resourceIdToUri(Context context, int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path(String.valueOf(resId))
                .build();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each getArgument helper returns the default (or null) when the fragment has no arguments
     * bundle or the key is absent.
     */
    public static long getArgumentLong(Fragment fragment, String key, long defaultValue) {
        final Bundle args = fragment.getArguments();
        return args != null ? args.getLong(key, defaultValue) : defaultValue;
    }

    public static int getArgumentInt(Fragment fragment, String key, int defaultValue) {
        final Bundle args = fragment.getArguments();
        return args != null ? args.getInt(key, defaultValue) : defaultValue;
    }

    public static double getArgumentDouble(Fragment fragment, String key, double defaultValue) {
        final Bundle args = fragment.getArguments();
        return args != null ? args.getDouble(key, defaultValue) : defaultValue;
    }

    public static boolean getArgumentBoolean(Fragment fragment, String key, boolean defaultValue) {
        final Bundle args = fragment.getArguments();
        return args != null ? args.getBoolean(key, defaultValue) : defaultValue;
    }

    public static String getArgumentString(Fragment fragment, String key, String defaultValue) {
        final Bundle args = fragment.getArguments();
        return args != null ? args.getString(key, defaultValue) : defaultValue;
    }

    public static ArrayList<String> getArgumentStringArray(Fragment fragment, String key) {
        final Bundle args = fragment.getArguments();
        return args == null ? null : args.getStringArrayList(key);
    }

    public static Serializable getArgumentSerializable(Fragment fragment, String key) {
        final Bundle args = fragment.getArguments();
        return args == null ? null : args.getSerializable(key);
    }

    public static String formatWhen(Context context, long date, boolean withTime,
                                    boolean withDate, boolean withWeekday, boolean forceWithYear) {
        int flags = 0;
        if (withTime) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        if (withDate) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        if (withWeekday) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY;
        }
        if (forceWithYear) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        // The same instant is passed as start and end, so a single moment is formatted.
        return DateUtils.formatDateRange(context, date, date, flags);
    }

    public static String format24hTime(Date date) {
        return H24_FORMAT.format(date);
    }

    public static String formatRelativeWhen(Context context, long milliseconds) {
        // Minute resolution. Times more than a day away switch to an absolute date with time.
        return DateUtils.getRelativeDateTimeString(context,
                milliseconds, DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    public static Intent buildSmsIntent(String number) {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
    }

    /**
     * A failure to start the activity, such as no app to handle it, is ignored.
     */
    public static void sendSmsTo(Context context, String number) {
        try {
            context.startActivity(buildSmsIntent(number));
        } catch (Exception e) {
        }
    }

    public static void sendSmsTo(Fragment frag, String number) {
        try {
            frag.startActivity(buildSmsIntent(number));
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call.
     */
    public static Intent buildDialIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
    }

    public static void dial(Context context, String number) {
        try {
            context.startActivity(buildDialIntent(number));
        } catch (Exception e) {
        }
    }

    public static void dial(Fragment frag, String number) {
        try {
            frag.startActivity(buildDialIntent(number));
        } catch (Exception e) {
        }
    }

    /**
     * PNG bytes of the bitmap, as WeChat takes for thumbData. With needRecycle the bitmap is
     * recycled afterwards and must not be used again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Whether the url points to one of the app's own hosts, whose pages need the session token.
     */
    public static boolean isWebNeedToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return "app.service.example".equalsIgnoreCase(host) || "app.service-host.example".equalsIgnoreCase(host);
    }

    /**
     * Entries added here change what isfiterUrl matches.
     */
    public static final ArrayList<String> _fiterUrl = new ArrayList<String>() {
        {
            add("app-config");
            add("notify2");
            add("recent");
            add("dashboard");
        }
    };

    /**
     * True when the uri contains any entry of _fiterUrl; RestFetcher skips its auth hook for these.
     */
    public static boolean isfiterUrl(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            for (String u : _fiterUrl)
                if (uri.contains(u)) return true;
        }
        return false;
    }

    /**
     * Maps null to "" so callers can use the result directly.
     */
    public static String getNoNullString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * The product code of a scanned "2200…" stock label, as the mall's "lccode" search takes it:
     * the label text without surrounding blanks.
     */
    public static String code2To1(String code) {
        return code == null ? "" : code.trim();
    }
}
