/*
 * Shows a notice that a tenant account cannot log in and lets the user leave, unbind or quit that
 * account. onCreate rebuilds the SassUser from the JSON argument. onViewCreated picks one of six
 * operate states from the session login mode and the account's status, type and creator flag, and
 * updateView shows the unbinding button only in the two choose states. Leaving, answering the
 * yes/no dialog or pressing back ends the activity. Except in the choose states and on a declined
 * dialog, the result is RESULT_OK carrying the state and the account JSON.
 */
package cn.zenrorel.eky.fragment.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.event.FinishEvent;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示解绑(退出/离职)
 */
public class StaffRemindFragment extends FragmentX<AccountFetcher> implements YesNoDialogFragment.OnDismissListener, OnBackPressListener {

    /**
     * Operate states chosen in onViewCreated and returned to the caller under ARGS_STATE;
     * updateView and onStaffLeaveClick branch on them.
     */
    public static final int STATE_DELETE_UNBIND = 0;
    public static final int STATE_DELETE_QUIT = 1;
    public static final int STATE_CHOOSE_UNBIND = 2;
    public static final int STATE_CHOOSE_QUIT = 3;
    public static final int STATE_CREATOR = 4;
    public static final int STATE_SASS = 5;

    /**
     * ARGS_STATE and ARGS_SASS serve as result extras, and ARGS_SASS is also the argument key for
     * the account JSON.
     */
    public static final String ARGS_STATE = "args_state";
    public static final String ARGS_SASS = "args_sass";

    @Bind(R.id.staff_leave)
    TextView _staff_leave;

    @Bind(R.id.unbinding)
    TextView _unbinding;

    @Bind(R.id.text)
    TextView _text;

    private SassUser _sassUser;

    private int operate_state;

    public static Intent buildIntent(Context context, SassUser sassUser) {

        Bundle args = new Bundle();
        // The account travels as JSON and is parsed back in onCreate.
        args.putString(ARGS_SASS, sassUser.toJsonString());
        return FloatingCenterActivity.buildIntent(context, StaffRemindFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument falls back to an empty JSON object.
        String sassStr = Utils.getArgumentString(this, ARGS_SASS, "{}");
        _sassUser = (SassUser) RestHelper.getInstanceByJSON(sassStr, SassUser.class);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_staff_leave_remind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();
        ButterKnife.bind(this, view);

        _text.setText("此账户" + AccountStateUtil.stateMessage(_sassUser.getAccountStatus()) + ",无法登入");

        // 根据登录方式、账户状态和类型决定可执行的操作
        if ("sass".equals(Session.getInstance(context).getLoginMode())) {
            // In sass login mode the session is marked logged out before the state is chosen;
            // onStaffLeaveClick later posts FinishEvent for this state.
            Session.getInstance(context).setLogon(false);
            operate_state = STATE_SASS;
        } else if ("deleted".equals(_sassUser.getAccountStatus())) {

            // For a deleted account, type saas maps to delete-unbind, a non-creator saasf maps to
            // delete-quit, and everything else maps to the creator state.
            if ("saas".equals(_sassUser.getType())) {
                operate_state = STATE_DELETE_UNBIND;
            } else if ("saasf".equals(_sassUser.getType()) && !_sassUser.isCreator()) {
                operate_state = STATE_DELETE_QUIT;
            } else {

                operate_state = STATE_CREATOR;
            }
        } else {

            // For a live account, saas maps to choose-unbind, and any non-creator whose type is
            // not saasp maps to choose-quit. For example, a non-creator saasf gives choose-quit
            // and the button reads 退出团队.
            if ("saas".equals(_sassUser.getType()))
                operate_state = STATE_CHOOSE_UNBIND;
            else if (!_sassUser.isCreator() && !"saasp".equals(_sassUser.getType()))
                operate_state = STATE_CHOOSE_QUIT;
            else {

                operate_state = STATE_CREATOR;
            }
        }

        updateView();
    }

    private void showYesNoDialog(String str, String state) {

        String message = "请确认是否将此账户" + str + "？";
        Session session = Session.getInstance(getContext());

        // The message depends on the session. With one bound account it warns that the app cannot
        // be used afterwards. If this is the current account it warns of switching. Otherwise it
        // asks for a plain confirmation.
        if (session.getSassUsers().size() == 1)
            message = "当前未绑定其他账户，" + str + "后无法继续使用，需要开通或绑定其他账户，是否继续";
        else if (AccountStateUtil.isSameAccount(session.getSassUser(), _sassUser))
            message = "此为当前登入账户，" + str + "后将切换至其他账户，是否继续？";

        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        // The listener is set after show; onDismiss receives whether the user confirmed.
        dialogFragment.show(getFragmentManager(), state, message);
        dialogFragment.setOnDismissListener(this);
    }

    private void updateView() {
        // Only the two choose states show the unbinding button, with a label for unbind or quit.
        switch (operate_state) {

            case STATE_DELETE_UNBIND:
            case STATE_DELETE_QUIT:
            case STATE_CREATOR:
            case STATE_SASS:

                _unbinding.setVisibility(View.GONE);
                break;

            case STATE_CHOOSE_UNBIND:

                _unbinding.setVisibility(View.VISIBLE);
                _unbinding.setText("解绑帐号");
                break;

            case STATE_CHOOSE_QUIT:

                _unbinding.setVisibility(View.VISIBLE);
                _unbinding.setText("退出团队");
                break;
        }
    }

    @OnClick(R.id.unbinding)
    public void onUnbindingClick() {

        // The dialog text follows the type: saas gets 解绑 and saasf gets 退出. For any other type the
        // click does nothing.
        if ("saas".equals(_sassUser.getType()))
            showYesNoDialog("解绑", "");
        else if ("saasf".equals(_sassUser.getType()))
            showYesNoDialog("退出", "");
    }

    @OnClick(R.id.staff_leave)
    public void onStaffLeaveClick() {

        // In the choose states leaving only closes, so the caller gets no RESULT_OK. Other states
        // report the state and account so the caller can act on them.
        if (operate_state == STATE_CHOOSE_UNBIND || operate_state == STATE_CHOOSE_QUIT) {

            getActivity().finish();
        } else {

            Intent intent = new Intent();
            intent.putExtra(ARGS_STATE, operate_state);
            intent.putExtra(ARGS_SASS, _sassUser.toJsonString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            // FinishEvent is posted only for the sass login state, after the result is set.
            if (operate_state == STATE_SASS) EventBus.getDefault().post(new FinishEvent());
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean confirmed) {

        // A confirmed dialog returns RESULT_OK with the current state; a declined one closes
        // without setting a result.
        if (confirmed) {

            Intent intent = new Intent();
            intent.putExtra(ARGS_STATE, operate_state);
            intent.putExtra(ARGS_SASS, _sassUser.toJsonString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else{
            getActivity().finish();
        }

    }

    @Override
    public boolean onBackPressed(Activity activity) {

        // Back behaves like the leave button, and returning true consumes the press.
        onStaffLeaveClick();

        return true;
    }
}
