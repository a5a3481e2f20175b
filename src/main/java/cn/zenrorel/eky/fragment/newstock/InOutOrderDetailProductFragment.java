/*
 * Lists the product lines of one stock in/out order, one card per item. onCreate reads the order
 * detail from the "bundle_detail" argument before any view exists. initView builds a bare
 * RecyclerView in code, and onViewCreated finds it again by id, then attaches a vertical layout,
 * spacing and the inner adapter. Every count and bind reads mInOutDetail.inventoryProducts
 * directly, so that field must be set first.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class InOutOrderDetailProductFragment extends FragmentX {

    /**
     * Set once in onCreate and read on every count and bind. The adapter does not check it for
     * null, so the argument must be present.
     */
    private InOutDetail mInOutDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInOutDetail = (InOutDetail) Utils.getArgumentSerializable(this, "bundle_detail");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView mRecyclerView = new RecyclerView(context);
        // The id lets onViewCreated find this view with findViewById instead of keeping a field
        // for it.
        mRecyclerView.setId(R.id.recyclerView);
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Puts a 10dp gap between cards, converted to pixels for the device density.
        mRecyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 10)));
        mRecyclerView.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ProductViewHolder> {

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_in_out_detail_product_item, parent, false);
            return new ProductViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            StockItem item = mInOutDetail.inventoryProducts.get(position);

            // The title comes from the count_unit string resource, which is filled with the
            // product name and its specification.
            holder.tv_product_title.setText(context.getString(R.string.count_unit, item.product.name, item.product.specification));

            // When valuationType is 0 the batch row is hidden. Any other value shows the batch
            // number, or a placeholder if it is empty, plus the expiry date in parentheses when
            // one exists. For example, an empty batch with no expiry shows only the placeholder.
            if (item.product.valuationType == 0) {
                holder.content_batchNumber.setVisibility(View.GONE);
            } else {
                holder.content_batchNumber.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(TextUtils.isEmpty(item.batchNumber) ? "暂无" : item.batchNumber);
                if (!TextUtils.isEmpty(item.product.expiredDate)) {
                    sb.append("(");
                    // DateTime.parse expects ISO-8601 text. Any other format throws during bind,
                    // and the parsed date is rewritten as yyyy/MM/dd.
                    sb.append(DateTime.parse(item.product.expiredDate).toString("yyyy/MM/dd"));
                    sb.append(")");
                }

                holder.content_batchNumber.setContentText(sb);
            }

            // Price and amount are formatted with the holder's currency formatter, so their symbol
            // and decimals follow the device's default locale.
            holder.content_price.setContentText(holder.moneyFormat.format(item.price));
            holder.content_amount.setContentText(holder.moneyFormat.format(item.amount));
            // The ",###" pattern groups thousands and drops fraction digits with half-even
            // rounding, so 12345.6 becomes "12,346" before the unit is added.
            holder.content_num.setContentText(context.getString(R.string.count_unit2, new DecimalFormat(",###").format(item.count), item.product.unit));

            // Visibility is set in both branches because holders are recycled. Without the else
            // branch, a row bound earlier could show a note that does not belong to this item.
            if (TextUtils.isEmpty(item.notes)) {
                holder.content_note.setVisibility(View.GONE);
            } else {
                holder.content_note.setVisibility(View.VISIBLE);
                holder.content_note.setContentText(item.notes);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when ListUtils reports the product list empty, so an order with no
            // products shows an empty list.
            return ListUtils.isEmpty(mInOutDetail.inventoryProducts) ? 0 : mInOutDetail.inventoryProducts.size();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {

            /**
             * Each holder gets its own formatter, built with the locale current when the holder is
             * created.
             */
            public NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

            public TextView tv_product_title;
            public CommonTitleContentView content_num, content_batchNumber, content_price, content_amount, content_note;

            public ProductViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_product_title = itemView.findViewById(R.id.tv_product_title);
                content_num = itemView.findViewById(R.id.content_num);
                content_batchNumber = itemView.findViewById(R.id.content_batchNumber);
                content_price = itemView.findViewById(R.id.content_price);
                content_amount = itemView.findViewById(R.id.content_amount);
                content_note = itemView.findViewById(R.id.content_note);

                // Only the note row is switched to multi-line and capped at three lines. The other
                // rows keep the view's own line settings.
                TextView contentView = content_note.getContentView();
                contentView.setSingleLine(false);
                contentView.setMaxLines(3);
            }
        }
    }
}
