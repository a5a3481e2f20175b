/*
 * Binds stock operation records into RecyclerView rows, each showing a title, a status, an order
 * number, a warehouse and a formatted date. The owning fragment supplies the list through setItems
 * and a click callback through setOnRecyclerItemClick. The arg_what code given at construction
 * picks whether the title comes from the in-order or the out-order action name. Row clicks pass
 * only the position on, so the caller looks the item up in its own list.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.service.bean.newstock.OperateRecordList;

import java.util.List;

import org.joda.time.DateTime;

public class OperateRecordCategoryAdapter extends RecyclerView.Adapter<OperateRecordCategoryAdapter.OperateRecordCategoryViewHolder> {
    /**
     * 100:入库;101：出库
     */
    private int arg_what;
    /**
     * Held by reference, not copied: the fragments keep this same list and append later pages to
     * it, then call notifyDataSetChanged themselves.
     */
    private List<OperateRecordList.ItemsBean> mItems;
    private OnRecyclerItemClick mOnRecyclerItemClick;

    public OperateRecordCategoryAdapter(int arg_what) {
        this.arg_what = arg_what;
    }

    public void setItems(List<OperateRecordList.ItemsBean> items) {
        mItems = items;
    }

    /**
     * Appends to the list given to setItems, so setItems must have run first with a list that
     * accepts additions; no change notification is sent from here.
     */
    public void addItems(List<OperateRecordList.ItemsBean> items) {
        mItems.addAll(items);
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        mOnRecyclerItemClick = onRecyclerItemClick;
    }

    @NonNull
    @Override
    public OperateRecordCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operate_record_category_item, parent, false);
        return new OperateRecordCategoryViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull OperateRecordCategoryViewHolder holder, final int position) {
        OperateRecordList.ItemsBean itemsBean = mItems.get(position);
        // Any code other than 100 shows the out-order name, so 101 and unexpected codes behave
        // alike.
        holder.title.setText(arg_what == 100 ? itemsBean.inOrderActionName : itemsBean.outOrderActionName);
        holder.tv_status.setText(itemsBean.stateName);
        // State 2 gets the first color and every other state the second.
        holder.tv_status.setTextColor(Color.parseColor(itemsBean.state == 2 ? "#fe7065" : "#00a6c9"));
        holder.tv_order_number.setText(itemsBean.orderNumber);
        // warehouse must be non-null; its name fills the format argument of the warehouse string
        // resource.
        holder.tv_warehouse.setText(ThisApplication.getInstance().getString(R.string.warehouse, itemsBean.warehouse.name));
        // orderDate is parsed by Joda as ISO date-time text and rewritten as year/month/day
        // separated by slashes; text that fails to parse throws during binding.
        holder.tv_date.setText(ThisApplication.getInstance().getString(R.string.date, DateTime.parse(itemsBean.orderDate).toString("yyyy/MM/dd")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (mOnRecyclerItemClick != null) {
                    mOnRecyclerItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can be attached before
        // any data arrives.
        return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
    }

    /**
     * Finds the five TextViews once per inflated row, so binding only sets text and color.
     */
    static class OperateRecordCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_status, tv_order_number, tv_warehouse, tv_date;

        OperateRecordCategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_warehouse = itemView.findViewById(R.id.tv_warehouse);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
