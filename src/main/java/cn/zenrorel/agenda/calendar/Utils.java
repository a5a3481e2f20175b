package cn.zenrorel.agenda.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.util.HashMap;

/**
 * Helpers of the calendar: sizes, the fold animation, the marks per renderer type and lunar days.
 */
public class Utils {

    private static final HashMap<String, HashMap<String, String>> MARK_DATA = new HashMap<>();
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    /**
     * A lunar date; lunarDay is the day's name, or the month's name on the first of a month.
     */
    public static class Lunar {
        public int lunarYear;
        public int lunarMonth;
        public boolean isLeap;
        public String lunarDay;
    }

    public static int dpi2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Moves the child so that its top is at y in its parent, over duration ms (at once for 0).
     */
    public static void scrollTo(ViewGroup parent, final View child, int y, int duration) {
        if (duration <= 0) {
            ViewCompat.offsetTopAndBottom(child, y - child.getTop());
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(child.getTop(), y).setDuration(duration);
        animator.addUpdateListener(a -> ViewCompat.offsetTopAndBottom(child, (Integer) a.getAnimatedValue() - child.getTop()));
        animator.start();
    }

    public static void setMarkData(String type, HashMap<String, String> data) {
        MARK_DATA.put(type, data);
    }

    public static HashMap<String, String> loadMarkData(String type) {
        return MARK_DATA.get(type);
    }

    /**
     * The lunar date of a solar date, month one-based.
     */
    public static Lunar SolarToLunar(int year, int month, int day) {
        java.util.Calendar solar = java.util.Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day, 12, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(solar.getTimeInMillis());
        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.lunarDay = lunarDay == 1 ? (lunar.isLeap ? "闰" : "") + LUNAR_MONTHS[lunar.lunarMonth - 1] + "月"
                : LUNAR_DAYS[lunarDay - 1];
        return lunar;
    }
}
