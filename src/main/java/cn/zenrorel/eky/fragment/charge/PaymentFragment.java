/*
 * Shows a payment QR code for one charge order and polls the payment state until a success comes
 * back. buildIntent packs the order id, pay type and PayResult JSON into the arguments.
 * onViewCreated restores or creates the shared Data, draws the QR code, picks WeChat or Alipay
 * labels and starts ThreadQuery. That thread calls getQrCode every three seconds while Data.loop
 * is true and an activity is attached. The fragment is the fetchers' view only between onResume
 * and onPause, and onData turns a successful query into an activity result and finishes.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.common.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.eky.util.ConfigChargeCache;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 收费二维码界面
 */
public class PaymentFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * These argument keys are written by buildIntent and read back in onViewCreated and getQrCode.
     */
    public static final String ARG_PAY_TYPE = "pay_type";
    public static final String ARG_ORDER_RESULT = "result";
    public static final String ARG_ORDER_ID = "order_id";
    //收费订单id
    public static final String RESULT_ORDER_ID = "orderid";
    //微信支付
    public static final String WEIXIN = "weixin";
    //支付宝支付
    public static final String ALIPAY = "alipay";
    @Bind(R.id.tv_title)
    TextView _tvTitle;
    @Bind(R.id.qr_code)
    ImageView _qrCode;
    @Bind(R.id.pay)
    TextView _pay;
    /**
     * Data holds the fetchers, the parsed order and the polling flag. It is kept through
     * saveInstanceData, so a recreated view gets the same fetchers.
     */
    Data _data;

    /**
     * payResult is stored as a JSON string and parsed again with RestHelper in onViewCreated. The
     * empty last argument is passed to ContainerActivity as is.
     */
    public static Intent buildIntent(Context context, long orderId, String pay_type, PayResult payResult) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ORDER_ID, orderId);
        bundle.putString(ARG_PAY_TYPE, pay_type);
        bundle.putString(ARG_ORDER_RESULT, payResult.toJsonString());
        return ContainerActivity.buildIntent(context, PaymentFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_white);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("二维码收款");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_white));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Finishing the host activity ends the screen without setting a result.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the view of both fetchers, so their results can reach onData.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null unregisters the fragment from both fetchers while it is paused.
        _data.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the flag; the polling thread ends once it next checks the loop condition,
        // after its current sleep.
        _data.loop = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of _tvTitle, _qrCode or _pay below.
        ButterKnife.bind(this, view);
        visibleActionBar();
        invisibleTopLine();
        setActionBarBackgroundRes(R.color.transparent);
        setMainBackgroundRes(R.drawable.bg_blue_gradient_introduce);
        // A saved Data is reused when one exists. Either way loop is set to true here.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            //是否循环查询支付状态
            _data.loop = true ;
            // Saving the new Data lets restoreInstanceData return it when the view is created
            // again.
            saveInstanceData(_data);
        }
        _data.loop = true;
        // A missing argument falls back to "{}", which still gives a PayResult object to read the
        // QR text from.
        String payresult = Utils.getArgumentString(this, ARG_ORDER_RESULT, "{}");
        _data.payResult = RestHelper.getInstanceByJSON(payresult, PayResult.class);
        _data.orderId = Utils.getArgumentLong(this, ARG_ORDER_ID, 0);
        try {
            // A failed QR encode shows a message and switches polling off.
            // 200 is the size passed to the encoder.
            Bitmap bitmap = BitmapUtil.createQRCode(_data.payResult.getQrCode(), 200);
            _qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "二维码生成失败", Toast.LENGTH_SHORT).show();
            _data.loop = false;
        }
        //微信支付宝支付图片显示
        int res ;
        // A missing pay type counts as "weixin". Any other value, such as "alipay", takes the
        // Alipay branch.
        if (TextUtils.equals(WEIXIN, Utils.getArgumentString(this, ARG_PAY_TYPE, WEIXIN))) {
            res = R.drawable.ic_pay_weichat;
            _tvTitle.setText("微信扫一扫");
            _pay.setText("微信支付");
        } else {
            res = R.drawable.ic_alipay;
            _tvTitle.setText("支付宝扫一扫");
            _pay.setText("支付宝支付");
        }
        setTextAble(_pay, res);
        //开始查询支付状态
        ThreadQuery threadQuery = new ThreadQuery() ;
        // Polling starts only after the QR code and labels are set. It uses the loop value left by
        // the code above.
        threadQuery.start();
    }

    /**
     * 线程中查询订单
     */
    class ThreadQuery extends Thread{
        public void run(){
            // Each pass queries first and then sleeps 3000 ms, so the first query runs at once. An
            // interrupt is only logged, and the loop goes on while the flag holds.
            while(_data.loop && getActivity() != null) {
                try {
                    getQrCode();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取二维码
     */
    public void getQrCode(){
        //查询支付状态
        _data.chargeFetcher.getPayCode(Utils.getArgumentString(this, ARG_PAY_TYPE, WEIXIN),
                _data.payResult.getOutTradeNo(),
                ConfigChargeCache
                        .getInstance(getContext())
                        .getCreatorInfo()
                        .officeId);

    }

    public void setTextAble(TextView textView, int res) {
        // Index 0 of the compound drawables is the left one. Only it is replaced, and the top,
        // right and bottom drawables are passed back unchanged.
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(res);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void updateStarBar() {
        // Tints both the status bar and the navigation bar with the same colour.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_2bdedb));

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof ChargeV2Fetcher) {
            // Only ChargeV2Fetcher results with what equal to 3 are handled here. Anything else is
            // ignored.
            if (dataWrapper.data != null && dataWrapper.what == 3) {
                ResponseData<PayResult> data = (ResponseData<PayResult>) dataWrapper.data;
                // A missing or unsuccessful PayResult returns silently, so the thread keeps
                // polling.
                if(data.getData() == null ||
                        !data.getData().isSuccess()){
                    return ;
                }
                Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The order id extra is added only when the response carries a charge order.
                // Otherwise the result intent has no extras.
                if(data.getData().getChargeOrder() != null){
                    intent.putExtra(RESULT_ORDER_ID, data.getData().getChargeOrder().getId());
                }
                // RESULT_OK together with finish() hands the paid order back to the activity that
                // started this screen.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 数据类
     */
    static class Data {
        Context _context;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        /**
         * getQrCode sends its pay-state queries through this fetcher, and the answers come back
         * through onData.
         */
        final ChargeV2Fetcher chargeFetcher;
        PayResult payResult;
        long orderId;
        /**
         * Written on the UI thread and read by ThreadQuery on each pass. False stops the polling.
         */
        boolean loop;

        Data(Context context) {
            _context = context;
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
        }

        /**
         * The same view, or null, goes to both fetchers, so they are attached and detached
         * together.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
        }
    }

}
