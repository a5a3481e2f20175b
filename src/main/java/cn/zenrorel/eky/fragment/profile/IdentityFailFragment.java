/*
 * Shows an identity-failure screen inside ContainerActivity. A caller builds the launching Intent,
 * optionally with a failure detail in the arguments; onCreate reads that detail and onViewCreated
 * puts it into the _fail text view. Tapping re_identity opens IdentityFragment for a result, and a
 * RESULT_OK answer is passed on to this screen's own caller before it finishes. A
 * CheckAutoUpdateFetcher is kept across recreation through saveInstanceData and
 * restoreInstanceData. It holds this fragment as its view only between onResume and onPause, and
 * onData ignores every delivery.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.util.CheckAutoUpdateFetcher;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;

public class IdentityFailFragment extends FragmentX implements Fetcher.View<Boolean> {
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, IdentityFailFragment.class, null, "关于我们");
    }

    /**
     * The detail is stored under FAILDETAIL so that onCreate can read it back. The one-argument
     * overload passes no arguments, so detail stays null and _fail keeps its layout text.
     */
    public static Intent buildIntent(Context context, String detail) {
        final Bundle bundle = new Bundle();
        bundle.putString(FAILDETAIL, detail);
        return ContainerActivity.buildIntent(context, IdentityFailFragment.class, bundle, "关于我们");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("认证失败");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identity_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // The fetcher saved by an earlier instance is reused, and a new one is created and saved
        // only when none exists. This guarantees _fetcher is set before onResume calls takeView on
        // it.
        _fetcher = (CheckAutoUpdateFetcher) restoreInstanceData();
        if (_fetcher == null) {
            _fetcher = new CheckAutoUpdateFetcher(getContext(), 88);
            saveInstanceData(_fetcher);
        }
        if (detail != null) {
            _fail.setText(detail);

        }
    }


    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.re_identity)
    void onVersionClicked() {
        final Intent intent = IdentityFragment.buildIntent(getContext());
        startActivityForResult(intent, REQUEST_CODE_IDENTITY);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed, because another request code or a cancelled identity attempt
        // must leave this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IDENTITY) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onData(Fetcher<Boolean> fetcher, Boolean isLast) {

    }

    @Bind(R.id.fail_result)
    TextView _failResult;

    @Bind(R.id.fail)
    TextView _fail;

    CheckAutoUpdateFetcher _fetcher;

    private String detail;
    public static final String FAILDETAIL = "failDetail";
    public static final int REQUEST_CODE_IDENTITY = 0x01;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            detail = bundle.getString(FAILDETAIL);
        }
    }

    @Override
    public void
    onResume() {
        super.onResume();
        // Attaching the view here and passing null in onPause keeps the fetcher from holding this
        // fragment while it is paused.
        _fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _fetcher.takeView(null);
    }
}
