/*
 * Shows one product line of an inbound stock order as a list row: the constructor inflates the row
 * layout and binds six text views, and onBind fills all six from an OrderInProduct, clearing name
 * and expiry when their source is missing.
 */
package cn.zenrorel.eky.view.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.OrderInProduct;
import cn.zenrorel.service.rest.RestHelper;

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

    OrderInProduct _product;

    /**
     * Expiry dates use year/month/day with slashes.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    public CommodityStockInHolder(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_stock_holder, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * product must not be null, since its nested product is read first.
     */
    public void onBind(int position, OrderInProduct product) {
        _product = product;
        if (_product.product != null) {
            _tvName.setText(Tools.toString(_product.product.name));
        } else {
            _tvName.setText("");
        }
        _tvNumber.setText(Tools.toString(product.batchNumber));
        // Count and unit are converted separately and joined, so 12 with unit "box" reads "12box".
        _tvCount.setText(Tools.toString(product.count) + Tools.toString(product.unit));
        // With no expiry date, the expiry view is cleared.
        if (!TextUtils.isEmpty(_product.expiredDate)) {
            _tvOverTime.setText(_format.format(RestHelper.getDate(_product.expiredDate)));
        } else {
            _tvOverTime.setText("");
        }

        // Amount and notes are shown as plain text without a label prefix.
        _tvAmount.setText(Tools.toString(_product.amount));
        _tvNote.setText(Tools.toString(_product.notes));

    }
}
