/*
 * Hosts a web page for binding a WeChat account inside a ContainerActivity, with a back button and
 * a bold title in the action bar. Long-pressing an image in the page records its URL and opens a
 * single-choice screen offering one option. When that screen returns OK, the image at the recorded
 * URL is saved on a background thread. The icepick @State fields keep the URL across recreation
 * between the long press and the result.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.account.R;
import cn.zenrorel.account.widget.CustomWebView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import java.util.ArrayList;

public class BindingViewFragment extends FragmentX{

    public static final String ARG_JSON = "json";
    private static final int REQUEST_CORE_BITMAP = 1;

    @State
    private String _url;

    @State
    private String _imageUrl;

    TextView _centerView;

    CustomWebView _webView;

    public static Intent buildViewIntent(Context context) {
        Bundle bundle = new Bundle();
        // The bundle is empty, so ARG_JSON is absent and onCreate falls back to an empty _url.
        return ContainerActivity.buildIntent(context, BindingViewFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }


    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("绑定微信");
        // The same text also becomes the activity title.
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Yields an empty string when the argument is missing, as with intents from
        // buildViewIntent.
        _url = Utils.getArgumentString(this, ARG_JSON, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_web_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _webView = (CustomWebView) view.findViewById(R.id.custom_webview);
        // The page URL comes from ConstantUrls, not from _url.
        _webView.loadUrl(ConstantUrls.getWxBingingUrl(context));
        _webView.setOnImageLongClickResult(new CustomWebView.OnImageLongClickResult() {
            @Override
            public void callBack(String url, Bitmap bitmap) {
                // Long presses that yield no image URL are ignored, and the bitmap passed in is
                // not used either way.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                _imageUrl = url;
                ArrayList<Integer> checkedIds = new ArrayList<Integer>();
                ArrayList<String> labels = new ArrayList<String>();
                labels.add("保存图片");
                // The single option is pre-checked with id 1.
                checkedIds.add(1);
                Intent intent = SingleChoiceFragment.buildIntent(getContext(), labels, checkedIds);
                startActivityForResult(intent, REQUEST_CORE_BITMAP);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CORE_BITMAP:
                    // Only RESULT_OK for this request code triggers a save. The save runs on a new
                    // thread so fetching and writing the image stay off the main thread.
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            SaveImageRunnable runnable = new SaveImageRunnable(getContext(), _imageUrl, 1);
                            Thread thread = new Thread(runnable);
                            thread.start();
                        }
                    });
                    break;
            }
        }
    }
}
