/*
 * Shows one purchase waybill. It reads an id from the fragment arguments and asks PurchaseFetcher
 * for the waybill detail. onData then stores the OrderBillV2, fills the header text and refreshes
 * a RecyclerView of products. Views are bound twice: ButterKnife fills the underscore fields and
 * BindView fills the m fields. updateView writes to the m fields, while the list and the click
 * handler use the underscore ones. The in-store button opens FastInOrderFragment only when the
 * bill's office matches the session's current office and the permission check passes.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.purchase.OrderBillV2;
import cn.zenrorel.service.bean.purchase.OrderProductV2;
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;

import privivex.api.BindView;

public class PurchaseWaybillFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper>{

    /**
     * Stores the id under ARG_JSON, which onViewCreated reads back and passes to
     * getWayBillDetailV2.
     */
    public static Intent buildPickIntent(Context context,String id){
        Bundle bundle=new Bundle();
        bundle.putString(ARG_JSON,id);
        return ContainerActivity.buildIntent(context,PurchaseWaybillFragmentV2.class,bundle,"");
    }

    /**
     * Argument key shared by buildPickIntent and onViewCreated.
     */
    static  final  String ARG_JSON="_json";
    PurchaseFetcher _purchaseFetcher;

    @Bind(R.id.button_warp)
    View _buttonWarp;
    @Bind(R.id.logistics_wrap)
    View _logisticsWrap;

    @Bind(R.id.order_number)
    TextView _orderNumber;

    @Bind(R.id.in_store)
    TextView _inStore;

    TextView mLogisticsInfo;
    LinearLayout mLogisticsWrap;
    TextView mOrderNumber;
    TextView mPurchaseWillBy;
    TextView mStatus;
    RecyclerView mRecycler;
    FrameLayout mButtonWarp;
    TextView mInStore;

    @Bind(R.id.recycler)
    RecyclerView _recyclerView;
    /**
     * Null until onData receives a payload with non-null inner data. The adapter and updateView
     * check for null; onStockInClicked relies on the bill having loaded.
     */
    OrderBillV2 _orderBill;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView v=new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView v=new TextView(getContext());
        v.setText("运单信息");
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(16);
        v.setTextColor(getResources().getColor(R.color.main_text_color));
        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishes the hosting activity, so the action-bar back view closes the whole container
        // screen.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher is created once per fragment instance; onResume and onPause only attach and
        // detach this fragment as its view.
        _purchaseFetcher=new PurchaseFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive onData callbacks while it is resumed.
        _purchaseFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches the fragment while it is paused.
        _purchaseFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // With a null parent, the layout params on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_purchase_logistics_v2,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Both binders must run before the recycler setup below reads _recyclerView and before
        // updateView uses the m fields.
        ButterKnife.bind(this,view);
        BindView.bindView(this,view);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports zero items until _orderBill loads, so the list stays empty until
        // then.
        _recyclerView.setAdapter(new Adapter());
        // A missing or empty argument (the default is "") shows an error state and sends no
        // request.
        if(TextUtils.isEmpty(Utils.getArgumentString(this,ARG_JSON,""))){
            loadFail(R.drawable.ic_result_data,"无效运单号");
        }else{
            // Shows a progress state, which onData later replaces with loadingOk or loadFail.
            loading();
            _purchaseFetcher.getWayBillDetailV2(Utils.getArgumentString(this,ARG_JSON,""));
        }
    }

    public void updateView(){
        // Stays false when the bill or its product list is null, and the button is then hidden.
        boolean hasUnInStorage=false;
        if(_orderBill!=null){
            // Prefixing "" turns any payOrderNo type into text; a null value shows as "null".
            mOrderNumber.setText(""+ _orderBill.payOrderNo);
            // A missing waybill number leaves the text empty after the label. For example, company
            // "X" with an empty waybillNo gives "X 单号:".
            mPurchaseWillBy.setText("" + _orderBill.company + " 单号:" + (TextUtils.isEmpty(_orderBill.waybillNo) ? "" : _orderBill.waybillNo));
            mStatus.setText(_orderBill.statusName);
            if(_orderBill.products!=null){
                // One product with unInStorageNum above zero is enough to keep the button. For
                // example, counts 0, 0, 3 set the flag.
                for (OrderProductV2 _orderProductV2:_orderBill.products){
                    if(_orderProductV2.unInStorageNum>0){
                        hasUnInStorage=true;
                    }
                }
            }
        }
        // This only hides the button and nothing here shows it again, so a later reload that has
        // pending items leaves it gone.
        if(!hasUnInStorage){
           mButtonWarp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> what, DataWrapper data) {
        // A null payload is reported as a load failure; a payload whose inner data is null is
        // reported as an invalid waybill.
        if(data.data!=null){
            ResponseData _responseData= (ResponseData) data.data;
            if(_responseData.getData()==null){
                loadFail(R.drawable.ic_result_data,"无效的运单号, 请检查是否登入了对应的采购门诊");
            }else {
                // The bill is stored before updateView and the adapter refresh, because both read
                // it.
                _orderBill = (OrderBillV2) _responseData.getData();
                loadingOk();
                updateView();
                // Refreshing after the bill is stored lets getItemCount pick up the size of the
                // product list.
                _recyclerView.getAdapter().notifyDataSetChanged();
            }
        }else{
            loadFail(R.drawable.ic_result_data,"加载失败");
        }
    }

    @OnClick(R.id.in_store)
    void onStockInClicked(){
        // Stock-in is allowed only from the clinic that placed the order; otherwise a toast asks
        // the user to switch clinics.
        if(_orderBill.officeId!=Session.getInstance(getContext()).getCurrentOffice().getId()){
            Toast.makeText(getContext(),"当前诊所和下单诊所不一致，请切换诊所!",Toast.LENGTH_SHORT).show();
            return;
        }
        // If the permission check fails, the method returns without further action here.
        if (!ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockInBrowser",true)){
            return;
        }
        // Passes the bill's waybill number, not the argument id, to the stock-in screen.
        startActivity(FastInOrderFragment.buildPickIntent(getContext(),_orderBill.waybillNo));
    }

    /**
     * Row holder that inflates with the parent and attachToRoot false, so the RecyclerView
     * attaches the row and the row keeps its layout params.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        OrderProductV2 _productV2;

        ImageView mImage;
        TextView mName;
        TextView mType;
        TextView mBrand;
        TextView mWaitInCount;
        TextView mPurchaseCount;
        TextView mPrice;
        TextView mCount;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_product_waybill_info,parent,false));
            // Fills the m fields right after inflation so that onBind can use them.
            BindView.bindView(this,itemView);
        }

        void onBind(OrderProductV2 p){
            _productV2=p;
            mName.setText(_productV2.name);
            // Image loading is skipped when the url is null or empty.
            if(!TextUtils.isEmpty(_productV2.imgUrl))
                Glide.with(getContext()).load(_productV2.imgUrl).into(mImage);
            // For example, specification "10ml", unit "box" and producer "P" give "10ml, box:P".
            mType.setText(p.specification+", "+p.unit+":"+p.producer);
            mWaitInCount.setText("待入库: "+p.unInStorageNum);
            mPurchaseCount.setText("采购: "+p.count);
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
           // Only called for positions below getItemCount, which is zero until products load, so
           // _orderBill and its products are non-null here.
           holder.onBind(_orderBill.products.get(position));
        }

        @Override
        public int getItemCount() {
            // nothing to show until the waybill with its products has loaded
            return _orderBill == null || _orderBill.products == null ? 0 : _orderBill.products.size();
        }
    }
}
