/*
 * A LinearLayout that lays out cells side by side with equal weight, puts a thin gray divider
 * between neighbours and reports clicks by cell index. buildCell inflates a cell and records its
 * label so setText can change it later by index, while addCell places a view and ties its click to
 * the running position counter. removeAllViews resets both the label list and the counter so
 * positions restart at zero.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomLineLayout extends LinearLayout {

    /**
     * Index the next added cell will report when clicked; addCell increments it.
     */
    private int _pistion = 0;
    OnItemClickListener _onItemClickListener;
    private List<TextView> _labels = new ArrayList<>();
    public CustomLineLayout(Context context) {
        super(context);
    }

    public CustomLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCell(View view) {
        // Copied into a final local so each click listener keeps the index the cell had when it
        // was added.
        final int position = _pistion;
        // Every cell except the first gets a divider in front: 1 pixel wide, full height, with 10
        // dp margins above and below.
        if (getChildCount() > 0) {
            LayoutParams lineLp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            lineLp.topMargin = DimenUtils.dip2px(getContext(), 10);
            lineLp.bottomMargin = DimenUtils.dip2px(getContext(), 10);
            View line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
            addView(line, lineLp);
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Width WRAP_CONTENT with weight 1 splits the leftover space equally among the cells.
        lp.weight = 1;
        addView(view,lp);
        view.setOnClickListener(v -> {
            if (_onItemClickListener != null) {
                _onItemClickListener.onClicked(position);
            }
        });
        _pistion ++;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        _labels.clear();
        _pistion = 0;
    }

    /**
     * Labels are recorded in build order, so setText indices match click positions only if each
     * built cell is added, in the same order.
     */
    public View buildCell(String text) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_line_cell,null);
        TextView label = (TextView) view.findViewById(R.id.label);
        label.setText(text);
        _labels.add(label);
        return view;
    }

    /**
     * An index outside the recorded labels throws IndexOutOfBoundsException from the list.
     */
    public void setText(int postion, String text) {
        _labels.get(postion).setText(text);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        _onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClicked(int position);
    }
}
