/*
 * A full-screen popup window that shows Item entries in a four-column grid and tracks selection
 * through each item's select flag. Both constructors inflate the layout and build the RecyclerView
 * and adapter before configuring the window; the second also fixes the list height in dp. Callers
 * supply data through setList, which swaps the shared items field and refreshes the adapter,
 * because the adapter reads that outer field rather than the list given to its constructor. A tap
 * toggles the item, clears the flag on every item with a different id, redraws and reports the
 * position to the optional ItemClick listener. On API 24 and above, showAsDropDown shrinks the
 * height to the space below the anchor.
 */
package cn.zenrorel.visit.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.clicklintener.ItemClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ReVisitChoosePop extends PopupWindow {
    View mPopView;
    RecyclerView mList;
    Adapter adapter;
    /**
     * Shared by setList, getList, unSelectOths and the adapter; setList stores the caller's
     * reference, so the caller's list sees the select flags change in place.
     */
    List<Item> items = new ArrayList<>();
    /**
     * Optional; the click handler checks for null before calling it.
     */
    ItemClick click;

    public ReVisitChoosePop(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
    }

    /**
     * height is in dp and is converted to pixels for the list's layout params.
     */
    public ReVisitChoosePop(Context context, int height) {
        super(context);
        init(context, height);
        setPopupWindow(context);
    }

    /**
     * Needs the adapter, which both constructors create first; l must be non-null because
     * getItemCount calls items.size().
     */
    public void setList(List<Item> l) {
        items = l;
        adapter.notifyDataSetChanged();
    }

    public List<Item> getList() {
        return items;
    }

    public void setClick(ItemClick click) {
        this.click = click;
    }

    private void init(Context context) {
        setList(context);
    }

    /**
     * Builds the views first, because setListHeight reads mList's layout params.
     */
    private void init(Context context, int height) {
        init(context);
        setListHeight(context, height);
    }

    private void setListHeight(Context context, int height) {
        ViewGroup.LayoutParams params = mList.getLayoutParams();
        params.height = DimenUtils.dip2px(context, height);
        mList.setLayoutParams(params);
    }

    private void setList(Context context) {
        // Inflated with no parent because the view becomes the popup's content view in
        // setPopupWindow.
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_select_pop, null);
        mList = mPopView.findViewById(R.id.recy);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mList.setLayoutManager(gridLayoutManager);
        mList.setHasFixedSize(true);
        // The list passed here is ignored; the adapter always reads the outer items field.
        adapter = new Adapter(context, new ArrayList<>());
        mList.setAdapter(adapter);

        // The view with id bottom closes the popup.
        mPopView.findViewById(R.id.bottom).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Must run after setList(Context), since it uses mPopView.
     */
    private void setPopupWindow(Context context) {
        //设置弹出窗体的View
        this.setContentView(mPopView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体无背景、可获取焦点、点击外部可关闭
        this.setBackgroundDrawable(null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    /**
     * 将其他选择取消
     *
     * @param selectId
     */
    private void unSelectOths(long selectId) {

        // Compares by id, so the tapped item keeps whatever flag it was just given, and so does
        // any other item sharing its id.
        for (Item item : items) {
            if (selectId != item.id) {
                item.select = false;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
        }
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;

        public Adapter(Context c, List<Tags> list) {
            this.mContext = c;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_revisit_pop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the popup's items field rather than an adapter-owned list.
            Item item = items.get(position);
            holder.mName.setText(item.name);
            if (item.select) {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_00a6c9));
                holder.mName.setBackgroundResource(R.drawable.frame_blue);
            } else {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_424242));
                holder.mName.setBackgroundResource(R.drawable.frame_f5_2);
            }
            // Cell width is the screen width minus 15 dp on each side and three 8 dp gaps, split
            // over four columns; if dip2px gives 45 px for 15 dp and 24 px for 8 dp on a 1080 px
            // screen, (1080 - 90 - 72) / 4 = 229 px after integer division.
            int width = (DimenUtils.getScreenWidth(mContext) - DimenUtils.dip2px(mContext, 15) * 2 - DimenUtils.dip2px(mContext, 8) * 3) / 4;
            holder.mName.setWidth(width);
            // The listener captures item and position from this bind; notifyDataSetChanged rebinds
            // every row, so the captured values are renewed.
            holder.itemView.setOnClickListener(v -> {
                // Toggle first, then clear the rest, so tapping an already selected item deselects
                // it.
                if (item.select) {
                    item.select = false;
                } else {
                    item.select = true;
                }
                unSelectOths(item.id);
                // Redraws every row because the colours of any cleared item change too.
                notifyDataSetChanged();
                if (click != null) {
                    // Reports the adapter position, not the id; the receiver can read getList to
                    // see the updated select flags.
                    click.onItemC(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 7.0 及以上，将高度限制为锚点下方的剩余屏幕高度
        if (Build.VERSION.SDK_INT >= 24 /*Build.VERSION_CODES.N*/) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // visibleFrame.bottom is the anchor's bottom edge on screen, so a 2000 px tall display
            // with the anchor ending at 400 px gives a 1600 px popup; this height persists for
            // later shows, while older versions keep the MATCH_PARENT height from setPopupWindow.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }


}
