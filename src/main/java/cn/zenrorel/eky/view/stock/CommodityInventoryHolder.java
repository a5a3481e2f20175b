/*
 * Shows one product of an inventory count as a list row: the constructor inflates the row layout
 * and binds its text views, and onBind fills them from an InventoryProduct, clearing the name and
 * expiry when their source is absent.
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
import cn.zenrorel.service.bean.stock.InventoryProduct;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;

public class CommodityInventoryHolder extends RecyclerView.ViewHolder {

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

    @Bind(R.id.tv_before)
    TextView _tvBefore;

    @Bind(R.id.tv_after)
    TextView _tvAfter;

    InventoryProduct _product;

    /**
     * Expiry dates are formatted as year/month/day with slashes, using the default locale.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    public CommodityInventoryHolder(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_inventory_holder, parent, false));
        // Every bound id must exist in the inflated row, otherwise construction fails during
        // binding.
        ButterKnife.bind(this, itemView);
    }

    /**
     * The product argument must be non-null, or the first check throws. When its nested product is
     * null, the name view is cleared.
     */
    public void onBind(int position, InventoryProduct product) {
        _product = product;
        if (_product.product != null) {
            _tvName.setText(Tools.toString(_product.product.name));
        } else {
            _tvName.setText("");
        }
        // Batch number and counted quantity are read from the argument directly; it is the same
        // object just stored in _product.
        _tvNumber.setText(Tools.toString(product.batchNumber));
        _tvCount.setText(Tools.toString(product.inventoryCount));
        // With no expiry date, the expiry view is cleared.
        if (!TextUtils.isEmpty(_product.expiredDate)) {
            _tvOverTime.setText(_format.format(RestHelper.getDate(_product.expiredDate)));
        } else {
            _tvOverTime.setText("");
        }
        // The before view shows actualCount and the after view shows countGap, both passed through
        // Tools.toString.
        _tvBefore.setText(Tools.toString(_product.actualCount));
        _tvAfter.setText(Tools.toString(_product.countGap));
    }
}
