/*
 * A single-choice list inside a scroll view, built as a RadioGroup with 16 dp side padding and
 * dividers between rows. setData rebuilds one RadioButton per item, tags each with its item, and
 * pre-checks the requested index. It attaches a fresh change listener that forwards the tag of the
 * newly checked button. The callback field is read at each change, so it can be set before or
 * after setData.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.IdRes;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.inf.ListItemNameGet;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 单项选择控件，与RadioGroup相似
 */

public class CommonSinglePickerView extends ScrollView {

    private RadioGroup mRadioGroup;

    public CommonSinglePickerView(Context context) {
        this(context,null);
    }

    public CommonSinglePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#f9f9f9"));
        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setPadding(DimenUtils.dip2px(context, 16),0,DimenUtils.dip2px(context, 16),0);
        // SHOW_DIVIDER_MIDDLE draws this shape only between rows, never above the first or below
        // the last.
        mRadioGroup.setDividerDrawable(getResources().getDrawable(R.drawable.shape_line_divide));
        mRadioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(mRadioGroup);
    }

    /**
     * 显示数据
     * @param data 数据集合
     * @param checkedIndex 默认选中位置
     */
    public void setData(List<? extends ListItemNameGet> data,int checkedIndex) {
        // Uses the non-centred layout for each row.
        setData(data, false, checkedIndex);
    }

    /**
     * 显示数据
     * @param data 数据集合
     * @param isSingleGravity 是否居中显示
     * @param checkedIndex 默认选中位置
     */
    public void setData(List<? extends ListItemNameGet> data, boolean isSingleGravity,int checkedIndex) {
        // When ListUtils.isEmpty reports the list empty, the previous buttons and listener stay as
        // they were.
        if (ListUtils.isEmpty(data)) return;

        // Detached first so that removing buttons and clearing the check notify no one.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        // 防止出现，有的项目有选择
        mRadioGroup.clearCheck();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Stays -1 when checkedIndex matches no row, and check(-1) then leaves every button
        // unchecked.
        int tempCheckedId = -1;
        for(int i = 0; i < data.size(); ++i) {
            ListItemNameGet item = data.get(i);

            // Inflated with this view as parent only for layout params; the group adds it below.
            RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.layout_common_single_picker_item, this, false);
            if (isSingleGravity) {
                rb.setGravity(Gravity.CENTER);
            }

            // With NO_ID, RadioGroup gives the button a generated id when it is added. That is why
            // the id is read only after addView.
            rb.setId(View.NO_ID);
            rb.setText(item.getName());
            rb.setTag(item);

            mRadioGroup.addView(rb);
            if (i == checkedIndex) {
                tempCheckedId = rb.getId();
            }
        }
        // The default selection is checked before the listener is attached, so it is not
        // reported. Any previous listener was detached above.
        mRadioGroup.check(tempCheckedId);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                View view = group.findViewById(checkedId);
                // clearCheck() reports -1, which has no matching view
                if (view != null && mOnSinglePickerCheckedListener != null) {
                    // The tag is the data item attached when the button was built.
                    mOnSinglePickerCheckedListener.onCheckedItemData((ListItemNameGet) view.getTag());
                }
                // Records the selection for analytics.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    public interface OnSinglePickerCheckedListener {
        void onCheckedItemData(ListItemNameGet itemGet);
    }

    private OnSinglePickerCheckedListener mOnSinglePickerCheckedListener;

    public void setOnSinglePickerCheckedListener(OnSinglePickerCheckedListener onSinglePickerCheckedListener) {
        mOnSinglePickerCheckedListener = onSinglePickerCheckedListener;
    }

}
