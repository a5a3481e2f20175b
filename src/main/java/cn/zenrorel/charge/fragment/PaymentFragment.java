/*
 * Shows a payment QR code built from a PayResult passed as JSON in the arguments, and polls the
 * charge service every three seconds on a background thread until a response reports success. Data
 * holds both fetchers, the parsed PayResult, the order id and the loop flag, and is kept through
 * saveInstanceData so a recreated view reuses it. The fragment is handed to the fetchers as their
 * receiver in onResume and replaced with null in onPause. When onData sees a successful
 * ChargeV2Fetcher reply, it returns RESULT_OK with the order id and closes the screen.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class PaymentFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Shared by the UI thread and ThreadQuery, which reads loop and calls getQrCode through it.
     */
    Data _data;
    TextView _tvTitle;
    ImageView _qrCode;
    TextView _pay;

    static class Data {
        /**
         * Controls ThreadQuery's while loop: set true in onViewCreated, and false on back, on
         * destroy, or when the QR bitmap cannot be built.
         */
        boolean loop;
        Context _context;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        PayResult payResult;
        long orderId;


        Data(Context context) {
            _context = context;
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
        }

        /**
         * Passes the same receiver to both fetchers; onPause passes null so no fragment is
         * attached while paused.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_white);
        return back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("二维码收款");
        getActivity().setTitle(textView.getText());

        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_white));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Clearing loop before finishing stops the poll thread at its next loop check.
        _data.loop = false;
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing loop ends the loop at its next check, and the interrupt wakes the thread from
        // sleep so the InterruptedException branch breaks out at once.
        _data.loop = false;
        if (_thread != null) {
            _thread.interrupt();
        }
    }

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _tvTitle = (TextView) view.findViewById(R.id.tv_title);
        _qrCode = (ImageView) view.findViewById(R.id.qr_code);
        _pay = (TextView) view.findViewById(R.id.pay);
        invisibleTopLine();
        setActionBarBackgroundRes(R.color.transparent);
        setMainBackgroundRes(R.drawable.bg_blue_gradient_introduce);
        // Returns the Data saved earlier for this fragment, or null on first creation.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            // loop is set to true for fresh Data here, and for restored Data below.
            _data.loop = true;
            saveInstanceData(_data);
        }
        _data.loop = true;

        // payResult and orderId are read from the arguments every time the view is created,
        // including when Data was restored.
        _data.payResult = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_RESULT, "{}"), PayResult.class);
        _data.orderId = Utils.getArgumentLong(this, ARG_ORDER_ID, 0);
        // If the QR bitmap cannot be built, a message is shown and polling is switched off.
        try {
            // 200 is the size passed to the QR generator for the bitmap.
            Bitmap qrCodeBitmap = BitmapUtil.createQRCode(_data.payResult.getQrCode(), 200);
            _qrCode.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "二维码生成失败", Toast.LENGTH_SHORT).show();
            _data.loop = false;
        }
        int backId = R.drawable.ic_pay_weichat;
        // The pay type defaults to WEIXIN when the argument is absent, so any other value, such as
        // ALIPAY, takes the Alipay branch.
        if (TextUtils.equals(WEIXIN, Utils.getArgumentString(this, ARG_PAY_TYPE, WEIXIN))) {
            backId = R.drawable.ic_pay_weichat;
            _tvTitle.setText("微信扫一扫");
            _pay.setText("微信支付");
        } else {
            backId = R.drawable.ic_alipay;
            _tvTitle.setText("支付宝扫一扫");
            _pay.setText("支付宝支付");
        }
        setTextAble(_pay, backId);
        // The thread starts even after a QR failure; loop is already false then, so run exits
        // without a single poll.
        _thread = new ThreadQuery();
        _thread.start();
    }

    Thread _thread;

    // Polls the payment status every 3 seconds until the page is closed
    class ThreadQuery extends Thread {
        @Override
        public void run() {
           while (_data.loop) {
               try {
                   // Each pass makes one status request and then waits 3000 ms.
                   getQrCode();
                   Thread.sleep(3 * 1000);
               } catch (InterruptedException e) {
                   e.printStackTrace();
                   break;
               }
           }
        }
    }

    /**
     * Asks the charge service for the payment status of the order's out trade number, using the
     * pay type argument and the office id from the creator info; replies arrive in onData.
     */
    public void getQrCode() {
        _data.chargeFetcher.getPayCode(Utils.getArgumentString(this, ARG_PAY_TYPE, WEIXIN),
                _data.payResult.getOutTradeNo(),
                ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId);
    }

    /**
     * Replaces only the left compound drawable, keeping the top, right and bottom ones, sized to
     * its intrinsic bounds.
     */
    public void setTextAble(TextView textView, int resId) {
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(resId);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);

    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_2bdedb));
    }

    /**
     * Only ChargeV2Fetcher replies tagged what == 3 with a successful PayResult act; anything else
     * is ignored and polling continues.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof ChargeV2Fetcher) {
            if (dataWrapper.data != null && dataWrapper.what == 3) {
                ResponseData<PayResult> responseData = (ResponseData<PayResult>) dataWrapper.data;
                if (responseData.getData() != null && responseData.getData().isSuccess()) {
                    Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The "orderid" extra, the same key as RESULT_ORDER_ID, is added only when the
                    // reply carries a charge order.
                    if (responseData.getData().getChargeOrder() != null)
                    intent.putExtra("orderid", responseData.getData().getChargeOrder().getId());
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Builds the ContainerActivity intent for this fragment; results is stored as JSON and must
     * not be null.
     */
    public static Intent buildIntent(Context context, long orderId, String type, PayResult results) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ORDER_ID, orderId);
        bundle.putString(ARG_PAY_TYPE, type);
        bundle.putString(ARG_ORDER_RESULT, results.toJsonString());
        return ContainerActivity.buildIntent(context, PaymentFragment.class, bundle, "");
    }

    /**
     * Argument keys shared by buildIntent and onViewCreated.
     */
    public static final String ARG_ORDER_RESULT = "result";
    public static final String ARG_ORDER_ID = "order_id";
    public static final String ARG_PAY_TYPE = "pay_type";
    public static final String RESULT_ORDER_ID = "orderid";

    public static final String ALIPAY = "alipay";
    public static final String WEIXIN = "weixin";

}
