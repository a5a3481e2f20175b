/*
 * Shows one SassUser account, passed in as JSON arguments, and lets the user certify its
 * enterprise, upgrade it, unbind it or quit it. onViewCreated binds the views, reuses or creates a
 * Data holder of three fetchers, then calls updateView, which picks rows and labels by the user's
 * type string. onResume attaches the fragment to the fetchers as their view, and onPause detaches
 * it with null. Unbind and quit first pass through showYesNoDialog, which records in accountState
 * whether this is the only account, the current one or another. onDismiss then sends the request,
 * and onData updates the Session and lets accountOperate act on that recorded state.
 */
package cn.zenrorel.eky.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.fragment.account.ChooseAccountFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.certification.EnterpriseCertification;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.CertificationEnterpriseFetcher;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileAccountInfoFragment extends BackTitleFragment implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {
    public static final String ARG_USER = "user";
    public static final String ARG_UNBIND_FINISH = "ARG_UNBIND_FINISH";

    /**
     * The user is serialized with toJsonString and read back in onCreate. Without
     * ARG_UNBIND_FINISH the flag defaults to false there, so a successful unbind never finishes
     * the host from this path.
     */
    public static Intent buildIntent(Context context, SassUser user) {
        Bundle args = new Bundle();
        args.putString(ARG_USER, user.toJsonString());
        return ContainerActivity.buildIntent(context, ProfileAccountInfoFragment.class, args, "");
    }

    /**
     * Same as above, plus ARG_UNBIND_FINISH. When true, the host activity finishes with RESULT_OK
     * after a successful unbind, unless no account is left and the account choice shows instead.
     */
    public static Intent buildIntent(Context context, SassUser user, boolean unbindFinish) {
        Bundle args = new Bundle();
        args.putString(ARG_USER, user.toJsonString());
        args.putBoolean(ARG_UNBIND_FINISH, unbindFinish);
        return ContainerActivity.buildIntent(context, ProfileAccountInfoFragment.class, args, "");
    }

    /**
     * Request code for the certification screens started in onValidateClick. onActivityResult
     * matches on it to refresh the certification state.
     */
    private static final int REQUEST_CODE_VALIDATE = 0;
    /**
     * Fragment tags given to the confirmation dialog. onDismiss compares dialog.getTag() with them
     * to tell an unbind confirmation from a quit confirmation.
     */
    private static final String TAG_UNBIND = "unbind";
    private static final String TAG_QUIT = "quit";
    /**
     * Values for accountState, set in showYesNoDialog and possibly overridden in onData. The field
     * starts at 0, which matches none of them, so accountOperate does nothing until a dialog has
     * set one.
     */
    private static final int STATE_ONLY = 1;
    private static final int STATE_CURRENT = 2;
    private static final int STATE_OTHER = 3;
    @Bind(R.id.nick_name)
    ClickableTextView _accountType;
    @Bind(R.id.company_name)
    ClickableTextView _companyName;
    @Bind(R.id.identification)
    ClickableTextView _identification;
    @Bind(R.id.name)
    ClickableTextView _name;
    @Bind(R.id.job_title)
    TextView _job_title;
    @Bind(R.id.job)
    ClickableTextView _job;
    @Bind(R.id.office_title)
    TextView _office_title;
    @Bind(R.id.office)
    ClickableTextView _office;
    @Bind(R.id.work_office)
    ClickableTextView _workOffice;
    @Bind(R.id.work_office_title)
    TextView _workOffice_title;
    @Bind(R.id.department_title)
    TextView _department_title;
    @Bind(R.id.department)
    ClickableTextView _department;
    @Bind(R.id.company_wrap)
    LinearLayout _company_wrap;
    @Bind(R.id.detail_wrap)
    View _detailWrap;
    @Bind(R.id.control_wrap)
    View _controlWrap;
    @Bind(R.id.validate)
    View _validate;
    @Bind(R.id.upGrade)
    View _upGrade;
    @Bind(R.id.unBinding)
    TextView _unBinding;
    @Bind(R.id.staff_quit)
    TextView _staff_quit;
    @Bind(R.id.detail_line)
    View _detailLine;
    @Bind(R.id.company_addreass_wrap)
    LinearLayout _company_addreass_wrap;
    @Bind(R.id.company_area_wrap)
    LinearLayout _company_area_wrap;
    @Bind(R.id.company_area)
    ClickableTextView _company_area;
    @Bind(R.id.company_address)
    ClickableTextView _company_address;

    /**
     * Holds the fetchers and the last certification. It is taken from restoreInstanceData when
     * that returns a Data, so requests already sent keep the same fetcher objects.
     */
    Data _data;

    SassUser _sassUser;
    /**
     * 解绑成功后 是否需要finish
     */
    boolean _unBindFinish;

    /**
     * Remembers which case the pending unbind or quit falls into, so the reply in onData can act
     * on it.
     */
    private int accountState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no user argument, the literal "{}" is parsed instead, so _sassUser holds whatever
        // RestHelper builds from an empty JSON object.
        _sassUser = (SassUser) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_USER, "{}"), SassUser.class);
        _unBindFinish = Utils.getArgumentBoolean(this, ARG_UNBIND_FINISH, false);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view ,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        ButterKnife.bind(this, view);

        // Views are bound before _data is resolved because updateView below needs both the views
        // and _data.certificationEnterpriseFetcher.
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }

        if (_data == null) {
            _data = new Data(getContext());
        }

        if ("saasf".equals(_sassUser.getType())) {
            _sassUser.isCreator();
        }

        // updateView runs on every view creation, so for "saasf" users the certification state is
        // requested again each time.
        updateView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause means the fragment is registered with the
        // fetchers only between those two calls.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    /**
     * For a "saasp" user, all company, detail, control and validation rows are hidden. Any other
     * type gets names, roles and offices filled in, then is split into the "saasf" layout and the
     * rest. If _sassUser is null, nothing is changed.
     */
    public void updateView() {
        if (_sassUser != null) {
            if ("saasp".equals(_sassUser.getType())) {
                _accountType.setText("个人账户");
                _accountType.setClickable(false);
                _companyName.setClickable(false);
                _company_wrap.setVisibility(View.GONE);//企业信息
                _detailWrap.setVisibility(View.GONE);//详细信息
                _controlWrap.setVisibility(View.GONE);
                _company_addreass_wrap.setVisibility(View.GONE);
                _company_area_wrap.setVisibility(View.GONE);
                _validate.setVisibility(View.GONE);//认证
            } else {
                Doctor doctor = _sassUser.getProvider();
                _companyName.setText(_sassUser.getTenantName());
                _name.setText(doctor.getName());

                // Joins role names with commas and no trailing comma. Roles "A" and "B" give
                // "A,B", and an empty role list leaves the text empty.
                String jobs = "";
                for (int i = 0; i < _sassUser.getRoles().size(); i++) {
                    jobs = jobs + (_sassUser.getRoles().get(i).getName());
                    if (i < _sassUser.getRoles().size() - 1) {
                        jobs = jobs + ",";
                    }
                }
                _job.setText(jobs);

                String officeAbbreviation = "";

                String officeFirst = "";
                // Only the office whose id equals the doctor's officeId sets _office, and for
                // "saasf" its abbreviation. If no office matches, those views keep their previous
                // text.
                for (int i = 0; i < doctor.getWorkingOffices().size(); i++) {
                    Office office = doctor.getWorkingOffices().get(i);
                    if (office.getId() == doctor.getOfficeId()) {
                        _office.setText(office.getName());
                        if ("saasf".equals(_sassUser.getType())) {
                            _workOffice.setText(office.getAbbreviation());
                        }
                    }
                    officeFirst = officeFirst + office.getName();
                    if (i < doctor.getWorkingOffices().size() - 1) {
                        officeFirst = officeFirst + ",";
                    }
                    // After the loop this holds every office name joined with commas. Offices "X"
                    // and "Y" give "X,Y", and the else branch below puts that into _workOffice.
                    officeAbbreviation = officeFirst;
                }
                _department.setText(doctor.getDepartment());
                if ("saasf".equals(_sassUser.getType())) {
                    _accountType.setText("非付费账户");
                    // Starts the certification-state request, and the reply fills the
                    // identification row in onData. For "saasf" the unbind action is hidden, and
                    // the creator cannot quit while a non-creator gets quit but no upgrade.
                    _data.certificationEnterpriseFetcher.get(_sassUser.getTenantId(), "state");
                    _unBinding.setVisibility(View.GONE);
                    if (_sassUser.isCreator()) {
                        _staff_quit.setVisibility(View.GONE);
                    } else {
                        _staff_quit.setVisibility(View.VISIBLE);
                        _upGrade.setVisibility(View.GONE);
                    }

                    _company_addreass_wrap.setVisibility(View.GONE);
                    _company_area_wrap.setVisibility(View.VISIBLE);
                    // Province, city and area names are appended with no separator, and null or
                    // empty parts are skipped. If getAddress() is null, both area and street views
                    // keep their earlier text.
                    StringBuilder areaBuilder = new StringBuilder();
                    if (_sassUser.getAddress() != null) {
                        if (_sassUser.getAddress().getProvince() != null && !TextUtils.isEmpty(_sassUser.getAddress().getProvince().areaName)) {
                            areaBuilder.append(_sassUser.getAddress().getProvince().areaName);
                        }
                        if (_sassUser.getAddress().getCity() != null && !TextUtils.isEmpty(_sassUser.getAddress().getCity().areaName)) {
                            areaBuilder.append(_sassUser.getAddress().getCity().areaName);
                        }
                        if (_sassUser.getAddress().getArea() != null && !TextUtils.isEmpty(_sassUser.getAddress().getArea().areaName)) {
                            areaBuilder.append(_sassUser.getAddress().getArea().areaName);
                        }
                        if (!TextUtils.isEmpty(areaBuilder)) {
                            _company_area.setText(areaBuilder.toString());
                        } else {
                            _company_area.setText("");
                        }
                        if (!TextUtils.isEmpty(_sassUser.getAddress().getStreet())) {
                            _company_address.setText(_sassUser.getAddress().getStreet());
                        } else {
                            _company_address.setText("");
                        }
                    }

                    _department_title.setVisibility(View.GONE);
                    _department.setVisibility(View.GONE);

                    _job_title.setVisibility(View.GONE);
                    _job.setVisibility(View.GONE);

                    // The titles are set and then hidden at once, so the new text only shows if
                    // some other code makes these views visible.
                    _office_title.setText("所属诊所名称");
                    _office_title.setVisibility(View.GONE);
                    _office.setVisibility(View.GONE);

                    _workOffice_title.setText("所属诊所简称");
                    _workOffice_title.setVisibility(View.GONE);
                    _workOffice.setVisibility(View.GONE);

                    _detailLine.setVisibility(View.GONE);
                } else {
                    // Only when the session's login mode is "sass" is the whole control row hidden
                    // for these accounts.
                    if ("sass".equals(Session.getInstance(getContext()).getLoginMode())) {
                        _controlWrap.setVisibility(View.GONE);
                    }

                    _company_addreass_wrap.setVisibility(View.GONE);
                    _company_area_wrap.setVisibility(View.GONE);

                    _department_title.setVisibility(View.VISIBLE);
                    _department.setVisibility(View.VISIBLE);

                    _job_title.setVisibility(View.VISIBLE);
                    _job.setVisibility(View.VISIBLE);

                    _accountType.setText("企业账户");
                    _validate.setVisibility(View.GONE);
                    _workOffice.setText(officeAbbreviation);
                }

            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // Any reply from any of the three fetchers closes the progress dialog first, whichever
        // action opened it.
        dismissProgressDialog();
        if (fetcher instanceof AccountFetcher) {
            if (dataWrapper.data != null) {
                // A reply tagged 12 carries a RespValue, and upgradeApply false shows the upgrade
                // button and control row while true hides both. A null payload leaves them
                // unchanged.
                if (dataWrapper.what == 12) {
                    if (((ResponseData)dataWrapper.data).getData() == null) {
                        return;
                    } else if (((AccountFetcher.RespValue)((ResponseData)dataWrapper.data).getData()).upgradeApply == false) {
                        _upGrade.setVisibility(View.VISIBLE);
                        _controlWrap.setVisibility(View.VISIBLE);
                    } else {
                        _upGrade.setVisibility(View.GONE);
                        _controlWrap.setVisibility(View.GONE);
                    }
                } else {
                    // Any other account reply is treated as the unbind result: an error shows a
                    // toast and stops, while a LoginInfo payload replaces the core, tokens and
                    // account list in the Session.
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if (responseData.getError() != null) {
                        Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
                        return;
                    } else if (responseData.getData() != null) {
                        Core core = ((LoginInfo) responseData.getData()).getCore();
                        String accessToken = core.getAccessToken();
                        Session session = Session.getInstance(getContext());
                        session.setCore(core);
                        session.setAccessToken(accessToken);
                        session.setSassToken(((LoginInfo) responseData.getData()).getSaas().getSassToken());
                        session.setSassUsers(((LoginInfo) responseData.getData()).getSaas().getUsers());//保存saasuser
                        // The new account list, not the earlier dialog choice, has the final say
                        // here. If the server returns no accounts, the state becomes STATE_ONLY
                        // whatever the dialog recorded.
                        if (((LoginInfo) responseData.getData()).getSaas().getUsers() == null || ((LoginInfo) responseData.getData()).getSaas().getUsers().isEmpty()) {
                            accountState = STATE_ONLY;
                        }
                        accountOperate();
                        // accountOperate runs first, so for STATE_OTHER the back stack is already
                        // popped before the activity finishes with RESULT_OK. STATE_ONLY skips
                        // finishing because the account chooser has just replaced this screen.
                        if (_unBindFinish && accountState != STATE_ONLY) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                    // Reached after a reply that has no error, including one with a null payload,
                    // and requests the status that comes back as the tag-12 reply above.
                    _data.accountFetcher.getSassFStatus(_sassUser.getTenantId());
                }
            }
        } else if (fetcher instanceof CertificationEnterpriseFetcher) {
            if (dataWrapper.data != null) {
                ResponseData responseData = (ResponseData) dataWrapper.data;
                if (responseData.getData() != null) {
                    // The stored certification is what onValidateClick later checks. The color is
                    // reset to the main text color first, so only "passed" ends up blue, and an
                    // unknown state leaves the old text.
                    _data.enterpriseCertification = (EnterpriseCertification) responseData.getData();
                    _validate.setVisibility(View.VISIBLE);
                    _identification.setClickable(true);
                    _identification.setTextColor(getResources().getColor(R.color.main_text_color));
                    if ("none".equals(_data.enterpriseCertification.getState())) {
                        _identification.setText(getString(R.string.certify_not));
                    } else if ("pending".equals(_data.enterpriseCertification.getState())) {
                        _identification.setText(getString(R.string.certify_pending));
                    } else if ("passed".equals(_data.enterpriseCertification.getState())) {
                        _identification.setTextColor(getResources().getColor(R.color.main_blue));
                        _identification.setText(getString(R.string.certify_passed));
                    } else if ("rejected".equals(_data.enterpriseCertification.getState())) {
                        _identification.setText(getString(R.string.certify_rejected));
                    }
                }
            }
        } else if (fetcher instanceof StaffFetcher) {
            // For a quit reply tagged 4 with no error, every session account matching _sassUser by
            // isSameAccount is removed. For example, A and B with B quitting leaves just A.
            // accountOperate then acts on the state chosen in the dialog.
            if (dataWrapper.what == 4) {
                if (dataWrapper.data != null) {
                    if (((ResponseData) dataWrapper.data).getError() != null) {
                        ResponseError responseError = ((ResponseData) dataWrapper.data).getError();
                        Toast.makeText(context, _data.staffFetcher.getErrorMessage(responseError), Toast.LENGTH_SHORT).show();
                    } else {
                        List<SassUser> users = Session.getInstance(context).getSassUsers();
                        List<SassUser> mUsers = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            SassUser user = users.get(i);
                            if (!AccountStateUtil.isSameAccount(user, _sassUser)) {
                                mUsers.add(user);
                            }
                        }
                        Session.getInstance(context).setSassUsers(mUsers);
                        accountOperate();
                    }
                }
            }
        }
    }



    @OnClick(R.id.unBinding)
    public void onUpBindClicked() {
        showYesNoDialog("解绑", TAG_UNBIND);
    }

    @OnClick(R.id.staff_quit)
    public void onStaffQuitClicked() {
        showYesNoDialog("退出", TAG_QUIT);
    }

    private void showYesNoDialog(String title, String tag) {
        // Checks run in order. A list of size 1 means STATE_ONLY even when that account is also
        // the current one, and only otherwise is the current account compared.
        String message = "请确认是否将此账户" + title + "？";
        Session session = Session.getInstance(getContext());
        if (session.getSassUsers().size() == 1) {//只有一个账户
            message = "当前未绑定其他账户，" + title + "后无法继续使用，需要开通或绑定其他账户，是否继续";
            accountState = STATE_ONLY;
        } else if (AccountStateUtil.isSameAccount(session.getSassUser(), _sassUser)) {
            message = "此为当前登入账户，" + title + "后将切换至其他账户，是否继续？";
            accountState = STATE_CURRENT;
        } else {
            accountState = STATE_OTHER;
        }
        // The listener is set after show, and onDismiss tells the two dialogs apart by the tag
        // passed here.
        YesNoDialogFragment dialog = new YesNoDialogFragment();
        dialog.show(getFragmentManager(),tag, message);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isPositive) {
        // A negative answer sends nothing, so accountState keeps the value the dialog set but is
        // not acted on.
        if (isPositive) {
            if (TAG_UNBIND.equals(dialog.getTag())) {
                showProgressDialog("正在解绑...");
                _data.accountFetcher.unBindSass(_sassUser.getTenantId(), String.valueOf(_sassUser.getId()));
            } else if (TAG_QUIT.equals(dialog.getTag())) {
                showProgressDialog("正在退出...");
                _data.staffFetcher.quit(_sassUser.getTenantId(), _sassUser.getId());
            }
        }
    }

    /**
     * STATE_ONLY empties the session list, marks the session logged out and swaps in the account
     * chooser. STATE_CURRENT logs out and calls onUserLoggedIn only when the host is a
     * MainActivity. STATE_OTHER posts an AccountEvent and pops back. The casts assume the host
     * activity implements FragmentTransaction.
     */
    private void accountOperate() {
        Session session = Session.getInstance(context);
        if (accountState == STATE_ONLY) {
            if(session.getSassUsers()!=null){
                session.getSassUsers().clear();
            }
            session.setLogon(false);
            ((FragmentTransaction)getActivity()).replaceToNext(ChooseAccountFragment.buildFragment());
        } else if (accountState == STATE_CURRENT) {
            if (getActivity() instanceof MainActivity) {
                session.setLogon(false);
                ((MainActivity)getActivity()).onUserLoggedIn();
            }
        } else if (accountState == STATE_OTHER) {
            EventBus.getDefault().post(new AccountEvent());
            ((FragmentTransaction)getActivity()).popBackStack();
        }
    }

    @OnClick(R.id.upGrade)
    public void onUpGradeClicked() {
        // The request goes out before the progress dialog shows, and the dialog is closed by the
        // first onData reply.
        _data.accountFetcher.upGrade(_sassUser.getTenantId());
        showProgressDialog("正在升级...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a certification screen triggers a fresh state request. Other
        // results leave the shown state as it was.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VALIDATE) {
            _data.certificationEnterpriseFetcher.get(_sassUser.getTenantId(), "state");
        }
    }

    @OnClick(R.id.identification)
    public void onValidateClick() {
        // Only the creator can open certification. "none" leads to the edit screen, and any other
        // state, including that of the default object held before the state reply arrives, leads
        // to the view screen.
        if(_sassUser != null && _sassUser.isCreator()){
            if ("none".equals(_data.enterpriseCertification.getState())) {
                startActivityForResult(EnterpriseIdentityEditFragment.buildIntent(context, _sassUser.getTenantId()), REQUEST_CODE_VALIDATE);
            } else {
                startActivityForResult(EnterpriseIdentityFragment.buildIntent(context, _sassUser.getTenantId()), REQUEST_CODE_VALIDATE);
            }
        }
    }


    /**
     * Bundles the three fetchers with the latest certification, so one takeView call attaches or
     * detaches the fragment from all of them together.
     */
    class Data {
        EnterpriseCertification enterpriseCertification = new EnterpriseCertification();
        final CertificationEnterpriseFetcher certificationEnterpriseFetcher;
        final AccountFetcher accountFetcher;
        final StaffFetcher staffFetcher;
        /**
         * accountFetcher is built from the fragment's getContext(), while the other two use the
         * context passed in.
         */
        Data(Context context) {
            accountFetcher = new AccountFetcher(getContext());
            certificationEnterpriseFetcher = new CertificationEnterpriseFetcher(context);
            staffFetcher = new StaffFetcher(context);
        }

        void takeView(Fetcher.View view) {
            accountFetcher.takeView(view);
            certificationEnterpriseFetcher.takeView(view);
            staffFetcher.takeView(view);
        }
    }

    @Override
    protected String getTitle() {
        return "账户详情";
    }

}
