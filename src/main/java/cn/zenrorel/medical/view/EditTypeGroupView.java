/*
 * Shows the checked values of one InspectModel as gray chips in a FlowLayout under a title, and
 * lets the caller react to taps. updateView derives visibility and chips from the current model
 * and isEdit; it runs at construction and after each setInspectEntity. A tap passes the model to
 * OnMultipleLabelViewClickedListener in edit mode, or in read-only mode only when the model has
 * images, and each tap is reported to the analytics tracker. All three constructors perform the
 * same inflation, lookups and listener setup.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 多标签检查
 *
 */
public class EditTypeGroupView extends FrameLayout {
    TextView mTitle;
    FlowLayout mFlowLayout;
    /**
     * Indicator shown in read-only mode only when the model has images, marking the group as
     * tappable.
     */
    View mClickable;

    /**
     * Starts as a fresh model so updateView can run during construction; setInspectEntity replaces
     * the reference.
     */
    InspectModel mInspectModel;

    /**
     * Read by updateView for visibility and by the click handlers to decide whether a tap passes
     * through.
     */
    boolean isEdit = false;//可编辑状态

    public EditTypeGroupView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_multiple_label_view, this, true);
        mTitle = findViewById(R.id.title);
        mFlowLayout = findViewById(R.id.flow_layout);
        mClickable = findViewById(R.id.clickable);
        mInspectModel = new InspectModel();

        // Renders immediately so visibility matches the initial model before any data is set.
        updateView();

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // In edit mode every tap is forwarded. In read-only mode a group holding only text
                // labels ignores taps, and one with images forwards them.
                if (isEdit) {
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                } else if (mInspectModel.hasImage()) {
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                }
                // Reports the click to the analytics SDK whether or not the listener was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same setup as the single-argument constructor; the attributes are passed only to
     * FrameLayout.
     */
    public EditTypeGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_multiple_label_view, this, true);
        mTitle = findViewById(R.id.title);
        mFlowLayout = findViewById(R.id.flow_layout);
        mClickable = findViewById(R.id.clickable);
        mInspectModel = new InspectModel();

        updateView();

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isEdit) {
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                } else if (mInspectModel.hasImage()) {
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same setup again, with defStyleAttr passed to FrameLayout.
     */
    public EditTypeGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_multiple_label_view, this, true);
        mTitle = findViewById(R.id.title);
        mFlowLayout = findViewById(R.id.flow_layout);
        mClickable = findViewById(R.id.clickable);
        mInspectModel = new InspectModel();

        updateView();

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isEdit) {
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                }else if(mInspectModel.hasImage()){
                    if (onMultipleLabelViewClickedListener != null) {
                        onMultipleLabelViewClickedListener.onClicked(mInspectModel);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * May stay null; every call site checks it before use.
     */
    OnMultipleLabelViewClickedListener onMultipleLabelViewClickedListener;

    public void setOnMultipleLabelViewClickedListener(OnMultipleLabelViewClickedListener onMultipleLabelViewClickedListener) {
        this.onMultipleLabelViewClickedListener = onMultipleLabelViewClickedListener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Stores the reference itself and redraws. Later changes to the passed object appear only
     * after another updateView call.
     */
    public void setInspectEntity(InspectModel inspectModel) {
        this.mInspectModel = inspectModel;
        updateView();
    }

    public InspectModel getInspectEntity() {
        return mInspectModel;
    }

    public void updateView() {
        // Hidden only when there are no checked values, no images and the view is not editing; any
        // one of these keeps it visible.
        if (mInspectModel.getCheckedValues().isEmpty() && !mInspectModel.hasImage() && !isEdit) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mFlowLayout.setVisibility(VISIBLE);
            // The indicator is set only in read-only mode; in edit mode it keeps whatever
            // visibility it already had.
            if (!isEdit) {
                if (mInspectModel.hasImage()) {
                    mClickable.setVisibility(VISIBLE);
                } else {
                    mClickable.setVisibility(GONE);
                }
            }
        }
        // Chips are rebuilt from scratch on every call, even when the view was just hidden, so
        // repeated calls never duplicate labels.
        mFlowLayout.removeAllViews();
        for (String checkedValue : mInspectModel.getCheckedValues()) {
            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 20dp left and right, 10dp top and bottom, converted to pixels for the screen
            // density.
            textView.setPadding(DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10), DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10));
            // The single-argument setTextSize uses scaled pixels, so this is 14sp.
            textView.setTextSize(14);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setBackgroundResource(R.drawable.bg_gray_conner);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_a4a5a9));
            textView.setText(checkedValue);
            mFlowLayout.addView(textView, layoutParams);
        }
    }

    public interface OnMultipleLabelViewClickedListener {
        void onClicked(InspectModel inspectModel);
    }
}
