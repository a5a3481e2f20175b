/*
 * Half-dark overlay layout that cuts rounded windows around a list of target rectangles and places
 * an arrow image and a clickable text label beside each one. setVisiableLocations replaces the
 * items and rebuilds the child views in updateView. onLayout then finds each child by an id
 * computed from the item's index and positions it on the item's dir side, and draw paints the
 * dimmed layer with holes beneath the children. Item rectangles carry on-screen y values, since
 * both onLayout and draw subtract this view's screen y, while x values are used as given. Clicking
 * a label passes that item's id to the listener.
 */
package cn.zenrorel.eky.widget;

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

import cn.zenrorel.eky.R;

import java.util.ArrayList;
import java.util.List;

public class GrayBackgroundView extends RelativeLayout {

    public enum DIR {

        LEFT, RIGHT, TOP, DOWN
    }

    /**
     * One highlighted target. rectF is the region to uncover, dir the side where its arrow and
     * label go, and id the value sent to the click listener. A nonzero textWidth or textHeight
     * fixes the label size instead of wrapping its text.
     */
    public static class ShowItem {

        public RectF rectF;
        public DIR dir;
        public String content;
        public int id;
        public int textWidth;
        public int textHeight;
    }

    private Paint _paint = new Paint();
    private List<ShowItem> _items = new ArrayList<ShowItem>();

    /**
     * Pixel gap between the target, its arrow and its label.
     */
    private int margin = 15;
    private boolean isFirst = true;

    public void setIsFirstVisable(boolean status) {

        this.isFirst = status;
    }

    private OnItemClickListener _listener;

    public void setOnItemClickListener(OnItemClickListener _listener) {

        this._listener = _listener;
    }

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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Runs the normal RelativeLayout pass first so each child has a measured width and height,
        // then moves every arrow and label again by hand.
        super.onLayout(changed, l, t, r, b);
        int top = 0;
        int[] position = new int[2];
        getLocationOnScreen(position);
        if (isFirst) {
            top = position[1];
        } else {
            top = position[1];
        }

        int ivleft = 0;
        int ivtop = 0;
        int tvleft = 0;
        int tvtop = 0;
        for (int i = 0; i < _items.size(); i++) {
            ShowItem item = _items.get(i);

            // These ids match those set in updateView: index 0 gives 256 for the arrow and 65536
            // for the label, and index 1 gives 512 and 131072.
            ImageView iv = (ImageView) findViewById((i + 1) << 8);
            TextView tv = (TextView) findViewById((i + 1) << 16);
            RectF rectF = item.rectF;
            switch (item.dir) {
                case LEFT:
                    // LEFT puts the arrow's right edge margin pixels left of the target and the
                    // label further left, both centred on the target's middle y. For example, a
                    // target at x 200 with a 40px arrow and a 100px label gives arrow left 145 and
                    // label left 30.
                    ivleft = (int) (rectF.left - iv.getWidth()) - margin;
                    ivtop = (int) (rectF.top + rectF.height() / 2 - iv.getHeight() / 2) - top;
                    tvtop = (int) (rectF.top + rectF.height() / 2 - tv.getHeight() / 2) - top;
                    tvleft = ivleft - tv.getWidth() - margin;
                    iv.layout(ivleft, ivtop, ivleft + iv.getWidth(), ivtop + iv.getHeight());
                    tv.layout(tvleft, tvtop, tvleft + tv.getWidth(), tvtop + tv.getHeight());
                    break;
                case RIGHT:
                    ivleft = (int) rectF.right + margin;
                    ivtop = (int) (rectF.top + rectF.height() / 2 - iv.getHeight() / 2) - top;
                    tvtop = (int) (rectF.top + rectF.height() / 2 - tv.getHeight() / 2) - top;
                    tvleft = ivleft + iv.getWidth() + margin;
                    iv.layout(ivleft, ivtop, ivleft + iv.getWidth(), ivtop + iv.getHeight());
                    tv.layout(tvleft, tvtop, tvleft + tv.getWidth(), tvtop + tv.getHeight());
                    break;
                case TOP:
                    // TOP stacks the arrow above the target and the label above the arrow. It
                    // centres the label on the arrow, then pulls it back inside this view's left
                    // and right bounds.
                    ivleft = (int) (rectF.left + rectF.width() / 2 - iv.getWidth() / 2);
                    ivtop = (int) rectF.top - iv.getHeight() - margin - top;
                    tvtop = ivtop - tv.getHeight() - margin;
                    tvleft = ivleft + iv.getWidth() / 2 - tv.getWidth() / 2;
                    if (tvleft + tv.getWidth() > getRight()) {
                        tvleft = getRight() - tv.getWidth();
                    } else if (tvleft < getLeft()) {
                        tvleft = getLeft();
                    }
                    iv.layout(ivleft, ivtop, ivleft + iv.getWidth(), ivtop + iv.getHeight());
                    tv.layout(tvleft, tvtop, tvleft + tv.getWidth(), tvtop + tv.getHeight());
                    break;

                case DOWN:
                    ivleft = (int) (rectF.left + rectF.width() / 2 - iv.getWidth() / 2);
                    ivtop = (int) rectF.bottom + margin - top;
                    tvtop = ivtop + iv.getHeight() + margin;
                    tvleft = ivleft + iv.getWidth() / 2 - tv.getWidth() / 2;
                    if (tvleft + tv.getWidth() > getRight()) {
                        tvleft = getRight() - tv.getWidth();
                    } else if (tvleft < getLeft()) {
                        tvleft = getLeft();
                    }
                    iv.layout(ivleft, ivtop, ivleft + iv.getWidth(), ivtop + iv.getHeight());
                    tv.layout(tvleft, tvtop, tvleft + tv.getWidth(), tvtop + tv.getHeight());
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // Each draw builds a fresh bitmap the size of the view and fills it with black at alpha
        // 126; each item then punches a hole into it.
        Bitmap bm = Bitmap.createBitmap(getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bm);
        Paint mPaint = new Paint();
        mPaint.setARGB(126, 0, 0, 0);
        mPaint.setAntiAlias(true);
        tempCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);

        int top = 0;
        int[] position = new int[2];
        getLocationOnScreen(position);
        if (isFirst) {
            top = position[1];
        } else {
            top = position[1];
        }
        for (ShowItem item : _items) {
            RectF rectF = new RectF(item.rectF.left, item.rectF.top - top,
                    item.rectF.right, item.rectF.bottom - top);
            // Each pass returns a new bitmap with one more hole, and the rounded corners use a
            // 10px radius.
            bm = getRoundCornerImage(bm, rectF, 10);
        }
        // The same paint, with alpha 126, also scales the bitmap's pixels as they are drawn.
        // super.draw after it puts the arrows and labels on top of the dim layer.
        canvas.drawBitmap(bm, 0, 0, mPaint);
        super.draw(canvas);
    }

    /**
     * Returns a copy of bitmap with rectF cut out. The rounded rectangle is drawn first as the
     * destination, and SRC_OUT keeps source pixels only where that destination is empty. Inside
     * the rectangle the result is therefore transparent, and its anti-aliased edge is partly
     * transparent.
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, RectF rectF, int roundPixels) {

        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return roundConcerImage;
    }

    public void setVisiableLocations(List<ShowItem> rectFs) {

        // Old children are removed first so the index-based ids of the new ones are not found
        // twice. A null list leaves an empty overlay.
        removeAllViews();
        _items.clear();

        if (rectFs != null)
            _items.addAll(rectFs);

        updateView();

        postInvalidate();
    }

    void updateView() {

        for (int i = 0; i < _items.size(); i++) {
            final ShowItem item = _items.get(i);
            ImageView iv = new ImageView(getContext());
            // The arrow id shifts the 1-based index by 8 bits and the label id shifts it by 16,
            // which onLayout relies on to find them.
            iv.setId((i + 1) << 8);
            switch (item.dir) {
                case LEFT:
                    iv.setImageResource(R.drawable.intro_right);
                    break;
                case RIGHT:
                    iv.setImageResource(R.drawable.intro_left);
                    break;
                case TOP:
                    iv.setImageResource(R.drawable.intro_down);
                    break;
                case DOWN:
                    iv.setImageResource(R.drawable.intro_up);
                    break;
            }
            addView(iv);

            TextView tv = new TextView(getContext());
            tv.setText(item.content);
            tv.setTextColor(Color.WHITE);
            // With a single argument, TextView reads the size as 13 scaled pixels.
            tv.setTextSize(13);
            tv.setId((i + 1) << 16);
            tv.setBackgroundResource(R.drawable.tip_bg_drawable);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (_listener != null) {
                        _listener.onClick(item.id);
                    }
                }
            });

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(item.textWidth != 0){
                layoutParams.width = item.textWidth;
            }
            if(item.textHeight != 0){
                layoutParams.height = item.textHeight;
            }
            addView(tv, layoutParams);
        }
    }

    public static interface OnItemClickListener {

        public void onClick(int id);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when no such resource id exists.
     */
    public int getStatusBarHeight() {

        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
