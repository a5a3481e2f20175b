/*
 * Builds a confirmation screen entirely in code, to be shown inside ContainerActivity with three
 * string arguments. Tapping confirm calls login, which sends those arguments back to the server
 * through a fresh QrCodeLoginFetcher. On success it shows a toast and closes the hosting activity;
 * on any other result it shows the server's error text and stays open for another try. The cancel
 * text and the back arrow both close the activity without sending anything.
 */
package cn.zenrorel.eky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fetcher.QrCodeLoginFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Utils;

/**
 * Confirms a log-on of the PC client from a scanned "log-on" code: the code's tenant, key and
 * expiry go to proxy/qrCodeLogon, and the screen closes once the server accepts them.
 */
public class ScanCodeLoginFragment extends FragmentX {

    /**
     * Argument keys written by buildIntent and read back in login; a value that was never put
     * reads as an empty string there.
     */
    public static final String ARG_TENANT_ID = "tenantId";
    public static final String ARG_LOG_ON_KEY = "logOnKey";
    public static final String ARG_EXPIRY = "expiry";

    /**
     * Packs the three values into the fragment's arguments and lets ContainerActivity build the
     * Intent, so this fragment runs inside that generic container rather than its own activity.
     */
    public static Intent buildIntent(Context context, String tenantId, String logOnKey, String expiry) {
        Bundle args = new Bundle();
        args.putString(ARG_TENANT_ID, tenantId);
        args.putString(ARG_LOG_ON_KEY, logOnKey);
        args.putString(ARG_EXPIRY, expiry);
        return ContainerActivity.buildIntent(context, ScanCodeLoginFragment.class, args, "");
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("电脑端登录");
        // Copies the title to the activity as well, so the window title matches the action-bar
        // text.
        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(ACTION_BAR_TITLE_SIZE);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One 24dp unit in pixels, used in multiples: three units of top padding, two units above
        // the button, one unit around the cancel text.
        int padding = DimenUtils.dip2px(getContext(), 24);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding * 3, padding, padding);

        TextView hint = new TextView(getContext());
        hint.setText("即将在电脑端登录，请确认是本人操作");
        hint.setTextSize(16);
        hint.setTextColor(getResources().getColor(R.color.main_text_color));
        layout.addView(hint);

        Button confirm = new Button(getContext());
        confirm.setText("确认登录");
        confirm.setOnClickListener(v -> login());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding * 2;
        layout.addView(confirm, params);

        TextView cancel = new TextView(getContext());
        cancel.setText("取消登录");
        cancel.setPadding(padding, padding, padding, padding);
        // Leaves without a request, just like the back arrow.
        cancel.setOnClickListener(v -> getActivity().finish());
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
    }

    /**
     * Each tap creates a new fetcher with its own listener. The progress dialog opened here is
     * closed only in onData, whatever the outcome.
     */
    void login() {
        QrCodeLoginFetcher fetcher = new QrCodeLoginFetcher(getContext());
        showProgressDialog(R.string.message_wait);
        // The fetcher parses nothing, so its listeners receive the raw RestResponse.
        fetcher.takeView(new Fetcher.View<RestResponse>() {
            @Override
            public void onData(Fetcher<RestResponse> f, RestResponse response) {
                dismissProgressDialog();
                // Only ERROR_SUCCESS closes the screen; any other code keeps it open so the user
                // can confirm again.
                if (response.getErrorCode() == RestResponse.ERROR_SUCCESS) {
                    ToastUtil.setToast(getContext(), "登录成功");
                    getActivity().finish();
                } else {
                    ToastUtil.setToast(getContext(), response.getErrorText(getResources()));
                }
            }
        });
        fetcher.login(Utils.getArgumentString(this, ARG_TENANT_ID, ""), Utils.getArgumentString(this, ARG_LOG_ON_KEY, ""),
                Utils.getArgumentString(this, ARG_EXPIRY, ""));
    }
}
