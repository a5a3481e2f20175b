/*
 * A legend row made of a coloured swatch and a text label, laid out horizontally and centred
 * vertically, and filled in by one of the two init methods.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

public class MyLegendView extends LinearLayout {

    @Bind(R.id.view_form)
    View viewForm;
    @Bind(R.id.tv_label)
    TextView tvLabel;

    public MyLegendView(Context context) {
        this(context,null);
    }

    public MyLegendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates into this view before binding, so both fields are set once construction ends.
        LayoutInflater.from(context).inflate(R.layout.layout_my_legend, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Sizes the swatch in dp, with formSize as width and formLineWidth as height, and the label
     * text in sp; for example, 8 and 2 give an 8 by 2 dp bar.
     */
    public void init(float formSize, float formLineWidth, int color, float textSize, String label) {
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvLabel.setText(label);
        ViewGroup.LayoutParams lp = viewForm.getLayoutParams();
        lp.width = DimenUtils.dip2px(getContext(), formSize);
        lp.height = DimenUtils.dip2px(getContext(), formLineWidth);
        viewForm.setBackgroundColor(color);
        viewForm.setLayoutParams(lp);
    }

    /**
     * Changes only the colour and the label, leaving the swatch and text sizes as the layout or an
     * earlier init set them.
     */
    public void init(int color, String label) {
        tvLabel.setText(label);
        viewForm.setBackgroundColor(color);
    }
}
