/*
 * Builds and submits a new outbound order for a list of stock items that arrives as JSON in the
 * fragment arguments. A single InOutDetail, post, is the shared draft. onCreate fills its office,
 * warehouse, operator, action and products. The date picker, the two pickers (via
 * onActivityResult) and onNewIntent each update it. The save and execute buttons copy item counts,
 * check that sender and receiver are set, and hand the draft to OrderFetcher. onData then opens
 * the detail screen for the created order. onCreate must run before onViewCreated, because the
 * view setup reads mDateTime and writes into post.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.zenrorel.eky.NewOutOrderActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.newstock.InOutDetail;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.OrderFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class NewOutOrderFragment extends BackTitleFragment implements OnFragmentNewIntent, Fetcher.View<DataWrapper> {
    private static final String Bundle_Warehouse = "Warehouse";
    /**
     * Argument keys written by buildPickIntent and read by onCreate; onNewIntent reads IsBack,
     * StockItems and TotalPrice again when the screen is relaunched.
     */
    public static final String TotalPrice = "totalPrice";
    public static final String StockItems = "StockItem";
    public static final String IsBack = "IsBack";
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_SENDER_STAFF = 107;
    private static final int REQUEST_CODE_PICK__RECEIVER_STAFF = 108;
    private CommonTitleContentView mContentDate,mContentSender,mContentReceiver;
    private EditText mContent_note;
    private TextView tv_total_price;
    private MyAdapter mAdapter;
    private List<StockItem> mList;
    private DateTime mDateTime;
    private DatePickerDialog mDialog;
    private double mTotalPrice;
    private OrderFetcher mOrderFetcher;
    /**
     * Draft order sent to the server, created with the fragment so every handler can write into it
     * before submission.
     */
    private InOutDetail post = new InOutDetail();
    private long mOfficeId ;


    /**
     * Overload with isBack false, so a relaunch through this intent replaces the product list in
     * onNewIntent.
     */
    public static Intent buildPickIntent(Context context, List<StockItem> items ,double totalPrice,CommonIdNameBean idNameBean) {
        return buildPickIntent(context, false, items, totalPrice,idNameBean);
    }

    /**
     * Serializes the items with the shared Gson builder and bundles them with the total, warehouse
     * and flag. onCreate and onNewIntent decode the same keys. When isBack is true, onNewIntent
     * ignores the product data and total.
     */
    public static Intent buildPickIntent(Context context, boolean isBack, List<StockItem> items ,double totalPrice,CommonIdNameBean idNameBean) {
        Bundle args = new Bundle();
        args.putString(StockItems, GSONUtil.buildGson().toJson(items));
        args.putDouble(TotalPrice,totalPrice);
        args.putSerializable(Bundle_Warehouse,idNameBean);
        args.putBoolean(IsBack,isBack);
        return NewOutOrderActivity.buildIntent(context, NewOutOrderFragment.class, args, "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher stays bound to this fragment from here until onDestroy, not just while it is
        // resumed.
        mOrderFetcher = new OrderFetcher(context);
        mOrderFetcher.takeView(this);
        // Falls back to an empty string when the argument is absent.
        String str = Utils.getArgumentString(this, StockItems, "");

        CommonIdNameBean idNameBean = (CommonIdNameBean) Utils.getArgumentSerializable(this,Bundle_Warehouse);
        mList = GSONUtil.buildGson().fromJson(str, new TypeToken<ArrayList<StockItem>>() {
        }.getType());
        mTotalPrice = Utils.getArgumentDouble(this,TotalPrice,0d);
        Session session = Session.getInstance(context);
        // The office id is also passed to the sender and receiver pickers in onClick.
        mOfficeId = session.getCurrentOffice().getId();
        post.officeId = mOfficeId ;
        post.warehouse = idNameBean;
        post.outOrderAction = 1;
        // The operator is the logged-in provider, and its long id is narrowed to int for
        // CommonIdNameBean.
        post.operator = new CommonIdNameBean((int)session.getSassUser().getProvider().getId(),session.getSassUser().getProvider().getName());
        // post and mList refer to the same list instance, so count changes made in the submit
        // handlers also land on the adapter's items.
        post.inventoryProducts = mList;
        mDateTime = DateTime.now();
        mDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based and Joda-Time months start at 1, hence +1 here
                // and -1 when seeding the dialog. For example, March arrives as 2 and is stored as
                // 3; the time of day is kept.
                mDateTime = mDateTime.withDate(year,monthOfYear + 1,dayOfMonth);
                mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
                // The display uses slashes, while the value sent in post uses dashes.
                post.orderDate = mDateTime.toString("yyyy-MM-dd");
            }
        }, mDateTime.getYear(),mDateTime.getMonthOfYear() - 1, mDateTime.getDayOfMonth());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the fetcher so later replies no longer reach this destroyed fragment.
        mOrderFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_out_order, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each item's outgoing quantity into count before validation, so the
                // submitted post carries the out-order quantity in that field.
                for (StockItem product : post.inventoryProducts){
                    product.count = product.outOrderCount;
                }
                // Sender and receiver are set only from picker results, so a missing pick stops
                // submission with a toast and sends no request.
                if(post.sender==null){
                    ToastUtil.setToast("请选择经办人");
                    return;
                }
                if(post.receiver==null){
                    ToastUtil.setToast("请选择收货单位");
                    return;
                }
                // The progress dialog is dismissed in onData when the reply arrives.
                showProgressDialog("保存中...");
                post.notes = mContent_note.getText().toString();
                // The save and execute buttons run the same checks and differ only in this fetcher
                // call.
                mOrderFetcher.postOutOrderSave(post);
            }
        });

        view.findViewById(R.id.tv_exe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (StockItem product : post.inventoryProducts){
                    product.count = product.outOrderCount;
                }
                if(post.sender==null){
                    ToastUtil.setToast("请选择经办人");
                    return;
                }
                if(post.receiver==null){
                    ToastUtil.setToast("请选择收货单位");
                    return;
                }
                showProgressDialog("保存中...");
                post.notes = mContent_note.getText().toString();
                mOrderFetcher.postOutOrder(post);
            }
        });
        mContentDate = (CommonTitleContentView) view.findViewById(R.id.in_order_date);
        mContentDate.setContentText(mDateTime.toString("yyyy/MM/dd"));
        // Seeds orderDate with today, so an order submitted without touching the picker still has
        // a date.
        post.orderDate = mDateTime.toString("yyyy-MM-dd");
        // The fragment itself is the listener, so clicks on these views are routed to onClick
        // below.
        mContentDate.setOnClickListener(this);

        mContentSender = (CommonTitleContentView) view.findViewById(R.id.content_sender);
        mContentSender.setContentHint("请选择经办人");
        mContentSender.setOnClickListener(this);


        mContentReceiver = (CommonTitleContentView) view.findViewById(R.id.content_receiver);
        mContentReceiver.setContentHint("请选择收货单位");
        mContentReceiver.setOnClickListener(this);
        mContent_note = (EditText) view.findViewById(R.id.content_note);

        view.findViewById(R.id.btn_edit).setOnClickListener(this);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        // The total comes from the arguments, not from summing the items, and is formatted as
        // currency for the device locale.
        tv_total_price.setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mTotalPrice));
        SimulateListView list_product = (SimulateListView)view.findViewById(R.id.list_product);
        mAdapter = new MyAdapter();
        list_product.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // super still receives every click, including the ones not handled in this switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.in_order_date:
                mDialog.show();
                break;
            case R.id.content_sender:
                // Picks the sender from the office's staff list; the result returns under
                // REQUEST_CODE_PICK_SENDER_STAFF.
                startActivityForResult(ChooseStaffListFragment.buildPickIntent(getActivity(),null,mOfficeId,"__all","选择发货人"),REQUEST_CODE_PICK_SENDER_STAFF);
                break;
            case R.id.content_receiver:
                // make sure preset data is loaded before picking the receiver unit
                PresetDataManage.getInstance(getContext()).getPreset(this, mOfficeId,
                        preset -> startActivityForResult(ChooseReceiverUnitFragment.buildPickIntent(getActivity(),mOfficeId),REQUEST_CODE_PICK__RECEIVER_STAFF));
                break;
            case R.id.btn_edit:
                // REORDER_TO_FRONT brings an existing chooser activity forward instead of stacking
                // a new one.
                Intent intent = OutOrderChooseProductFragment.buildPickIntent(context,null,true);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle args = intent.getBundleExtra("fragmentArgs");
        // Only a relaunch with isBack false replaces the product list and total; otherwise the
        // current draft is kept untouched.
        if(!args.getBoolean(IsBack,false)){
            String str = args.getString(StockItems);
            mList = GSONUtil.buildGson().fromJson(str, new TypeToken<ArrayList<StockItem>>() {
            }.getType());
           mTotalPrice = args.getDouble(TotalPrice);
            tv_total_price.setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(mTotalPrice));
            mAdapter.notifyDataSetChanged();
            // post has to be repointed here, because mList now refers to a newly parsed list.
            post.inventoryProducts = mList;
        }

    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper wrapper) {
        dismissProgressDialog();
        // A reply without a body or without data leaves the screen unchanged and shows no message.
        if(wrapper.restResponse.responseBody!=null){
            String data = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(data)) {
                // 204 marks the save request; anything else is the out-order execution
                ToastUtil.setToast(wrapper.what == 204?"保存成功":"出库成功");
                InOutDetail inOutDetail = GSONUtil.buildGson().fromJson(data, InOutDetail.class);
                // Opens the detail screen using the id of the order returned by the server.
                startActivity(OutOrderDetailFragment.buildPickIntent(context,inOutDetail.id));

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previously chosen sender or receiver in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_SENDER_STAFF:
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                mContentSender.setContentText(doctor.getName());
                // The Doctor id is a long and is narrowed to int for the bean.
                post.sender = new CommonIdNameBean((int)doctor.getId(),doctor.getName());
                break;
            case REQUEST_CODE_PICK__RECEIVER_STAFF:
                CommonIdNameBean commonIdName = (CommonIdNameBean) data.getSerializableExtra("bundle_item_unit");
                mContentReceiver.setContentText(commonIdName.getName());
                // Copies the id and name into a new bean rather than keeping the returned object.
                post.receiver = new CommonIdNameBean(commonIdName.id,commonIdName.getName());
                break;
        }
    }

    @Override
    protected String getTitle() {
        return "新建领用出库";
    }

    /**
     * Reads mList directly in getView, so getItem returns null and getItemId returns 0.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            return ListUtils.isEmpty(mList)?0:mList.size();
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
            // Inflates a fresh row on every call instead of reusing convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_new_in_order_product_item, parent, false);
            StockItem item = mList.get(position);
            // Glide shows the stock placeholder until the picture loads. Each row shows the
            // out-order batch price and count, with a fallback label when the specification is
            // empty.
            Glide.with(context).load(item.product.pictureUrl).placeholder(R.drawable.stock_default).centerCrop().into((ImageView)view.findViewById(R.id.iv_picture));
            ((TextView)view.findViewById(R.id.tv_name)).setText(item.product.name);
            ((TextView)view.findViewById(R.id.tv_specification)).setText(context.getString(R.string.specification,TextUtils.isEmpty(item.product.specification)?"暂无规格":item.product.specification));
            ((TextView)view.findViewById(R.id.tv_brand)).setText(context.getString(R.string.brand,item.product.producer));
            ((TextView)view.findViewById(R.id.tv_price)).setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(item.outOrderBatchPrice));
            ((TextView)view.findViewById(R.id.tv_num)).setText(context.getString(R.string.unit_with_num,item.outOrderCount,item.product.unit));
            return view;
        }
    }
}
