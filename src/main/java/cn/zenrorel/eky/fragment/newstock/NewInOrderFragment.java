/*
 * Builds and submits an inbound stock order: a product list, order date, warehouse, supplier,
 * handler and note are gathered into one InOutDetail request body. onCreate decodes the arguments
 * written by buildPickIntent and fills the fixed fields of that body. It takes warehouse and
 * supplier names from the Session cache, or fetches the stock config first when the cache is
 * empty. The date dialog, the picker screens handled in onActivityResult, and onNewIntent (which
 * replaces the product list) each write their results back into the same body. The save and
 * execute buttons send it through OrderFetcher, and onData tells the two fetchers' replies apart
 * by identity.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.NewInOrderActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.OrderFetcher;
import cn.zenrorel.service.fetcher.newstock.StockConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Registered as the view of both fetchers, so every network reply for this screen arrives in
 * onData; `post` is the single request object that all handlers mutate.
 */
public class NewInOrderFragment extends BackTitleFragment implements OnFragmentNewIntent, Fetcher.View<DataWrapper> {
    /**
     * Argument keys shared by buildPickIntent when writing the bundle and by onCreate and
     * onNewIntent when reading it back.
     */
    public static final String IsBack = "IsBack";
    public static final String TotalPrice = "totalPrice";
    public static final String StockItems = "StockItem";
    public static final String ReferenceOrderNo = "referenceOrderNo";
    public static final String ReferenceOrderId = "referenceOrderId";
    public static final String DEALER = "dealer";
    /**
     * Request codes that let onActivityResult route each picker's result to the matching form
     * field.
     */
    private static final int REQ_CODE_WAREHOUSES = 105;
    private static final int REQ_CODE_DEALER = 106;
    private static final int REQUEST_CODE_PICK_STAFF = 107;
    /**
     * Request body built up over the screen's life and sent as-is by both submit buttons.
     */
    private InOutDetail post = new InOutDetail();
    private CommonTitleContentView mContentDate;
    private CommonTitleContentView mContentWarehouses;
    private CommonTitleContentView mContentDealers;
    private CommonTitleContentView mContentReceiver;
    private EditText mContent_note;
    private TextView tv_total_price;
    private List<StockItem> mList;
    /**
     * True when a reference order id argument other than -1 was passed; it selects the title and
     * how the edit button reopens the product chooser.
     */
    private boolean isReferenceOrder = false;

    private MyAdapter mAdapter;

    private double mTotalPrice;

    private DateTime mDateTime;

    /**
     * Parallel lists: a picked index reads the display name from mWarehousesString and the bean
     * from mWarehouses, e.g. index 2 shows the third name and stores the third bean.
     */
    private ArrayList<CommonIdNameBean> mWarehouses;
    private List<String> mWarehousesString;
    /**
     * Only supplier names are kept, because post.dealer stores the name string rather than an id.
     */
    private List<String> mDealersString;

    private DatePickerDialog mDialog;

    private String dealer;

    private OrderFetcher mOrderFetcher;
    private StockConfigFetcher mStockConfigFetcher;

    private long mOfficeId;

    @Override
    protected String getTitle() {
        // Title text distinguishes a purchase-backed receipt from a loose-item receipt.
        return isReferenceOrder ? "新建采购物品入库单" : "新建零散物品入库单";
    }

    public static Intent buildPickIntent(Context context, List<StockItem> items, double totalPrice, String referenceOrderNo, int referenceOrderId, String dealer) {
        // Convenience form that passes isBack as false, so the receiving screen always takes the
        // given items.
        return buildPickIntent(context, false, items, totalPrice, referenceOrderNo, referenceOrderId, dealer);
    }

    public static Intent buildPickIntent(Context context, boolean isBack, List<StockItem> items, double totalPrice, String referenceOrderNo, int referenceOrderId, String dealer) {
        Bundle bundle = new Bundle();
        // Items travel as a JSON string because the bundle cannot hold the list directly; onCreate
        // and onNewIntent decode it with the same Gson setup.
        bundle.putString(StockItems, GSONUtil.buildGson().toJson(items));
        bundle.putDouble(TotalPrice, totalPrice);
        bundle.putString(ReferenceOrderNo, referenceOrderNo);
        bundle.putString(DEALER, dealer);
        bundle.putInt(ReferenceOrderId, referenceOrderId);
        bundle.putBoolean(IsBack, isBack);

        return NewInOrderActivity.buildIntent(context, NewInOrderFragment.class, bundle,"");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrderFetcher = new OrderFetcher(context);
        mStockConfigFetcher = new StockConfigFetcher(context);

        mOrderFetcher.takeView(this);
        mStockConfigFetcher.takeView(this);

        // Product list is decoded from the JSON written by buildPickIntent.
        String  gsonStr = Utils.getArgumentString(this, StockItems, "");
        mList = GSONUtil.buildGson().fromJson(gsonStr, new TypeToken<ArrayList<StockItem>>() {}.getType());
        mTotalPrice = Utils.getArgumentDouble(this, TotalPrice, 0);
        dealer = Utils.getArgumentString(this, DEALER, "");
        Session session = Session.getInstance(context);

        // Stock config is cached in Session; when it is absent it is fetched and the name lists
        // are built in onData instead, so they stay null until that reply arrives.
        if (ListUtils.isEmpty(session.mStockConfigs)) {
            mStockConfigFetcher.getStockConfig();
        } else {
            mWarehouses = session.getWarehouses();
            mWarehousesString = new ArrayList<>(mWarehouses.size());
            for (CommonIdNameBean id : mWarehouses) {
                mWarehousesString.add(id.getName());
            }

            List<CommonIdNameBean> mDealers = session.getDealers();
            mDealersString = new ArrayList<>(mDealers.size());
            for (CommonIdNameBean id : mDealers) {
                mDealersString.add(id.getName());
            }
        }

        // Office id scopes the order and is also passed to the staff picker.
        mOfficeId = session.getCurrentOffice().getId();


        String referenceOrderNo = Utils.getArgumentString(this, ReferenceOrderNo, "");
        if (!TextUtils.isEmpty(referenceOrderNo)) {
            post.referenceOrderNo = referenceOrderNo;
        }

        // -1: no reference order; -2: reference order without an id to store
        int referenceOrderId = Utils.getArgumentInt(this, ReferenceOrderId, -1);
        // Example: -1 leaves both fields unset; -2 marks a reference order without storing an id;
        // 57 stores 57 and sets the flag.
        if (referenceOrderId != -1) {
            if (referenceOrderId != -2) {
                post.referenceOrderId = referenceOrderId;
            }
            isReferenceOrder = true;
        }

        // Fixed action value sent with every order built on this screen.
        post.inOrderAction = 1;
        post.officeId = mOfficeId;
        // Operator is the current user's provider; its id is narrowed to int to fit
        // CommonIdNameBean.
        post.operator = new CommonIdNameBean((int) session.getSassUser().getProvider().getId(), session.getSassUser().getProvider().getName());
        // post shares this list reference, so any code that replaces mList must reassign it here
        // too.
        post.inventoryProducts = mList;

        mDateTime = DateTime.now();
        mDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0 while Joda's start at 1, so picking March (month 2)
                // stores month 3; the screen shows slashes but the request uses dashes.
                mDateTime = mDateTime.withDate(year, month + 1, day);
                mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
                post.orderDate = mDateTime.toString("yyyy-MM-dd");
            }
        }, mDateTime.getYear(), mDateTime.getMonthOfYear() - 1, mDateTime.getDayOfMonth());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the views registered in onCreate, pairing each takeView(this).
        mOrderFetcher.takeView(null);
        mStockConfigFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; BackTitleFragment places the returned view.
        return inflater.inflate(R.layout.fragment_new_in_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A supplier and a handler are both required; each failed check shows a toast,
                // records the click and returns without a request.
                if (TextUtils.isEmpty(post.dealer)) {
                    ToastUtil.setToast("请选择供应商");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (null == post.receiver) {
                    ToastUtil.setToast("请选择经办人");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Note text is read only at submit time rather than being bound as the user types;
                // this button calls the save endpoint.
                showProgressDialog("保存中...");
                post.notes = mContent_note.getText().toString();
                mOrderFetcher.postInOrderSave(post);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        view.findViewById(R.id.tv_exe).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Same checks as the save button, but this button calls postInOrder, which
                // executes the order.
                if (TextUtils.isEmpty(post.dealer)) {
                    ToastUtil.setToast("请选择供应商");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }


                if (null == post.receiver) {
                    ToastUtil.setToast("请选择经办人");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showProgressDialog("保存中...");
                post.notes = mContent_note.getText().toString();
                mOrderFetcher.postInOrder(post);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mContentDate = (CommonTitleContentView) view.findViewById(R.id.in_order_date);
        // Today is shown and stored at once, so orderDate is set even if the dialog is never
        // opened.
        mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
        post.orderDate = mDateTime.toString("yyyy-MM-dd");
        // The fragment itself is the click listener; onClick dispatches by view id.
        mContentDate.setOnClickListener(this);

        mContentWarehouses = (CommonTitleContentView) view.findViewById(R.id.content_warehouses);
        mContentWarehouses.setContentHint("请选择入库仓库");
        mContentWarehouses.setOnClickListener(this);

        mContentDealers = (CommonTitleContentView) view.findViewById(R.id.content_dealers);

        // A supplier passed in as an argument is locked: its text is set, the arrow is hidden and
        // no click listener is attached.
        if(!TextUtils.isEmpty(dealer)){
            post.dealer = dealer;
            mContentDealers.setContentText(dealer);
            mContentDealers.setArrowGone(true);
        }else {
            mContentDealers.setContentHint("请选择供应商");
            mContentDealers.setOnClickListener(this);
        }

        mContentReceiver = (CommonTitleContentView) view.findViewById(R.id.content_receiver);
        mContentReceiver.setContentHint("请选择经办人");
        mContentReceiver.setOnClickListener(this);

        mContent_note = (EditText) view.findViewById(R.id.content_note);

        view.findViewById(R.id.btn_edit).setOnClickListener(this);

        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        // Total is formatted as currency in the device's default locale.
        tv_total_price.setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mTotalPrice));

        SimulateListView listView = (SimulateListView) view.findViewById(R.id.list_product);
        // The adapter reads the mList field on each call, so replacing mList and notifying is
        // enough to refresh the rows.
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_edit:
                // Loose-item orders reopen the chooser in its plain mode; REORDER_TO_FRONT brings
                // an existing chooser activity forward instead of stacking another one.
                if (!isReferenceOrder) {
                    Intent intent = InOrderChooseProductFragment.buildPickIntent(context, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    // Reference orders rebuild the chooser's category tree from the current items:
                    // grouped by category name, each group under one placeholder secondary
                    // category with id -1.
                    List<StockConfig.ProductCategoriesBean> list = new ArrayList<>();
                    Map<String, List<StockItem>> tm = new HashMap<>();

                    for (StockItem si : mList) {
                        List<StockItem> items = tm.get(si.product.category);
                        if (null == items) {
                            items = new ArrayList<>();
                            tm.put(si.product.category, items);
                        }

                        // Marks the shared StockItem objects in mList as selected, so the change
                        // is visible through post as well.
                        si.selected = true;
                        items.add(si);
                    }

                    for (Map.Entry<String, List<StockItem>> entry : tm.entrySet()) {
                        StockConfig.ProductCategoriesBean pcb = new StockConfig.ProductCategoriesBean(-1, entry.getKey());
                        pcb.secondary = new SparseArray<>();
                        pcb.currentSecondaryId = -1;

                        StockConfig.SecondaryProductCategoriesBean spc = new StockConfig.SecondaryProductCategoriesBean(-1, "没二级分类");
                        spc.childs = entry.getValue();
                        pcb.secondary.put(-1, spc);

                        for (StockItem si : spc.childs) {
                            // Example: items of category X with counts 2 and 3 and one of category
                            // Y with count 1 give X a selectedNum of 5 and Y a selectedNum of 1;
                            // HashMap iteration does not keep the original order.
                            pcb.selectedNum += si.count;
                        }

                        list.add(pcb);
                    }

                    Intent intent = InOrderChooseProductFragment.buildPickIntent(context, list);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                break;
            case R.id.in_order_date:
                // The same dialog instance is reused, so it reopens on the last picked date.
                mDialog.show();
                break;
            case R.id.content_warehouses:
                // The picker receives names only and reports back the chosen index.
                startActivityForResult(SingleChoiceFragment.buildIntent(context, mWarehousesString), REQ_CODE_WAREHOUSES);
                break;
            case R.id.content_dealers:
                startActivityForResult(SingleChoiceFragment.buildIntent(context, mDealersString), REQ_CODE_DEALER);
                break;
            case R.id.content_receiver:
                // Staff picker scoped to this office; its result is read in onActivityResult.
                startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(), null, mOfficeId, "__all",
                        "选择收货人"), REQUEST_CODE_PICK_STAFF);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Arguments arrive in the same bundle layout that buildPickIntent writes, under the
        // "fragmentArgs" extra.
        Bundle data = intent.getBundleExtra("fragmentArgs");

        // A back intent carries no new selection, so the current list and total are kept.
        if (!data.getBoolean(IsBack, false)) {
            String gsonStr = data.getString(StockItems);

            mList = GSONUtil.buildGson().fromJson(gsonStr, new TypeToken<ArrayList<StockItem>>() {}.getType());
            mTotalPrice = data.getDouble(TotalPrice);

            tv_total_price.setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mTotalPrice));
            mAdapter.notifyDataSetChanged();

            // Keeps the request body pointing at the new list.
            post.inventoryProducts = mList;
        }
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // The fetcher instance decides which reply this is.
        if (mStockConfigFetcher == fetcher) {
            if (null != data.restResponse.responseBody) {
                String dataString = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(dataString)) {
                    List<StockConfig> configs = GSONUtil.buildGson().fromJson(dataString, new TypeToken<ArrayList<StockConfig>>() {
                    }.getType());

                    Session session = Session.getInstance(context);
                    // Caching in Session lets later screens skip the fetch in onCreate.
                    session.mStockConfigs = configs;

                    mWarehouses = session.getWarehouses();
                    mWarehousesString = new ArrayList<>(mWarehouses.size());
                    for (CommonIdNameBean id : mWarehouses) {
                        mWarehousesString.add(id.getName());
                    }

                    ArrayList<CommonIdNameBean> dealers = session.getDealers();
                    mDealersString = new ArrayList<>(dealers.size());
                    for (CommonIdNameBean id : dealers) {
                        mDealersString.add(id.getName());
                    }
                }
            }
        } else {
            // Order replies end the progress dialog shown by either submit button.
            dismissProgressDialog();
            if (null != data.restResponse.responseBody) {
                String dataString = RestHelper.getCellJSON(data.restResponse.responseBody, "data");

                if (!TextUtils.isEmpty(dataString)) {
                    // 202 is the response code of a saved (not yet executed) order
                    ToastUtil.setToast(data.what == 202 ? "保存成功" : "入库成功");

                    // The reply body is the stored order; its id opens the order's detail screen.
                    InOutDetail detail = GSONUtil.buildGson().fromJson(dataString, InOutDetail.class);

                    Intent intent = InOrderDetailFragment.buildPickIntent(context, detail.id);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers leave the form and post unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQ_CODE_WAREHOUSES:
                // A missing index falls back to 0, the first warehouse.
                int index = data.getIntExtra("index", 0);
                mContentWarehouses.setContentText(mWarehousesString.get(index));
                post.warehouse = mWarehouses.get(index);
                break;
            case REQ_CODE_DEALER:
                int indexDealer = data.getIntExtra("index", 0);
                mContentDealers.setContentText(mDealersString.get(indexDealer));
                // Supplier is stored by name, matching the argument form set in onViewCreated.
                post.dealer = mDealersString.get(indexDealer);
                break;
            case REQUEST_CODE_PICK_STAFF:
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");

                mContentReceiver.setContentText(doctor.getName());

                // Staff id is narrowed to int to fit CommonIdNameBean.
                post.receiver = new CommonIdNameBean((int) doctor.getId(), doctor.getName());
                break;
        }
    }

    /**
     * Only getCount and getView carry data; rows are built straight from mList by position.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ListUtils.isEmpty(mList) ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call; the recycled view passed in is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.layout_new_in_order_product_item, viewGroup, false);

            StockItem item = mList.get(i);

            // A placeholder image shows while the picture loads or when it cannot be loaded.
            Glide.with(context).load(item.product.pictureUrl).placeholder(R.drawable.stock_default).centerCrop().into((ImageView) view.findViewById(R.id.iv_picture));
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.product.name);
            ((TextView) view.findViewById(R.id.tv_specification)).setText(context.getString(R.string.specification,
                    TextUtils.isEmpty(item.product.specification) ? "暂无规格" : item.product.specification));
            ((TextView) view.findViewById(R.id.tv_brand)).setText(context.getString(R.string.brand, item.product.producer));
            ((TextView) view.findViewById(R.id.tv_price)).setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(item.price));
            ((TextView) view.findViewById(R.id.tv_num)).setText(context.getString(R.string.unit_with_num, item.count, item.product.unit));

            return view;
        }
    }
}
