/*
 * Keeps all of PagerTabStrip's behaviour but gives onDraw an empty body. The tab titles are child
 * text views, so they are still drawn in the normal child pass.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerTabStrip;

public class PagerTabStripWithoutIndicator extends PagerTabStrip {
    public PagerTabStripWithoutIndicator(Context context) {
        super(context);
    }

    public PagerTabStripWithoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing, so neither indicator nor underline is shown
    }
}
