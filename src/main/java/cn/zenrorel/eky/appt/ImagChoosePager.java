/*
 * A frame overlay that slides a popup list of strings down over a dimmed background and reports
 * which row was picked. Each constructor inflates the same layout, binds views, makes a background
 * tap dismiss, and hides both layers. show() makes them visible and animates in, while dismiss()
 * animates out and hides them only when that animation ends. initClinics fills the list, tagging
 * each row with its index, and onClick forwards that index to the OnChangeListener before
 * dismissing; the isShow flag is shared by these paths and gates dismiss.
 */
package cn.zenrorel.eky.appt;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import java.util.List;

public class ImagChoosePager extends FrameLayout implements View.OnClickListener{
    /**
     * Receives the picked row index, or -1 after any slide-out finishes; onShow fires when the
     * slide-in ends.
     */
    public interface OnChangeListener {
        void onDismiss(int selected);
        void onShow ();
    }
    @Bind(R.id.clinics)
    ViewGroup _clinics;
    private boolean isShow = false;
    @Bind(R.id.background)
    View background;
    @Bind(R.id.layout_pop)
    View layoutPop;
    /**
     * A color resource id, not a color value; 0 means rows keep the item layout's own color.
     */
    private int textColor;
    private OnChangeListener _onChangeListener;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public ImagChoosePager(Context context) {
        super(context);
        inflate(getContext(), R.layout.choose_layout_popup, this);
        // Binding must follow inflate, because the @Bind views only exist once the layout has been
        // added to this frame.
        ButterKnife.bind(this);
        background.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        // Both layers start hidden so nothing shows until show() is called.
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    public ImagChoosePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);
        background.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    public ImagChoosePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);
        background.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }


    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this._onChangeListener = onChangeListener;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hides a popup that was shown before attachment; if it was never shown, isShow is false
        // and this does nothing.
        dismiss();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Does not check isShow, so calling it twice replays the slide-in.
     */
    public void show () {
        isShow = true;
        background.setVisibility(VISIBLE);
        layoutPop.setVisibility(VISIBLE);



        Animation slideOutAnimation= AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                if (_onChangeListener != null) {
                    _onChangeListener.onShow();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutPop.startAnimation(slideOutAnimation);
    }

    public void dismiss () {
        // isShow stays true while sliding out, so repeated calls before the animation ends each
        // start a new slide-out.
        if (isShow) {

            Animation slideOutAnimation= AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }

                @Override public void onAnimationEnd(Animation animation) {
                    // State is cleared only here, after the animation, not when dismiss() is
                    // called.
                    isShow = false;
                    background.setVisibility(INVISIBLE);
                    layoutPop.setVisibility(INVISIBLE);

                    if (_onChangeListener != null) {
                        _onChangeListener.onDismiss(-1);
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutPop.startAnimation(slideOutAnimation);
        }
    }



    @TargetApi(Build.VERSION_CODES.M)
    public void initClinics (List<String> clinics) {

        // Old rows are removed first; a null list leaves the container empty.
        _clinics.removeAllViews();
        if (clinics != null) {
            for (int i = 0; i < clinics.size(); i ++) {
                String office = clinics.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pull, _clinics, false);
                TextView lable= (TextView)view.findViewById(R.id.lable);
                lable.setText(office);
                if (textColor != 0) {
                    lable.setTextColor(getResources().getColor(textColor));
                }
                // The row index, for example 2 for the third string, is what onClick reports.
                view.setTag(i);
                view.setOnClickListener(this);
                view.setBackgroundColor(getResources().getColor(R.color.main_white));
                _clinics.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (_onChangeListener != null) {
            // For a row tap the listener first gets the index, then dismiss() reports -1 when its
            // slide-out ends.
            _onChangeListener.onDismiss((Integer)v.getTag());
        }

        dismiss();
    }
}
