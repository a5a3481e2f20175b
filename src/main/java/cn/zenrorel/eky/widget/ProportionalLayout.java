/*
 * A FrameLayout that derives one side of its size from the other. When the given side is measured
 * EXACTLY, the other side is also set EXACTLY, to the content size of the given side times the
 * ratio plus the other side's own padding. Direction and ratio come from XML attributes or from
 * the setters. Without an EXACTLY spec on the given side, the measure specs pass through
 * unchanged.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.zenrorel.core.R;

/**
 * 按比例对子View进行大小调整的Layout
 */
public class ProportionalLayout extends FrameLayout {
    /**
     * When the view is built from code, mDirection starts as null, which onMeasure handles like
     * widthToHeight, and mRatio starts at 0 until setRatio is called.
     */
    private Direction mDirection;
    private float mRatio;

    public enum Direction {
        /**
         * 根据宽度来设置高度
         */
        widthToHeight("widthToHeight"),
        /**
         * 根据高度来设置宽度
         */
        heightToWidth("heightToWidth");

        Direction(String d) {
            XmlName = d;
        }

        public final String XmlName;

        public static Direction parse(String v) {
            if (widthToHeight.XmlName.equals(v))
                return widthToHeight;
            else if (heightToWidth.XmlName.equals(v))
                return heightToWidth;

            throw new IllegalStateException("direction must be either " + widthToHeight.XmlName + " or " + heightToWidth.XmlName);
        }
    }

    public ProportionalLayout(Context context) {
        super(context);
    }

    public ProportionalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ProportionalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionalLayout);
        // The direction attribute is required in XML: parse throws IllegalStateException for a
        // missing or unknown value, so inflation fails. The ratio defaults to 1.
        mDirection = Direction.parse(a.getString(0));
        mRatio = a.getFloat(1, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDirection == Direction.heightToWidth) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                // Example: a height of 220 with 10 px top and bottom padding and a ratio of 1.5
                // gives a content height of 200, a width of 300, and then the horizontal padding
                // is added.
                int width = MeasureSpec.getSize(heightMeasureSpec);
                width -= getPaddingTop() + getPaddingBottom();
                width = Math.round(width * mRatio);
                width += getPaddingLeft() + getPaddingRight();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // The same steps as above, with width and height swapped.
                int height = MeasureSpec.getSize(widthMeasureSpec);
                height -= getPaddingLeft() + getPaddingRight();
                height = Math.round(height * mRatio);
                height += getPaddingTop() + getPaddingBottom();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Direction getDirection() {
        return mDirection;
    }

    /**
     * The setters only store the value; the new size takes effect at the next measure pass.
     */
    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }
}
