/*
 * Shows the payment details of an approval as a list with one row per child order of a
 * ChargeWrapV2. The builder methods serialize the wrapper to JSON in the fragment arguments, and
 * onCreate parses it back into _chargeWrap. onViewCreated then binds the list and attaches the
 * adapter, which reads _chargeWrap for both the row count and each row's data. The action bar gets
 * a back image and a bold title. Tapping the left view pops the host activity's back stack.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ChargeSimple;
import cn.zenrorel.common.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CustomListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 审批支付详情
 */

public class ApprovalPayDetailFragment extends FragmentX {
    /**
     * Bundle key under which the wrapper's JSON text is stored.
     */
    private static final String ARG_JSON = "json";
    /**
     * Set once in onCreate; the adapter reads it on every count and row request.
     */
    ChargeWrapV2 _chargeWrap;

    /**
     * The Bundle passed here has no ARG_JSON entry, so onCreate falls back to parsing "{}".
     */
    public static Intent buildPickIntent(Context ctx) {
        return ContainerActivity.buildIntent(ctx, ApprovalPayDetailFragment.class, new Bundle(), "");
    }

    public static FragmentX buildPickFragment(ChargeWrapV2 chargeWrap) {
        ApprovalPayDetailFragment f = new ApprovalPayDetailFragment();
        f.setArguments(buildPickBundle(chargeWrap));
        return f;
    }

    /**
     * Calls toJsonString directly, so chargeWrap must not be null.
     */
    public static Bundle buildPickBundle(ChargeWrapV2 chargeWrap) {
        Bundle ret = new Bundle();
        ret.putString(ARG_JSON, chargeWrap.toJsonString());
        return ret;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    /**
     * The title is bold through the paint's fake-bold flag; setTextSize(16) uses scaled pixels,
     * the default unit of the float overload.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("支付详情");
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is missing, the default "{}" is parsed instead.
        _chargeWrap = (ChargeWrapV2) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), ChargeWrapV2.class);
    }

    /**
     * The cast requires the host activity to implement FragmentTransaction; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approval_pay_detail, null);
    }

    @Bind(R.id.list)
    CustomListView _customListView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before setAdapter, because _customListView stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        _customListView.setAdapter(new Adapter());
    }

    class Adapter extends BaseAdapter {
        /**
         * One formatter per adapter, shared by every row; the pattern gives year/month/day
         * followed by 24-hour hours and minutes.
         */
        SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        @Override
        public int getCount() {
            // A null wrapper yields zero rows, so getView never runs without data; getChildOrders
            // must not return null.
            return _chargeWrap == null ? 0 : _chargeWrap.getChildOrders().size();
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
            // A fresh row is inflated on each call, so fields left unset and views hidden for one
            // row never carry over to another.
            View ret = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_pay, viewGroup, false);
            ChargeOrder history = _chargeWrap.getChildOrders().get(i);
            TextView tvStatus = (TextView) ret.findViewById(R.id.tv_status);
            tvStatus.setText(history.getStatusName());
            if (history.getStatus() == 2)
                tvStatus.setBackgroundResource(R.drawable.bg_orange_3);
            else if (history.getStatus() == 1)
                tvStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
            else
                tvStatus.setBackgroundResource(R.drawable.bg_black_radius_2);

            tvStatus.setText(history.getStatusName());
            tvStatus.setBackgroundResource(ChargeSimple.getAppStatusRes(history.getStatusName()));

            TextView payTime = (TextView) ret.findViewById(R.id.tv_pay_time);
            // The pay time is left blank when the string is null or empty; otherwise RestHelper
            // parses it into a Date before formatting.
            if (!TextUtils.isEmpty(history.getPayDateTime()))
                payTime.setText(_format.format(RestHelper.getDate(history.getPayDateTime())));
            TextView tv_cost_actual = (TextView) ret.findViewById(R.id.tv_cost_actual);
            float total = history.getActualPrice();
            tv_cost_actual.setText(Tools.getPrice(total));

            View wrap1 = ret.findViewById(R.id.pay_wrap1);
            // getPayments must not return null, since size() is called on it below.
            List<Payment> payments = history.getPayments();
            // Each row has three fixed payment slots, and slot n shows payment n-1 only when the
            // list has more than n-1 entries. For example, with two payments slots 1 and 2 are
            // filled and pay_wrap3 is hidden. Payments after the third are never shown.
            if (payments.size() > 0) {
                TextView pay_type1 = (TextView) ret.findViewById(R.id.pay_type1);
                TextView pay_actual1 = (TextView) ret.findViewById(R.id.pay_actual1);
                pay_type1.setText(payments.get(0).getName());
                pay_actual1.setText(Tools.getPrice(payments.get(0).getValue()));
            } else {
                wrap1.setVisibility(View.GONE);
            }

            View pay_wrap2 = ret.findViewById(R.id.pay_wrap2);
            if (payments.size() > 1) {
                TextView pay_type2 = (TextView) ret.findViewById(R.id.pay_type2);
                TextView pay_actual2 = (TextView) ret.findViewById(R.id.pay_actual2);
                pay_type2.setText(payments.get(1).getName());
                pay_actual2.setText(Tools.getPrice(payments.get(1).getValue()));
            } else {
                pay_wrap2.setVisibility(View.GONE);
            }
            View pay_wrap3 = ret.findViewById(R.id.pay_wrap3);
            if (payments.size() > 2) {
                TextView pay_type3 = (TextView) ret.findViewById(R.id.pay_type3);
                TextView pay_actual3 = (TextView) ret.findViewById(R.id.pay_actual3);
                pay_type3.setText(payments.get(2).getName());
                pay_actual3.setText(Tools.getPrice(payments.get(2).getValue()));
            } else {
                pay_wrap3.setVisibility(View.GONE);
            }

            TextView tvReceiveMan = (TextView) ret.findViewById(R.id.tv_receive_man);
            // The payee is optional; when it is absent the text is set to an empty string.
            if (history.getPayee() != null)
                tvReceiveMan.setText(history.getPayee().getName());
            else
                tvReceiveMan.setText("");

            return ret;
        }

    }
}
