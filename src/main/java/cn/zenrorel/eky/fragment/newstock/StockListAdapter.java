/*
 * Binds a list of StockItem records to RecyclerView rows, each showing a Glide-loaded product
 * picture, name, specification, a grouped count with unit, low-limit and valid-period badges, and
 * the warehouse name. setItems hands in the list reference, addItems grows it in place, and row
 * clicks are forwarded as positions to an optional OnRecyclerItemClick.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.service.bean.newstock.StockItem;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.StockListViewHolder> {

  /**
   * Held by reference, not copied, so the caller's list and this one stay the same object. Null
   * until setItems runs.
   */
  private List<StockItem> mItems;

  private OnRecyclerItemClick mOnRecyclerItemClick;

  public void setItems(List<StockItem> items) {
    mItems = items;
  }

  /**
   * Appends in place, so setItems must have run first with a list that supports addAll. It does
   * not notify the adapter; the caller must call notifyDataSetChanged.
   */
  public void addItems(List<StockItem> items) {
    mItems.addAll(items);
  }

  public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
    mOnRecyclerItemClick = onRecyclerItemClick;
  }

  @Override
  public StockListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(R.layout.layout_new_stock_list_item, parent, false);
    return new StockListViewHolder(itemView);
  }

  @Override public void onBindViewHolder(StockListViewHolder holder, int position) {
    // The click listener reports this bind-time position, not the holder's current adapter
    // position.
    final int index = position;

    StockItem stockItem = mItems.get(position);

    Glide.with(holder.itemView.getContext())
        .load(stockItem.product.pictureUrl)
        .placeholder(R.drawable.stock_default)
        .centerCrop()
        .into(holder.iv_product_picture);

    holder.title.setText(stockItem.product.name);
    holder.specification.setText("规格：" + stockItem.product.specification);
    // mDecimalFormat groups thousands with no fraction digits, e.g. 1234567 becomes "1,234,567",
    // then the count_unit2 format joins it with the product unit.
    holder.count.setText(String.format(ThisApplication.getInstance().getString(R.string.count_unit2),
        holder.mDecimalFormat.format(stockItem.count), stockItem.product.unit));
    // Both branches are set because recycled holders keep the previous row's visibility; GONE
    // hides the badge without leaving space.
    holder.tv_low_limit.setVisibility(stockItem.isLowLimit ? View.VISIBLE : View.GONE);
    holder.tv_valid_period.setVisibility(stockItem.isValidPeriod ? View.VISIBLE : View.GONE);
    holder.tv_warehouse.setText(stockItem.warehouse.name);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (null != mOnRecyclerItemClick) {
          mOnRecyclerItemClick.onItemClick(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public int getItemCount() {
    // Returns 0 for a null or empty list, so the adapter can be attached before setItems runs.
    return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
  }

  public class StockListViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_product_picture;
    public TextView title;
    public TextView specification;
    public TextView count;
    public TextView tv_low_limit;
    public TextView tv_valid_period;
    public TextView tv_warehouse;
    public java.text.DecimalFormat mDecimalFormat = new java.text.DecimalFormat(",###");

    StockListViewHolder(View itemView) {
      super(itemView);
      iv_product_picture = (ImageView) itemView.findViewById(R.id.iv_product_picture);
      title = (TextView) itemView.findViewById(R.id.tv_title);
      specification = (TextView) itemView.findViewById(R.id.specification);
      count = (TextView) itemView.findViewById(R.id.tv_count);
      tv_low_limit = (TextView) itemView.findViewById(R.id.tv_low_limit);
      tv_valid_period = (TextView) itemView.findViewById(R.id.tv_valid_period);
      tv_warehouse = (TextView) itemView.findViewById(R.id.tv_warehouse);
    }
  }
}
