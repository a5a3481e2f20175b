/*
 * Edits a stock-in order and sends it to the server as either a new order or a change to an
 * existing one. initData rebuilds the order from its JSON argument and finds the stock config for
 * the office. updateView copies the order into the views. The date dialog, the single-choice
 * pickers (which return a list index) and product selections arriving over EventBus each change
 * the order and then call updateView again. save checks the required fields, copies each item's
 * edited values out of its holder views, and sends a create or an edit request. On success it
 * either moves on to the order list or posts an update event and goes back.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.eky.event.stock.ProductEvent;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.stock.InOrderProductHolder;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Dealer;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.bean.stock.OrderInProduct;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.bean.stock.StockConfig;
import cn.zenrorel.service.bean.stock.Warehouse;
import cn.zenrorel.service.fetcher.stock.StockInFetcher;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockEditInFragment extends FragmentX {

    /**
     * Argument keys read back in initData. The order is carried as a JSON string.
     */
    public static final String ARG_IN_ORDER = "order_in";
    public static final String ARG_OFFICE_ID = "office_id";
    /**
     * These request codes tell onActivityResult which picker has returned a result.
     */
    public static final int REQUEST_CODE_WAREHOUSE = 0x01;
    public static final int REQUEST_CODE_DEALER = 0x02;
    public static final int REQUEST_CODE_CONSIGNEE = 0x03;

    @Bind(R.id.tv_date)
    cn.zenrorel.core.widget.ClickableItemView _tvDate;

    @Bind(R.id.tv_ware)
    ClickableItemView _tvWare;

    @Bind(R.id.tv_dealer)
    ClickableItemView _tvDealer;

    @Bind(R.id.tv_consignee)
    ClickableItemView _tvConsignee;

    @Bind(R.id.tv_note)
    EditText _tvNote;

    @Bind(R.id.commodity_list)
    CustomListView _commodityList;

    @Bind(R.id.no_data)
    View _noData;

    /**
     * _inStockOrder is edited in place by every picker and by save. _pickedBirthDay holds the
     * order date shown in _tvDate and written to orderDate on save. _stockConfig is the session
     * entry whose officeId matches _officeId, or null if there is no match.
     */
    InStockOrder _inStockOrder;
    Date _pickedBirthDay;
    StockConfig _stockConfig;

    long _officeId;

    /**
     * Serializes the order to JSON, so the fragment works on an instance rebuilt from the
     * arguments. inStockOrder must not be null.
     */
    public static StockEditInFragment buildPickBundle(long officeId, InStockOrder inStockOrder) {
        StockEditInFragment fragment = new StockEditInFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IN_ORDER, inStockOrder.toJsonString());
        bundle.putLong(ARG_OFFICE_ID, officeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("新建入库单");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        // The right-hand action bar item is the save button.
        super.onActionBarRightClick();
        save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before register, so the order is already loaded before any ProductEvent
        // can reach onEventMainThread.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events are delivered to this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_stock, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The fields are null until bind runs, so it has to come before the setTitle calls below.
        ButterKnife.bind(this, view);
        _tvDate.setTitle("入库日期");
        _tvWare.setTitle("出库仓库");
        _tvDealer.setTitle("经销商");
        _tvConsignee.setTitle("收货人");
        // The adapter must be set before updateView, which notifies getAdapter() of the change.
        _commodityList.setAdapter(new Adapter());
        updateView();
    }

    void initData() {
        // With no order argument, the order is parsed from an empty JSON object, which gives an
        // order with default fields.
        _inStockOrder = (InStockOrder) RestHelper.getInstanceByJSON(Utils.getArgumentString(this,
                ARG_IN_ORDER, "{}"), InStockOrder.class);
        if (!TextUtils.isEmpty(_inStockOrder.orderDate)) {
            _pickedBirthDay = RestHelper.getDate(_inStockOrder.orderDate);
        }
        // With no office argument, the office id falls back to 0.
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0L);
        StockConfig[] stockConfigs = Session.getInstance(getContext()).getStockConfig();
        // The first config whose officeId matches is kept. If the array is null or has no match,
        // _stockConfig stays null and the warehouse and dealer pickers do nothing.
        if (stockConfigs != null)
        for(StockConfig stockConfig : stockConfigs) {
            if(stockConfig.officeId == _officeId) {
                _stockConfig = stockConfig;
                break;
            }
        }
    }

    void updateView() {
        // Shows the date as zero-padded year-month-day. The date row is left untouched until a
        // date exists.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (_pickedBirthDay != null) {
            _tvDate.setValue(format.format(_pickedBirthDay));
        }
        if (_inStockOrder != null) {
            _tvWare.setValue(Tools.toString(_inStockOrder.warehouseName));
            _tvDealer.setValue(Tools.toString(_inStockOrder.dealer));
            // An order without a receiver leaves the consignee row as it was.
            if (_inStockOrder.receiver != null)
                _tvConsignee.setValue(Tools.toString(_inStockOrder.receiver.getName()));
        }
        _tvNote.setText(_inStockOrder.notes);
        // A null or empty item list shows the placeholder in place of the list. Each call then
        // refreshes the adapter, which reads the items directly.
        if (_inStockOrder.items != null && !_inStockOrder.items.isEmpty()) {
            _noData.setVisibility(View.GONE);
            _commodityList.setVisibility(View.VISIBLE);
        } else {
            _noData.setVisibility(View.VISIBLE);
            _commodityList.setVisibility(View.GONE);
        }
        _commodityList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void reset() {
        // Removes every item whose isContent is false. It walks from the end so that a removal
        // does not shift items not yet visited. For example, with items [A(false), B(true)], i=1
        // keeps B and i=0 removes A, leaving [B].
        if(_inStockOrder.items != null) {
            for(int i = _inStockOrder.items.size() - 1; i >= 0; i--) {
                if(!_inStockOrder.items.get(i).isContent)
                    _inStockOrder.items.remove(i);
            }
            updateView();
        }
    }

    public void save() {
        // The checks run in a fixed order, and the first one that fails shows its message and
        // returns. A tap therefore reports at most one missing field, and nothing is sent.
        if (_pickedBirthDay == null) {
            Toast.makeText(getContext(), "请选择入库时间.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_inStockOrder.warehouseId == 0) {
            Toast.makeText(getContext(), "请选择仓库.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(_inStockOrder.dealer)) {
            Toast.makeText(getContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_inStockOrder.receiverId == 0) {
            Toast.makeText(getContext(), "请选择经收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_inStockOrder.items == null || _inStockOrder.items.isEmpty()) {
            Toast.makeText(getContext(), "请选择物品", Toast.LENGTH_SHORT).show();
            return;
        }
        if(_pickedBirthDay != null)
            _inStockOrder.orderDate = RestHelper.getDateString(_pickedBirthDay);
        _inStockOrder.notes = _tvNote.getText().toString();
        // The office id comes from the arguments, not from the parsed order.
        _inStockOrder.officeId = _officeId;
        // Edited values live in each item's holder views, so every item must already be bound to
        // an InOrderProductHolder. Count and price must parse as numbers, or the save stops with a
        // message before any request is sent.
        for(OrderInProduct item : _inStockOrder.items) {
            item.name = ((InOrderProductHolder) item.holder)._tvName.getText().toString();
            item.batchNumber = ((InOrderProductHolder) item.holder)._tvBatch.getText().toString();
            try {
                item.count = Integer.parseInt(((InOrderProductHolder) item.holder)._tvCount.getText().toString());
                item.price = Double.parseDouble(((InOrderProductHolder) item.holder)._tvPrice.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "请输入正确的数量和价格", Toast.LENGTH_SHORT).show();
                return;
            }
            // The item's expiry date is overwritten only when its holder has a picked date.
            // Otherwise the value from the server is kept.
            if(((InOrderProductHolder) item.holder)._pickedBirthDay != null)
                item.expiredDate = RestHelper.getDateString(((InOrderProductHolder) item.holder)._pickedBirthDay);
            // The line total is derived from the parsed values. For example, count 3 and price 2.5
            // give an amount of 7.5.
            item.amount = item.price * item.count;
            item.notes = ((InOrderProductHolder) item.holder)._tvNote.getText().toString();
        }
        // The request runs behind a progress dialog, and its result comes back through onData.
        StockInFetcher fetcher = (StockInFetcher) showProgressDialog(R.string.loading,
                new StockInFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // A response with no data, or with an error, leaves the screen unchanged and shows
                // no message.
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if(responseData.getError() == null) {
                        // For a new order, the id returned by the server is stored before the
                        // order is handed to the order list fragment.
                        if (_inStockOrder.id == 0) {
                            _inStockOrder.id = ((InStockOrder) responseData.getData()).id;
                            ((FragmentTransaction) getActivity()).transactionToNext
                                    (StockEditInFragment.this, StockOrdersInFragment.buildPickBundle(true, _inStockOrder));
                            Toast.makeText(getContext(), "创建成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // For an existing order, an InStockOrderEvent with action 2 and the
                            // updated order is posted before popping back, so subscribers can
                            // update their copy.
                            InStockOrderEvent event = new InStockOrderEvent();
                            event.action = 2;
                            event.inStockOrder = _inStockOrder;
                            EventBus.getDefault().post(event);
                            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            ((FragmentTransaction) getActivity()).popBackStack();
                        }
                    }
                }
            }
        });
        // The same id == 0 test decides the request type here and the branch taken in onData, so
        // the two always agree.
        if (_inStockOrder.id == 0)
            fetcher.newStockIn(_inStockOrder);
        else
            fetcher.editStockIn(_inStockOrder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker returns the chosen position as "index", defaulting to 0. The lists were
        // built in array order, so the index maps straight back into the same array.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_WAREHOUSE) {
                int i = data.getIntExtra("index", 0);
                Warehouse warehouse = _stockConfig.warehouses[i];
                _inStockOrder.warehouseId = warehouse.id;
                _inStockOrder.warehouseName = warehouse.name;
                updateView();
            } else if (requestCode == REQUEST_CODE_DEALER) {
                int i = data.getIntExtra("index", 0);
                Dealer dealer = _stockConfig.dealers[i];
                _inStockOrder.dealer = dealer.name;
                updateView();
            } else if (requestCode == REQUEST_CODE_CONSIGNEE) {
                int i = data.getIntExtra("index", 0);
                // The staff list is fetched again here. The index is only correct if
                // getAllStaff(false) returns the same order it did in onStaffClicked.
                List<Doctor> doctors = Session.getInstance(getContext()).getAllStaff(false);
                _inStockOrder.receiverId = doctors.get(i).getId();
                _inStockOrder.receiver = doctors.get(i);
                updateView();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ProductEvent event) {
        if(event != null) {
            // Action 2 carries a new product selection, and the item list is rebuilt in selection
            // order. A product already in the order keeps its existing item, along with its holder
            // and edited values. A new product gets an item parsed from the product's JSON.
            // Products that are no longer selected are dropped. For example, items [P1, P2] with
            // selection [P2, P3] become [existing P2, new P3].
            if(event.action == 2) {
                List<OrderInProduct> list = new ArrayList();
                for(Product product : event.products) {
                    boolean isHave = false;
                    // The inner loop does not stop at the first match, so several items with the
                    // same productId are all kept.
                    for(OrderInProduct orderInProduct : _inStockOrder.items) {
                        if(orderInProduct.productId == product.id) {
                            isHave = true;
                            list.add(orderInProduct);
                        }
                    }
                    if(!isHave) {
                        OrderInProduct inProduct = (OrderInProduct) RestHelper
                                .getInstanceByJSON(product.toJsonString(), OrderInProduct.class);
                        inProduct.productId = product.id;
                        list.add(inProduct);
                    }
                }
                // The same list is refilled in place rather than replaced, so the adapter, which
                // reads _inStockOrder.items, sees the new contents.
                _inStockOrder.items.clear();
                _inStockOrder.items.addAll(list);
                updateView();
            }
        }
    }

    @OnClick(R.id.tv_add)
    void onAddClicked() {
        // Collects the ids already in the order to pass to the commodity list. The value stays
        // null when the order has no items.
        long[] productIds = null;
        if(_inStockOrder.items != null && !_inStockOrder.items.isEmpty()) {
            productIds = new long[_inStockOrder.items.size()];
            for(int i = 0; i < _inStockOrder.items.size(); i++)
                productIds[i] = _inStockOrder.items.get(i).productId;
        }
        ((FragmentTransaction) getActivity()).transactionToNext((FragmentX) getParentFragment(),
                CommodityListFragment.buildPickBundle(1, String.valueOf(_officeId), productIds));
    }

    @OnClick(R.id.tv_date)
    void onDateClicked() {
        DatePickerDialogFragment selectFragment = new DatePickerDialogFragment();
        selectFragment.setOnDateSelectedListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerDialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // set() keeps the current time of day and takes a zero-based month. The pre-fill
                // below also uses Calendar.MONTH, so the month round-trips unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                _pickedBirthDay = calendar.getTime();
                updateView();
            }
        });
        // When a date has already been picked, the dialog opens on that date. Otherwise it gets no
        // arguments.
        if (_pickedBirthDay != null) {
            Bundle bundle = new Bundle();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(_pickedBirthDay);
            bundle.putInt("year", calendar.get(Calendar.YEAR));
            bundle.putInt("month", calendar.get(Calendar.MONTH));
            bundle.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));
            selectFragment.setArguments(bundle);
        }
        selectFragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    @OnClick(R.id.tv_ware)
    void onWareHouseClicked() {
        // The picker opens only when the config and its warehouse array exist. Names are added in
        // array order so the returned index matches.
        if(_stockConfig != null && _stockConfig.warehouses != null) {
            ArrayList<String> warehouseList = new ArrayList<>();
            for(Warehouse warehouse : _stockConfig.warehouses)
                warehouseList.add(warehouse.name);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), warehouseList), REQUEST_CODE_WAREHOUSE);
        }
    }

    @OnClick(R.id.tv_dealer)
    void onDealerClicked() {
        // Same rule as for warehouses, applied to the dealer array.
        if(_stockConfig != null && _stockConfig.dealers != null) {
            ArrayList<String> dealerList = new ArrayList<>();
            for(Dealer dealer : _stockConfig.dealers)
                dealerList.add(dealer.name);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), dealerList), REQUEST_CODE_DEALER);
        }
    }

    @OnClick(R.id.tv_consignee)
    void onStaffClicked() {
        // Staff names are listed in the order getAllStaff(false) returns them, and
        // onActivityResult depends on that order.
        ArrayList<String> doctorsList = new ArrayList<>();
        List<Doctor> doctors = Session.getInstance(getContext()).getAllStaff(false);
        for(Doctor doctor : doctors)
            doctorsList.add(doctor.getName());
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), doctorsList), REQUEST_CODE_CONSIGNEE);
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null item list counts as empty, so the list shows no rows.
            return _inStockOrder.items == null ? 0 : _inStockOrder.items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values. getView reads _inStockOrder.items by
            // position directly.
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderInProduct orderInProduct = _inStockOrder.items.get(position);
            InOrderProductHolder holder;
            // convertView is ignored. An item that already has a holder reuses it, so save() reads
            // that item's edited values from its own views. onBind then refreshes the holder from
            // the item.
            if(orderInProduct.holder != null)
                holder = (InOrderProductHolder) orderInProduct.holder;
            else
                holder = new InOrderProductHolder(parent, StockEditInFragment.this);
            holder.onBind(orderInProduct);
            return holder._view;
        }
    }
}
