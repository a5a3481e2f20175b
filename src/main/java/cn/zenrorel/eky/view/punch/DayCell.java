/*
 * Text cell for one day of a month calendar grid, coloured by whether the day belongs to the shown
 * month and by whether it lies inside a highlighted run of days. Callers set the first-week and
 * last-week flags before setTextDay(), because the text colour is chosen from them.
 * resetBackground() and showBackground() then change the GradientDrawable installed in the
 * constructor, which both cast getBackground() to.
 */
package cn.zenrorel.eky.view.punch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * @description 日期
 */
public class DayCell extends TextView {
    private static final String COLOR_NORMAL = "#000000";
    private static final String COLOR_DISABLE = "#9b9b9b";
    private static final String COLOR_CONTAINED = "#ffffff";
    private static final String COLOR_BACKGROUND = "#2bdeda";

    public boolean inFirstWeek = false;// 是否为首周
    public boolean inLastWeek = false;

    public DayCell(Context context) {
        this(context, null);
    }

    public DayCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Installs the GradientDrawable that resetBackground and showBackground cast back and
        // recolour; any other background type would break those casts.
        setBackground(new GradientDrawable());
    }

    /**
     * The two week flags exclude each other: setting either to true clears the other, while
     * setting one to false leaves the other unchanged.
     */
    public void setInFirstWeek(boolean firstWeek) {
        this.inFirstWeek = firstWeek;
        if (firstWeek) {
            inLastWeek = false;
        }
    }

    public void setInLastWeek(boolean inLastWeek) {
        this.inLastWeek = inLastWeek;
        if (inLastWeek) {
            inFirstWeek = false;
        }
    }

    /**
     * 设置日期
     */
    public void setTextDay(int day) {
        String color = COLOR_NORMAL;
        if (inFirstWeek) {
            // A first-week row can show trailing days of the previous month, e.g. 29, 30, 31, 1,
            // so numbers above 7 are greyed there. In the last week, numbers below 7 belong to the
            // next month.
            if (day > 7) {
                color = COLOR_DISABLE;
            }
        } else if (inLastWeek) {
            if (day < 7) {
                color = COLOR_DISABLE;
            }
        }
        setTextColor(Color.parseColor(color));
        setText(String.valueOf(day));
    }

    /**
     * 重置背景
     */
    public void resetBackground() {
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(Color.TRANSPARENT);
    }

    /**
     * 根据条件显示不同样式的背景
     */
    public void showBackground(boolean isRunStart, boolean contWeekPreDays, boolean isRunEnd, boolean contWeekNextDays) {
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(Color.parseColor(COLOR_BACKGROUND));

        // Corners are reset to square first, so a cell reused from an earlier rounded state stays
        // square when no case below applies, such as inside a run or where it joins the
        // neighbouring week.
        gradientDrawable.setCornerRadius(0f);
        // Rounded corners use half of 24dp in pixels; if dip2px returns 48, each rounded corner
        // has radius 24.
        int radius = DimenUtils.dip2px(getContext(), 24);
        if (isRunStart && !contWeekPreDays && isRunEnd && !contWeekNextDays) {
            gradientDrawable.setCornerRadius(radius / 2);
        } else if (isRunStart && !contWeekPreDays) {//顺连开始
            // Radii pairs go top-left, top-right, bottom-right, bottom-left, so only the left side
            // is rounded at a run's start and only the right side at its end.
            gradientDrawable.setCornerRadii(new float[]{radius / 2, radius / 2, 0f, 0f, 0f, 0f, radius / 2, radius / 2});
        } else if (isRunEnd && !contWeekNextDays) {
            gradientDrawable.setCornerRadii(new float[]{0, 0, radius / 2, radius / 2, radius / 2, radius / 2, 0, 0});
        }
        setBackground(gradientDrawable);
        // White text over the highlight replaces the colour chosen by setTextDay.
        setTextColor(Color.parseColor(COLOR_CONTAINED));
    }
}
