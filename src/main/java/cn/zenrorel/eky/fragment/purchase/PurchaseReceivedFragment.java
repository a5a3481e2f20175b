/*
 * Shows the packages of one purchase order that have arrived and lets the user tick packages and
 * go on to stock them in. onCreate reads the order number and creates a PurchaseFetcher, and
 * onViewCreated binds the views, sets up the list and asks for the delivery data. onData receives
 * the result, replaces mOrderBillV2s with the order's delivered packages and refreshes the screen.
 * The Adapter and ViewHolder show that list, and its isSelect flags are shared state changed by
 * the row check icons and the select-all button. updateView rebuilds the header and works out the
 * select-all state from those flags.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.purchase.OrderBillV2;
import cn.zenrorel.service.bean.purchase.OrderPackage;
import cn.zenrorel.service.bean.purchase.OrderProductV2;
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import icepick.State;

import privivex.api.BindView;

import java.util.ArrayList;

public class PurchaseReceivedFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Key for the order number: buildPickIntent writes it and onCreate reads it.
     */
    public static final String ARG_NUMBER = "number";

    TextView mOrderNumber;
    ImageView mGoToRedPackage;
    TextView mCountLabel;
    RecyclerView mRecyclerView;
    LinearLayout mButtomWrap;
    AppCompatRadioButton mSelectAll;
    TextView mStoreIn;

    @State
    String tradeNo;

    PurchaseFetcher mPurchaseFetcher;
    @State
    OrderPackage mOrderPackage;
    @State
    ArrayList<OrderBillV2> mOrderBillV2s = new ArrayList<>();

    /**
     * Opens this fragment inside ContainerActivity, passing the order number in the arguments
     * under ARG_NUMBER.
     */
    public static Intent buildPickIntent(Context context, String number) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_NUMBER, number);
        return ContainerActivity.buildIntent(context, PurchaseReceivedFragment.class, args, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return  iv;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView center = new TextView(getContext());
        center.setText("到货通知");
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        return center;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The number defaults to an empty string if the argument is missing, and getDelivery
        // receives it unchanged.
        tradeNo =  Utils.getArgumentString(this, ARG_NUMBER, "");
        mPurchaseFetcher = new PurchaseFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is the fetcher's view only while resumed; onPause gives takeView null.
        mPurchaseFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPurchaseFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_received, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // This must come before the code below, which uses mRecyclerView, mStoreIn and
        // mGoToRedPackage.
        BindView.bindView(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads mOrderBillV2s on every call, so the list is empty until onData fills
        // it.
        mRecyclerView.setAdapter(new Adapter());

        // The loading state lasts until onData calls loadingOk or loadFail.
        loading();
        mPurchaseFetcher.getDelivery(tradeNo);

        // Collects each selected package that has any product still waiting to be stored. Example:
        // A is selected with products waiting 0 and 2, B is selected with all 0, and C waits 3 but
        // is not selected; only A's waybillNo is collected. The break adds a waybill once, however
        // many of its products qualify.
        mStoreIn.setOnClickListener( v -> {
                ArrayList<String> numbers = new ArrayList<>();
                for (int i = 0; i < mOrderBillV2s.size(); i++) {
                    OrderBillV2 b = mOrderBillV2s.get(i);
                    if (b.isSelect && b.products != null) {
                        for (OrderProductV2 p: b.products) {
                            if (p.unInStorageNum > 0) {
                                numbers.add(b.waybillNo);
                                break;
                            }
                        }
                    }
                }
                // If nothing qualifies, a toast asks for a package that is not yet stored;
                // otherwise FastInOrderFragment opens with the waybill numbers.
                if (numbers.isEmpty()) {
                    Toast.makeText(getContext(), "请选择包裹且包裹未入库", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(FastInOrderFragment.buildPickIntent(getContext(), numbers));
                }
        });

        mGoToRedPackage.setOnClickListener(v -> {

            FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
        });


    }

    /**
     * The header is filled only once mOrderPackage is set, and the count shows 0 when
     * deliveredInfo is null. Each call sets a new select-all listener in place of the old one.
     */
    void updateView() {
        if (mOrderPackage != null) {
            mOrderNumber.setText("订单号:" + mOrderPackage.orderNo);
            mCountLabel.setText("您有" + (mOrderPackage.deliveredInfo == null ? 0 : mOrderPackage.deliveredInfo.size()) + "个包裹已经到货");
        }
        // The select-all button only selects. When every package is already selected, or the list
        // is empty, a click changes nothing.
        mSelectAll.setOnClickListener(v -> {
            boolean allSelect = true;
            for (int i =0; i < mOrderBillV2s.size(); i++) {
                if (!mOrderBillV2s.get(i).isSelect) {
                    allSelect = false;
                }
            }
            if (!allSelect) {
                for (int i =0; i < mOrderBillV2s.size(); i++) {
                    mOrderBillV2s.get(i).isSelect = true;
                }
                mSelectAll.setChecked(true);
                // Rows read isSelect again in onBind, so redrawing them updates the check icons.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // The box is checked only when every package is selected, and an empty list counts as all
        // selected.
        boolean allSelect = true;
        for (int i =0; i < mOrderBillV2s.size(); i++) {
            if (!mOrderBillV2s.get(i).isSelect) {
                allSelect = false;
            }
        }
        if (allSelect) {
            mSelectAll.setChecked(true);
        } else {
            mSelectAll.setChecked(false);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // When data.data is null the load fails. When getData is null, loading still ends but the
        // previous order and list stay as they were.
        if (data.data != null) {
            loadingOk();
            // This cast assumes the fetcher delivers the delivery result as ResponseData of
            // OrderPackage.
            ResponseData<OrderPackage> response = (ResponseData<OrderPackage>) data.data;
            if (response.getData() != null) {
                mOrderPackage = response.getData();
                // When deliveredInfo is null, the old list stays, but updateView still runs and
                // the count reads 0.
                if (mOrderPackage.deliveredInfo != null) {
                    // Clearing and refilling keeps the same list object that the adapter and the
                    // store-in listener read, with the new beans' isSelect values.
                    mOrderBillV2s.clear();
                    mOrderBillV2s.addAll(mOrderPackage.deliveredInfo);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                updateView();
            }
        } else {
            loadFail();
        }
    }

    /**
     * Shows one row for each entry in mOrderBillV2s, read through the fragment's field.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(mOrderBillV2s.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mOrderBillV2s.size();
        }
    }

    /**
     * As an inner class, the holder can call the fragment's getContext and updateView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemCheck;
        TextView mItemName;
        TextView mWillName;
        TextView mWillNumber;
        LinearLayout mPackageList;
        TextView mViewMore;

        /**
         * This is the bean currently bound. The check listener changes this object's isSelect, and
         * that object is shared with mOrderBillV2s.
         */
        OrderBillV2 mOrderBillV2;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_pakage, parent, false));
            BindView.bindView(this, itemView);

            // Flips the flag and its icon at once, then updateView recomputes the select-all box.
            mItemCheck.setOnClickListener( v -> {
                if (mOrderBillV2.isSelect) {
                    mOrderBillV2.isSelect = false;
                    mItemCheck.setImageResource(R.drawable.ic_blue_uncheck);
                } else {
                    mOrderBillV2.isSelect = true;
                    mItemCheck.setImageResource(R.drawable.ic_blue_checked);
                }
                updateView();
            });
        }

        public void onBind(OrderBillV2 item, int position) {
            mOrderBillV2 = item;
            // Labels count from 1, so position 0 shows 包裹1.
            mItemName.setText("包裹" + (position + 1));
            mWillName.setText(item.company);
            mWillNumber.setText("单号:" + item.waybillNo);


            // Holders are reused, so the old product rows are removed first; otherwise the
            // previous package's products would pile up.
            mPackageList.removeAllViews();
            if (item.products != null) {
                for (int i = 0; i < item.products.size(); i++) {
                    OrderProductV2 inItem = item.products.get(i);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each product gets a newly inflated row, added with full width and content
                    // height. So a row left without an image URL shows the layout's default image.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_package_received, null);
                    mPackageList.addView(v, params);

                    TextView name = v.findViewById(R.id.name);
                    name.setText(inItem.name);

                    ImageView img = v.findViewById(R.id.image);
                    if (!TextUtils.isEmpty(inItem.imgUrl)) {
                        Glide.with(getContext()).load(inItem.imgUrl).into(img);
                    }

                    TextView type = v.findViewById(R.id.type);
                    type.setText("规格:" + inItem.specification);

                    TextView unit = v.findViewById(R.id.unit);
                    unit.setText("单位:" + inItem.unit);

                    TextView wait_in_count = v.findViewById(R.id.wait_in_count);
                    wait_in_count.setText("待入库: " + inItem.unInStorageNum);

                    TextView purchase_count = v.findViewById(R.id.purchase_count);
                    purchase_count.setText("采购: " + inItem.count);
                }
            }

            // 设置选中状态
            if (mOrderBillV2.isSelect) {
                mItemCheck.setImageResource(R.drawable.ic_blue_checked);
            } else {
                mItemCheck.setImageResource(R.drawable.ic_blue_uncheck);
            }
        }
    }

}
