/*
 * A drop-down overlay that lists plain names and highlights the one at the current index. show
 * makes the panel visible, plays a slide-in and calls onShow when it ends. dismiss plays a
 * slide-out and only then hides the views and calls onDismiss(-1). A row tap first reports its
 * index through onDismiss, then calls dismiss, so the listener hears the index and later -1.
 * setCurrentItem and setTextColor affect only rows built by a later initClinics call.
 */
package cn.zenrorel.eky.view.home;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OfficeChoosePager extends FrameLayout implements View.OnClickListener {

  @Bind(R.id.background)
  View background;
  @Bind(R.id.layout_pop)
  View layoutPop;
  /**
   * Becomes true as soon as show starts, but false only when the slide-out animation ends, so it
   * reads true for the whole closing animation.
   */
  private boolean isShow = false;
  @Bind(R.id.clinics)
  ViewGroup _clinics;
  private OnChangeListener _onChangeListener;
  /**
   * Index styled as selected by initClinics; the default 0 selects the first name.
   */
  private int _currentItem = 0;
  /**
   * Zero means no colour was set, so unselected rows fall back to main_text_color.
   */
  private int textColor;

  /**
   * Inflates the popup layout, binds the fields, makes a background tap close the list, and starts
   * hidden. The other two constructors repeat these steps.
   */
  public OfficeChoosePager(Context context) {
    super(context);
    inflate(getContext(), R.layout.choose_layout_popup, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);
  }

  public OfficeChoosePager(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(getContext(), R.layout.choose_layout_popup, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);
  }

  public OfficeChoosePager(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(getContext(), R.layout.choose_layout_popup, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setOnChangeListener(OnChangeListener onChangeListener) {
    this._onChangeListener = onChangeListener;
  }

  /**
   * Resets to hidden on attach; when not shown, dismiss returns early and no onDismiss fires.
   */
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.dismiss();
  }

  public boolean isShow() {
    return this.isShow;
  }

  public void setCurrentItem(int i) {
    this._currentItem = i;
  }

  public void show() {
    this.isShow = true;
    this.background.setVisibility(VISIBLE);
    this.layoutPop.setVisibility(VISIBLE);
    // onShow is delayed until the slide-in finishes, so the listener sees a fully open list.
    Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_down);
    animation.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
        if (OfficeChoosePager.this._onChangeListener != null) {
          OfficeChoosePager.this._onChangeListener.onShow();
        }

      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });
    this.layoutPop.startAnimation(animation);
  }

  public void dismiss() {
    if (!this.isShow) {
      return;
    }
    // The views stay visible during the slide-out and are hidden in onAnimationEnd, together with
    // the -1 callback.
    Animation animation1 = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_up);
    animation1.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
        OfficeChoosePager.this.isShow = false;
        OfficeChoosePager.this.background.setVisibility(INVISIBLE);
        OfficeChoosePager.this.layoutPop.setVisibility(INVISIBLE);
        if (OfficeChoosePager.this._onChangeListener != null) {
          OfficeChoosePager.this._onChangeListener.onDismiss(-1);
        }

      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });
    this.layoutPop.startAnimation(animation1);
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void initClinics(List<String> clinicNames) {
    // Clearing comes first, so a null list leaves an empty container.
    _clinics.removeAllViews();

    if (clinicNames == null) return;

    for (int i = 0; i < clinicNames.size(); i++) {
      String str = clinicNames.get(i);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item, _clinics, false);
      TextView textView = (TextView) view.findViewById(R.id.lable);
      View first_image = view.findViewById(R.id.first_image);
      first_image.setVisibility(View.INVISIBLE);
      ImageView status_image = (ImageView) view.findViewById(R.id.status_image);
      View view_line = view.findViewById(R.id.view_line);
      view_line.setVisibility(View.INVISIBLE);
      textView.setText(str);
      // For the names A, B, C with current item 1, only B gets the selected background, white text
      // and the selected icon. A and C get the plain background and the configured text colour.
      if (_currentItem == i) {
        view.setBackgroundResource(R.color.color_41cfed);
        textView.setTextColor(getResources().getColor(R.color.main_white));
        status_image.setVisibility(VISIBLE);
        status_image.setImageResource(R.drawable.ic_switch_selected);
      } else {
        status_image.setVisibility(View.INVISIBLE);
        view.setBackgroundResource(R.color.color_f4f9fd);
        textView.setTextColor(textColor != 0 ? textColor : getResources().getColor(R.color.main_text_color));
      }
      // The row index is stored as a boxed Integer and read back by onClick to tell the listener
      // which name was picked.
      view.setTag(i);
      view.setOnClickListener(this);
      _clinics.addView(view);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (_onChangeListener != null) {
      _onChangeListener.onDismiss((Integer) v.getTag());
    }
    dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * onDismiss receives a picked row index, or -1 once the closing animation has hidden the list.
   * onShow runs after the opening animation ends.
   */
  public interface OnChangeListener {

    void onDismiss(int i);

    void onShow();
  }
}
