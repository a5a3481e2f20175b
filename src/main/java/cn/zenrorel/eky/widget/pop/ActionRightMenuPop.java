/*
 * Shows a fixed-width dropdown menu whose rows come from a list of Config entries given to
 * initConfig. The inflated layout holds an arrow view and a SimulateListView. The inner Adapter
 * turns each Config's text into a row. A row tap dismisses the popup, then hands the position and
 * its Config to the registered OnItemClick. initConfig has to run before the popup is shown, or
 * the list has no adapter and no click handling.
 */
package cn.zenrorel.eky.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;

import java.io.Serializable;
import java.util.List;

/**
 * 右上角的menu
 */
public class ActionRightMenuPop extends PopupWindow {

    private View mArrow;
    private SimulateListView mSimulateListView;

    private OnItemClick mOnItemClick;

    private List<Config> mConfigs;

    public ActionRightMenuPop(Context context) {
        super(context);

        init(context);
    }

    /**
     * Focusable plus outside-touchable lets the popup take key events and close on a tap outside
     * it. Width is fixed at 130dp while height follows the rows.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_action_right_menu, null);
        mArrow = view.findViewById(R.id.arrow);
        setContentView(view);
        mSimulateListView = view.findViewById(R.id.ll_items);
        setBackgroundDrawable(null);
        setWidth(DimenUtils.dip2px(context, 130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Keeps the list reference itself, so the click handler reads mConfigs at click time and
     * indexes the same list the adapter counted.
     */
    public void initConfig(List<Config> configList) {
        this.mConfigs = configList;
        Adapter adapter = new Adapter();
        mSimulateListView.setAdapter(adapter);
        mSimulateListView.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                // Dismissing first means the menu is already closing when the callback runs, and
                // it closes even when no listener is set.
                dismiss();
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position, mConfigs.get(position));
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * Clears the content padding and moves the arrow from the right edge to the horizontal centre.
     * removeRule exists only from API 17, so older devices keep right alignment and get a 44dp
     * right margin instead.
     */
    public void setArrowCenter() {
        getContentView().setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((RelativeLayout.LayoutParams) mArrow.getLayoutParams()).rightMargin =
                    DimenUtils.dip2px(mArrow.getContext(), 0);
            ((RelativeLayout.LayoutParams) mArrow.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) mArrow.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            ((RelativeLayout.LayoutParams) mArrow.getLayoutParams()).rightMargin =
                    DimenUtils.dip2px(mArrow.getContext(), 44);
        }
    }

    public interface OnItemClick {
        void onItemClick(int pos, Config config);
    }

    public static class Config implements Serializable {
        /**
         * Stays -1 when the two-argument constructor is used.
         */
        public int id = -1;
        public int drawableLeft;
        public String text;

        public Config(int drawableLeft, String text) {
            this.drawableLeft = drawableLeft;
            this.text = text;
        }


        public Config(int drawableLeft, String text, int id) {
            this.drawableLeft = drawableLeft;
            this.text = text;
            this.id = id;
        }
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null or empty mConfigs gives zero rows, so getView is never asked for a position.
            return ListUtils.isEmpty(mConfigs) ? 0 : mConfigs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new single-line row on every call without reusing convertView: full width,
            // 40dp tall, white 14sp text centred.
            TextView view = new TextView(parent.getContext());
            view.setSingleLine();
            ViewGroup.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(parent.getContext(), 40));
            view.setLayoutParams(params);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(Color.WHITE);
            view.setText(mConfigs.get(position).text);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
