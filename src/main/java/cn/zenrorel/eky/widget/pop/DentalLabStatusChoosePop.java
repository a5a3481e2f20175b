/*
 * Shows a full-width panel of status options in a four-column grid, with at most one status
 * selected by name. Construction inflates and wires the grid before setPopupWindow sets it as
 * content. setList hands in the statuses. A cell tap toggles its selected flag and clears the flag
 * on every status with a different name. Only when a listener is set does it report a position and
 * dismiss. Selection is kept on the DentalLabStatus objects, so getList shows the flags the user
 * left.
 */
package cn.zenrorel.eky.widget.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.dentallab.DentalLabStatus;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DentalLabStatusChoosePop extends PopupWindow {

    View mPopView;
    RecyclerView mList;
    List<DentalLabStatus> items = new ArrayList<>();
    Adapter adapter;
    TextView mSearch;
    ItemClick click;

    public DentalLabStatusChoosePop(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
    }

    public DentalLabStatusChoosePop(Context context, int height) {
        super(context);
        init(context, height);
        setPopupWindow(context);
    }

    /**
     * Keeps the given list itself, and the adapter reads this field on every bind.
     */
    public void setList(List<DentalLabStatus> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public List<DentalLabStatus> getList() {
        return items;
    }

    public void setClick(ItemClick click) {
        this.click = click;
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
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_select_pop, null);
        mList = mPopView.findViewById(R.id.recy);
        // Four columns. The cell width computed in onBindViewHolder divides by the same count.
        mList.setLayoutManager(new GridLayoutManager(context, 4));
        mList.setHasFixedSize(true);
        adapter = new Adapter(context);
        mList.setAdapter(adapter);
        //底部bottom
        mPopView.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //pop的基本设置
    private void setPopupWindow(Context context) {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    //将其他项取消选中状态
    private void unSelectOths(String name) {
        // Matching by name means statuses with equal names are never cleared against each other.
        // getName must not return null here, since equals is called on it.
        for (DentalLabStatus schedule : items) {
            if (!schedule.getName().equals(name)) {
                schedule.setSelected(false);
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mName;

        public ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.name);
        }
    }

    /**
     * Position of the last status switched on. A tap that deselects leaves it unchanged, so the
     * listener gets that earlier position.
     */
    int mPosition;

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;

        public Adapter(Context context) {
            this.mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dentallab_status, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DentalLabStatus dentalLabStatus = items.get(position);
            holder.mName.setText(dentalLabStatus.getName());
            if (dentalLabStatus.isSelected()) {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mName.setBackgroundResource(R.drawable.bg_blue);
            } else {
                holder.mName.setTextColor(mContext.getResources().getColor(R.color.color_424242));
                holder.mName.setBackgroundResource(R.drawable.frame_f2_2);
            }
            // Divides the screen width, less two 15dp and three 8dp amounts, by four. For example,
            // if dip2px gives 45 and 24 on a 1080 px screen, (1080 − 90 − 72) / 4 = 229 px after
            // integer division.
            int w = (DimenUtils.getScreenWidth(mContext) - DimenUtils.dip2px(mContext, 15) * 2 - DimenUtils.dip2px(mContext, 8) * 3) / 4;
            holder.mName.setWidth(w);
            holder.itemView.setOnClickListener(view -> {
                if (dentalLabStatus.isSelected()) {
                    dentalLabStatus.setSelected(false);
                } else {
                    mPosition = position;
                    dentalLabStatus.setSelected(true);
                }
                unSelectOths(dentalLabStatus.getName());
                // Redraws all cells so that cleared statuses go back to the unselected text colour
                // and frame.
                notifyDataSetChanged();
                // Without a listener the selection still toggles, but the popup stays open.
                if (click != null) {
                    click.onItemClick(mPosition);
                    dismiss();
                }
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
            // From API 24 the height becomes screen height minus the anchor's visible bottom plus
            // 100 px. For example, 2340 − 400 + 100 = 2040.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + 100;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
