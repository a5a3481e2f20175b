/*
 * Collects free-text feedback and posts it through a StudyFeedbackFetcher for the signed-in user.
 * The fetcher survives view recreation via saveInstanceData and restoreInstanceData. It is
 * attached to this fragment in onViewCreated, detached in onDestroyView, and reports the request
 * result to onData. Pressing back with unsent text opens a confirmation dialog, and its onDismiss
 * closes the screen on yes.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.fetcher.StudyFeedbackFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FeedbackFragment extends FragmentX implements OnBackPressListener,
        YesNoDialogFragment.OnDismissListener, Fetcher.View<RestResponse> {
    @Bind(R.id.input)
    EditText _input;

    StudyFeedbackFetcher _fetcher;

    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, FeedbackFragment.class, null, R.string.feedback);
    }

    public FeedbackFragment() {
        // Turns on options-menu participation, so onCreateOptionsMenu and onOptionsItemSelected
        // are called for this fragment.
        setHasOptionsMenu(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("意见反馈");
        getActivity().setTitle(textView.getText());
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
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
        return inflater.inflate(R.layout.fragment_feedback,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this,view);

        // A fetcher restored from an earlier view of this fragment is reused, so a submission
        // still in flight reports back here. A new one is created and saved only when none was
        // restored.
        Object data = restoreInstanceData();
        if (data instanceof StudyFeedbackFetcher) {
            _fetcher = (StudyFeedbackFetcher) data;
        }
        if (_fetcher == null) {
            _fetcher = new StudyFeedbackFetcher(getContext(), Session.getInstance(getContext()).getCore().getUser().getId());
            saveInstanceData(_fetcher);
        }
        _fetcher.takeView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with takeView(this) in onViewCreated; the fetcher outlives the view, so it must
        // not keep pointing at a destroyed one.
        _fetcher.takeView(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is returned unchanged; the analytics call only records which item was
        // chosen.
        boolean r = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return r;
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning true consumes the back press while the dialog asks whether to discard the
        // text. With empty input it returns false, so back proceeds as usual.
        if (_input.getText().length() > 0) {
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                    getString(R.string.prompt_discard_feedback));
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean ok) {
        if (ok) {
            getActivity().finish();
        }
    }

    @Override
    public void onData(Fetcher<RestResponse> f, RestResponse data) {
        // This closes the progress dialog opened in onCommitClicked. Only status 200 counts as
        // success and closes the screen; any other status leaves the text in place so the user can
        // retry.
        dismissProgressDialog();

        if (data.responseRaw.statusCode == 200) {
            getActivity().finish();
            Toast.makeText(getContext(), R.string.commit_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.commit_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.commit)
    void onCommitClicked() {
        String text = _input.getText().toString();
        // Empty input does nothing. Otherwise the request starts before the progress dialog is
        // shown, and onData dismisses that dialog later.
        if (text.length() > 0) {
            Session.getInstance(getContext()).getUserName();
            _fetcher.go(text);
            showProgressDialog(R.string.committing);
        }
    }
}
