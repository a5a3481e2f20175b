/*
 * Arranges a list of item views into rows of three, each taking an equal share of the row width. A
 * horizontal divider sits between rows and a vertical divider between items in a row. addItems
 * replaces the list and rebuilds everything through updateViews. Invisible placeholder items pad
 * the last row so its items keep the same width as those in full rows.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends LinearLayout {

    /**
     * The views currently laid out. It is replaced as a whole by addItems.
     */
    private List<View> viewList = new ArrayList<>();

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItems(List<View> items){
        // Clears the list first, so each call replaces the grid rather than appending to it.
        viewList.clear();
        viewList.addAll(items);
        updateViews();
    }

    public void updateViews() {
        setOrientation(VERTICAL);
        // Rebuilds the whole grid from viewList each time.
        removeAllViews();
        LinearLayout.LayoutParams rowParam = null;
        LinearLayout rowContainer = null;
        for (int i = 0; i < viewList.size(); i++) {
            // Each index that is a multiple of three opens a new row. Every row except the first
            // gets a 1 px line inset 33 dp on both sides before it.
            if (i % 3 == 0) {
                if (i > 0) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setBackgroundResource(R.color.line_gray);
                    rowParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1
                    );
                    rowParam.leftMargin = DimenUtils.dip2px(getContext(), 33);
                    rowParam.rightMargin = DimenUtils.dip2px(getContext(), 33);
                    addView(imageView, rowParam);
                }

                rowContainer = new LinearLayout(getContext());
                rowContainer.setOrientation(HORIZONTAL);

                addView(rowContainer);
            } else {
                // The second and third items in a row get a 1 px vertical divider before them. The
                // divider is inset 33 dp from the top and 20 dp from the bottom.
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                lineParam.topMargin = DimenUtils.dip2px(getContext(), 33);
                lineParam.bottomMargin = DimenUtils.dip2px(getContext(), 20);
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.color.main_backgrond_gray);
                rowContainer.addView(imageView, lineParam);
            }


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // A weight of 1 gives each item an equal share of the row width.
            param.weight = 1;
            rowContainer.addView(viewList.get(i), param);
        }

        // The number of empty slots in the last row. For example, 7 items give 7 % 3 = 1, so 3 - 1
        // = 2 placeholders. A multiple of three, including an empty list, gives 3, which skips
        // padding; rowContainer is then never used while null.
        int lastViewCount = 3 - viewList.size() % 3;
        if(lastViewCount != 3){
            for(int h = 0; h < lastViewCount; h++){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_nine_grid, null);
                // The placeholders are inflated from the same item layout and kept invisible, so
                // they take up space the same way real items do.
                view.setVisibility(INVISIBLE);;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                param.weight = 1;
                rowContainer.addView(view, param);

                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                ImageView imageView = new ImageView(getContext());
                // Each placeholder is followed by a 1 px column with no background.
                rowContainer.addView(imageView, lineParam);
            }
        }
    }

    /**
     * Builds one item view with the given label and icon resource, without adding it to the grid.
     * Pass the results to addItems.
     */
    public View bindItem(String item, int icon){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_nine_grid, null);
        TextView textView = view.findViewById(R.id.item);
        textView.setText(item);

        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageResource(icon);

        return view;
    }
}
