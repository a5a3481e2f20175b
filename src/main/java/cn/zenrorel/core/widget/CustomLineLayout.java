/*
 * Arranges caller-supplied cells in one LinearLayout, each with weight 1, with a 1-pixel gray
 * divider between neighbours, and reports a click on a cell by that cell's index. buildCell
 * inflates a cell and keeps its label so that setText can change it by index later. addCell adds
 * any view and gives it the next index. removeAllViews also clears the label list and resets the
 * counter, so numbering starts again at zero.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomLineLayout extends LinearLayout {
    private int _position = 0;
    private List<TextView> _labels = new ArrayList<>();

    public CustomLineLayout(Context context) {
        super(context);
    }

    public CustomLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCell(View view) {
        // Copied into a final local so the click lambda keeps this cell's own index rather than
        // the counter's later value.
        final int position = _position;

        // The first cell gets no divider, so dividers only ever sit between two cells.
        if (getChildCount() > 0) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
            params1.topMargin = DimenUtils.dip2px(getContext(), 10);
            params1.bottomMargin = DimenUtils.dip2px(getContext(), 10);

            View line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));

            addView(line, params1);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // With weight 1 on every cell, any free width is shared equally among the cells.
        params.weight = 1;

        addView(view, params);

        view.setOnClickListener((v) -> {
                    if (_onItemClickListener != null) {
                        _onItemClickListener.onClicked(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        // Counts cells only, not dividers, so cells get indices 0, 1, 2 while their child indices
        // are 0, 2, 4.
        _position++;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        _labels.clear();
        _position = 0;
    }

    public View buildCell(String text) {

        // Inflated with no parent, so the layout params that apply are the ones addCell passes in.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_line_cell, null);

        TextView label = view.findViewById(R.id.label);
        label.setText(text);

        // A label's index in this list matches its click position only if each built cell is added
        // with addCell in the same order.
        _labels.add(label);
        return view;
    }

    public void setText(int position, String text) {
        // Throws IndexOutOfBoundsException for a position that has no built cell.
        _labels.get(position).setText(text);
    }

    OnItemClickListener _onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this._onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClicked(int position);
    }
}
