/*
 * Overlay that shows one content view inside a container over a tinted background, sliding it in
 * and out with view animations. show adds the view and starts the in-animation; dismiss runs the
 * out-animation and, when it ends, clears the container, hides the overlay and notifies the
 * listener. A non-null contentView marks the overlay as showing, and isDismissing blocks a second
 * dismiss while the out-animation runs.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.R;

public class SJJPickerView extends FrameLayout {
  private Animation inAnim;
  private Animation outAnim;
  private View contentView;
  private boolean isDismissing;
  private ViewGroup mContent_container;

  private OnDismissListener mOnDismissListener;

  public void setOnDismissListener(OnDismissListener onDismissListener) {
    this.mOnDismissListener = onDismissListener;
  }

  public interface OnDismissListener {
    void onDismiss();
  }

  public SJJPickerView(@NonNull Context context) {
    this(context, null);

  }

  public SJJPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(getResources().getColor(R.color.statusbar_40));
    LayoutInflater.from(context).inflate(R.layout.layout_sjj_picker_view, this);
    mContent_container = (ViewGroup) findViewById(R.id.sc_content);
    init();
  }

  /**
   * Consumes every touch that reaches the overlay and dismisses it; later events in the same
   * gesture return early on the dismissing flag.
   */
  private final OnTouchListener onCancelableTouchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      dismiss();
      return true;
    }
  };

  public void setCancelable(boolean cancelable) {
    if (cancelable) {
      setOnTouchListener(onCancelableTouchListener);
    } else {
      setOnTouchListener(null);
    }
  }


  protected void init() {
    // Loaded once from the constructor; the public getters build a new Animation on each call.
    inAnim = getInAnimation();
    outAnim = getOutAnimation();
  }

  public Animation getInAnimation() {
    return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
  }

  public Animation getOutAnimation() {
    return AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
  }

  public void show(View contentView) {
    // A second show while content is attached is ignored, and the first view stays.
    if (isShowing()) {
      return;
    }
    onAttached(contentView);
  }

  public View getContentView() {
    return contentView;
  }

  private void onAttached(View view) {
    contentView = view;
    // Content without layout params gets full width and wrap-content height.
    if (contentView.getLayoutParams() == null) {
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT);
      contentView.setLayoutParams(params);
    }
    mContent_container.addView(contentView);
    // The overlay stays invisible until a posted runnable makes it visible and starts the
    // in-animation, so the new view is not seen before it slides in.
    setVisibility(View.INVISIBLE);
    post(new Runnable() {
      @Override
      public void run() {
        setVisibility(View.VISIBLE);
        mContent_container.startAnimation(inAnim);
      }
    });
  }

  public boolean isShowing() {
    return contentView != null;
  }

  public void dismiss() {
    if (isDismissing) {
      return;
    }
    if (contentView == null) {
      return;
    }
    outAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Cleanup is posted rather than run inside the animation callback; it clears both the
        // showing and dismissing state so that show works again.
        post(new Runnable() {
          @Override
          public void run() {
            mContent_container.removeAllViews();//Remove contentView
            contentView = null;
            isDismissing = false;//Reset flag
            setVisibility(View.GONE);
            if (mOnDismissListener != null) {
              mOnDismissListener.onDismiss();
            }
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    mContent_container.startAnimation(outAnim);
    // The flag stays true until the posted cleanup resets it.
    isDismissing = true;
  }

}
