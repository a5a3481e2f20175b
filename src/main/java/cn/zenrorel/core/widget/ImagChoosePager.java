/*
 * Works as an overlay popup: a layout with a dimming background and a panel is inflated, and both
 * stay hidden until show. show makes them visible, slides the panel in and reports onShow when the
 * animation ends. dismiss slides the panel out, and only at the end hides both views and reports
 * onDismiss(-1). initClinics fills the panel list with one row per string; tapping a row reports
 * that row's position before dismissing, while tapping the background only dismisses.
 */
package cn.zenrorel.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenrorel.core.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ImagChoosePager extends FrameLayout  implements View.OnClickListener{

    private OnChangeListener _onChangeListener;
    /**
     * Becomes true as soon as show starts and false only when the exit animation ends, so isShow()
     * still reports true while the panel slides out.
     */
    private boolean isShow = false;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private int textColor;
    /**
     * All three constructors do the same setup: inflate the popup into this view, make a
     * background tap dismiss it, and hide both parts.
     */
    public ImagChoosePager(Context context) {
        super(context);

        inflate(getContext(),R.layout.choose_layout_popup,this);
        background=findViewById(R.id.background);
        layoutPop=findViewById(R.id.layout_pop);
        _clinics= (ViewGroup) findViewById(R.id.clinics);
        background.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);

    }

    public ImagChoosePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(),R.layout.choose_layout_popup,this);
        background=findViewById(R.id.background);
        layoutPop=findViewById(R.id.layout_pop);
        _clinics= (ViewGroup) findViewById(R.id.clinics);
        background.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);

    }

    public ImagChoosePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(),R.layout.choose_layout_popup,this);
        background=findViewById(R.id.background);
        layoutPop=findViewById(R.id.layout_pop);
        _clinics= (ViewGroup) findViewById(R.id.clinics);
        background.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);

    }
    public void setOnChangeListener(OnChangeListener listener) {
        _onChangeListener = listener;
    }
    /**
     * These come from choose_layout_popup: the dimming backdrop, the sliding panel, and the
     * container that initClinics fills.
     */
    View background;
    View layoutPop;
    ViewGroup _clinics;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShow starts false, so this does nothing unless show ran before the view was attached.
        dismiss();
    }

    private boolean _isMultiple;

    public void setIsMultiple(boolean isMultiple) {
        _isMultiple = isMultiple;
    }

    private List<Long> _selects = new ArrayList<>();

    /**
     * Copies the ids into the list held here; a null argument makes addAll throw.
     */
    public void setSelects(List<Long> selects) {
        _selects.clear();
        _selects.addAll(selects);
    }

    public boolean isShow() {
        return isShow;
    }

    public void show() {
        isShow = true;
        background.setVisibility(VISIBLE);
        layoutPop.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (_onChangeListener != null) {
                    _onChangeListener.onShow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutPop.startAnimation(animation);
    }

    public void dismiss() {
        // A hidden popup is left alone, and no onDismiss(-1) is sent.
        if (!isShow) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = false;
                background.setVisibility(INVISIBLE);
                layoutPop.setVisibility(INVISIBLE);

                if (_onChangeListener != null) {
                    _onChangeListener.onDismiss(-1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutPop.startAnimation(animation);



    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initClinics(List<String> cliniclist) {
        _clinics.removeAllViews();

        // Old rows are removed before the null check, so null leaves the list empty.
        if(cliniclist==null){
            return;
        }
        for (int i=0;i<cliniclist.size();i++) {
            String clinic=cliniclist.get(i);
            View itemview=LayoutInflater.from(getContext()).inflate(R.layout.item_pull,_clinics,false);
            TextView lable=(TextView)itemview.findViewById(R.id.lable);
            lable.setText(clinic);

            // the position is read back in onClick
            itemview.setTag(i);
            // All rows share this view as their click listener.
            itemview.setOnClickListener(this);
            _clinics.addView(itemview);
        }
    }

    /**
     * Reports the tapped position, then dismisses. A showing popup therefore sends
     * onDismiss(position) at once and onDismiss(-1) when the exit animation ends, so one tap
     * yields both calls.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (_onChangeListener!=null){
            _onChangeListener.onDismiss((int) v.getTag());
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * onDismiss gets a row position from a tap, or -1 after the exit animation of any dismiss.
     */
    public interface OnChangeListener {
        public void onShow();
        public void onDismiss(final int id);
    }
}
