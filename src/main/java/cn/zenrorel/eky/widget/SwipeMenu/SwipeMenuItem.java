/*
 * Holds one swipe-menu button's look, which SwipeMenuListView reads when it builds a row's
 * buttons.
 */
package cn.zenrorel.eky.widget.SwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width in pixels, background and title.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    /**
     * In pixels: the button's width, and a menu's width is the sum of these.
     */
    private int mWidth;
    private String mTitle;
    /**
     * Left at 0, the button keeps its text view's own size, as only sizes above 0 are applied.
     */
    private int mTitleSize;
    /**
     * An ARGB colour; left at 0 it is fully transparent.
     */
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * In sp.
     */
    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
