/*
 * Declares setters for a pull-to-refresh loading header: labels for last update, pull, refreshing
 * and release, plus its drawable and text typeface.
 */
package cn.zenrorel.eky.fragment.reports;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    /**
     * 设置释放刷新label
     */
    void setReleaseLabel(CharSequence label);

    void setTextTypeface(Typeface typeface);
}
