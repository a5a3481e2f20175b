/*
 * Builds and submits a purchase inbound order form. onCreate attaches both fetchers to this
 * fragment and reads the arguments. It fills the warehouse and dealer name lists from the session
 * cache, or requests the stock config when the cache is empty, and sets the default date, receiver
 * and waybill text. onViewCreated binds the form rows, and onClick opens a picker for each one.
 * The picker results come back in onActivityResult, which writes them into the shared `post`, and
 * the submit button sends `post`. onData caches the config when it comes from the config fetcher;
 * any other response opens the detail screen of the saved order.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.eky.NewInOrderActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.newstock.InOrderDetailFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.purchase.OrderInParam;
import cn.zenrorel.service.fetcher.newstock.OrderFetcher;
import cn.zenrorel.service.fetcher.newstock.StockConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class FastInOrderFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {


    /**
     * The request codes tell onActivityResult which picker returned, so each code must stay
     * distinct.
     */
    private static final int REQ_CODE_WAREHOUSES = 105;
    private static final int REQ_CODE_DEALER = 106;
    private static final int REQUEST_CODE_PICK_STAFF = 107;
    private CommonTitleContentView mContentWarehouses;
    private CommonTitleContentView mContentDealers;
    private CommonTitleContentView mContentReceiver;
    private CommonTitleContentView mContentDate;
    private TextView tv_total_price;
    private EditText mContent_note;

    /**
     * These are argument keys read in onCreate through Utils, so callers must use the same
     * constants.
     */
    public static final String TotalPrice = "totalPrice";
    public static final String IsBack = "IsBack";
    public static final String WAY_BILL_NO = "waybillNo";
    public static final String WAY_BILL_NOS = "waybillNos";
    private OrderFetcher mOrderFetcher;
    private StockConfigFetcher mStockConfigFetcher;
    private ArrayList<CommonIdNameBean> mWarehouses;
    private List<String> mWarehousesString;
    private List<String> mDealersString;
    private DateTime mDateTime;
    private long mOfficeId;
    private DatePickerDialog mDialog;

    /**
     * The request body is filled step by step: the receiver and date in onCreate, the date again
     * in onViewCreated and the date dialog, the warehouse, dealer and receiver in
     * onActivityResult, and the notes only at submit.
     */
    private OrderInParam post = new OrderInParam();
    private double mTotalPrice;
    private String dealer;
    private boolean isReferenceOrder = false;

    public static final String ReferenceOrderNo = "referenceOrderNo";
    public static final String ReferenceOrderId = "referenceOrderId";

    public static final String StockItems = "StockItem";
    public static final String DEALER = "dealer";

    /**
     * Puts a single waybill number in the arguments, and onCreate copies it straight into
     * post.waybillNo.
     */
    public static Intent buildPickIntent(Context context, String waybillNo) {
        Bundle bundle = new Bundle();
        bundle.putString(WAY_BILL_NO, waybillNo);
        return NewInOrderActivity.buildIntent(context, FastInOrderFragment.class, bundle, "");
    }

    /**
     * Stores the list as a Serializable under WAY_BILL_NOS, and onCreate joins it only when no
     * single number was given.
     */
    public static Intent buildPickIntent(Context context, ArrayList<String> waybillNos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WAY_BILL_NOS, waybillNos);
        return NewInOrderActivity.buildIntent(context, FastInOrderFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOrderFetcher = new OrderFetcher(context);
        mStockConfigFetcher = new StockConfigFetcher(context);
        // Registering this fragment as the view routes both fetchers' responses into onData;
        // onDestroy undoes it.
        mOrderFetcher.takeView(this);
        mStockConfigFetcher.takeView(this);

        Utils.getArgumentString(this, StockItems, "");
        mTotalPrice = Utils.getArgumentDouble(this, TotalPrice, 0.0);
        dealer = Utils.getArgumentString(this, DEALER, "");

        Session session = Session.getInstance(context);

        // With an empty cache, the name lists stay unset until onData handles the config response.
        if (ListUtils.isEmpty(session.mStockConfigs))
            mStockConfigFetcher.getStockConfig();
        else { //已经有缓存
            mWarehouses = session.getWarehouses();
            // This names list runs parallel to mWarehouses, so the index a picker returns selects
            // the same entry in both.
            mWarehousesString = new ArrayList<>(mWarehouses.size());
            for (CommonIdNameBean bean : mWarehouses)
                mWarehousesString.add(bean.getName());

            List<CommonIdNameBean> dealers = session.getDealers();
            mDealersString = new ArrayList<>(dealers.size());
            for (CommonIdNameBean dealer : dealers) {
                mDealersString.add(dealer.getName());
            }
        }

        mOfficeId = session.getCurrentOffice().getId();
        // The default receiver is the session user's provider, replaced only if a staff member is
        // picked.
        post.receiverId = session.getSassUser().getProvider().getId();
        mDateTime = DateTime.now();
        mDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based and Joda months are one-based. For example,
                // picking March gives month 2, which is stored as 3.
                mDateTime = mDateTime.withDate(year, month + 1, day);
                mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
                // The order date is sent with dashes, while the row shows slashes.
                post.orderDate = mDateTime.toString("yyyy-MM-dd");
            }
        }, mDateTime.getYear(), mDateTime.getMonthOfYear() - 1, mDateTime.getDayOfMonth());

        post.waybillNo = Utils.getArgumentString(this, WAY_BILL_NO, "");
        // Without a single number, the list is joined with commas, so ["A","B","C"] becomes
        // "A,B,C" and a one-element list gets no comma. If neither argument is present, waybillNo
        // stays the empty default.
        if(TextUtils.isEmpty(post.waybillNo)){
            List<String> waybillNos = Utils.getArgumentStringArray(this, WAY_BILL_NOS);
            if(waybillNos != null){
                String waybillNo = "";
                for(int i = 0; i < waybillNos.size(); i++){
                    waybillNo += waybillNos.get(i);
                    if(i < waybillNos.size() - 1){
                        waybillNo += ",";
                    }
                }
                post.waybillNo = waybillNo;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops responses that arrive after destruction from reaching this fragment's
        // views.
        mOrderFetcher.takeView(null);
        mStockConfigFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_in_order_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        view.findViewById(R.id.tv_exe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes are read only at submit time; the progress dialog shown here is
                // dismissed in onData's order branch.
                post.notes = mContent_note.getText().toString();
                showProgressDialog("保存中...");
                mOrderFetcher.postInOrder(post);
            }
        });

        mContentDate = (CommonTitleContentView) view.findViewById(R.id.in_order_date);
        mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
        // Setting the date here means an order submitted without opening the dialog still carries
        // today's date.
        post.orderDate = mDateTime.toString("yyyy-MM-dd");
        mContentDate.setOnClickListener(this);

        mContentWarehouses = (CommonTitleContentView) view.findViewById(R.id.content_warehouses);
        mContentWarehouses.setContentHint("请选择入库仓库");
        mContentWarehouses.setOnClickListener(this);

        mContentDealers = (CommonTitleContentView) view.findViewById(R.id.content_dealers);
        mContentDealers.setContentHint("请选择供应商");
        mContentDealers.setOnClickListener(this);

        mContentReceiver = (CommonTitleContentView) view.findViewById(R.id.content_receiver);
        mContentReceiver.setContentHint("请选择收货人");
        mContentReceiver.setOnClickListener(this);

        mContent_note = (EditText) view.findViewById(R.id.content_note);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.content_receiver:
                // Opens the staff chooser for the current office; its result comes back with a
                // "doctor" extra.
                startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(), null, mOfficeId, "__all", "选择收货人"), REQUEST_CODE_PICK_STAFF);
                break;
            case R.id.content_dealers:
                // Passes only the names; the picker answers with the chosen position as "index".
                startActivityForResult(SingleChoiceFragment.buildIntent(context, mDealersString), REQ_CODE_DEALER);
                break;
            case R.id.content_warehouses:
                startActivityForResult(SingleChoiceFragment.buildIntent(context, mWarehousesString), REQ_CODE_WAREHOUSES);
                break;
            case R.id.in_order_date:
                mDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Fetchers are told apart by identity, and any response not from the config fetcher is treated
     * as an order result.
     */
    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        if (mStockConfigFetcher == fetcher ) {
            if (data.restResponse.responseBody != null) {
                // Only the "data" field of the body is parsed; a missing body or empty field
                // leaves the state unchanged.
                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(json)) {
                    List<StockConfig> configs = GSONUtil.buildGson().fromJson(json, new TypeToken<ArrayList<StockConfig>>() {}.getType());

                    // save local always
                    Session session = Session.getInstance(context);
                    // Replacing the session cache lets later screens skip the config request,
                    // because onCreate checks it first.
                    session.mStockConfigs = configs;

                    mWarehouses = session.getWarehouses();
                    mWarehousesString = new ArrayList<>(mWarehouses.size());
                    for (CommonIdNameBean bean : mWarehouses)
                        mWarehousesString.add(bean.getName());

                    List<CommonIdNameBean> dealers = session.getDealers();
                    mDealersString = new ArrayList<>(dealers.size());
                    for (CommonIdNameBean dealer : dealers) {
                        mDealersString.add(dealer.getName());
                    }
                }
            }

        } else {
            // The progress dialog is dismissed before the body is checked, so it also closes when
            // nothing is parsed.
            dismissProgressDialog();
            if (data.restResponse.responseBody != null) {
                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(json)) {
                    // When what equals 202 the save message is shown, otherwise the stock-in
                    // message.
                    ToastUtil.setToast(data.what == 202
                            ? "保存成功"
                            : "入库成功");
                    InOutDetail bean = GSONUtil.buildGson().fromJson(json, InOutDetail.class);
                    // Opens the detail screen for the id parsed from the response.
                    startActivity(InOrderDetailFragment.buildPickIntent(context, bean.id));
                }
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the form and `post` unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQ_CODE_WAREHOUSES:
                // The index defaults to 0 when the extra is absent, and it indexes both parallel
                // lists.
                int indexWarehouse = data.getIntExtra("index", 0);
                mContentWarehouses.setContentText(mWarehousesString.get(indexWarehouse));
                post.warehouseId = mWarehouses.get(indexWarehouse).id;
                break;
            case REQ_CODE_DEALER:
                int indexDealer = data.getIntExtra("index", 0);
                mContentDealers.setContentText(mDealersString.get(indexDealer));
                // The dealer is sent by its name, not by an id.
                post.dealer = mDealersString.get(indexDealer);
                break;
            case REQUEST_CODE_PICK_STAFF:
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                mContentReceiver.setContentText(doctor.getName());
                // The staff id is narrowed to int by the cast before it is stored as the receiver.
                post.receiverId = new CommonIdNameBean((int) doctor.getId(), doctor.getName()).id;
                break;
        }
    }

    @Override
    protected String getTitle() {
        // The screen title shown by the base fragment's action bar.
        return "新建采购物品入库单";
    }
}
