/*
 * Shows the teeth of a ToothModel as small code-and-label chips spread over four FlowLayouts, one
 * for each key character '0' to '3'. Each constructor inflates the layout and fixes each flow's
 * gravity. updateTooths then clears all four flows, sorts each key's list and routes every chip to
 * the flow for its key.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.ToothModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SubToothPanelView extends FrameLayout {
    /**
     * Chip containers for keys '0', '1', '2' and '3', in that order.
     */
    FlowLayout codeFirst;
    FlowLayout codeSecond;
    FlowLayout codeThird;
    FlowLayout codeFoth;

    /**
     * Each flow gets its own gravity, which sets how its chips pack; the other two constructors
     * repeat this setup.
     */
    public SubToothPanelView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tooth_panel_view, this, true);
        codeFirst = findViewById(R.id.codes_first);
        codeFirst.setFlowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        codeSecond = findViewById(R.id.codes_second);
        codeSecond.setFlowGravity(Gravity.BOTTOM);
        codeThird = findViewById(R.id.codes_third);
        codeThird.setFlowGravity(Gravity.LEFT);
        codeFoth = findViewById(R.id.codes_forth);
        codeFoth.setFlowGravity(Gravity.RIGHT);
    }

    public SubToothPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tooth_panel_view, this, true);
        codeFirst = findViewById(R.id.codes_first);
        codeFirst.setFlowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        codeSecond = findViewById(R.id.codes_second);
        codeSecond.setFlowGravity(Gravity.BOTTOM);
        codeThird = findViewById(R.id.codes_third);
        codeThird.setFlowGravity(Gravity.LEFT);
        codeFoth = findViewById(R.id.codes_forth);
        codeFoth.setFlowGravity(Gravity.RIGHT);
    }

    public SubToothPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tooth_panel_view, this, true);
        codeFirst = findViewById(R.id.codes_first);
        codeFirst.setFlowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        codeSecond = findViewById(R.id.codes_second);
        codeSecond.setFlowGravity(Gravity.BOTTOM);
        codeThird = findViewById(R.id.codes_third);
        codeThird.setFlowGravity(Gravity.LEFT);
        codeFoth = findViewById(R.id.codes_forth);
        codeFoth.setFlowGravity(Gravity.RIGHT);
    }

    public void updateTooths(ToothModel toothModel) {
        // All four flows are cleared first, so each call replaces the chips rather than adding to
        // them.
        codeFirst.removeAllViews();
        codeSecond.removeAllViews();
        codeThird.removeAllViews();
        codeFoth.removeAllViews();
        for (Map.Entry<Character, List<ToothModel.ToothCell>> entry : toothModel.getTooths().entrySet()) {
            Character key = entry.getKey();
            List<ToothModel.ToothCell> teeth = entry.getValue();
            // Sorts the model's own list in place, in the order defined by ToothCell's compareTo.
            Collections.sort(teeth);
            for (ToothModel.ToothCell tooth : teeth) {
                // Each chip is 15dp tall and as wide as its content, and shows the tooth's code
                // and part.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tooth_code, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(getContext(), 15.0F));
                ((TextView) view.findViewById(R.id.code)).setText(tooth.code);
                ((TextView) view.findViewById(R.id.label)).setText(tooth.part);
                // A key other than '0' to '3' still has its chips inflated, but they are never
                // added, so those teeth are not shown.
                if (key == '0') codeFirst.addView(view, layoutParams);
                else if (key == '1') codeSecond.addView(view, layoutParams);
                else if (key == '2') codeThird.addView(view, layoutParams);
                else if (key == '3') codeFoth.addView(view, layoutParams);
            }
        }
    }
}
