/*
 * Attaches the two child views of a TimeLineWrap by id: bind finds time_line and time in source,
 * casting the latter to TextView. Unbind nulls both fields so the target no longer holds them.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class TimeLineWrap$$ViewBinder<T extends TimeLineWrap> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.timeLine = (View) finder.findRequiredView(source, R.id.time_line, "field 'timeLine'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'tvTime'"), R.id.time, "field 'tvTime'");
    }

    @Override
    public void unbind(T target) {
        target.timeLine = null;
        target.tvTime = null;
    }
}
