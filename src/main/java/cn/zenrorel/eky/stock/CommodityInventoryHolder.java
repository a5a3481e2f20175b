/*
 * Shows one inventory line (InventoryProduct) as a list row. The constructor inflates the row and
 * binds its views, and onBind writes the product name, batch number, counts and expiry date into
 * them.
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
import cn.zenrorel.common.bean.stock.InventoryProduct;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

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

    /**
     * Each holder has its own formatter for the expiry date, using slash separators.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    InventoryProduct _product;

    public CommodityInventoryHolder(FragmentX fragmentX, ViewGroup parent) {
        // The row is inflated with the parent for its layout parameters but not attached, because
        // the RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_inventory_holder, parent,
                false));

        ButterKnife.bind(this, itemView);
    }

    /**
     * Every view written here is rewritten on each call, so a recycled row keeps none of those
     * values from its previous item.
     */
    public void onBind(int position, InventoryProduct product) {
        _product = product;

        // _product itself must be non-null, since only its nested product is checked. When product
        // is null, the name view is cleared.
        if (_product.product != null) {
            _tvName.setText(Tools.toString(_product.product.name));
        } else {
            _tvName.setText("");
        }
        // product and _product are the same object here, so either reference gives the same
        // values.
        _tvNumber.setText(Tools.toString(product.batchNumber));
        _tvCount.setText(Tools.toString(product.inventoryCount));
        // With no expiry date the view is cleared.
        if (!TextUtils.isEmpty(_product.expiredDate)) {
            _tvOverTime.setText(_format.format(RestHelper.getDate(_product.expiredDate)));
        } else {
            _tvOverTime.setText("");
        }
        // _tvBefore receives actualCount and _tvAfter receives countGap, each passed through
        // Tools.toString.
        _tvBefore.setText(Tools.toString(_product.actualCount));
        _tvAfter.setText(Tools.toString(_product.countGap));
    }
}
