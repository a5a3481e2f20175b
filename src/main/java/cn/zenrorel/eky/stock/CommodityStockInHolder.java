/*
 * Shows one product line of an in-stock order (OrderInProduct) as a list row. The constructor
 * inflates the row layout and binds six text views, and onBind fills them from the product.
 */
package cn.zenrorel.eky.stock;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.stock.OrderInProduct;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import java.text.SimpleDateFormat;

public class CommodityStockInHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_name)
    TextView _tvName;

    @Bind(R.id.tv_number)
    TextView _tvNumber;

    @Bind(R.id.tv_count)
    TextView _tvCount;

    @Bind(R.id.tv_over_time)
    TextView _tvOverTime;

    @Bind(R.id.tv_amount)
    TextView _tvAmount;

    @Bind(R.id.tv_note)
    TextView _tvNote;

    /**
     * Each holder has its own slash-separated formatter for the expiry date.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    OrderInProduct _product;

    public CommodityStockInHolder(FragmentX fragmentX, ViewGroup parent) {
        // The row is inflated without attaching to the parent, because the RecyclerView attaches
        // the row.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_stock_holder, parent,
                false));

        ButterKnife.bind(this, itemView);
    }

    /**
     * The argument must be non-null, because only its nested product is null-checked. A missing
     * nested product clears the name view.
     */
    public void onBind(int position, OrderInProduct product) {
        _product = product;

        if (_product.product != null) {
            _tvName.setText(Tools.toString(_product.product.name));
        } else {
            _tvName.setText("");
        }
        _tvNumber.setText(Tools.toString(product.batchNumber));
        // Count and unit are joined with no separator, so a count of 12 and unit "box" give
        // "12box".
        _tvCount.setText(Tools.toString(product.count) + Tools.toString(product.unit));
        // An empty expiry date clears the view.
        if (!TextUtils.isEmpty(_product.expiredDate)) {
            _tvOverTime.setText(_format.format(RestHelper.getDate(_product.expiredDate)));
        } else {
            _tvOverTime.setText("");
        }
        _tvAmount.setText(Tools.toString(_product.amount));
        // Amount and notes are each passed through Tools.toString before display, and both views
        // are rewritten on every call.
        _tvNote.setText(Tools.toString(_product.notes));
    }
}
