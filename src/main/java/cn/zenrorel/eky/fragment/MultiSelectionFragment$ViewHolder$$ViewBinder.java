/*
 * Binds one list row to MultiSelectionFragment.ViewHolder, storing the required checkbox and left
 * divider view. Each checked change goes to the holder, which updates the selection set, and the
 * click is then reported to the analytics tracking helper.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MultiSelectionFragment$ViewHolder$$ViewBinder<T extends MultiSelectionFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkbox, "field '_checkbox' and method 'onCheckedChanged'");
        target._checkbox = (CheckBox) finder.castView(view, R.id.checkbox, "field '_checkbox'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        // Only the new checked state is passed on; the holder reads its own stored
                        // position to know which item changed.
                        target.onCheckedChanged(p1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
                    }
                });
        target._leftLine = finder.findRequiredView(source, R.id.left_line, "field '_leftLine'");
    }

    @Override
    public void unbind(T target) {
        // Clears the two view fields; the checked-change listener remains on the checkbox.
        target._checkbox = null;
        target._leftLine = null;
    }

}
