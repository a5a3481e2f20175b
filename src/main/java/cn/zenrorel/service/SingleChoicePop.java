/*
 * A full-screen popup that lists Item names, marks the selected row, and reports a tap through a
 * callback before closing itself. Both constructors inflate the layout and build the RecyclerView
 * with its adapter; one of them also fixes the list height. They then set the popup's size, focus
 * and outside-touch behavior. The adapter reads the outer items list and mPosition directly, so
 * setList only swaps the reference and refreshes. Tapping a row records it as selected, calls
 * ItemClick and dismisses, and tapping the bottom view just dismisses.
 */
package cn.zenrorel.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * T is bounded by Item because the adapter reads each element's name.
 */
public class SingleChoicePop<T extends SingleChoicePop.Item> extends PopupWindow {

    List<T> items = new ArrayList<>();
    View mPopView;
    RecyclerView mList;
    Adapter adapter;
    /**
     * Starts at 0, so the first row shows as selected until the user taps another.
     */
    int mPosition;
    ItemClick itemClick;

    public SingleChoicePop(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
    }

    /**
     * The height is in dp and is converted to pixels for the list only, not the popup.
     */
    public SingleChoicePop(Context context, int height) {
        super(context);
        init(context, height);
        setPopupWindow(context);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The list is kept by reference, so later changes by the caller show on the next refresh; it
     * must not be null because getItemCount calls size on it.
     */
    public void setList(List<T> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    private void init(Context context) {

        setList(context);
    }

    /**
     * init must run first because it creates mList, whose layout params setListHeight changes.
     */
    private void init(Context context, int height) {
        init(context);
        setListHeight(context, height);
    }

    private void setListHeight(Context context, int height) {
        //设置高度
        ViewGroup.LayoutParams layoutParams = mList.getLayoutParams();
        layoutParams.height = DimenUtils.dip2px(context, height);
        mList.setLayoutParams(layoutParams);
    }

    /**
     * The view is inflated with no parent, and the popup adopts it in setPopupWindow, which the
     * constructors call after this.
     */
    private void setList(final Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_single_choice_pop, null);

        mList = (RecyclerView) mPopView.findViewById(R.id.recyclerview);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setHasFixedSize(true);
        // The list passed here is ignored; the adapter always reads the outer items field.
        adapter = new Adapter(context, new ArrayList<>());
        mList.setAdapter(adapter);

        mPopView.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run after setList, since it installs mPopView as the content.
     */
    private void setPopupWindow(Context context) {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);

        // 使其聚集
        setFocusable(true);
        // 设置允许在外点击消失
        setOutsideTouchable(true);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * On API 24 and above, the height becomes the distance from the anchor's visible bottom to the
     * screen bottom plus 100 px. For example, a 1920 px screen with the anchor bottom at 300 gives
     * 1720. The height stays set for later shows.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            final int deltaY = 100;
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + deltaY;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;

        public Adapter(Context context, List<String> list) {
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dentallab_dealers_pop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Item item= items.get(position);
            holder.mName.setText(item.name);

            // The stored position gets the highlight color and check icon, and every other row is
            // reset because views are recycled.
            if (mPosition == position) {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_00a6c9));
                holder.mSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mName.setTextColor(Color.parseColor("#424242"));
                holder.mSelect.setVisibility(View.GONE);
            }
            // The listener captures the position from bind time. notifyDataSetChanged rebinds
            // every row so the old highlight clears, and the callback gets the new index before
            // the popup dismisses.
            holder.itemView.setOnClickListener(view -> {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_00a6c9));
                holder.mSelect.setVisibility(View.VISIBLE);
                mPosition = position;
                Adapter.this.notifyDataSetChanged();
                if (itemClick != null) {
                    itemClick.onItemClick(mPosition);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }

    /**
     * The adapter reads only name; id is carried for callers.
     */
    public static class Item{
        public int id;
        public String name;

        public Item(int id, String name){
            this.id = id;
            this.name = name;
        }
    }
}
