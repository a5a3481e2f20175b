/*
 * Shows one stock audit log entry as a list row and opens the order it refers to when tapped.
 * onBind stores the AuditLog and fills the count change, status label, date and order number. The
 * click listener reads that stored entry and picks one of four toStockOrder methods by action
 * code. Each of those requests the order through a fetcher with a loading dialog and, when the
 * response has no error, moves the hosting activity to the matching order fragment.
 */
package cn.zenrorel.eky.view.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.stock.StockOrdersAllocationFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersInFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersInventoryFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersOutFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AllocationOrder;
import cn.zenrorel.service.bean.stock.AuditLog;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.fetcher.stock.StockAllocationFetcher;
import cn.zenrorel.service.fetcher.stock.StockInFetcher;
import cn.zenrorel.service.fetcher.stock.StockInventoryFetcher;
import cn.zenrorel.service.fetcher.stock.StockOutFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;

public class ChangeItemViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_count)
    TextView _tvCount;

    @Bind(R.id.tv_status_label)
    TextView _tvStatusLabel;

    @Bind(R.id.tv_date)
    TextView _tvDate;

    @Bind(R.id.tv_code)
    TextView _tvCode;

    /**
     * Last entry passed to onBind; null until then, which the click handler checks so taps before
     * any binding do nothing.
     */
    AuditLog _auditLog;

    SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Host fragment used to show the loading dialog, supply the fetchers' context and reach the
     * activity for navigation.
     */
    FragmentX _fragmentX;

    public ChangeItemViewHolder(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_change_view_holder, parent, false));
        _fragmentX = fragmentX;
        // The listener is attached once per holder and always acts on whichever entry is currently
        // bound, so a recycled row opens the order of its new entry.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the order behind this log entry, chosen by its action code
                if (_auditLog == null) {
                    return;
                }
                // Code 1 opens an inbound order, 2 an outbound order, 7 or 8 an allocation order,
                // and 5 or 6 an inventory order; any other code, such as 3, does nothing.
                if (_auditLog.action == 1) {
                    toStockOrderIn();
                } else if (_auditLog.action == 2) {
                    toStockOrderOut();
                } else if (_auditLog.action == 7 || _auditLog.action == 8) {
                    toStockOrderAllocation();
                } else if (_auditLog.action == 5 || _auditLog.action == 6) {
                    toStockOrderInventory();
                }
            }
        });
        ButterKnife.bind(this, itemView);
    }

    public void onBind(int position, AuditLog auditLog) {
        _auditLog = auditLog;
        if (_auditLog != null) {
            // The sign comes from comparing the counts and the magnitude from their absolute
            // difference: before 10 and after 7 shows "-3", before 7 and after 10 shows "+3", and
            // equal counts show "+0".
            int beforeCount = _auditLog.beforeCount;
            int afterCount = _auditLog.afterCount;
            String symbol = "+";
            if (beforeCount > afterCount) {
                symbol = "-";
            }
            _tvCount.setText(symbol + Math.abs(afterCount - beforeCount));
            _tvStatusLabel.setText(AuditLog.getStatusLabel(_auditLog.action));
            // An empty or missing creation time leaves the date view blank instead of being
            // parsed.
            String date = "";
            if (!TextUtils.isEmpty(_auditLog.recordCreatedTime)) {
                date = _format.format(RestHelper.getDate(_auditLog.recordCreatedTime));
            }
            _tvDate.setText(date);
            _tvCode.setText(Tools.toString(_auditLog.orderNumber));
        }
    }

    void toStockOrderIn() {
        // The returned fetcher is cast back to StockInFetcher so the request can be issued once
        // the dialog and callback are attached.
        StockInFetcher task = (StockInFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockInFetcher(_fragmentX.getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // Navigation happens only when the response carries a ResponseData without an
                // error; otherwise nothing further happens here. The hosting activity must
                // implement FragmentTransaction, or the cast throws.
                if (data.data != null) {
                    ResponseData co = (ResponseData) data.data;
                    if (co.getError() == null) {
                        ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, StockOrdersInFragment.buildPickBundle(false, (InStockOrder) co.getData()));
                    }
                }
            }
        });
        // The request reads orderId and officeId from the entry bound at click time, with officeId
        // sent as its decimal string.
        task.getStockIn(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }

    void toStockOrderOut() {
        // Same flow as toStockOrderIn, but for an outbound order, with the result cast to
        // OutStockOrder.
        StockOutFetcher task = (StockOutFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockOutFetcher(_fragmentX.getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData co = (ResponseData) data.data;
                    if (co.getError() == null) {
                        ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, StockOrdersOutFragment.buildPickBundle(false, (OutStockOrder) co.getData()));
                    }
                }
            }
        });
        task.getStockOut(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }


    void toStockOrderAllocation() {
        // Used for action codes 7 and 8; the result is opened as an AllocationOrder.
        StockAllocationFetcher task = (StockAllocationFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockAllocationFetcher(_fragmentX.getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData co = (ResponseData) data.data;
                    if (co.getError() == null) {
                        ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, StockOrdersAllocationFragment.buildPickBundle(false, (AllocationOrder) co.getData()));
                    }
                }
            }
        });
        task.getStockAllocation(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }


    void toStockOrderInventory() {
        // Used for action codes 5 and 6; the result is opened as an InventoryOrder in the
        // inventory order fragment.
        StockInventoryFetcher task = (StockInventoryFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockInventoryFetcher(_fragmentX.getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData co = (ResponseData) data.data;
                    if (co.getError() == null) {
                        ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, StockOrdersInventoryFragment.buildPickBundle(false, (InventoryOrder) co.getData()));
                    }
                }
            }
        });
        task.getStockInventory(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }

}
