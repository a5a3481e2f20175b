/*
 * Lays out one equal-width title view per page and paints a filled triangle under the current
 * page, driven by a ViewPager. setPageTitle builds the titles and setViewPagerWithIndicator hooks
 * up the pager. Either can be called first, because each one ends by colouring the title at the
 * stored position. While pages scroll, the listener stores a fractional position and redraws, so
 * dispatchDraw slides the triangle smoothly between titles. onPageSelected only changes which
 * title is coloured.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.utils.DimenUtils;

import java.util.List;

/**
 * A row of page titles over a ViewPager with a small triangle under the current one. The
 * triangle follows the pages as they scroll, and tapping a title shows its page.
 */
public class ViewPagerTriangleIndicator extends LinearLayout {

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path _triangle = new Path();
    private final int _triangleWidth;
    private final int _triangleHeight;
    private ViewPager _viewPager;
    /**
     * Fractional page position the triangle is placed from, e.g. 1.25 when a quarter of the way
     * from page 1 to page 2.
     */
    private float _position;

    public ViewPagerTriangleIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerTriangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups set the will-not-draw flag by default; clearing it lets this layout take part
        // in drawing like a plain view.
        setWillNotDraw(false);
        _paint.setColor(Color.WHITE);
        // Converted from dp to pixels once here; the height is also added to each title's bottom
        // padding.
        _triangleWidth = DimenUtils.dip2px(context, 12);
        _triangleHeight = DimenUtils.dip2px(context, 6);
    }

    /**
     * One title a page, in page order.
     */
    public void setPageTitle(List<String> titles) {
        removeAllViews();
        int padding = DimenUtils.dip2px(getContext(), 10);
        for (int i = 0; i < titles.size(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15);
            // The extra bottom padding of the triangle's height leaves room for the triangle below
            // the text instead of over it.
            title.setPadding(0, padding, 0, padding + _triangleHeight);
            // Each listener captures its own page index; a tap before a pager is attached does
            // nothing.
            title.setOnClickListener(v -> {
                if (_viewPager != null) _viewPager.setCurrentItem(page);
            });
            // Zero width with weight 1 gives every title an equal share of the width, which is
            // what dispatchDraw assumes when it divides the width by the child count.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Colours the new views right away, rounding the stored position, e.g. 1.6 highlights
        // title 2.
        highlight(Math.round(_position));
    }

    public void setViewPagerWithIndicator(ViewPager viewPager) {
        _viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // E.g. page 2 with offset 0.5 gives 2.5, which centres the triangle on the border
                // between titles 2 and 3.
                _position = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // Seeds the position so the triangle sits under the current page before any scroll event
        // arrives.
        _position = viewPager.getCurrentItem();
        highlight(viewPager.getCurrentItem());
    }

    private void highlight(int selected) {
        // The selected title gets opaque white and all others a translucent white.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.WHITE : 0x99FFFFFF);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the triangle lands on top of them.
        super.dispatchDraw(canvas);
        // With no titles there is nothing to point at, and the division below would have a zero
        // divisor.
        if (getChildCount() == 0) return;
        float tabWidth = (float) getWidth() / getChildCount();
        // E.g. width 300 with 3 titles gives tabWidth 100, and _position 1 gives centerX 150, the
        // middle of the second title.
        float centerX = tabWidth * (_position + 0.5f);
        _triangle.reset();
        // The base lies on the bottom edge and the apex points up by the triangle's height.
        _triangle.moveTo(centerX - _triangleWidth / 2f, getHeight());
        _triangle.lineTo(centerX + _triangleWidth / 2f, getHeight());
        _triangle.lineTo(centerX, getHeight() - _triangleHeight);
        _triangle.close();
        canvas.drawPath(_triangle, _paint);
    }
}
