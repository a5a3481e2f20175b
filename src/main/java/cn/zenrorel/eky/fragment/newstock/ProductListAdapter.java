/*
 * Binds product beans to cards that show a Glide-loaded picture, the name, the producer as a brand
 * string, a marker for disabled products and one title/content row per specification.
 * Specification rows come from mQueue when it holds one and are built and styled otherwise. The
 * adapter never puts rows back, so whoever owns the RecyclerView must return them and empty
 * ll_specifications on recycle, as ProductSearchFragment does. Clicks on an item go to the
 * OnRecyclerItemClick callback with the bound position.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.service.bean.newstock.StockItem;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    /**
     * Held by reference: setItems keeps the caller's list and addItems appends into it, so the
     * caller sees the added items too. Null counts as zero items.
     */
    private List<StockItem.ProductBean> mItems;
    private OnRecyclerItemClick mOnRecyclerItemClick;
    // Pool of specification views taken back from recycled holders
    public Queue<CommonTitleContentView> mQueue = new LinkedList<>();

    /**
     * Only swaps the reference and notifies nothing, so the caller must call notifyDataSetChanged.
     */
    public void setItems(List<StockItem.ProductBean> items) {
        this.mItems = items;
    }

    /**
     * Needs an earlier setItems with a mutable list, since it appends into that same object.
     */
    public void addItems(List<StockItem.ProductBean> items) {
        mItems.addAll(items);
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        mOnRecyclerItemClick = onRecyclerItemClick;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list_item, parent, false);
        return new ProductListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, final int position) {
        StockItem.ProductBean item = mItems.get(position);

        Glide.with(holder.itemView.getContext())
                .load(item.pictureUrl)
                .placeholder(R.drawable.stock_default)
                .centerCrop()
                .into(holder.iv_picture);

        holder.tv_product_name.setText(item.name);
        holder.tv_product_brand.setText(ThisApplication.getInstance().getString(R.string.brand, item.producer));
        // The status label is shown only for products that are not enabled.
        holder.tv_product_status.setVisibility(item.isEnabled ? View.GONE : View.VISIBLE);

        // Rows are appended to ll_specifications, which this method does not clear. A bound holder
        // must have had it emptied on recycle, or rows from earlier items would stay.
        for (StockItem.ProductBean.SpecificationBean specification : item.specifications) {
            // poll returns null on an empty pool, and only then is a new row built.
            CommonTitleContentView view = mQueue.poll();
            if (view == null) {
                view = new CommonTitleContentView(holder.itemView.getContext());

                // Text size, color, 12dp side padding and the full-width, 34dp-high layout params
                // are set only on new rows. Pooled rows keep the values they were given when
                // built.
                view.getTitleView().setTextSize(12);
                view.getContentView().setTextSize(12);
                view.getContentView().setTextColor(Color.parseColor("#9397a2"));
                view.setPadding(DimenUtils.dip2px(ThisApplication.getInstance(), 12), 0, DimenUtils.dip2px(ThisApplication.getInstance(), 12), 0);
                view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(ThisApplication.getInstance(), 34)));

            }
            // Title and content are set on every bind because a pooled row still holds the text of
            // the item it last showed.
            view.setTitleText("规格:" + specification.name);
            view.setContentText(specification.code);

            holder.ll_specifications.addView(view);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The position is the one captured at bind time. With no callback set, only the
                // click tracking runs.
                if (mOnRecyclerItemClick != null) {
                    mOnRecyclerItemClick.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
    }

    /**
     * Looks up the item's views once per inflated layout. ll_specifications is public so the
     * recycle listener outside the adapter can drain it.
     */
    public class ProductListViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_brand;
        public TextView tv_product_status;
        public LinearLayout ll_specifications;

        public ProductListViewHolder(View itemView) {
            super(itemView);

            iv_picture = (ImageView) itemView.findViewById(R.id.iv_product_picture);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_brand = (TextView) itemView.findViewById(R.id.tv_product_brand);
            tv_product_status = (TextView) itemView.findViewById(R.id.tv_product_status);
            ll_specifications = (LinearLayout) itemView.findViewById(R.id.ll_specifications);
        }
    }
}
