/*
 * Hosts a one-field text editor in ContainerActivity. buildPickIntent passes a bar title and the
 * starting text as arguments. onCreate copies the starting text into _content, which is kept as
 * Icepick state, and onViewCreated puts it into the EditText. The Save button on the right returns
 * the edited text with RESULT_OK only when it differs from _content. Cancel, or a save with no
 * change, finishes without setting a result, so the caller gets the default RESULT_CANCELED.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import icepick.State;

public class ProfileEditFragment extends FragmentX {
    private static final String ARG_TITLE = "title";
    /**
     * The same key carries the starting text in the arguments and the edited text in the result
     * intent, so callers read the result under "content".
     */
    private static final String ARG_CONTENT = "content";

    public static Intent buildPickIntent(Context context, String title, String content) {
        Bundle extras = new Bundle();
        extras.putString(ARG_TITLE, title);
        extras.putString(ARG_CONTENT, content);
        // An empty string is passed as the container title because addActionBarCenterView shows
        // the title argument itself.
        return ContainerActivity.buildIntent(context, ProfileEditFragment.class, extras, "");
    }

    @Bind(R.id.edit)
    EditText _contentText;

    @State
    String _content;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setTextSize(14);
        cancel.setTextColor(getResources().getColor((R.color.style_blue_3_0)));
        return cancel;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // A missing title argument falls back to an empty title.
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView confirm = new TextView(getContext());
        confirm.setText("保存");
        confirm.setTextSize(14);
        confirm.setTextColor(getResources().getColor((R.color.style_blue_3_0)));
        return confirm;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The comparison is against the starting text: opening with "abc" and saving "abc" sets no
        // result, while "abcd" returns RESULT_OK with "abcd".
        if(!_contentText.getText().toString().equals(_content)){
            Intent data = new Intent();
            data.putExtra(ARG_CONTENT, _contentText.getText().toString());
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSoftInput();
        // _content becomes the baseline that onActionBarRightClick compares against, and an absent
        // argument gives "".
        _content = Utils.getArgumentString(this, ARG_CONTENT, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_edit, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        ButterKnife.bind(this, view);

        // Binding must run first, since _contentText is null until ButterKnife.bind assigns it.
        _contentText.setText(_content);
    }
}
