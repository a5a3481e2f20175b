/*
 * A RelativeLayout that darkens itself with a black mask, cuts rounded holes at given screen
 * rectangles, and places an arrow image and a clickable tip label beside each hole.
 * setVisiableLocations replaces the items, rebuilds the children with ids derived from each item's
 * position, and schedules a redraw. onLayout finds those children by the same ids and places them
 * on the side named by each item's DIR. Item rectangles are in screen coordinates and are shifted
 * up by this view's on-screen top in both drawing and layout. Tapping a label reports the item's
 * id to the listener.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GrayBackgroundView extends RelativeLayout {
    private Paint _paint = new Paint();
    private OnItemClickListener _listener;

    public GrayBackgroundView(Context context) {
        super(context);
        init();
    }

    public GrayBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrayBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setIsFirstVisable(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        _listener = listener;
    }

    void init() {
        _paint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class ShowItem {
        public int id;
        public DIR dir;
        public RectF rectF;
        public String content;
        public int textWidth, textHeight;
    }

    public interface OnItemClickListener {
        void onClick(int id);
    }

    public enum DIR {
        LEFT, RIGHT, TOP, DOWN
    }

    private List<ShowItem> _items = new ArrayList<>();
    /**
     * Gap in pixels between a hole and its arrow, and between the arrow and its label.
     */
    private int margin = 15;
    private boolean isFirst = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // screen-space rects are shifted by this view's top on screen
        int offset = isFirst ? location[1] : location[1];

        int id = 0;
        for (int i = 0; i < _items.size(); i++) {
            ShowItem item = _items.get(i);
            // Ids must match updateView: the n-th item, counted from 1, has its arrow at n << 8
            // and its label at n << 16, so the second item uses 512 and 131072.
            int uid = ++id << 8;
            ImageView d = (ImageView) findViewById(uid);
            int tid = id << 16;
            TextView tv = (TextView) findViewById(tid);
            RectF rect = item.rectF;
            switch (item.dir) {
                case TOP:
                    // TOP centers the arrow horizontally over the hole and stacks the label above
                    // it. For example, a hole at left 100 and width 200 with a 40 px arrow gives x
                    // = 180. The label is then clamped between getLeft and getRight.
                    int x = (int) (rect.left + rect.width() / 2 - d.getWidth() / 2);
                    int y = (int) rect.top - d.getHeight() - margin - offset;
                    int ty = y - tv.getHeight() - margin;
                    int tx = x + d.getWidth() / 2 - tv.getWidth() / 2;
                    if (tx + tv.getWidth() > getRight()) {
                        tx = getRight() - tv.getWidth();
                    } else if (tx < getLeft())
                        tx = getLeft();
                    d.layout(x, y, x + d.getWidth(), y + d.getHeight());
                    tv.layout(tx, ty, tx + tv.getWidth(), ty + tv.getHeight());
                    break;
                case DOWN:
                    x = (int) (rect.left + rect.width() / 2 - d.getWidth() / 2);
                    // DOWN mirrors TOP below the hole, with the label under the arrow and the same
                    // horizontal clamping.
                    y = (int) rect.bottom + margin - offset;
                    ty = y + d.getHeight() + margin;
                    tx = x + d.getWidth() / 2 - tv.getWidth() / 2;
                    if (tx + tv.getWidth() > getRight()) {
                        tx = getRight() - tv.getWidth();
                    } else if (tx < getLeft())
                        tx = getLeft();
                    d.layout(x, y, x + d.getWidth(), y + d.getHeight());
                    tv.layout(tx, ty, tx + tv.getWidth(), ty + tv.getHeight());
                    break;
                case LEFT:
                    // LEFT places the arrow a margin left of the hole and the label a further
                    // margin left, both centered vertically on the hole, without clamping.
                    x = (int) (rect.left - d.getWidth()) - margin;
                    y = (int) (rect.top + rect.height() / 2 - d.getHeight() / 2) - offset;
                    ty = (int) (rect.top + rect.height() / 2 - tv.getHeight() / 2) - offset;
                    tx = x - tv.getWidth() - margin;
                    d.layout(x, y, x + d.getWidth(), y + d.getHeight());
                    tv.layout(tx, ty, tx + tv.getWidth(), ty + tv.getHeight());
                    break;
                case RIGHT:
                    // RIGHT mirrors LEFT on the hole's right side.
                    x = (int) rect.right + margin;
                    y = (int) (rect.top + rect.height() / 2 - d.getHeight() / 2) - offset;
                    ty = (int) (rect.top + rect.height() / 2 - tv.getHeight() / 2) - offset;
                    tx = x + d.getWidth() + margin;
                    d.layout(x, y, x + d.getWidth(), y + d.getHeight());
                    tv.layout(tx, ty, tx + tv.getWidth(), ty + tv.getHeight());

                    break;

            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask is rebuilt on every draw as a bitmap the size of this view.
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskBitmap);
        Paint mPaint = new Paint();
        // 255 × 126 / 255 = 126, giving about half opacity before the bitmap is drawn.
        mPaint.setARGB(255  * 126 / 255, 0, 0, 0);
        mPaint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        mCanvas.drawRect(rect, mPaint);


        int[] location = new int[2];
        getLocationOnScreen(location);
        int offset = isFirst ? location[1] : location[1];
        for (ShowItem item : _items) {
            // Each hole produces a new bitmap from the previous one, using only a vertical shift
            // and a 10 px corner radius.
            maskBitmap = getRoundCornerImage(maskBitmap, new RectF(item.rectF.left,
                    item.rectF.top - offset,
                    item.rectF.right, item.rectF.bottom - offset), 10);
        }



        // The paint's alpha also scales the bitmap, so the effective mask alpha is about 126 × 126
        // / 255 ≈ 62. The mask is drawn before super.draw so the arrows and labels sit on top of
        // it.
        canvas.drawBitmap(maskBitmap, 0f, 0f, mPaint);
        super.draw(canvas);
    }

    /**
     * Returns a new bitmap the size of oldBitmap, transparent inside rect and a copy of the old
     * pixels elsewhere. The dp argument is used directly as the corner radius in pixels.
     */
    public static Bitmap getRoundCornerImage(Bitmap oldBitmap,
                                             RectF rect, int dp) {
        Bitmap outBitmap = Bitmap.createBitmap(oldBitmap.getWidth(),
                oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();

        Rect bitmapRect = new Rect(0, 0, oldBitmap.getWidth(),
                oldBitmap.getHeight());
        paint.setAntiAlias(true);

        // The default paint is opaque, and only the shape it covers matters to the SRC_OUT pass
        // that follows.
        canvas.drawRoundRect(rect, dp, dp, paint);

        // keep only the parts of the old bitmap outside the rounded rect
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // A null source rectangle draws the whole old bitmap into a same-sized target, so pixels
        // map one to one.
        canvas.drawBitmap(oldBitmap, null, bitmapRect, paint);

        return outBitmap;
    }

    public void setVisiableLocations(List<ShowItem> items) {
        // Existing children are removed first, so the rebuilt arrows and labels don't duplicate
        // ids.
        removeAllViews();
        _items.clear();
        if (items != null) {
            _items.addAll(items);
        }
        updateView();
        // Schedules a redraw so the mask holes match the new items.
        postInvalidate();
    }

    void updateView() {
        int id = 0;
        for (int i = 0; i < _items.size(); i++) {
            ShowItem item = _items.get(i);
            ImageView d = new ImageView(getContext());
            int uid = ++id << 8;
            d.setId(uid);
            // Each arrow points back at its hole; a TOP item sits above the hole and uses the down
            // arrow.
            switch (item.dir) {
                case TOP:
                    d.setImageResource(R.drawable.intro_down);
                    break;
                case DOWN:
                    d.setImageResource(R.drawable.intro_up);
                    break;
                case LEFT:
                    d.setImageResource(R.drawable.intro_right);
                    break;
                case RIGHT:
                    d.setImageResource(R.drawable.intro_left);
                    break;
            }
            addView(d);
            TextView tv = new TextView(getContext());
            tv.setText(item.content);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(13f);
            int tid = id << 16;
            tv.setId(tid);
            tv.setBackgroundResource(R.drawable.tip_bg_drawable);
            // The listener captures this item, so a tap reports its id; the analytics helper is
            // called after the listener.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onClick(item.id);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A width or height of zero means the label wraps its content in that dimension.
            if (item.textWidth != 0)
                lp.width = item.textWidth;
            if (item.textHeight != 0)
                lp.height = item.textHeight;
            addView(tv, lp);
        }
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name and returns 0 when the lookup finds none.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
