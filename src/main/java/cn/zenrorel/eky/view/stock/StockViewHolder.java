/*
 * Renders one stock product as a RecyclerView row in one of two modes, chosen by the view type
 * given at construction. In view mode the row shows name, warehouse and count, highlights
 * early-warning products and opens a detail screen on tap. In any other mode it lists the
 * product's batches with checkboxes for selection. Selection and expansion state lives on the
 * StockProduct and ProductBatch objects, not in the holder: each toggle flips a flag and asks the
 * adapter to rebind position _postion. onBind must therefore run before any click handler uses
 * _product, _postion or _banchSize.
 */
package cn.zenrorel.eky.view.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.stock.StockDetailFragment;
import cn.zenrorel.eky.util.AnimationUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.ProductBatch;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

public class StockViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name)
    TextView _tvName;

    @Bind(R.id.warehouse)
    TextView _tvWareHouse;

    @Bind(R.id.count)
    TextView _tvCount;

    @Bind(R.id.child_batch)
    LinearLayout _customListView;

    @Bind(R.id.batch_wrap)
    View _batchWrap;

    @Bind(R.id.open_list)
    TextView _openList;

    @Bind(R.id.is_checked)
    CheckBox _isChecked;

    @Bind(R.id.iv_arrow)
    ImageView _ivArrow;

    @Bind(R.id.selectWrap)
    View _selectWrap;

    @Bind(R.id.warning_wrap)
    View _viewWrap;

    /**
     * Set by onBind; it stays null until the first bind, which onOpenListClicked checks for.
     */
    StockProduct _product;

    Context _context;

    int _viewType;

    /**
     * Pattern gives a four-digit year, then a two-digit month and day, separated by slashes.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The parent passed to the constructor, cast directly, so the holder must be created with a
     * RecyclerView as parent; its adapter is notified after every toggle.
     */
    RecyclerView _recyclerView;

    /**
     * Adapter position from the last onBind; toggles refresh this row by it.
     */
    int _postion;

    /**
     * Batch count from the last selection-mode bind; a value of 1 switches the row to a single
     * inline checkbox.
     */
    int _banchSize;

    public StockViewHolder(final FragmentX fragment, ViewGroup parent,int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_view_holder, parent, false));
        this._viewType = viewType;
        this._context = parent.getContext();
        this._recyclerView = (RecyclerView) parent;
        // Must follow inflation so the bound fields resolve against itemView.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // View mode pushes the detail screen; the hosting activity must implement
                // FragmentTransaction, or the cast throws.
                if (_viewType == ViewConst.TYPE_VIEW) {
                    ((FragmentTransaction) fragment.getActivity()).transactionToNext(fragment, StockDetailFragment.buildPickBundle(_product));
                } else {
                    // A single batch is toggled directly from the row
                    if (_banchSize == 1) {
                        // With one batch the list is hidden, so tapping the row flips that batch.
                        // Rows with several batches ignore the tap here and rely on the listeners
                        // on each batch view.
                        ProductBatch batch = _product.batches.get(0);
                        batch._isSelect = !batch._isSelect;
                        _recyclerView.getAdapter().notifyItemChanged(_postion);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @OnClick(R.id.open_list)
    void onOpenListClicked() {
        if (_product == null) {
            return;
        }
        // Keeping the flag on the product rather than in the holder keeps expansion correct when
        // the holder is recycled; the rebind then shows or hides the batch area.
        _product.isOpen = !_product.isOpen;
        _recyclerView.getAdapter().notifyItemChanged(_postion);
    }

    public void onBind(int position, StockProduct product) {
        this._postion = position;
        this._product = product;
        this._tvName.setText(Tools.toString(product.productName));
        this._tvWareHouse.setText("仓库:" + Tools.toString(product.warehouseName));
        // Count and unit are joined without a space, e.g. 12 and box give 12box.
        _tvCount.setText(product.count + Tools.toString(product.unit));

        // The arrow image shows the state: down arrow when open, up arrow when closed. The same
        // rotation runs in both branches.
        if (_product.isOpen) {
            _batchWrap.setVisibility(View.VISIBLE);
            _ivArrow.setImageResource(R.drawable.ic_blue_arrow_down);
            AnimationUtil.ratateToRight(_ivArrow);
        } else {
            _batchWrap.setVisibility(View.GONE);
            _ivArrow.setImageResource(R.drawable.ic_up_arrow);
            AnimationUtil.ratateToRight(_ivArrow);
        }

        // View mode ends here: only the warning area and count colour depend on isEarlyWarning,
        // and no batch rows are built.
        if (_viewType == ViewConst.TYPE_VIEW) {
            _selectWrap.setVisibility(View.GONE);
            _viewWrap.setVisibility(View.VISIBLE);
            if (product.isEarlyWarning) {
                _tvCount.setTextColor(_context.getResources().getColor(R.color.accent_color));
                _viewWrap.setVisibility(View.VISIBLE);
            } else {
                _tvCount.setTextColor(_context.getResources().getColor(R.color.main_text_color));
                _viewWrap.setVisibility(View.GONE);
            }
            return;
        }

        _selectWrap.setVisibility(View.VISIBLE);
        _viewWrap.setVisibility(View.GONE);

        // Batch rows are rebuilt from scratch on every bind, so views left over from a recycled
        // product never remain.
        _customListView.removeAllViews();
        _banchSize = _product.batches.size();
        for (int i = 0; i < _banchSize; i++) {
            final ProductBatch batch = _product.batches.get(i);
            View view = LayoutInflater.from(_context).inflate(R.layout.item_stock_batch_view_select, _customListView, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView ci = (TextView) view.findViewById(R.id.tv_number);
            TextView count = (TextView) view.findViewById(R.id.tv_count);
            TextView date = (TextView) view.findViewById(R.id.tv_date);
            CheckBox select = (CheckBox) view.findViewById(R.id.cb_select);
            // Disabled so the checkbox only mirrors batch._isSelect; taps go to the batch row's
            // own listener instead.
            select.setEnabled(false);
            String ciStr = batch.batchNumber;
            if (TextUtils.isEmpty(ciStr)) {
                ciStr = "暂无批号";
            }
            ci.setText(ciStr);
            count.setText(Tools.toString(batch.count));
            // An empty expiry string shows placeholder text; otherwise RestHelper parses it and
            // _format prints it.
            if (!TextUtils.isEmpty(batch.expiredDate)) {
                date.setText(_format.format(RestHelper.getDate(batch.expiredDate)));
            } else {
                date.setText("暂无有效期");
            }

            if (batch._isSelect) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Flips the captured batch and rebinds the row, which redraws every checkbox
                    // from the flags.
                    batch._isSelect = !batch._isSelect;
                    _recyclerView.getAdapter().notifyItemChanged(_postion);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            _customListView.addView(view, layoutParams);
        }

        // A single batch skips the expandable list: its checkbox moves into the header. The list,
        // arrow and open button are hidden even when isOpen is set, overriding the visibility
        // chosen above.
        if (_banchSize == 1) {
            final ProductBatch batch = _product.batches.get(0);
            _openList.setVisibility(View.GONE);
            _isChecked.setVisibility(View.VISIBLE);
            _batchWrap.setVisibility(View.GONE);
            _ivArrow.setVisibility(View.GONE);
            if (batch._isSelect) {
                _isChecked.setChecked(true);
            } else {
                _isChecked.setChecked(false);
            }
        } else {
            // With several batches, the batch area keeps the visibility set from isOpen earlier in
            // this method.
            _ivArrow.setVisibility(View.VISIBLE);
            _openList.setVisibility(View.VISIBLE);
            _isChecked.setVisibility(View.GONE);
        }
    }

}
