/*
 * Shows one inventory-count order as read-only titled rows. The caller passes the order as a JSON
 * string to buildPickBundle; onCreate parses it into _inventoryOrder and registers on the default
 * EventBus, and onDestroy unregisters. onViewCreated binds the views, titles each row, makes the
 * rows non-clickable, hides the unused ones and calls updateView to copy the order's fields in. An
 * InStockOrderEvent with action 2 redraws the rows from that same parsed order.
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
import cn.zenrorel.service.bean.stock.AuditLog;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInfoInventoryFragment extends FragmentX {

    /**
     * getBundle writes under this key and onCreate reads under it, so the order string round-trips
     * only while both use this constant.
     */
    static final String ARG_ORDER = "order";
    /**
     * Produces a four-digit year, a two-digit month and a two-digit day separated by slashes, for
     * both the cut-off date and the operate time.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");
    InventoryOrder _inventoryOrder;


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
     * Stores the order JSON in the fragment arguments, which the framework keeps when it recreates
     * the fragment, so onCreate can parse the order again.
     */
    public static StockInfoInventoryFragment buildPickBundle(String order) {
        StockInfoInventoryFragment fragment = new StockInfoInventoryFragment();
        Bundle args = getBundle(order);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle getBundle(String order) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "{}" is given as the fallback when no order argument was stored.
        String order = Utils.getArgumentString(this, ARG_ORDER, "{}");
        _inventoryOrder = RestHelper.getInstanceByJSON(order, InventoryOrder.class);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Shares its layout with StockInfoOutFragment; the rows get their meaning only from the
        // titles set in onViewCreated.
        return inflater.inflate(R.layout.fragment_stock_in_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every bound field stays null until this call, so it must come before any row is touched
        // below.
        ButterKnife.bind(this, view);

        _tvCode.setTitle("盘点编码");
        _tvCode.setClickable(false);
        _tvStatus.setTitle("盘点状态");
        _tvStatus.setClickable(false);

        _tvDate.setTitle("库存截至时间");
        _tvDate.setClickable(false);


        _tvWare.setTitle("盘点仓库");
        _tvWare.setClickable(false);

        _tvConsignee.setTitle("盘点人");
        _tvConsignee.setClickable(false);

        _tvDistributor.setTitle("经销商");
        _tvDistributor.setClickable(false);
        // The distributor, price and order-number rows are hidden, and updateView never fills
        // them.
        _tvDistributor.setVisibility(View.GONE);

        _tvPrice.setTitle("总金额");
        _tvPrice.setClickable(false);
        _tvPrice.setVisibility(View.GONE);


        _tvOrderNumber.setTitle("订单编号");
        _tvOrderNumber.setClickable(false);
        _tvOrderNumber.setVisibility(View.GONE);

        _tvOperationMan.setTitle("操作人");
        _tvOperationMan.setClickable(false);


        _tvOperationTime.setTitle("操作时间");
        _tvOperationTime.setClickable(false);

        updateView();
    }

    public void updateView() {
        // Writes nothing when no order was parsed, which leaves each row showing only its title.
        if (_inventoryOrder != null) {
            _tvCode.setValue(Tools.toString(_inventoryOrder.orderNumber));
            _tvStatus.setValue(AuditLog.getStatusLabel(_inventoryOrder.state));
            // TextUtils.isEmpty is true for both null and "", so an absent date leaves the row
            // unset rather than being passed to RestHelper.getDate.
            if (!TextUtils.isEmpty(_inventoryOrder.orderDate))
                _tvDate.setValue(_format.format(RestHelper.getDate(_inventoryOrder.orderDate)));
            _tvWare.setValue(Tools.toString(_inventoryOrder.warehouseName));
            // The checker row stays empty when no checker object is present; the operator row
            // below is resolved through Session by operatorId instead.
            if (_inventoryOrder.checker != null)
                _tvConsignee.setValue(_inventoryOrder.checker.getName());
            _tvOperationMan.setValue(Tools.toString(Session.getInstance(getContext()).getStaffById(_inventoryOrder.operatorId).getName()));
            if (!TextUtils.isEmpty(_inventoryOrder.operateTime))
                _tvOperationTime.setValue(_format.format(RestHelper.getDate(_inventoryOrder.operateTime)));
            _tvNote.setText(Tools.toString(_inventoryOrder.notes));
        }
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent event) {
        // Only action 2 triggers a redraw; any other action value, or a null event, does nothing.
        if (event != null) {
            int action = event.action;
            switch (action) {
                case 2:
                    updateView();
                    break;

            }
        }

    }
}
