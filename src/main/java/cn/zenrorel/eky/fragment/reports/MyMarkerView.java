/*
 * Renders the tooltip shown over a touched chart value. For a pie slice it fills a string resource
 * with the slice label, the value and that value's percentage of a total fixed at construction.
 * For any other entry it shows only the y value, and both offsets are zero.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.widget.TextView;

import cn.zenrorel.eky.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

public class MyMarkerView extends MarkerView {

    private TextView mContentTv;
    private boolean isInt;
    private float mSum;
    /**
     * The value always has two decimal places, so 25 is shown as 25.00.
     */
    private static DecimalFormat df = new DecimalFormat("######0.00");

    public MyMarkerView(Context context, int layoutResource, float sum, boolean isInt) {
        super(context, layoutResource);
        this.isInt = isInt;
        this.mSum = sum;
        mContentTv = (TextView) findViewById(R.id.tv_content_marker_view);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof PieEntry) {
            PieEntry pieEntry = (PieEntry) e;
            // The percentage is value * 100 / mSum, so a slice of 30 with a sum of 120 gives
            // 25.00. When isInt is set, the value is cast to int and any fraction is dropped;
            // otherwise the float is shown as text, such as 30.0.
            mContentTv.setText(getResources().getString(R.string.marker_text,
                    pieEntry.getLabel(),
                    isInt ? ((int) pieEntry.getValue()) : "" + pieEntry.getValue(),
                    df.format(pieEntry.getValue() * 100 / mSum)
                    ));
        }else {
            mContentTv.setText("" + e.getY());
        }
    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
