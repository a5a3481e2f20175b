/*
 * Static helpers used across the app: text line height and screen size, resource URIs, typed reads
 * of fragment arguments with fallbacks, duration and date formatting through DateUtils, SMS and
 * dial launchers, and URL matching against fixed host and substring lists. The methods do not
 * depend on each other, except that the SMS and dial launchers use their intent builders and the
 * line-height helper reuses one shared FontMetricsInt.
 */
package cn.zenrorel.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {
	/**
	 * Shared by format24hTime; HH gives a 24-hour clock, so 9:05 pm prints as 21:05.
	 */
	static final SimpleDateFormat H24_FORMAT = new SimpleDateFormat("HH:mm");
	private static Paint.FontMetricsInt __fm;
	
	public static int getTextViewLineHeight(final TextView v) {
		// Created on first use, then refilled by every later call instead of allocating a new
		// object.
		if(__fm == null) 
			__fm = new Paint.FontMetricsInt();
		v.getPaint().getFontMetricsInt(__fm);		
		// top lies above the baseline and is negative, bottom lies below it, so bottom - top spans
		// the whole line: top -30 and bottom 8 give 38 pixels.
		return __fm.bottom - __fm.top;
	}
	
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
	
	public static long getArgumentLong(Fragment fragment, String key, long defaultValue) {
		final Bundle args = fragment.getArguments();
		// A fragment made without arguments has a null bundle, so the default is returned; the
		// default also covers a missing key.
		return args != null ? args.getLong(key, defaultValue) : defaultValue;
	}
	
	public static int getArgumentInt(Fragment fragment, String key, int defaultValue) {
		final Bundle args = fragment.getArguments();
		return args != null ? args.getInt(key, defaultValue) : defaultValue;
	}
	
	public static boolean getArgumentBoolean(Fragment fragment, String key, boolean defaultValue) {
		final Bundle args = fragment.getArguments();
		return args != null ? args.getBoolean(key, defaultValue) : defaultValue;
	}
	
	public static String getArgumentString(Fragment fragment, String key, String defaultValue) {
		final Bundle args = fragment.getArguments();
		return args != null ? args.getString(key, defaultValue) : defaultValue;
	}
	
	public static Bundle getArgumentBundle(Fragment fragment, String key) {
		final Bundle args = fragment.getArguments();
		// No default here: a missing bundle or a missing key gives null.
		return args == null ? null : args.getBundle(key);
	}
	
	public static Serializable getArgumentSerializable(Fragment fragment, String key) {
		final Bundle args = fragment.getArguments();
		return args == null ? null : args.getSerializable(key);
	}
	
	public static String formatDuration(int durationInMinutes) {
		StringBuilder sb = new StringBuilder();
		// Splits into whole hours and leftover minutes, appending each part only when it is above
		// zero: 135 gives 2小时15分, 60 gives 1小时, and 0 or a negative value gives an empty string.
		final int h = durationInMinutes / 60;
		final int m = durationInMinutes % 60;
		if(h > 0) 
			sb.append(h).append("小时");
		if(m > 0) 
			sb.append(m).append("分");
		return sb.toString();
	}
	
	public static String formatWhen(Context context, long date, boolean withTime,
			boolean withDate, boolean withWeekday, boolean forceWithYear) {

		// Each true argument ORs in one DateUtils flag; passing the same instant as start and end
		// makes formatDateRange print one moment, not a range.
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
		return DateUtils.formatDateRange(context, date, date, flags);
	}

	public static String formatWhenAbbrev(Context context, long date, boolean withTime,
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
		// Also shortens month and weekday names.
		flags |= DateUtils.FORMAT_ABBREV_ALL;
		return DateUtils.formatDateRange(context, date, date, flags);
	}
	
	public static String format24hTime(Date date) {
		return H24_FORMAT.format(date);
	}
	
	public static String formatRelativeWhen(Context context, long milliseconds) {
		// Minute resolution with a one-day transition: times within a day come out relative to
		// now, older ones as a date, paired with the time of day.
		return DateUtils.getRelativeDateTimeString(context,
				milliseconds, DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS, 
				DateUtils.FORMAT_ABBREV_ALL).toString();
	}
	
	public static Intent buildSmsIntent(String number) {
		// fromParts encodes the number as the scheme-specific part, so a # in it is kept rather
		// than read as a fragment.
		return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
	}
	
	public static void sendSmsTo(Context activity, String number) {
		try {
			Intent intent = buildSmsIntent(number);
			activity.startActivity(intent);
		} catch (Exception e) {}
	}

	public static void sendSmsTo(Fragment frag, String number) {
		try {
			Intent intent = buildSmsIntent(number);
			frag.startActivity(intent);
		} catch (Exception e) {}
	}
	
	public static Intent buildDialIntent(String number) {
		return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
	}
	
	public static void dial(Context activity, String number) {
		try {
			Intent intent = buildDialIntent(number);
			activity.startActivity(intent);
		} catch (Exception e) {}
	}

	public static void dial(Fragment frag, String number) {
		try {
			Intent intent = buildDialIntent(number);
			frag.startActivity(intent);
		} catch (Exception e) {}
	}
	
	/**
	 * Whether the url points to one of the hosts that need the session token.
	 */
	public static boolean isWebNeedToken(String url) {
		// Null or empty gives false. The host of the url must equal one of the listed hosts.
		if(!TextUtils.isEmpty(url)) {
			// getHost is null for a string without a host, and equalsIgnoreCase(null) is false, so
			// such input also returns false.
			final String host = Uri.parse(url).getHost();
			if("app.clinic-service.example".equalsIgnoreCase(host) 
					|| "git.staging-service.example".equalsIgnoreCase(host)) {
				return true;
			}	
		}
		return false;
	}
	
	public static final ArrayList<String> _fiterUrl = new ArrayList<String>() {
		{
			add("app-config");
			add("notify2");
			add("recent");
			add("dashboard");
		}
	};
	
	public static boolean isfiterUrl(String uri) {
		if(!TextUtils.isEmpty(uri)) {
			// Plain substring test over the whole string: a uri ending in /api/recent?page=1
			// matches through recent.
			for(String u : _fiterUrl) 
				if(uri.contains(u)) return true;
		}
		return false;
	}
	
	 public static  String getNoNullString(String str) {
		 // Null and empty both map to "", so the result can be used without a null check.
		 return TextUtils.isEmpty(str) ? "":str;
   }
}
