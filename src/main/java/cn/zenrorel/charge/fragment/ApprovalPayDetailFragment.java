/*
 * Shows the payment details of an approval: one list row per child order of a ChargeWrapV2. The
 * wrapper is passed as a JSON string under ARG_JSON and rebuilt in onCreate. The inner Adapter
 * then reads it for every row it draws. Each row shows the order's status, pay time, actual price,
 * up to three payment lines and the payee name. The action bar's back icon pops the back stack of
 * the hosting activity.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 审批-收费详情
 */

public class ApprovalPayDetailFragment extends FragmentX {
    /**
     * Argument key under which buildPickBundle stores the serialized wrapper and onCreate reads it
     * back.
     */
    private static final String ARG_JSON = "json";
    CustomListView _customListView;


    /**
     * Rebuilt in onCreate. When the argument is absent, "{}" is parsed in its place.
     */
    ChargeWrapV2 _chargeWrap;

    /**
     * Passes an empty bundle, so onCreate falls back to parsing "{}".
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(
                context,
                ApprovalPayDetailFragment.class,
                new Bundle(),
                "");
    }

    public static FragmentX buildPickFragment(ChargeWrapV2 data) {
        ApprovalPayDetailFragment fragment =
                new ApprovalPayDetailFragment();
        fragment.setArguments(buildPickBundle(data));
        return fragment;
    }

    public static Bundle buildPickBundle(ChargeWrapV2 data) {
        Bundle bundle = new Bundle();
        // The wrapper is stored as a JSON string so that it fits in the Bundle; onCreate turns it
        // back into an object.
        bundle.putString(ARG_JSON, data.toJsonString());
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView actionBarImage = new ImageView(getContext());
        actionBarImage.setImageResource(R.drawable.ic_back_blue);
        return actionBarImage;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("支付详情");
        // Also sets the activity title to the same text as the centre view.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = Utils.getArgumentString(this, ARG_JSON, "{}");
        _chargeWrap = (ChargeWrapV2) RestHelper.getInstanceByJSON(json, ChargeWrapV2.class);
    }

    @Override
    public void onActionBarLeftClick() {
        // The hosting activity must implement FragmentTransaction, or this cast throws.
        FragmentTransaction transaction = (FragmentTransaction) getActivity();
        transaction.popBackStack();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approval_pay_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _customListView = (CustomListView) view.findViewById(R.id.list);


        // The adapter reads _chargeWrap on every call. onCreate has already run by this point, so
        // the wrapper is set.
        _customListView.setAdapter(new Adapter());
    }

    class Adapter extends BaseAdapter {

        SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        @Override
        public int getCount() {
            // A null wrapper gives an empty list; otherwise getChildOrders() must return a
            // non-null list.
            return _chargeWrap == null ? 0 : _chargeWrap.getChildOrders().size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed only by position in getView, so no item object or stable id is
            // supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. Because of this,
            // wrappers hidden below never carry over into another row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_pay, parent, false);
            ChargeOrder order = _chargeWrap.getChildOrders().get(position);

            TextView tv = (TextView) view.findViewById(R.id.tv_status);
            tv.setText(order.getStatusName());
            if (order.getStatus() == 2) {
                tv.setBackgroundResource(R.drawable.bg_orange_3);
            } else if (order.getStatus() == 1) {
                tv.setBackgroundResource(R.drawable.bg_blue_gradient_left);
            } else {
                tv.setBackgroundResource(R.drawable.bg_black_radius_2);
            }
            tv.setText(order.getStatusName());
            tv.setBackgroundResource(ChargeSimple.getAppStatusRes(order.getStatusName()));

            tv = (TextView) view.findViewById(R.id.tv_pay_time);
            // An empty pay time leaves the text at whatever the layout defines.
            if (!TextUtils.isEmpty(order.getPayDateTime())) {
                tv.setText(_format.format(RestHelper.getDate(order.getPayDateTime())));
            }

            tv = (TextView) view.findViewById(R.id.tv_cost_actual);
            tv.setText(Tools.getPrice(order.getActualPrice()));

            // There are three fixed payment slots. With two payments, slots one and two are filled
            // and slot three is hidden; payments after the third are not shown.
            View wrap1 = view.findViewById(R.id.pay_wrap1);
            List<Payment> payments = order.getPayments();
            if (payments.size() > 0) {
                TextView type = (TextView) view.findViewById(R.id.pay_type1);
                TextView actual = (TextView) view.findViewById(R.id.pay_actual1);
                type.setText(payments.get(0).getName());
                actual.setText(Tools.getPrice(payments.get(0).getValue()));
            } else {
                wrap1.setVisibility(View.GONE);
            }

            View wrap2 = view.findViewById(R.id.pay_wrap2);
            if (payments.size() > 1) {
                TextView type = (TextView) view.findViewById(R.id.pay_type2);
                TextView actual = (TextView) view.findViewById(R.id.pay_actual2);
                type.setText(payments.get(1).getName());
                actual.setText(Tools.getPrice(payments.get(1).getValue()));
            } else {
                wrap2.setVisibility(View.GONE);
            }

            View wrap3 = view.findViewById(R.id.pay_wrap3);
            if (payments.size() > 2) {
                TextView type = (TextView) view.findViewById(R.id.pay_type3);
                TextView actual = (TextView) view.findViewById(R.id.pay_actual3);
                type.setText(payments.get(2).getName());
                actual.setText(Tools.getPrice(payments.get(2).getValue()));
            } else {
                wrap3.setVisibility(View.GONE);
            }

            tv = (TextView) view.findViewById(R.id.tv_receive_man);
            // A missing payee shows as empty text rather than throwing.
            if (order.getPayee() != null) {
                tv.setText(order.getPayee().getName());
            } else {
                tv.setText("");
            }

            return view;
        }
    }
}
