/*
 * Displays a stock-in order in read-only rows. The order travels as JSON text in the fragment
 * arguments, is parsed in onCreate, and is written to the rows by updateView. updateView first
 * runs at view creation and reruns whenever the default EventBus posts an InStockOrderEvent with
 * action 2. The subscription lasts from onCreate until onDestroy, and updateView needs the views
 * that onViewCreated binds.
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
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInfoInFragment extends FragmentX {

    /**
     * Key for the order's JSON text in the argument bundle; shared by getBundle and onCreate.
     */
    static final String ARG_ORDER_IN = "order_in";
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
     * Order being displayed; set from the arguments in onCreate and swapped by onEventMainThread.
     */
    InStockOrder _inStockOrder;

    /**
     * Date pattern with a four-digit year and two-digit month and day joined by slashes; for
     * example, month 11, day 4 prints as 11/04 after the year.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Returns a new fragment whose arguments already carry the order text that onCreate parses.
     */
    public static StockInfoInFragment buildPickBundle(String order) {
        StockInfoInFragment fragment = new StockInfoInFragment();
        fragment.setArguments(StockInfoInFragment.getBundle(order));
        return fragment;
    }

    public static Bundle getBundle(String order) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ORDER_IN, order);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the empty JSON object "{}" when the argument is missing, so parsing never
        // receives absent text.
        String order_in = Utils.getArgumentString(this, ARG_ORDER_IN, "{}");
        this._inStockOrder = (InStockOrder) RestHelper.getInstanceByJSON(order_in, InStockOrder.class);

        // Unregistered in onDestroy; that pairing stops the bus from referencing and notifying the
        // fragment after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_stock_in_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because the title setup below dereferences view fields that are null
        // before it.
        ButterKnife.bind(this, view);

        // Every row receives a constant title and loses clickability, so the screen only displays
        // values; updateView supplies those values.
        this._tvCode.setTitle("入库编码");
        this._tvCode.setClickable(false);

        this._tvStatus.setTitle("入库状态");
        this._tvStatus.setClickable(false);

        this._tvDate.setTitle("入库日期");
        this._tvDate.setClickable(false);

        this._tvWare.setTitle("收入仓库");
        this._tvWare.setClickable(false);

        this._tvConsignee.setTitle("收货人");
        this._tvConsignee.setClickable(false);

        this._tvDistributor.setTitle("经销商");
        this._tvDistributor.setClickable(false);

        this._tvPrice.setTitle("总金额");
        this._tvPrice.setClickable(false);

        this._tvOrderNumber.setTitle("订单编号");
        this._tvOrderNumber.setClickable(false);

        this._tvOperationMan.setTitle("操作人");
        this._tvOperationMan.setClickable(false);

        this._tvOperationTime.setTitle("操作时间");
        this._tvOperationTime.setClickable(false);

        updateView();
    }

    public void updateView() {
        // A missing order leaves the method at once, so the rows keep their current contents.
        if (this._inStockOrder == null) {
            return;
        }

        this._tvCode.setValue(Tools.toString(this._inStockOrder.orderNumber));
        this._tvStatus.setValue(AuditLog.getStatusLabel(this._inStockOrder.state));
        // Only a non-empty date string is parsed and formatted; an empty one leaves the date row
        // untouched.
        if (!TextUtils.isEmpty(this._inStockOrder.orderDate)) {
            this._tvDate.setValue(_format.format(RestHelper.getDate(this._inStockOrder.orderDate)));
        }

        this._tvWare.setValue(Tools.toString(this._inStockOrder.warehouseName));
        this._tvDistributor.setValue(Tools.toString(this._inStockOrder.dealer));
        // Without a receiver object the consignee row is not written, since the name comes from
        // that object.
        if (this._inStockOrder.receiver != null) {
            this._tvConsignee.setValue(this._inStockOrder.receiver.getName());
        }
        //值类型无法做到Null检测
        this._tvPrice.setValue(Tools.toString(this._inStockOrder.amount));
        // The online order number and the stock-in code above are separate fields of the order,
        // each converted with Tools.toString.
        this._tvOrderNumber.setValue(Tools.toString(this._inStockOrder.onlineOrderNo));

        // The operator's name is found by looking up operatorId among the session's staff.
        this._tvOperationMan.setValue(Tools.toString(Session.getInstance(getContext()).getStaffById(this._inStockOrder.operatorId).getName()));
        if (!TextUtils.isEmpty(this._inStockOrder.operateTime)) {
            this._tvOperationTime.setValue(_format.format(RestHelper.getDate(this._inStockOrder.operateTime)));
        }

        // The note is plain text in a TextView, set directly rather than through a titled row.
        this._tvNote.setText(Tools.toString(this._inStockOrder.notes));
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent event) {
        if (event != null) {
            switch (event.action) {
                case 2:
                    this._inStockOrder = event.inStockOrder;
                    updateView();
                    break;
            }
        }
    }

}
