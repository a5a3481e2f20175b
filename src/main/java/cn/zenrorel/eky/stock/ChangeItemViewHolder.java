/*
 * Shows one stock change record (AuditLog) as a list row and opens the related order when the row
 * is tapped. onBind stores the record in _auditLog and fills in the count change, status label,
 * date and order number. The click listener reads that same field and, based on the record's
 * action code, calls one of four loader methods. Each loader shows a progress dialog through the
 * owning FragmentX while it fetches the order by id and office. On a response without an error, it
 * asks the hosting activity to move to the matching order fragment.
 */
package cn.zenrorel.eky.stock;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AllocationOrder;
import cn.zenrorel.common.bean.stock.AuditLog;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.common.fetcher.stock.StockAllocationFetcher;
import cn.zenrorel.common.fetcher.stock.StockInFetcher;
import cn.zenrorel.common.fetcher.stock.StockInventoryFetcher;
import cn.zenrorel.common.fetcher.stock.StockOutFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.stock.StockOrdersAllocationFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersInFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersInventoryFragment;
import cn.zenrorel.eky.fragment.stock.StockOrdersOutFragment;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.core.utils.Tools;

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
     * Dates here use dashes, unlike the slash format of the other stock rows.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds the last bound record. It is null until onBind runs, and the click handler depends on
     * it.
     */
    AuditLog _auditLog;

    /**
     * The owner supplies the progress dialog, the context for each fetcher and the activity
     * through which navigation happens.
     */
    FragmentX _fragmentX;

    public ChangeItemViewHolder(FragmentX fragmentX, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_change_view_holder, parent,
                false));
        _fragmentX = fragmentX;
        // The listener is set once per holder and reads _auditLog at tap time, so it acts on the
        // most recently bound record. Action 1 opens the in-stock order, 2 the out-stock order, 7
        // or 8 the allocation order, and 5 or 6 the inventory order. A null record or any other
        // code does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_auditLog == null){
                    return;
                }
                if(_auditLog.action == 1){
                    toStockOrderIn();
                }else if(_auditLog.action == 2){
                    toStockOrderOut();
                }else if(_auditLog.action == 7 || _auditLog.action == 8){
                    toStockOrderAllocation();
                }else if(_auditLog.action == 5 || _auditLog.action == 6){
                    toStockOrderInventory();
                }
            }
        });

        ButterKnife.bind(this, itemView);
    }

    /**
     * A null record only clears _auditLog; the views keep their previous text.
     */
    public void onBind(int position, AuditLog auditLog) {
        _auditLog = auditLog;

        if (_auditLog != null) {
            int bCount = auditLog.beforeCount;
            int aCount = auditLog.afterCount;
            String oper = "";
            // The sign comes from comparing the before and after counts, and the figure is their
            // absolute difference. Before 10 and after 7 gives "-3", before 7 and after 10 gives
            // "+3", and equal counts give "+0".
            if(bCount > aCount){
                oper ="-";
            }else{
                oper="+";
            }
            _tvCount.setText(oper + Math.abs(aCount - bCount));
            _tvStatusLabel.setText(AuditLog.getStatusLabel(_auditLog.action));
            String date = "";
            if (!TextUtils.isEmpty(_auditLog.recordCreatedTime)) {
                // An empty or null time leaves the date view blank.
                date = _format.format(RestHelper.getDate(_auditLog.recordCreatedTime));
            }
            _tvDate.setText(date);
            _tvCode.setText(Tools.toString(_auditLog.orderNumber));
        }
    }

    /**
     * The new fetcher and the callback go to showProgressDialog together. The returned object is
     * cast back so the request can be started on it, and the office id is sent as a string.
     */
    void toStockOrderIn() {
        StockInFetcher fetcher = (StockInFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockInFetcher(_fragmentX
                .getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // Navigation happens only when the wrapper carries data and the response has no
                // error; otherwise the callback does nothing further. The hosting activity must
                // implement FragmentTransaction, or the cast fails. The order is passed to
                // buildPickBundle with a false flag.
                if (data.data != null) {
                    ResponseData<InStockOrder> reponseData = (ResponseData)data.data;
                    if (reponseData.getError() == null) {
                        FragmentTransaction trans = (FragmentTransaction) (_fragmentX.getActivity());
                        trans.transactionToNext(_fragmentX,
                                StockOrdersInFragment.buildPickBundle(false, reponseData
                                .getData()));
                    }
                }
            }
        });
        fetcher.getStockIn(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }

    /**
     * Follows the same flow as toStockOrderIn, but loads an out-stock order and opens
     * StockOrdersOutFragment.
     */
    void toStockOrderOut(){
        StockOutFetcher fetcher = (StockOutFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockOutFetcher(_fragmentX
                .getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<OutStockOrder> reponseData = (ResponseData)data.data;
                    if (reponseData.getError() == null) {
                        FragmentTransaction trans = (FragmentTransaction) (_fragmentX.getActivity());
                        trans.transactionToNext(_fragmentX,
                                StockOrdersOutFragment.buildPickBundle(false, reponseData
                                        .getData()));
                    }
                }
            }
        });
        fetcher.getStockOut(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }

    /**
     * Follows the same flow for allocation orders and opens StockOrdersAllocationFragment.
     */
    void toStockOrderAllocation(){
        StockAllocationFetcher fetcher = (StockAllocationFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockAllocationFetcher(_fragmentX
                .getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<AllocationOrder> reponseData = (ResponseData)data.data;
                    if (reponseData.getError() == null) {
                        FragmentTransaction trans = (FragmentTransaction) (_fragmentX.getActivity());
                        trans.transactionToNext(_fragmentX,
                                StockOrdersAllocationFragment.buildPickBundle(false, reponseData
                                        .getData()));
                    }
                }
            }
        });
        fetcher.getStockAllocation(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }

    /**
     * Follows the same flow for inventory orders and opens StockOrdersInventoryFragment.
     */
    void toStockOrderInventory(){
        StockInventoryFetcher fetcher = (StockInventoryFetcher) _fragmentX.showProgressDialog(R.string.loading, new StockInventoryFetcher(_fragmentX
                .getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<InventoryOrder> reponseData = (ResponseData)data.data;
                    if (reponseData.getError() == null) {
                        FragmentTransaction trans = (FragmentTransaction) (_fragmentX.getActivity());
                        trans.transactionToNext(_fragmentX,
                                StockOrdersInventoryFragment.buildPickBundle(false, reponseData
                                        .getData()));
                    }
                }
            }
        });
        fetcher.getStockInventory(_auditLog.orderId, String.valueOf(_auditLog.officeId));
    }
}
