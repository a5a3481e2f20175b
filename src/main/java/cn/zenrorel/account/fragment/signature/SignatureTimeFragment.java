/*
 * Shows whether automatic electronic signing is on and lets the user stop it. onViewCreated binds
 * the views, then asks the BJCA SDK for the current session. A session fills in the expiry date
 * and time and shows the stop button, while its absence shows the switched-off text. The session's
 * tags are kept in mTags so the stop button can pass the first one to stopSignAuto, whose success
 * reply switches to that same switched-off layout. The nested Response, Info and Session classes
 * are the JSON shape parsed from each SDK callback, and the office label is filled from the stored
 * user session.
 */
package cn.zenrorel.account.fragment.signature;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.rest.RestHelper;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/newAccount/SignatureTimeFragment")
public class SignatureTimeFragment extends FragmentX {

    TextView mLabel1;
    TextView mLabel2;
    TextView mStopData;
    TextView mStopTime;
    TextView mStop;
    TextView mSure;
    LinearLayout mBottom;
    TextView mOffice;

    /**
     * Starts empty so a stop click before the SDK answers does nothing; the callback replaces it
     * with the session's sysTags, which may be null.
     */
    List<String> mTags = new ArrayList<>();

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        final TextView labelView = new TextView(this.getContext());
        labelView.setText("电子签名授权");
        getActivity().setTitle(labelView.getText());
        labelView.setSingleLine();
        labelView.getPaint().setFakeBoldText(true);
        labelView.setTextSize(16);
        labelView.setTextColor(getResources().getColor(R.color.main_text_color));
        return labelView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature_time, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.visibleActionBar();
        BindView.bindView(this, view);
        BJCASDK.getInstance().signAutoInfo(this.getActivity(), BJCAValues.getClientId(getViewContext()), new YWXListener() {
            @Override
            public void callback(String response) {
                // The SDK returns JSON text that RestHelper maps onto the nested Response class.
                Response response1 = (Response) RestHelper.getInstanceByJSON(response, Response.class);
                // A non-"0" status only shows the SDK's message, and the layout stays as inflated.
                if (response1.status.equals("0")) {
                    if (response1.data != null && response1.data.selfSignSession != null) {
                        mTags = response1.data.selfSignSession.sysTags;
                        SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat DF1 = new SimpleDateFormat("yyyy年MM月dd日");
                        SimpleDateFormat DF2 = new SimpleDateFormat("HH:mm");
                        try {
                            // A parse failure is only logged: the date and time labels keep their
                            // layout text, but the visibility changes below still run because they
                            // sit outside the try.
                            Date date = DF.parse(response1.data.selfSignSession.endTime);
                            Calendar nowClearHMS = Calendar.getInstance();
                            nowClearHMS.setTime(date);
                            int am = nowClearHMS.get(Calendar.HOUR_OF_DAY);
                            mStopData.setText(DF1.format(date));
                            // The 24-hour hour picks the suffix while DF2 keeps the HH pattern, so
                            // an end time of 09:05 reads "09:05 am" and 14:30 reads "14:30 pm".
                            if (am < 12) {
                                mStopTime.setText(DF2.format(date) + " am");
                            } else {
                                mStopTime.setText(DF2.format(date) + " pm");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // An active session shows the stop button, both expiry fields and the
                        // bottom bar.
                        mStop.setVisibility(View.VISIBLE);
                        mLabel1.setText("您已开启自动签名服务");
                        mLabel2.setVisibility(View.VISIBLE);
                        mLabel2.setText("授权有效期截止至");
                        mStopTime.setVisibility(View.VISIBLE);
                        mStopData.setVisibility(View.VISIBLE);
                        mBottom.setVisibility(View.VISIBLE);
                    } else {
                        // No session means signing is off: the time field keeps its space as
                        // INVISIBLE, while the date and the bottom bar collapse as GONE.
                        mStop.setVisibility(View.GONE);
                        mLabel1.setText("您已关闭自动签名服务");
                        mLabel2.setVisibility(View.VISIBLE);
                        mLabel2.setText("如需开启请在电脑端扫码开启");
                        mStopTime.setVisibility(View.INVISIBLE);
                        mStopData.setVisibility(View.GONE);
                        mBottom.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.setToast(getContext(), response1.message);
                }
            }
        });

        mStop.setOnClickListener(
                v -> {
                    // Without a tag there is nothing to send to the SDK, so the click is only
                    // tracked.
                    if (mTags == null || mTags.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Sends the first session tag. On a "0" reply the callback switches to the
                    // same "off" layout used when no session exists; otherwise it shows the message.
                    BJCASDK.getInstance().stopSignAuto(getActivity(), BJCAValues.getClientId(getViewContext()), mTags.get(0), new YWXListener() {
                        @Override
                        public void callback(String s) {
                            Response response1 = (Response) RestHelper.getInstanceByJSON(s, Response.class);
                            if (!"0".equals(response1.status)) {
                                ToastUtil.setToast(getContext(), response1.message);
                                return;
                            }
                            ToastUtil.setToast(getContext(), "取消成功!");
                            mStop.setVisibility(View.GONE);
                            mLabel1.setText("您已关闭自动签名服务");
                            mLabel2.setVisibility(View.VISIBLE);
                            mLabel2.setText("如需开启请在电脑端扫码开启");
                            mStopTime.setVisibility(View.INVISIBLE);
                            mStopData.setVisibility(View.GONE);
                            mBottom.setVisibility(View.GONE);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        mSure.setOnClickListener(
                v -> {
                    // Confirming simply closes the hosting activity.
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        // The office label depends on the logged-in user and current office held by Session.
        cn.zenrorel.service.util.Session session = cn.zenrorel.service.util.Session.getInstance(context);
        SassUser user = session.getSassUser();
        StringBuilder sb = new StringBuilder();
        sb.append(user.getTenantName());
        // Only users whose type is "saas" get an office label; for all others mOffice keeps its
        // layout text.
        if ("saas".equals(user.getType())) {
            StringBuilder sb1 = new StringBuilder();

            // 非 0 类型用户显示当前诊所名称，否则显示租户名称
            if (user.getUserType() != 0) {
                Office office = session.getCurrentOffice();
                // The abbreviation wins over the full name; when there is no office or neither
                // value is set, the label becomes an empty string.
                if (office != null) {
                    if (!TextUtils.isEmpty(office.getAbbreviation())) {
                        sb1.append(office.getAbbreviation());
                    } else if (!TextUtils.isEmpty(office.getName())) {
                        sb1.append(office.getName());
                    }
                }
            } else {
                sb1.append(user.getTenantName());
            }

            mOffice.setText(sb1.toString());
        }
    }

    /**
     * Reply shape used to parse each SDK callback in these fragments; status "0" marks success and
     * message holds text for the user.
     */
    public static class Response {
        public String status;
        public String message;
        public Info data;
    }

    public static class Info {
        public Session selfSignSession;
    }

    /**
     * endTime is parsed with the yyyy-MM-dd HH:mm:ss pattern, and the first entry of sysTags is
     * what stopSignAuto receives.
     */
    public static class Session {
        public String endTime;
        public List<String> sysTags;
    }

    public static class Content {
        public String tag;
        public String content;
    }
}
