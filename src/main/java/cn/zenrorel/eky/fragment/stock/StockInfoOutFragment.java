/*
 * Shows one stock-allocation order as read-only titled rows, reusing the inventory detail layout.
 * buildPickBundle stores the order JSON in the arguments; onCreate parses it into _outStockOrder
 * and registers on the default EventBus, and onDestroy unregisters. onViewCreated binds and titles
 * the rows, makes them non-clickable and hides the order-number row, then updateView copies the
 * sending and receiving warehouses, staff, amount, dates and notes into the rows.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.AllocationOrder;
import cn.zenrorel.service.bean.stock.AuditLog;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInfoOutFragment extends FragmentX {

    /**
     * A different key from the inventory fragment's. getBundle and onCreate must both use this
     * constant for the order to arrive.
     */
    static final String ARG_ORDER_OUT = "order_ou";
    /**
     * Formats dates as year/month/day, with the month and day padded to two digits; used for both
     * the order date and the operate time.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");
    AllocationOrder _outStockOrder;


    @Bind(R.id.tv_code)
    ClickableItemView _tvCode;
    @Bind(R.id.tv_status)
    ClickableItemView _tvStatus;
    @Bind(R.id.tv_date)
    ClickableItemView _tvDate;
    @Bind(R.id.tv_ware)
    ClickableItemView _tvWare;
    @Bind(R.id.tv_consignee)
    ClickableItemView _tvConsignee;
    @Bind(R.id.tv_distributor)
    ClickableItemView _tvDistributor;
    @Bind(R.id.tv_price)
    ClickableItemView _tvPrice;
    @Bind(R.id.tv_order_number)
    ClickableItemView _tvOrderNumber;
    @Bind(R.id.tv_operation_man)
    ClickableItemView _tvOperationMan;
    @Bind(R.id.tv_operation_time)
    ClickableItemView _tvOperationTime;
    @Bind(R.id.tv_note)
    TextView _tvNote;


    /**
     * Puts the order JSON into the fragment arguments, which the framework keeps across
     * recreation, so onCreate can parse the order again.
     */
    public static StockInfoOutFragment buildPickBundle(String order) {
        StockInfoOutFragment fragment = new StockInfoOutFragment();
        Bundle args = getBundle(order);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle getBundle(String order) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_OUT, order);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parsed result is kept for the fragment's lifetime; nothing in this class reassigns
        // it.
        String order = Utils.getArgumentString(this, ARG_ORDER_OUT, "{}");
        _outStockOrder = RestHelper.getInstanceByJSON(order, AllocationOrder.class);
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same layout as StockInfoInventoryFragment, which is why the binder and field ids
        // match; only the titles differ.
        return inflater.inflate(R.layout.fragment_stock_in_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the row setup below, because every bound field is null until now.
        ButterKnife.bind(this, view);

        _tvCode.setTitle("调拨编码");
        _tvCode.setClickable(false);
        _tvStatus.setTitle("调拨状态");
        _tvStatus.setClickable(false);

        _tvDate.setTitle("调拨日期");
        _tvDate.setClickable(false);

        _tvWare.setTitle("发出仓库");
        _tvWare.setClickable(false);

        _tvConsignee.setTitle("发货人");
        _tvConsignee.setClickable(false);

        // The distributor row is reused for the receiving warehouse and the price row for the
        // amount. Unlike the inventory view, both stay visible; only the order-number row is
        // hidden.
        _tvDistributor.setTitle("收货仓库");
        _tvDistributor.setClickable(false);

        _tvPrice.setTitle("总金额");
        _tvPrice.setClickable(false);


        _tvOrderNumber.setTitle("总成本");
        _tvOrderNumber.setClickable(false);
        _tvOrderNumber.setVisibility(View.GONE);


        _tvOperationMan.setTitle("操作人");
        _tvOperationMan.setClickable(false);

        _tvOperationTime.setTitle("操作时间");
        _tvOperationTime.setClickable(false);

        updateView();
    }

    public void updateView() {
        // Leaves the rows showing only their titles when parsing produced no order.
        if (_outStockOrder != null) {
            _tvCode.setValue(Tools.toString(_outStockOrder.orderNumber));
            _tvStatus.setValue(AuditLog.getStatusLabel(_outStockOrder.state));

            // TextUtils.isEmpty covers both null and "", so an absent order date is never passed
            // to RestHelper.getDate and the row stays unset.
            if (!TextUtils.isEmpty(_outStockOrder.orderDate))
                _tvDate.setValue(_format.format(RestHelper.getDate(_outStockOrder.orderDate)));
            _tvWare.setValue(Tools.toString(_outStockOrder.fromWarehouseName));
            // Both staff rows resolve ids through the Session for the current context: the
            // consignee row by transfererId and the operator row by operatorId.
            _tvConsignee.setValue(Tools.toString(Session.getInstance(getContext()).getStaffById(_outStockOrder.transfererId)));
            _tvOperationMan.setValue(Tools.toString(Session.getInstance(getContext()).getStaffById(_outStockOrder.operatorId).getName()));
            _tvDistributor.setValue(Tools.toString(_outStockOrder.toWarehouseName));
            _tvPrice.setValue(Tools.toString(_outStockOrder.amount));
            if (!TextUtils.isEmpty(_outStockOrder.operateTime))
                _tvOperationTime.setValue(_format.format(RestHelper.getDate(_outStockOrder.operateTime)));
            _tvNote.setText(Tools.toString(_outStockOrder.notes));
        }
    }

    /**
     * Receives InStockOrderEvent posts while the fragment is registered, between onCreate and
     * onDestroy; a null event is ignored.
     */
    @Subscribe
    public void onEventMainThread(InStockOrderEvent event) {
        if (event != null) {
            int action = event.action;
        }

    }
}
