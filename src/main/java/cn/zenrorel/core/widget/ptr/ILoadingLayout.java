/*
 * Setter contract for a pull-to-refresh loading layout: its drawable, the pull, refreshing and
 * release labels, the text typeface and a last-updated label.
 */
package cn.zenrorel.core.widget.ptr;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLastUpdatedLabel(CharSequence lastLabel);

}
