/*
 * Shows one tooltip-style popup at a time over this overlay. popup wraps the caller's view in a
 * frame whose background is a TooltipDrawable (a bubble plus an arrow), measures the frame, adds
 * it as a child, and positions it with translations so the arrow points at (x, y). The popup opens
 * below the point unless it would not fit, in which case it flips above and switches to the other
 * arrow drawable. close removes the current frame and notifies the stored Callback; popup calls
 * close first, so a new popup replaces the old one. Sizing uses getWidth and getHeight, so calls
 * made before layout measure against a zero size.
 */
package cn.zenrorel.core.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

public class LinePopupOverlay extends FrameLayout {
	public LinePopupOverlay(Context context) {
		super(context);
	}

	public LinePopupOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinePopupOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The frame currently shown, or null; close checks it to decide whether there is anything to
	 * dismiss.
	 */
	FrameLayout _popFrame;

	public void popup(View view, int x, int y) {
		// Removes any popup already showing, and fires its callback, so at most one frame is a
		// child at any time.
		close();

		boolean onTop = false;

		FrameLayout popFrame = new FrameLayout(getContext());
		popFrame.setClickable(true);

		// The popup is first assumed to open below the point; this drawable is replaced if it has
		// to flip.
		TooltipDrawable tooltipDrawable = new TooltipDrawable(getContext(), onTop);
		popFrame.setBackgroundDrawable(tooltipDrawable);

		popFrame.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Width is capped at three quarters of the overlay while height is unbounded, so the
		// measured size follows the content; an 800px overlay allows at most 600px.
		popFrame.measure(MeasureSpec.makeMeasureSpec(getWidth() * 3 / 4, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.UNSPECIFIED));

		// The child is added at its exact measured size; its placement comes only from the
		// translations set below.
		addView(popFrame, popFrame.getMeasuredWidth(), popFrame.getMeasuredHeight());

		int screenWidth = getWidth(); // LinePopupOverlay 的 宽度
		int screenHeight = getHeight(); // LinePopupOverlay 的 高度

		int popFrameWidth = popFrame.getMeasuredWidth(); // popFrameLayout的宽度
		int popupFrameHeight = popFrame.getMeasuredHeight(); // popFrameLayout 的高度

		// 如果视图的下部空间不足 以 显示 popFrameLayout, 则显示视图的上面
		if (screenHeight - y < popupFrameHeight) {
			onTop = true;
			// Moves the frame entirely above y, with an extra 25dp gap for the arrow.
			y = y - popupFrameHeight - DimenUtils.dip2px(getContext(), 25);

			tooltipDrawable = new TooltipDrawable(getContext(), onTop);
			popFrame.setBackgroundDrawable(tooltipDrawable);
		}

		// For example, with an overlay 1000 wide, a frame 400 wide and x = 100, the centred value
		// 100 - 200 = -100 is clamped to 0.
		int tx = Math.max(0, x - popFrameWidth / 2); // x 坐标 至少是 0
		tx = Math.min(tx, screenWidth - popFrameWidth); // x 坐标不能超过 屏幕宽度 - popFrameLayout的宽度

		// Vertical offset is the distance from y to the bottom, capped so the frame's bottom edge
		// does not pass the overlay's bottom.
		int ty = Math.min(Math.max(0, screenHeight - y), screenHeight - popupFrameHeight);

		popFrame.setTranslationX(tx);

		/*
		 * 以下代码 控制 箭头 的偏移
		 */
		if (tx == x - popFrameWidth / 2) {
			tooltipDrawable.setArrowX(popFrameWidth / 2);
		} else
			tooltipDrawable.setArrowX(x - tx);

		popFrame.setTranslationY(ty);
		// The pivot goes on the edge where the arrow is drawn (top for the up arrow, bottom
		// otherwise), so any scaling of the frame starts from the arrow side.
		if (onTop)
			popFrame.setPivotY(0);
		else
			popFrame.setPivotY(popupFrameHeight);

		_popFrame = popFrame;
	}

	public void close() {
		if (_popFrame != null) {
			View pf = _popFrame;
			// Fields are cleared before removeView and the callback, so a callback that calls
			// close or popup again finds nothing pending and the dismissal is reported only once.
			_popFrame = null;

			Callback c = _callback;
			_callback = null;

			removeView(pf);

			if (c != null)
				c.onDismissed();
		}
	}

	public static interface Callback {
		void onDismissed();
	}

	Callback _callback;

	/**
	 * Gives v's size moved to the screen position from getLocationOnScreen.
	 */
	static Rect getViewBoundOnScreen(View v) {
		Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());

		int[] point = { 0, 0 };
		v.getLocationOnScreen(point);

		rect.offsetTo(point[0], point[1]);

		return rect;
	}

	/**
	 * Draws the bubble across the full bounds width, with a separate arrow above it (onTop) or
	 * below it, centred at the _x set by setArrowX.
	 */
	static class TooltipDrawable extends Drawable {
		public TooltipDrawable(Context context, boolean onTop) {
			upArrow = onTop;

			_bubbleWidth = DimenUtils.dip2px(context, 50);
			// The bubble is always drawn 25dp tall, whatever the content height.
			_bubbleHeight = DimenUtils.dip2px(context, 25);
			if (onTop) {
				_bubble = context.getResources().getDrawable(R.drawable.bg_popu_2);
				_arrow = context.getResources().getDrawable(R.drawable.arrow_up_black);
			} else {
				_bubble = context.getResources().getDrawable(R.drawable.bg_popu_2);
				_arrow = context.getResources().getDrawable(R.drawable.arrow_down_black);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();

			// The arrow is drawn at half its intrinsic width and height.
			int dx = _arrow.getIntrinsicWidth() / 2;// 箭头宽的一半
			int dy = _arrow.getIntrinsicHeight() / 2;// 箭头高的一半

			if (upArrow) {

				// Subtracting half of dx centres the dx-wide arrow on _x.
				int l1 = _x - dx / 2; // 箭头x 的位置
				_tempRect.set(l1, bounds.top, l1 + dx, dy);
				// 设置箭头 的位置
				_arrow.setBounds(_tempRect);
				// 画箭头
				_arrow.draw(canvas);

				// 画气泡背景
				_tempRect.set(bounds.left, dy, bounds.right, _bubbleHeight + dy);
				// 设置气泡的位置
				_bubble.setBounds(_tempRect);
				// 画气泡
				_bubble.draw(canvas);
			} else {
				int top = bounds.top + dy;
				// The bubble is pushed down by dy, and the arrow fills from the bubble's bottom to
				// the bounds' bottom.
				_tempRect.set(bounds.left, top, bounds.right, _bubbleHeight + dy);
				_bubble.setBounds(_tempRect);

				_bubble.draw(canvas);

				int l1 = _x - dx / 2;
				_tempRect.set(l1, _bubbleHeight + dy, l1 + dx, bounds.bottom);
				_arrow.setBounds(_tempRect);

				_arrow.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public int getIntrinsicWidth() {
			return _bubbleWidth;
		}

		@Override
		public int getIntrinsicHeight() {
			return _bubbleHeight + _arrow.getIntrinsicHeight();
		}

		@Override
		public boolean getPadding(Rect padding) {
			return super.getPadding(padding);
		}

		/**
		 * The arrow centre is in pixels from the drawable's left edge; invalidateSelf redraws it
		 * at once.
		 */
		public void setArrowX(int x) {
			_x = x;
			invalidateSelf();
		}

		boolean upArrow;
		Drawable _bubble;
		Drawable _arrow;
		int _x = 0;
		final Rect _tempRect = new Rect();

		int _bubbleHeight;
		int _bubbleWidth;
	}

}
