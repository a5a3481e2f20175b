/*
 * Builds a bottom-sheet style label editor as an overlay inside the hosting Activity's content
 * view and fills it from an InspectModel. Construction inflates the overlay and hides it.
 * resetView then fills the content area with one SubRadioPanelView per text or radio group, and
 * gathers image groups (types 8 and 10) into a single ImageChoiceView that is appended last. show
 * and dismiss only toggle visibility with slide animations, so the overlay stays attached and can
 * be refilled and shown again. Save hands the same, already edited model to OnSaveRadiosListener,
 * since the panels write user input straight into its groups.
 */
package cn.zenrorel.medical.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;

import com.bigkoo.my.utils.PickerViewAnimateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SelectLabelView extends LinearLayout {
    private Context context;
    private Animation inAnim;
    private Animation outAnim;
    /**
     * decorView is the Activity's android.R.id.content frame, rootView is the inflated overlay
     * added to it, and containerView is the animated panel inside rootView.
     */
    private ViewGroup decorView;
    private ViewGroup rootView;
    private View containerView;
    /**
     * Gravity only selects which enter and exit animation resources PickerViewAnimateUtil returns.
     */
    private int gravity = Gravity.BOTTOM;

    private TextView mTitle;

    OnSaveRadiosListener onSaveRadiosListener;
    OnImageClickedListener onImageClickedListener;
    private InspectModel mInspectModel;
    private LinearLayout mAllGroupContent;

    public SelectLabelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SelectLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SelectLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnSaveRadiosListener(OnSaveRadiosListener onSaveRadiosListener) {
        this.onSaveRadiosListener = onSaveRadiosListener;
    }

    public void setOnImageClickedListener(OnImageClickedListener onImageClickedListener) {
        this.onImageClickedListener = onImageClickedListener;
    }

    private ImageChoiceView mImageChoiceView;

    protected void initViews() {//初始化基本属性和布局
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The context must be an Activity, because the overlay is attached to its window's content
        // frame; each instance adds its own overlay there when it is constructed.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_edit_labels, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(rootView);
        containerView = rootView.findViewById(R.id.container);
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
        containerView.setVisibility(View.INVISIBLE);

        // Cancel only hides the overlay; edits the panels have already written into the model are
        // not undone.
        rootView.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rootView.findViewById(R.id.save).setOnClickListener(v -> {
            // With no listener set, Save neither reports nor closes the sheet.
            if (onSaveRadiosListener != null) {
                onSaveRadiosListener.onResult(mInspectModel);
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTitle = rootView.findViewById(R.id.title);

        // The overlay is added hidden, so nothing appears until show() is called.
        rootView.setVisibility(View.INVISIBLE);
        mAllGroupContent = containerView.findViewById(R.id.all_group_content);
    }

    public void resetView(InspectModel inspectModel) {
        // A null model leaves the previous content and model in place.
        if (inspectModel == null) {
            return;
        } else {
            mTitle.setText(inspectModel.name);
            // Old rows are removed and a fresh ImageChoiceView is created, so each reset fully
            // replaces the content.
            mAllGroupContent.removeAllViews();
            mInspectModel = inspectModel;
            mImageChoiceView = new ImageChoiceView(getContext());
            // The listener is copied at this point, so setOnImageClickedListener must be called
            // before resetView for image clicks to reach it.
            mImageChoiceView.listener = onImageClickedListener;
            // types 8 and 10 are shown as images, the rest as radio panels
            if (mInspectModel.type == 8 || mInspectModel.type == 10) {
                // When the model itself is an image type, only its single group is shown and
                // groups is not read.
                mImageChoiceView.addSubGroup(mInspectModel.group);
            } else {
                for (InspectModel.Group group : mInspectModel.groups) {
                    if (group.type == 8 || group.type == 10) {
                        mImageChoiceView.addSubGroup(group);
                    } else {
                        // Height -2 is the value of WRAP_CONTENT.
                        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
                        SubRadioPanelView subRadioPanelView = new SubRadioPanelView(getContext());
                        subRadioPanelView.setGroup(group);
                        mAllGroupContent.addView(subRadioPanelView, layoutParams);
                    }
                }
            }
            // The image view is appended after all radio panels, and only when its init() returns
            // true.
            if (mImageChoiceView.init()) {
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
                mAllGroupContent.addView(mImageChoiceView, layoutParams);
            }
        }
    }

    public void updateImage(InspectModel.Group group) {
        // Only valid after resetView, which is where mImageChoiceView is created.
        mImageChoiceView.updateImages(group);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.INVISIBLE);
        // Revealing and animating are posted so they start on a later UI-thread pass, after
        // rootView has been made visible.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                containerView.setVisibility(View.VISIBLE);
                containerView.startAnimation(inAnim);
            }
        });
    }

    public void dismiss() {
        // The listener is replaced on every call; when the exit animation ends, both layers are
        // hidden rather than removed, so show() can reuse them.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        containerView.setVisibility(View.INVISIBLE);
                        rootView.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        containerView.startAnimation(outAnim);
    }

    private Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    private Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public interface OnSaveRadiosListener {
        void onResult(InspectModel model);
    }

    public interface OnImageClickedListener {
        void onImageClicked(InspectModel.Group group, final InspectModel.Images images);
    }
}
