/*
 * Shows the digital-certificate management screen and wires three rows to the BJCA signing SDK:
 * viewing certificate details, redrawing the signature stamp after a yes/no confirmation, and
 * downloading a certificate using the phone number fetched from the account service. onViewCreated
 * must bind the layout's views first, since every listener is attached to those bound fields. Each
 * SDK callback returns a JSON string parsed into SignatureTimeFragment.Response, where status "0"
 * means success. getSignState queries the automatic-signing session and shows the sign-out row and
 * divider only when the session's end time is less than ten days away or already past.
 */
package cn.zenrorel.account.fragment.signature;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.fetcher.EsignFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registered under this ARouter path so other modules can open the screen by path rather than by
 * class reference.
 */
@Route(path = "/newAccount/SignatureManageFragment")
public class SignatureManageFragment extends FragmentX {

    /**
     * Filled in by SignatureManageFragment$$ViewInject, which sits in the same package and can
     * therefore assign these package-private fields; they are null until onViewCreated binds them.
     */
    LinearLayout mLlCertificateDetail;
    TextView mCertificateDetail;
    LinearLayout mLlChangeSign;
    LinearLayout mLlSignDown;
    LinearLayout mLlSignOut;
    ImageView mIvTimeOut;
    View mLine;

    public SignatureManageFragment() {
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        final TextView labelView = new TextView(this.getContext());
        labelView.setText("数字证书管理");
        getActivity().setTitle(labelView.getText());
        labelView.setSingleLine();
        labelView.getPaint().setFakeBoldText(true);
        labelView.setTextSize(16);
        labelView.setTextColor(getResources().getColor(R.color.main_text_color));
        return labelView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_signature_manage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.visibleActionBar();
        // Binding must come before the setOnClickListener calls below, which dereference the bound
        // fields.
        BindView.bindView(this, view);

        mLlCertificateDetail.setOnClickListener(
                v -> {
                    // Details open only when the SDK reports a certificate stored on this device;
                    // otherwise the user is told to download one first.
                    if (BJCASDK.getInstance().existsCert(getContext())) {

                        // After construction, the setters below explicitly set the bar color, back
                        // icon, status bar color and title color that the SDK screen will use.
                        ActionbarBean mActionbarBean = new ActionbarBean("#176632", "#f26632", R.drawable.ic_back_black, "证书详情", "#4256F2");
                        mActionbarBean.setActionBarColor("#FFFFFF");
                        mActionbarBean.setBackIcon(R.drawable.ic_back_black);
                        mActionbarBean.setStatusBarColor("#40000000");
                        mActionbarBean.setTitleColor("#3d3d3d");

                        //传入自定义样式
                        BJCASDK.getInstance().changeActionBar(mActionbarBean);

                        // The string passed to this callback is ignored, so the result of the
                        // details screen has no effect here.
                        BJCASDK.getInstance().showCertActivity(getActivity(), BJCAValues.getClientId(getContext()),
                                new YWXListener() {
                                    @Override
                                    public void callback(String s) {

                                    }
                                });
                    } else {
                        ToastUtil.setToast(getContext(), "本地不存在证书，请下载证书");
                    }
                    // Analytics tracking runs on every click, whichever branch was taken.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        mLlChangeSign.setOnClickListener(v -> {
            YesNoDialogFragment fragment = new YesNoDialogFragment();
            fragment.setArguments(new Bundle());
            // The dialog shows the resetSign string as its message; the user's answer arrives
            // through the dismiss listener registered right after.
            fragment.show(getFragmentManager(), YesNoDialogFragment.class.getName(), getResources().getString(R.string.resetSign));
            fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
                    // Only a confirmed dialog starts the SDK's stamp-drawing flow; cancelling does
                    // nothing.
                    if (ok) {
                        BJCASDK.getInstance().drawStamp(getActivity(), BJCAValues.getClientId(getContext()), new YWXListener() {
                            @Override
                            public void callback(String s) {
                                // The SDK's message is toasted whatever its status, so both
                                // success and failure text reach the user.
                                SignatureTimeFragment.Response response = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(s, SignatureTimeFragment.Response.class);
                                ToastUtil.setToast(getContext(), response.message);
                            }
                        });
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Shows a progress dialog while EsignFetcher loads the e-sign account; account() starts
        // the request on the fetcher that showProgressDialog hands back, and onData receives the
        // wrapped result.
        mLlSignDown.setOnClickListener(
                v -> {
                    ((EsignFetcher) this.showProgressDialog("请稍后...", new EsignFetcher(getContext()), new Fetcher.View<DataWrapper>() {
                        @Override
                        public void onData(Fetcher<DataWrapper> fetcher1, DataWrapper dataWrapper) {
                            ResponseData responseData = (ResponseData) dataWrapper.data;
                            // Nothing happens when the wrapper's data or its payload is null;
                            // otherwise the payload is treated as an EsignAccount.
                            if (dataWrapper.data != null && responseData.getData() != null) {
                                EsignAccount esignAccount = (EsignAccount) responseData.getData();
                                // The certificate download is keyed to the phone number from the
                                // account's apply record.
                                BJCASDK.getInstance().certDown(getActivity(), BJCAValues.getClientId(getContext()), esignAccount.apply.phoneNumber, new YWXListener() {
                                    @Override
                                    public void callback(String s) {
                                        SignatureTimeFragment.Response response = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(s, SignatureTimeFragment.Response.class);
                                        // Only a non-"0" status produces a toast; a successful
                                        // download stays silent.
                                        if (!"0".equals(response.status))
                                            ToastUtil.setToast(getContext(), response.message);
                                    }
                                });
                            }
                        }
                    })).account();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * Asks the SDK for the automatic-signing session and shows the sign-out row with its divider
     * only when the session ends within ten days or has already ended.
     */
    private void getSignState() {
        BJCASDK.getInstance().signAutoInfo(this.getActivity(), BJCAValues.getClientId(getViewContext()), new YWXListener() {
            @Override
            public void callback(String response) {
                SignatureTimeFragment.Response response1 = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(response, SignatureTimeFragment.Response.class);
                // A status other than "0" hides the row; a "0" reply without a session leaves both
                // visibilities unchanged.
                if (response1.status.equals("0")) {
                    if (response1.data != null && response1.data.selfSignSession != null) {
                        SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat DF2 = new SimpleDateFormat("MM-dd HH:mm");
                        try {
                            // endTime must match yyyy-MM-dd HH:mm:ss; on a parse failure the
                            // exception is only logged and the row keeps its current visibility.
                            Date date = DF.parse(response1.data.selfSignSession.endTime);
                            Calendar nowClearHMS = Calendar.getInstance();
                            nowClearHMS.setTime(date);

                            int day = nowClearHMS.get(Calendar.DAY_OF_MONTH);     // 获得天数
                            // Subtracting 10 from the day field relies on Calendar's lenient mode:
                            // day 5 becomes day -5, which rolls back into the previous month and
                            // still lands ten days earlier.
                            nowClearHMS.set(Calendar.DAY_OF_MONTH, day - 10);   // 截止时间提前10天
                            // If the end time minus ten days is before now, the session expires
                            // within ten days or already has, so the sign-out option is shown.
                            if ((nowClearHMS.getTime()).compareTo(new Date()) < 0) {
                                mLlSignOut.setVisibility(View.VISIBLE);
                                mLine.setVisibility(View.VISIBLE);
                            } else {
                                mLlSignOut.setVisibility(View.GONE);
                                mLine.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mLlSignOut.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }
            }
        });
    }
}
