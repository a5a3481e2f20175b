/*
 * Vertical, horizontally centred item view that inflates layout_chart_item into itself and sets
 * its tv_date label in the bundled FuturaStd-Medium font.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;

public class ChartItem extends LinearLayout {

    public ChartItem(Context context) {
        this(context, null);
    }

    public ChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both constructors reach this line, since the one-argument form passes null attributes.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "FuturaStd-Medium.otf");
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_chart_item, this);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setTypeface(typeface);
    }

}
