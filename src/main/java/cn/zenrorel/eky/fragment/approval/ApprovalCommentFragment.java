/*
 * Collects a free-text approval comment and returns it to the screen that started it for a result.
 * Opened through buildPickIntent with no arguments, it shows a cancel item on the left and a done
 * item on the right. Its centre title is also set as the activity title. Done puts the EditText's
 * text into the result Intent under RESULT_TEXT with RESULT_OK and finishes. Cancel finishes
 * without setting a result. The EditText is bound in onViewCreated, so done works only once that
 * has run.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;

public class ApprovalCommentFragment extends FragmentX {
    public static final String RESULT_TEXT = "text";

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, ApprovalCommentFragment.class, null, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        TextView copy = new TextView(getContext());
        copy.setText("取消");
        copy.setTextSize(14);
        copy.setTextColor(getResources().getColor(R.color.main_blue));
        return copy;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("审批备注");
        // The same text is also pushed to the host activity as its title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;

    }

    @Override
    protected View addActionBarRightView() {
        TextView copy = new TextView(getContext());
        copy.setText("完成");
        copy.setTextSize(14);
        copy.setTextColor(getResources().getColor(R.color.main_blue));
        return copy;
    }

    /**
     * Finishing without setResult leaves the caller with the default cancelled result code.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * An empty comment is still returned, as an empty string, rather than omitted.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        Intent intent = new Intent();
        intent.putExtra(RESULT_TEXT, _comment.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Bind(R.id.comment)
    EditText _comment;

    /**
     * Inflated with no parent, so layout attributes on the root that depend on a parent are not
     * applied here.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approval_comment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
    }
}
