/*
 * Builds a bottom filter sheet over the current activity's content, with one titled row of
 * tappable chips for each FilterGroup. Tapping a chip changes only the draft flag isTempSelect,
 * and updateTextStype repaints every chip from those flags. Reset clears all draft flags. Confirm
 * copies each draft flag into isSelect, hands the same list to OnChooseTypeListener and slides the
 * sheet out. setFilters replaces the groups and rebuilds the chips, and show and dismiss run the
 * slide animations chosen for the fixed bottom gravity.
 */
package cn.zenrorel.eky.view.customer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.patientWx.FilterGroup;

import com.bigkoo.my.utils.PickerViewAnimateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible sheet is rootView, added to the activity's content frame. This LinearLayout only
 * owns the logic and state.
 */
public class PatientSelectView extends LinearLayout {
    private Context context;

    /**
     * Only getInAnimation and getOutAnimation read it, to pick the slide resources; nothing here
     * changes it.
     */
    private int gravity = Gravity.BOTTOM;
    private Animation inAnim;
    private Animation outAnim;

    private ViewGroup decorView;  // 顶层视图，activity的根布局
    private ViewGroup rootView;   // 此View视图，最外层的容器View,即R.layout.layout_patient_select_view
    private View containerView;   // 最外层的Container
    /**
     * Holds one inflated group row per FilterGroup; resetView empties and refills it.
     */
    private LinearLayout groupWrap;

    /**
     * addAll copies references, so the FilterItem objects are the caller's own and their flags
     * change in place.
     */
    private List<FilterGroup> filterGroups = new ArrayList<>();
    /**
     * Every chip from every group, in build order; the item tag on each chip is what
     * updateTextStype styles from.
     */
    private List<TextView> allItemText = new ArrayList<>();


    /**
     * All three constructors cast the context to Activity in initViews, so a non-Activity context
     * throws ClassCastException.
     */
    public PatientSelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PatientSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PatientSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnChooseTypeListener(OnChooseTypeListener onChooseTypeListener) {
        this.onChooseTypeListener = onChooseTypeListener;
    }

    /**
     * Read only by onSureClicked; while it is null the confirm button does nothing and the sheet
     * stays open.
     */
    OnChooseTypeListener onChooseTypeListener;

    /**
     * The old groups are dropped before the new ones are added, so calling this twice does not
     * duplicate groups.
     */
    public void setFilters(List<FilterGroup> filters) {
        filterGroups.clear();
        filterGroups.addAll(filters);
        // Skips the rebuild while the group container has not been inflated yet.
        if(groupWrap != null) {
            resetView();
       }
    }

    /**
     * Inflates the sheet into the activity's content frame, binds the button handlers, loads both
     * animations and builds any chips.
     */
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with attachToRoot false so the layout params can be replaced with match-parent
        // ones before the manual addView below.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_patient_select_view, decorView, false);
        // Binds against rootView, where the reset and sure buttons live, while this object
        // receives the calls.
        ButterKnife.bind(this, rootView);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        groupWrap = (LinearLayout) rootView.findViewById(R.id.group_wrap);

        decorView.addView(rootView);

        containerView = rootView.findViewById(R.id.container);
        //初始化进出动画
        this.inAnim = getInAnimation();
        this.outAnim = getOutAnimation();

        // Kept invisible until show() runs its in-animation.
        containerView.setVisibility(INVISIBLE);


        // 点击空白处取消
        rootView.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // During construction filterGroups is still empty, so this only clears the container;
        // chips appear after setFilters.
        resetView();

    }

    /**
     * Rebuilds every group row and chip from filterGroups, then styles them all from their current
     * draft flags.
     */
    public void resetView() {
        groupWrap.removeAllViews();
        allItemText.clear();

        for(int i=0;i<filterGroups.size();i++) {
            FilterGroup group = filterGroups.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_patient_filter_group, groupWrap, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            // Appending an empty string turns a null title into the text "null" instead of
            // throwing.
            title.setText(group.title + "");

            FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);

            for(int j=0;j< group.items.size();j++) {
                FilterGroup.FilterItem item = group.items.get(j);
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setPadding(DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10), DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10));
                textView.setTextSize(14);
                textView.setGravity(Gravity.LEFT);
                textView.setBackgroundResource(R.drawable.bg_gray_main_2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_a4a5a9));
                // The tag ties each chip to its item so updateTextStype can read isTempSelect back
                // from the view.
                textView.setTag(item);
                textView.setText(item.title);

                flowLayout.addView(textView, layoutParams);

                textView.setOnClickListener(v -> {
                    // In a single-choice group, first clears every other item whose title differs.
                    // For example, with A selected, tapping B clears A and then sets B; items that
                    // share B's title are not cleared.
                    if(!group.multiSel) {
                        for(int k=0;k<group.items.size();k++) {
                            FilterGroup.FilterItem item2 = group.items.get(k);
                            if(!TextUtils.equals(item2.title,item.title)) {
                                item2.isTempSelect = false;
                            }
                        }
                    }

                    // Toggles the tapped item, so tapping the only selected item in a
                    // single-choice group leaves that group with nothing selected.
                    if(item.isTempSelect) {
                        item.isTempSelect = false;
                    } else {
                        item.isTempSelect = true;
                    }

                    updateTextStype();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                allItemText.add(textView);
            }

            // Each group row spans the full width and its height follows its wrapped chips.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupWrap.addView(view, layoutParams);
        }

        // Applies the selected style to items that already had draft flags set before the rebuild.
        updateTextStype();
    }

    /**
     * 点击‘重置’的时候
     */
    @OnClick(R.id.reset)
    public void onRestClicked() {
        // Clears only the draft flags; the confirmed isSelect values keep their state until the
        // next confirm.
        for(int i=0;i<filterGroups.size();i++) {
            FilterGroup group = filterGroups.get(i);
            for(int j=0;j<group.items.size();j++) {
                FilterGroup.FilterItem item = group.items.get(j);
                item.isTempSelect = false;
            }
        }

        updateTextStype();
    }

    @OnClick(R.id.sure)
    public void onSureClicked() {
        // Without a listener nothing is committed and the sheet is not dismissed.
        if(onChooseTypeListener != null) {
            for(int i=0;i<filterGroups.size();i++) {
                FilterGroup group = filterGroups.get(i);
                for(int j=0;j<group.items.size();j++) {
                    FilterGroup.FilterItem item = group.items.get(j);
                    // Each isSelect becomes an exact copy of its draft flag, so items left
                    // unselected are cleared as well as selected ones being set.
                    item.isSelect = false;
                    if(item.isTempSelect) {
                        item.isSelect = true;
                    }
                }
            }

            // Passes the same list object held here, with its items now updated, not a copy.
            onChooseTypeListener.onResult(filterGroups);
            dismiss();
        }
    }

    /**
     * Paints each chip blue when its item's draft flag is set and grey otherwise.
     */
    public void updateTextStype() {
        for(int i=0;i<allItemText.size();i++) {
            TextView textView = allItemText.get(i);
            FilterGroup.FilterItem item = (FilterGroup.FilterItem) textView.getTag();

            if(item.isTempSelect) {
                textView.setBackgroundResource(R.drawable.bg_blue_light_radius_2);
                textView.setTextColor(getContext().getResources().getColor(R.color.main_blue));
            } else {
                textView.setBackgroundResource(R.drawable.bg_gray_main_2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_a4a5a9));
            }
        }
    }


    /**
     * 显示picker view 动画
     */
    public void show(){
        // Hides the container first so it does not flash visible before the animation starts.
        containerView.setVisibility(INVISIBLE);
        // Posting runs the reveal and in-animation on a later pass of the UI thread's message
        // queue.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                containerView.setVisibility(VISIBLE);
                containerView.startAnimation(inAnim);
            }
        });

    }


    /**
     * 隐藏picker view 动画
     */
    public void dismiss() {
        // The listener is set again on every call, replacing any earlier one on the shared
        // out-animation.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the container after the out-animation ends, posted to the UI thread queue,
                // so the sheet is gone until the next show().
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        containerView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containerView.startAnimation(outAnim);
    }



    /**
     * The true flag selects the entering animation for the current gravity; getOutAnimation passes
     * false.
     */
    public Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }



    /**
     * onResult receives the full group list; callers read each item's isSelect to see the
     * confirmed choices.
     */
    public interface OnChooseTypeListener {
        void onResult(List<FilterGroup> filterGroups);
    }

}
