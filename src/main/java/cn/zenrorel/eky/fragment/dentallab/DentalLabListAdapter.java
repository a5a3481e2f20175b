/*
 * Shows dental lab orders as cards in a RecyclerView. Each card shows the submit date as
 * yyyy/MM/dd, the patient, the dealer, the case number, the order number and a status badge. It
 * also hosts a nested list of the order's product items, driven by the inner ItemAdapter. Both
 * adapters hold their lists by reference and read size and items straight from them, so a null
 * list throws in getItemCount. Every bound field is set in both branches, so a recycled row never
 * shows the previous order's values.
 */
package cn.zenrorel.eky.fragment.dentallab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.dentallab.DentalLabOrder;
import cn.zenrorel.service.bean.dentallab.DentalLabProductItem;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DentalLabListAdapter extends RecyclerView.Adapter<DentalLabListAdapter.ViewHolder> {

    /**
     * One formatter is shared by all binds. SimpleDateFormat is not thread-safe, so this works
     * only because binding runs on the main thread.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    private Context mContext;
    private List<DentalLabOrder> mItems;

    public DentalLabListAdapter(Context context, List<DentalLabOrder> list) {
        this.mContext = context;
        this.mItems = list;
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller must notify the adapter
     * before the list redraws.
     */
    public void setList(List<DentalLabOrder> list) {
        this.mItems = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dentallab_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DentalLabOrder dentalLabOrder = mItems.get(position);

        // A null or empty submit time clears the text instead of keeping a recycled row's old
        // time.
        if (!TextUtils.isEmpty(dentalLabOrder.getSubmitTime())) {
            Date d = RestHelper.getDate(dentalLabOrder.getSubmitTime());
            // yyyy/MM/dd pads month and day to two digits, so day 5 of month 3 prints as …/03/05
            // after the year.
            String time = format.format(d);
            holder.mTime.setText(String.format("下单时间：%s", time));
        } else {
            holder.mTime.setText("");
        }

        // A fresh layout manager and ItemAdapter are created on every bind, so the nested list
        // always shows this order's items and never a recycled row's items.
        holder.listView.setLayoutManager(new LinearLayoutManager(mContext));
        ItemAdapter itemAdapter = new ItemAdapter(mContext, dentalLabOrder.getItems());
        holder.listView.setAdapter(itemAdapter);


        holder.mDealerName.setText(String.format("加工厂：%s", dentalLabOrder.getDealer()));
        // The %s format writes a null argument as the text "null". A null privateId is therefore
        // replaced with an empty string so the label shows nothing after the colon.
        String privateId = dentalLabOrder.getPrivateId();
        if (privateId == null) {
            privateId = "";
        }
        holder.mPrivateId.setText(String.format("病历号：%s", privateId));
        holder.mOderNo.setText(String.format("技加工单号：%s", dentalLabOrder.getOrderNo()));

        holder.mName.setText(dentalLabOrder.getPatientName());

        // Status and its background are set only when a status display is present, and cleared
        // otherwise.
        if (dentalLabOrder.getOrderStatusDisplay() != null) {
            String status = dentalLabOrder.getOrderStatusDisplay().getName();
            holder.mStatus.setText(status);
            // Only the exact names 已退回 and 已作废 get the status shape; any other name, including an
            // unfamiliar one, gets the blue background.
            if (status.equals("已退回") || status.equals("已作废"))
                holder.mStatus.setBackgroundResource(R.drawable.shape_dental_lab_status);
            else
                holder.mStatus.setBackgroundResource(R.drawable.bg_blue);
        } else {
            holder.mStatus.setText("");
            // Resource id 0 removes the background, so a recycled row loses its previous badge.
            holder.mStatus.setBackgroundResource(0);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTime;
        TextView mName;
        TextView mDealerName;
        TextView mOderNo;
        TextView mStatus;
        TextView mPrivateId;
        RecyclerView listView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.time);
            mName = itemView.findViewById(R.id.name);
            listView = itemView.findViewById(R.id.list);
            mPrivateId = itemView.findViewById(R.id.private_id);
            mDealerName = itemView.findViewById(R.id.dealer_name);
            mOderNo = itemView.findViewById(R.id.order_no);
            mStatus = itemView.findViewById(R.id.dental_status);
        }
    }


    /**
     * Holds the views of one product line inside an order card, looked up once from
     * item_dentallab_order_item.
     */
    class SubViewHolder extends RecyclerView.ViewHolder {

        TextView mProject;
        TextView mToothCode;
        TextView mToothColor;
        TextView mNumber;
        TextView mItemName;
        SimulateListView listView;

        public SubViewHolder(@NonNull View itemView) {
            super(itemView);
            mProject = itemView.findViewById(R.id.project);
            mToothCode = itemView.findViewById(R.id.tooth_code);
            mToothColor = itemView.findViewById(R.id.tooth_color);
            mNumber = itemView.findViewById(R.id.number);
            mItemName = itemView.findViewById(R.id.item_name);
        }
    }

    /**
     * Binds one order's product items into the card's nested list and numbers each line by its
     * position.
     */
    private class ItemAdapter extends RecyclerView.Adapter<SubViewHolder> {

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        List<DentalLabProductItem> mItems;
        private Context mContext;

        public ItemAdapter(Context context, List<DentalLabProductItem> list) {
            this.mContext = context;
            this.mItems = list;
        }

        public void setList(List<DentalLabProductItem> list) {
            this.mItems = list;
        }

        @NonNull
        @Override
        public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dentallab_order_item, parent, false);
            return new SubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubViewHolder holder, int position) {
            DentalLabProductItem item = mItems.get(position);
            holder.mProject.setText(item.getProductName());
            holder.mToothCode.setText(item.getToothCode());
            holder.mToothColor.setText(item.getToothColor());
            // Appending an empty string turns the count into text, so setText shows the number. If
            // the count is an int, setText(int) would instead look it up as a string resource id.
            holder.mNumber.setText(item.getCount() + "");
            // Positions start at 0, so the first line reads 项目名称1 and the third reads 项目名称3.
            holder.mItemName.setText("项目名称" + (position + 1));

            // Only the last line gets the bottom drawable that closes the card; with 3 items that
            // is position 2. The other lines get white set explicitly, so a recycled holder does
            // not keep the bottom drawable.
            if (position == mItems.size() - 1) {
                holder.itemView
                        .setBackgroundResource(R.drawable.item_dentallab_bottom_bg);
            } else {
                holder.itemView
                        .setBackgroundColor(mContext.getColor(R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
