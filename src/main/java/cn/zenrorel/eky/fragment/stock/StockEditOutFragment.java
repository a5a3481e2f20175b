/*
 * Edits one outgoing stock order, either new or existing, which arrives as JSON in the fragment
 * arguments. initData parses the order and finds the stock configuration for the office.
 * onViewCreated then binds the views and fills them through updateView, and every later change
 * calls updateView again. Picker screens return indexes to onActivityResult, and picked products
 * arrive as a StockProductEvent. save validates the fields, copies the row edits into the items
 * and sends a create or an edit request, depending on whether the order id is 0.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import cn.zenrorel.eky.event.stock.StockProductEvent;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.stock.InOrderProductHolder;
import cn.zenrorel.eky.view.stock.OutOrderProductHolder;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Dealer;
import cn.zenrorel.service.bean.stock.OrderOutProduct;
import cn.zenrorel.service.bean.stock.OutStockOrder;
import cn.zenrorel.service.bean.stock.ProductBatch;
import cn.zenrorel.service.bean.stock.StockConfig;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.bean.stock.Warehouse;
import cn.zenrorel.service.fetcher.stock.StockOutFetcher;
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

public class StockEditOutFragment extends FragmentX {
    /**
     * Argument keys that initData reads back; the order travels as a JSON string.
     */
    public static final String ARG_OUT_ORDER    = "order_out";
    public static final String ARG_OFFICE_ID    = "office_id";
    /**
     * Request codes that tell onActivityResult which single-choice list produced a returned index.
     */
    public static final int REQUEST_CODE_WAREHOUSE = 1;
    public static final int REQUEST_CODE_DEALER = 2;
    public static final int REQUEST_CODE_CONSIGNEE = 3;

    /**
     * Working copy of the order; pickers, the product event handler and save all write into it
     * directly.
     */
    OutStockOrder _outStockOrder;
    /**
     * The configuration whose officeId matches _officeId, or null when none matches; the warehouse
     * and dealer lists come from it.
     */
    StockConfig _stockConfig;
    long _officeId;

    @Bind(R.id.tv_date)
    ClickableItemView _tvDate;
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
     * Chosen order date; null until it is parsed from the order or picked in the dialog, and save
     * refuses to proceed while it is null.
     */
    Date _pickedBirthDay;

    /**
     * The order must not be null, because its JSON form is written into the arguments that
     * initData parses later.
     */
    public static StockEditOutFragment buildPickBundle(long officeId, OutStockOrder outStockOrder) {
        StockEditOutFragment fragment = new StockEditOutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OUT_ORDER, outStockOrder.toJsonString());
        args.putLong(ARG_OFFICE_ID, officeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("新建出库单");
        getActivity().setTitle(tvTitle.getText());
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        return tvTitle;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        TextView tvRight = new TextView(getContext());
        tvRight.setText("保存");
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.main_blue));
        return tvRight;
    }

    @Override
    public void onActionBarLeftClick() {
        // Leaves by popping the back stack without saving.
        super.onActionBarLeftClick();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The right action bar button acts as the save button.
        save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is parsed before registering, so an event delivered right after registration
        // already finds _outStockOrder set.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed fragment
        // stops receiving product events.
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
        // Binding must come before the setTitle calls below, since the fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        _tvDate.setTitle("出库日期");
        _tvWare.setTitle("出库仓库");
        _tvDealer.setTitle("发货人");
        _tvConsignee.setTitle("收货单位");

        // The adapter reads the items straight from _outStockOrder, so updateView only has to
        // notify it after the list changes.
        _commodityList.setAdapter(new Adapter());
        updateView();
    }

    void initData() {
        // A missing argument falls back to "{}", so it parses as an empty JSON object.
        _outStockOrder= RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OUT_ORDER, "{}"), OutStockOrder.class);
        // The date is parsed only when the order carries one; otherwise _pickedBirthDay stays null
        // and a date must be picked before saving.
        if(!TextUtils.isEmpty(_outStockOrder.orderDate)) {
            _pickedBirthDay = RestHelper.getDate(_outStockOrder.orderDate);
        }
        // The office id defaults to 0 when absent. The loop below keeps the first configuration
        // whose officeId equals it and leaves _stockConfig null if none does.
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0);
        StockConfig[] stockConfigs = Session.getInstance(getContext()).getStockConfig();
        if(stockConfigs != null) {
            for (StockConfig stock:stockConfigs) {
                if(stock.officeId == _officeId) {
                    _stockConfig = stock;
                    break;
                }
            }
        }
    }

    void updateView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // With no picked date, the date row keeps whatever value it already shows.
        if (_pickedBirthDay != null) {
            _tvDate.setValue(sdf.format(_pickedBirthDay));
        }
        if(_outStockOrder != null) {
            _tvWare.setValue(Tools.toString(_outStockOrder.warehouseName));
            _tvDealer.setValue(Tools.toString(_outStockOrder.dealer));
            // The consignee shows only when a receiver object is set, either by the parsed order
            // or by a staff pick in onActivityResult.
            if(_outStockOrder.receiver != null) {
                _tvConsignee.setValue(Tools.toString(_outStockOrder.receiver.getName()));
            }
        }
        
        _tvNote.setText(_outStockOrder.notes);
        // A null or empty item list shows the placeholder in place of the list; save rejects the
        // same condition.
        if(_outStockOrder.items == null || _outStockOrder.items.isEmpty()){
            _noData.setVisibility(View.VISIBLE);
            _commodityList.setVisibility(View.GONE);
        } else {
            _noData.setVisibility(View.GONE);
            _commodityList.setVisibility(View.VISIBLE);
        }

        // Redraws the rows from the current items, including any just added or removed by reset or
        // the product event.
        _commodityList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void reset() {
        // Walks from the end so that removing item i does not shift the indexes still to be
        // visited, and drops items whose isContent is false. Example: flags true, false, false
        // remove index 2, then index 1, leaving index 0.
        if(_outStockOrder.items != null) {
            for (int i = _outStockOrder.items.size() - 1; i >=0; i--) {
                if(!_outStockOrder.items.get(i).isContent) {
                    _outStockOrder.items.remove(i);
                }
            }
            updateView();
        }
    }

    public void save() {
        // The checks run in this order, and the first failure shows a toast and returns before
        // anything is sent.
        if (_pickedBirthDay == null) {
            Toast.makeText(getContext(), "请选择入库时间.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(_outStockOrder.warehouseId==0){
            Toast.makeText(getContext(), "请选择仓库.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(_outStockOrder.dealer)){
            Toast.makeText(getContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
            return;
        }

        if(_outStockOrder.receiverId==0) {
            Toast.makeText(getContext(), "请选择经收货人", Toast.LENGTH_SHORT).show();
            return;
        }

        if(_outStockOrder.items == null || _outStockOrder.items.isEmpty()) {
            Toast.makeText(getContext(), "请选择物品", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_pickedBirthDay != null) {
            // The date check above guarantees this branch, and the date is stored in the form
            // RestHelper.getDateString produces.
            _outStockOrder.orderDate=RestHelper.getDateString(_pickedBirthDay);
        }

        _outStockOrder.notes = _tvNote.getText().toString();
        _outStockOrder.officeId = _officeId;
        // Copies each row's on-screen edits back into its item before upload. Empty or non-numeric
        // count or price text shows a toast and stops the save.
        for(OrderOutProduct product:_outStockOrder.items) {
            product.name=((InOrderProductHolder)product.holder)._tvName.getText().toString();
            product.batchNumber=((InOrderProductHolder)product.holder)._tvBatch.getText().toString();
            try {
                product.count=Integer.parseInt(((InOrderProductHolder)product.holder)._tvCount.getText().toString());
                product.price=Double.parseDouble(((InOrderProductHolder)product.holder)._tvPrice.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "请输入数量和价格", Toast.LENGTH_SHORT).show();
                return;
            }
            // The expiry is overwritten only when the row has a picked date; otherwise the value
            // already on the item is kept.
            if((((InOrderProductHolder)product.holder)._pickedBirthDay)!=null) {
                product.expiredDate= RestHelper.getDateString(((InOrderProductHolder)product.holder)._pickedBirthDay);
            }
            // The line total is price times count; for example, count 3 at price 2.5 gives 7.5.
            product.amount = product.price*product.count;
            product.notes=((InOrderProductHolder)product.holder)._tvNote.getText().toString();
        }

        StockOutFetcher fetcher;
        // The progress dialog and the result callback are set up before the request below is sent.
        fetcher = (StockOutFetcher) showProgressDialog(R.string.loading, new StockOutFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // A response with no data, or one that carries an error, leaves the screen as it
                // is.
                if(data.data!=null) {
                    ResponseData res = (ResponseData)data.data;
                    if(res.getError()!=null)
                        return;
                    // An id of 0 marks a new order, so the server's id is stored and the screen
                    // moves on to the order list. Otherwise an InStockOrderEvent with action 2 is
                    // posted and this screen is popped.
                    if(_outStockOrder.id==0){
                        _outStockOrder.id = ((OutStockOrder)res.getData()).id;
                        ((FragmentTransaction) getActivity()).transactionToNext(StockEditOutFragment.this, StockOrdersOutFragment.buildPickBundle(true, _outStockOrder));
                        Toast.makeText(getContext(),"创建成功",Toast.LENGTH_SHORT).show();
                    } else {
                        InStockOrderEvent event = new InStockOrderEvent();
                        event.action = 2;
                        EventBus.getDefault().post(event);
                        Toast.makeText(getContext(),"修改成功",Toast.LENGTH_SHORT).show();
                        ((FragmentTransaction) getActivity()).popBackStack();
                    }
                }
            }
        });
        // The same id test as in the callback decides between create and edit.
        if (_outStockOrder.id==0){
            fetcher.newStockOut(_outStockOrder);
        }else{
            fetcher.editStockOut(_outStockOrder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the order unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_WAREHOUSE) {
                // The index points into the same warehouses array whose names onWareHouseClicked
                // listed, so both must keep the same order; an absent extra reads as 0.
                int index = data.getIntExtra("index", 0);
                Warehouse warehouse = _stockConfig.warehouses[index];
                _outStockOrder.warehouseId = warehouse.id;
                _outStockOrder.warehouseName = warehouse.name;
                updateView();
            } else if (requestCode == REQUEST_CODE_DEALER) {
                int index = data.getIntExtra("index", 0);
                Dealer dealer = _stockConfig.dealers[index];
                _outStockOrder.dealer = dealer.name;
                updateView();
            } else if (requestCode == REQUEST_CODE_CONSIGNEE) {
                int index = data.getIntExtra("index", 0);
                // Staff are fetched again with the same argument as in onStaffClicked, so the
                // index lines up with the names shown there.
                List<Doctor> staffs = Session.getInstance(getContext()).getAllStaff(false);
                _outStockOrder.receiverId = staffs.get(index).getId();
                _outStockOrder.receiver = staffs.get(index);
                updateView();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(StockProductEvent event) {
        // Only action 2 is handled, and it rebuilds the item list from every batch of the picked
        // products. An existing item with the same batch id is kept with its edits and holder, any
        // other batch becomes a new item priced 0, and items for unpicked batches are dropped.
        // Example: items for batches 5 and 7 plus an event with batches 5 and 9 give the old item
        // 5 and a new item 9.
        if (event != null && event.action == 2) {
            List<OrderOutProduct> list = new ArrayList<>();
            for(StockProduct product:event.products){
                for(ProductBatch productBatch:product.batches) {
                    boolean bool=false;
                    for(OrderOutProduct batch:_outStockOrder.items) {
                        if (productBatch.id==batch.batchid) {
                            bool = true;
                            list.add(batch);
                        }
                    }

                    if(bool==false) {
                        OrderOutProduct orderOutProduct = new OrderOutProduct();
                        orderOutProduct.name=product.productName;
                        orderOutProduct.officeId= productBatch.officeId;
                        orderOutProduct.productId = product.productId;
                        orderOutProduct.batchid = productBatch.id;
                        orderOutProduct.batchNumber = productBatch.batchNumber;
                        orderOutProduct.expiredDate = productBatch.expiredDate;
                        orderOutProduct.price = 0;
                        orderOutProduct.costPrice = orderOutProduct.price;
                        list.add(orderOutProduct);
                    }
                }
            }
            _outStockOrder.items.clear();
            _outStockOrder.items.addAll(list);
            updateView();
        }
    }

    @OnClick(R.id.tv_add)
    void onAddClicked() {
        ((FragmentTransaction) getActivity()).transactionToNext((FragmentX)getParentFragment(),
                StockListFragment.buildPickBundle(1, _outStockOrder.warehouseId));
    }

    @OnClick(R.id.tv_date)
    void onDateClicked() {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setOnDateSelectedListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerDialogFragment datePickerFragment, int year, int month, int dayOfMonth) {
                // Calendar.getInstance starts from now, so the picked date keeps the current time
                // of day, and the month is zero-based as in Calendar.
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                _pickedBirthDay = cal.getTime();
                updateView();
            }
        });
        // When a date exists, the dialog opens on it through the year, month and dayOfMonth
        // arguments; otherwise it gets no arguments.
        if (_pickedBirthDay != null) {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            cal.setTime(_pickedBirthDay);

            args.putInt("year", cal.get(Calendar.YEAR));
            args.putInt("month", cal.get(Calendar.MONTH));
            args.putInt("dayOfMonth", cal.get(Calendar.DAY_OF_MONTH));

            fragment.setArguments(args);
        }
        fragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());

    }

    @OnClick(R.id.tv_ware)
    void onWareHouseClicked() {
        // With no matching configuration or no warehouse array, the tap does nothing.
        if(_stockConfig!=null && _stockConfig.warehouses != null) {
            ArrayList<String> wares = new ArrayList<>();
            for (Warehouse warehouse:_stockConfig.warehouses) {
                wares.add(warehouse.name);
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), wares), REQUEST_CODE_WAREHOUSE);
        }
    }

    @OnClick(R.id.tv_dealer)
    void onDealerClicked() {
        // With no matching configuration or no dealer array, the tap does nothing.
        if(_stockConfig!=null && _stockConfig.dealers != null) {
            ArrayList<String> dealerList = new ArrayList<>();
            for (Dealer dealer : _stockConfig.dealers) {
                dealerList.add(dealer.name);
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), dealerList), REQUEST_CODE_DEALER);
        }
    }

    @OnClick(R.id.tv_consignee)
    void onStaffClicked() {
        // The consignee list has no guard and shows all staff names in the order
        // getAllStaff(false) returns them.
        ArrayList<String> staffs = new ArrayList<>();
        for(Doctor doctor:Session.getInstance(getContext()).getAllStaff(false)) {
            staffs.add(doctor.getName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), staffs), REQUEST_CODE_CONSIGNEE);
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null item list counts as zero rows.
            return _outStockOrder.items==null?0:_outStockOrder.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row holder is kept on the item itself and reused on every call, so values typed
            // into a row survive scrolling; convertView is ignored.
            OrderOutProduct orderOutProduct = _outStockOrder.items.get(position);
            OutOrderProductHolder holder;
            if (orderOutProduct.holder != null)
                holder = (OutOrderProductHolder)orderOutProduct.holder;
            else {
                holder = new OutOrderProductHolder(parent, StockEditOutFragment.this);
            }
            holder.onBind(orderOutProduct);
            return holder._view;
        }
    }
}
