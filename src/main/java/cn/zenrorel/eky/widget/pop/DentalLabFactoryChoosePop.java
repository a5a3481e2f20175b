/*
 * Shows a full-width panel listing dental lab dealers in a vertical RecyclerView, with one dealer
 * at a time marked selected. Construction inflates the layout and builds the list before
 * setPopupWindow installs it as content, so that order has to stay. Callers pass the dealers
 * through setList. A row tap toggles that dealer's selected flag, clears the flag on every dealer
 * with another id, reports a position to ItemClick and dismisses. The selection lives on the
 * DentalLabDealer objects themselves, so getList returns the same objects with their flags
 * updated.
 */
package cn.zenrorel.eky.widget.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.dentallab.DentalLabDealer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DentalLabFactoryChoosePop extends PopupWindow {

    View mPopView;
    RecyclerView mList;
    List<DentalLabDealer> items = new ArrayList<>();
    Adapter adapter;
    TextView mSearch;
    ItemClick itemClick;

    public DentalLabFactoryChoosePop(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
    }

    /**
     * The height is in dp and is applied to the RecyclerView, not to the window.
     */
    public DentalLabFactoryChoosePop(Context context, int height) {
        super(context);
        init(context, height);
        setPopupWindow(context);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Stores the caller's list reference, so the adapter and later clicks work on the caller's own
     * objects. adapter is non-null here because construction creates it.
     */
    public void setList(List<DentalLabDealer> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public List<DentalLabDealer> getList() {
        return items;
    }

    private void init(Context context) {
        setList(context);
    }

    private void init(Context context, int height) {
        init(context);
        setListHeight(context, height);
    }

    private void setListHeight(Context context, int height) {
        ViewGroup.LayoutParams layoutParams = mList.getLayoutParams();
        layoutParams.height = DimenUtils.dip2px(context, height);
        mList.setLayoutParams(layoutParams);
    }

    private void setList(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_delears_pop, null);
        mList = mPopView.findViewById(R.id.recy);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setHasFixedSize(true);
        adapter = new Adapter(context, new ArrayList<>());
        mList.setAdapter(adapter);
        // The view with id bottom closes the popup without changing any selection.
        mPopView.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setPopupWindow(Context context) {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Compares ids, so every dealer sharing the clicked dealer's id keeps its flag.
     */
    private void unSelectOths(long id) {
        for (DentalLabDealer dentalLabDealer: items) {
            if (id != dentalLabDealer.getId()) {
                dentalLabDealer.setSelected(false);
            }
        }
    }

    /**
     * Last position that was switched on. Tapping a selected row again clears its flag but leaves
     * mPosition unchanged, so the listener then receives that earlier position.
     */
    int mPosition;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder>{

        private Context mContext;
        public Adapter(Context context, List<DentalLabDealer> dentalLabDealers) {
            this.mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dentallab_dealers_pop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // Reads the outer items field, not the list passed to the Adapter constructor.
            DentalLabDealer dentalLabDealer = items.get(i);
            holder.mName.setText(dentalLabDealer.getName());
            if (dentalLabDealer.isSelected()) {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_00a6c9));
                holder.mSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_424242));
                holder.mSelect.setVisibility(View.GONE);
            }
            // Example: two rows with row 1 selected. Tapping row 0 selects it, sets mPosition to
            // 0, clears row 1 through unSelectOths and redraws every row before calling the
            // listener with 0.
            holder.itemView.setOnClickListener(view -> {
                if (dentalLabDealer.isSelected()) {
                    dentalLabDealer.setSelected(false);
                } else {
                    dentalLabDealer.setSelected(true);
                    mPosition = i;
                }
                unSelectOths(dentalLabDealer.getId());
                notifyDataSetChanged();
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

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {//7.0及其以上
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // From API 24 the height is recomputed from the anchor: screen height minus the
            // anchor's visible bottom, plus 100 px. For example, 1920 − 300 + 100 = 1720.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + 100;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
