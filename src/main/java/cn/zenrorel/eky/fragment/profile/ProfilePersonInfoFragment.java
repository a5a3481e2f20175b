/*
 * Shows and edits the signed-in user's profile. onViewCreated binds the views, keeps a Data holder
 * across view recreation through saveInstanceData and restoreInstanceData, reads the user from
 * Session and fills every row in updateView. Edits come back through onActivityResult or the year
 * picker. They are written into the one shared ProfileModify and sent with UserFetcher.profile,
 * and onData stores the returned user in the session, redraws, and leaves the page if a back press
 * set shouldFinish. The three fetchers are given this fragment as their view in onResume and null
 * in onPause; EventBus registration spans onCreate to onDestroy.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.eky.fragment.account.BindAccountFragment;
import cn.zenrorel.eky.fragment.account.MyPhoneFragment;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.ProfileModify;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.University;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.event.AccountNameEvent;
import cn.zenrorel.service.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.service.fetcher.HeaderUploadFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;

import icepick.State;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("Convert2Lambda|InnerClassMayBeStatic")
@Route(path = "/profile/ProfilePersonInfoFragment")
public class ProfilePersonInfoFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {

    private static final String ARG_TITLE = "title";
    private static final String ARG_FROM_COMMUNITY = "fromCommunity";

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each value
     * must stay distinct.
     */
    private static final int REQUEST_CODE_NICKNAME = 1;
    private static final int REQUEST_CODE_IDENTITY = 2;
    private static final int REQUEST_SKILL = 3;
    private static final int REQUET_DESC = 4;
    private static final int REQUEST_GENDER = 5;
    private static final int REQUEST_CODE_ACTIONS = 6;
    private static final int REQUEST_CODE_PICK_IMAGE = 7;
    private static final int REQUEST_CEDE_CLIP_IMAGE = 8;
    private static final int REQUEST_CEDE_TAKE_PHOTO = 9;
    private static final int REQUEST_CODE_REMINDER = 10;
    private static final int REQUEST_CODE_HIGHESTEDUC = 11;
    private static final int REQUEST_CODE_EDUCATIONBG = 12;
    private static final int REQUEST_CODE_EDUCATIONBG2 = 13;
    private static final int REQUEST_CODE_EDUCATIONBG3 = 14;

    /**
     * Returns the fragment itself with the title in its arguments, for a host that adds it
     * directly instead of going through ContainerActivity.
     */
    public static ProfilePersonInfoFragment buildIntent(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        ProfilePersonInfoFragment fragment = new ProfilePersonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the fragment in ContainerActivity with the same arguments, plus a fixed title string
     * for the container.
     */
    public static Intent buildIntent(Context context, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, ProfilePersonInfoFragment.class, args, "个人信息");
    }

    /**
     * Session core captured in onCreate. onData puts the returned user into it and stores it back
     * in the session, and the shouldFinish path reads the profile status from this same object.
     */
    Core _core;

    /**
     * Path returned by Tools.takePhoto. It is saved through the Icepick state so the camera result
     * can still reach the file if the fragment was recreated meanwhile.
     */
    @State String _imageFilePath;
    /**
     * Read from ARG_FROM_COMMUNITY in onCreate, default false. It decides whether a finishing save
     * closes the whole activity or pops the back stack.
     */
    boolean fromcommunity;
    /**
     * Set by a back press or the action-bar back item. The next UserFetcher answer, with data or
     * without, then leaves the page.
     */
    boolean shouldFinish;

    /**
     * Action ids handed to SingleChoiceFragment by onHeaderClicked and read back from the "data"
     * extra under REQUEST_CODE_ACTIONS.
     */
    public static final int TACK_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;

    @Bind(R.id.identification)
    TextView _identification;

    @Bind(R.id.gender)
    CommonTitleContentView _gender;

    @Bind(R.id.addTenant)
    View addTenant;

    @Bind(R.id.phone)
    CommonTitleContentView phone;

    @Bind(R.id.nick_name)
    CommonTitleContentView _nick_name;

    @Bind(R.id.ll_tenants)
    SimulateListView ll_tenants;

    @Bind(R.id.header_img)
    ImageView _headerImage;

    @Bind(R.id.hightesteduc)
    CommonTitleContentView hightesteduc;

    @Bind(R.id.university)
    CommonTitleContentView university;

    @Bind(R.id.university2)
    CommonTitleContentView university2;

    @Bind(R.id.university3)
    CommonTitleContentView university3;

    @Bind(R.id.job_start_time)
    CommonTitleContentView jobTime;

    @Bind(R.id.good_at)
    CommonTitleContentView goodAt;

    @Bind(R.id.et_introduction)
    EditText etIntroduction;

    /**
     * The introduction last drawn from the provider, or null before the current view is drawn.
     */
    String _shownIntroduction;

    /**
     * Survives view recreation through saveInstanceData, so a new view reuses the same fetchers
     * and any edits already collected in profileModify.
     */
    Data _data;

    /**
     * profileModify is one object that collects every edit, and each save sends the whole object.
     * For example, a nickname set earlier is sent again when the gender is saved later.
     */
    static class Data {
        /**
         * User being displayed. It is taken from the session on each view creation and replaced by
         * the server's user in onData.
         */
        User provider;
        ProfileModify profileModify = new ProfileModify();
        final UserFetcher userFetcher;
        CertificationPersonalFetcher personalFetcher;  // 个人认证完成状态
        /**
         * Starts as an empty certification so updateView can read its state before the first fetch
         * answers.
         */
        PersonalCertification personalCertification;
        final HeaderUploadFetcher headerUploadFetcher;

        Data(Context context) {
            this.userFetcher = new UserFetcher(context);
            this.personalFetcher = new CertificationPersonalFetcher(context);
            this.personalCertification = new PersonalCertification();
            this.headerUploadFetcher = new HeaderUploadFetcher(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView item_back_img = new ImageView(getContext());
        item_back_img.setImageResource(R.drawable.ic_back_blue);
        return item_back_img;
    }

    /**
     * Besides building the bold 16sp title view, this copies the same text into the activity
     * title.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("个人信息");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * Same path as onBackPressed: the typed introduction goes into profileModify, the profile is
     * saved, and shouldFinish makes onData leave the page once UserFetcher answers, so the page
     * stays open until then.
     */
    @Override
    public void onActionBarLeftClick() {
        _data.profileModify.setIntroduction(etIntroduction.getText().toString());
        _data.userFetcher.profile("~", _data.profileModify);
        shouldFinish = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromcommunity = Utils.getArgumentBoolean(this, ARG_FROM_COMMUNITY, false);
        _core = Session.getInstance(getContext()).getCore();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        // Views must be bound before updateHeaderImage and updateView below, which both use them.
        ButterKnife.bind(this, view);

        // isFirst is true only when no Data survived from an earlier view. Only then is the
        // certification state fetched, and a recreated view keeps the certification already
        // loaded.
        boolean isFirst = false;

        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isFirst = true;
        }

        if (isFirst) {
            _data.personalFetcher.get("state");
        }

        // The provider is re-read from the session on every view creation, so changes saved by
        // other screens are shown.
        _data.provider = Session.getInstance(getContext()).getCore().getUser();
        // Reset to null so the first updateView on this new EditText always writes the stored
        // introduction into it.
        _shownIntroduction = null;
        updateHeaderImage();

        updateView();
    }

    /**
     * Redraws every row from provider, the session and personalCertification. It runs after each
     * fetch result and after a gender choice. With no provider it shows the failure state and
     * leaves the rows untouched.
     */
    void updateView() {

        if (_data.provider == null) {
            loadFail("获取信息失败");

            return;
        }

        loadingOk();

        if (_data.provider.getName() != null) {
            _data.provider.setName(_data.provider.getName().trim());
        }

        String code = _data.provider.getGender();
        String name = Tools.getGenderType(code);
        _gender.setContentText(name);
        _nick_name.setContentText(_data.provider.getNickname());

        Session session = Session.getInstance(context);
        User user = session.getCore().getUser();
        // The phone row starts as unbound. If several bindings have source "mobile", the last one
        // in the list is shown.
        phone.setContentText("暂未绑定");

        if (user != null && user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("mobile".equals(binding.getSource())) {
                    phone.setContentText(String.valueOf(binding.getExternalId()));
                }
            }
        }

        // Null becomes "". Example: "a" was drawn, the user typed "ab", and a save returns "c":
        // the box text differs from "a", so it keeps "ab" while _shownIntroduction becomes "c".
        String introduction = _data.provider.getIntroduction() == null ? "" : _data.provider.getIntroduction();
        // Text the user has typed but not yet saved is kept.
        if (_shownIntroduction == null || _shownIntroduction.equals(etIntroduction.getText().toString())) {
            etIntroduction.setText(introduction);
        }
        _shownIntroduction = introduction;
        _identification.setText(_data.personalCertification.getStateString());

        // The badge icon appears only for state "passed"; any other state, or none, clears the
        // drawables.
        if ("passed".equals(_data.personalCertification.getState())) {

            _identification.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.renzhen_da, 0);
        } else {
            _identification.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // In "sass" login mode the add-tenant row is hidden.
        if ("sass".equals(session.getLoginMode())) {
            addTenant.setVisibility(View.GONE);
        } else {
            addTenant.setVisibility(View.VISIBLE);
        }

        hightesteduc.setContentText(_data.provider.getHighestEduc());
        university.setContentText(_data.provider.getEducBkg());
        university2.setContentText(_data.provider.getEducBkg2());
        university3.setContentText(_data.provider.getEducBkg3());
        jobTime.setContentText(_data.provider.getEnterWorkTime());
        goodAt.setContentText(_data.provider.getSkills());

        // The adapter and the item listener are created once per list view; later calls only hand
        // it the session's current tenant list. A tapped item opens ProfileAccountInfoFragment for
        // that position's SassUser.
        TenantsAdapter adapter = (TenantsAdapter) ll_tenants.getAdapter();
        if (adapter == null) {
            adapter = new TenantsAdapter();
            ll_tenants.setAdapter(adapter);
            ll_tenants.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
                @Override
                public void onItemClick(SimulateListView parent, View view, int position, long id) {
                    TenantsAdapter tenantsAdapter = (TenantsAdapter) parent.getAdapter();
                    startActivity(ProfileAccountInfoFragment
                            .buildIntent(context, tenantsAdapter.getSassUser(position)));
                }
            });
        }

        adapter.setTenantUsers(session.getSassUsers());
    }

    @Subscribe()
    public void onEventMainThread(AccountEvent accountEvent) {
        if (accountEvent != null) {
            Session session = Session.getInstance(context);
            User user = session.getCore().getUser();
            if (user != null && user.getBindings() != null) {
                for (Binding binding : user.getBindings()) {
                    if ("mobile".equals(binding.getSource())) {
                        phone.setContentText(String.valueOf(binding.getExternalId()));
                    }
                }
            }

            TenantsAdapter adapter = (TenantsAdapter) ll_tenants.getAdapter();
            if (adapter == null) {
                adapter = new TenantsAdapter();
                ll_tenants.setAdapter(adapter);
                ll_tenants.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(SimulateListView parent, View view, int position, long id) {
                        TenantsAdapter tenantsAdapter = (TenantsAdapter) parent.getAdapter();
                        startActivity(ProfileAccountInfoFragment
                                .buildIntent(context, tenantsAdapter.getSassUser(position)));
                    }
                });
            }

            adapter.setTenantUsers(session.getSassUsers());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        _data.userFetcher.takeView(this);
        _data.personalFetcher.takeView(this);
        _data.headerUploadFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.headerUploadFetcher.takeView(null);
        _data.userFetcher.takeView(null);
        _data.personalFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> source, DataWrapper data) {
        if (source instanceof UserFetcher) {
            int what;
            dismissProgressDialog();
            // On success the returned user replaces the core's user, the core is stored in the
            // session, AccountNameEvent tells other screens, and the page redraws.
            if (data.data != null) {
                what = data.what;
                User user = (User) ((ResponseData) data.data).getData();
                _core.setUser(user);
                Session session = Session.getInstance(getContext());
                session.setCore(_core);
                _data.provider = user;
                EventBus.getDefault().post(new AccountNameEvent());
                updateView();
            } else {
                what = data.what;
            }

            // Leave the page once the save triggered by going back has completed
            if (shouldFinish) {
                // This check also runs when data.data is null, so a pending back press leaves the
                // page even when the save brought no user.
                if (fromcommunity) {
                    shouldFinish = false;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // Outside the community flow, RESULT_OK is set only if the profile status is
                    // "incomplete". The host activity must implement FragmentTransaction for the
                    // pop.
                    if (_core.getUser() != null && "incomplete".equals(_core.getUser().getStatus().getProfile())) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    ((FragmentTransaction) getActivity()).popBackStack();
                }
            }
        } else if (source instanceof CertificationPersonalFetcher) {
            if (data.data != null) {
                ResponseData responseData = (ResponseData) data.data;
                // The fetched state is copied into the session user's status only when it differs,
                // and then the identification row is redrawn.
                if (responseData.getData() != null) {
                    _data.personalCertification = (PersonalCertification) responseData.getData();
                    Session session = Session.getInstance(context);
                    User user = session.getCore().getUser();
                    Status status = user.getStatus();
                    if (!status.getCertification().equals(((PersonalCertification) responseData.getData()).getState())) {
                        status.setCertification(((PersonalCertification) responseData.getData()).getState());
                        session.getCore().setUser(user);
                    }
                    updateView();
                }
            }
        }else if (source instanceof HeaderUploadFetcher){
            // A successful upload stores the new header URL in the session and posts
            // HeaderImageEvent. Because this fragment subscribes to that event too, the avatar
            // reloads here and again in onEnventMainThread. The progress dialog closes in both
            // branches.
            if(data.data != null){
                HeaderUrlBean headerUrlBean = (HeaderUrlBean) data.data;
                Session.getInstance(getContext()).setHeaderUrl(headerUrlBean);
                Toast.makeText(getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new HeaderImageEvent());
                updateHeaderImage();
            }else{
                Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }

    /**
     * AvatarUtils reads the current avatar itself, so this needs no argument and can run after any
     * session change.
     */
    void updateHeaderImage() {
        AvatarUtils.loadUserAvatar(getContext(), _headerImage);
    }

    /**
     * With no stored thumbnail the user picks between camera and album, and the choice comes back
     * as an action id under REQUEST_CODE_ACTIONS. Otherwise the existing header image screen
     * opens.
     */
    @OnClick(R.id.header_wrap)
    public void onHeaderClicked() {
        HeaderUrlBean headerUrlBean = Session.getInstance(getContext()).getHeaderUrl();
        if(headerUrlBean == null || TextUtils.isEmpty(headerUrlBean.getThumbnailUrl())) {
            ArrayList<String> titles = new ArrayList<>();
            titles.add("拍照");
            titles.add("从相册选择");

            ArrayList<Integer> actions = new ArrayList<>();
            actions.add(TACK_PHOTO);
            actions.add(SELECT_PHOTO);

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), titles, actions), REQUEST_CODE_ACTIONS);
        }else{
            startActivity(ProfileHeaderImageFragment.buildIntent(getContext()));
        }

    }

    @OnClick(R.id.validate)
    void onIdentityClicked() {
        // Identity editing needs a bound phone number. Without one only a yes/no prompt is shown,
        // and nothing else happens here.
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            startActivityForResult(IdentityEditFragment.buildIntent(getContext()), REQUEST_CODE_IDENTITY);
        } else {
            //如果未绑定手机号，去绑定手机号
            YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
            dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "实名认证需要绑定手机号，是否马上绑定?");
        }
    }

    @OnClick(R.id.nick_name)
    void onNickNameClicked() {
        // The edit screen starts with the current nickname, and its text returns as the "content"
        // extra under REQUEST_CODE_NICKNAME.
        startActivityForResult(ProfileEditFragment.buildPickIntent(getContext(), "修改昵称", _data.provider.getNickname()), REQUEST_CODE_NICKNAME);
    }

    @OnClick(R.id.gender)
    void onGenderClicked() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("男");
        titles.add("女");

        // No action ids are passed, so onActivityResult uses the returned index: 0 for the first
        // entry, anything else for the second.
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), titles, null, R.color.main_blue), REQUEST_GENDER);
    }

    @OnClick(R.id.phone)
    void onPhoneClicked(){
        startActivity(MyPhoneFragment.buildIntent(context));
    }

    /**
     * Opens BindAccountFragment through the host activity, which must implement
     * FragmentTransaction or the cast fails.
     */
    @OnClick(R.id.addTenant)
    public void onAddTenantClicked() {
        ((FragmentTransaction) getActivity()).transactionToNext(this, new BindAccountFragment());
    }

    @OnClick(R.id.hightesteduc)
    void onEducationClicked() {
        startActivityForResult(SingleChoiceFragment.buildIntentWithTitle(getContext(), getEducations(), "最高学历"), REQUEST_CODE_HIGHESTEDUC);
    }

    /**
     * The order is a contract with onActivityResult, which turns the returned index back into text
     * from this same list. For example, index 2 saves the third entry, and reordering changes
     * which degree is stored.
     */
    List<String> getEducations() {
        List<String> list = new ArrayList<>();
        list.add("博士");
        list.add("研究生");
        list.add("本科");
        list.add("专科");
        return list;
    }

    @OnClick(R.id.university)
    public void onUniversityClicked() {
        // The three university rows share one search screen; only the request code decides which
        // education slot receives the pick.
        startActivityForResult(UniversitySearchFragment.buildIntent(getContext()), REQUEST_CODE_EDUCATIONBG);
    }

    @OnClick(R.id.university2)
    public void onUniversity2Clicked() {
        startActivityForResult(UniversitySearchFragment.buildIntent(getContext()), REQUEST_CODE_EDUCATIONBG2);
    }

    @OnClick(R.id.university3)
    public void onUniversity3Clicked() {
        startActivityForResult(UniversitySearchFragment.buildIntent(getContext()), REQUEST_CODE_EDUCATIONBG3);
    }

    @OnClick(R.id.good_at)
    void onSkillsClicked() {
        // The skills go into a fresh ArrayList, so the picker always gets a non-null list even
        // when getSkills returns null or a fixed-size Arrays.asList view.
        ArrayList<String> skills = new ArrayList<>();
        if (getSkills() != null) {
            skills.addAll(getSkills());
        }
        startActivityForResult(UserSkillsFragment.buildPickIntent(getContext(), skills), REQUEST_SKILL);
    }

    @OnClick(R.id.job_start_time)
    void onStartTimeClicked() {
        initPicker();
    }

    /**
     * A new picker is built on every tap. Only the first type flag is true, so only the year
     * column is shown, preselected at 1990, with a range from 1970 to the current date. A pick is
     * saved at once, formatted as the four-digit year followed by the same suffix used as the year
     * label.
     */
    private void initPicker(){
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1990, 1, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        Calendar endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + "年");
            _data.profileModify.setEnterWorkTime(sdf.format(date));
            _data.userFetcher.profile("~", _data.profileModify);
            showProgressDialog("正在保存...");
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, false, false, false, false, false})
                .setLabel("年", "月", "日", null, null, null)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvTime.show();
    }

    /**
     * Splits the skills text on the first separator present, trying the full-width comma, then the
     * enumeration comma, then the ASCII comma. For example, "a，b、c" gives ["a", "b、c"]. Empty
     * text returns null, and text with none of these separators returns a one-element list.
     */
    List getSkills() {
        // Empty or null text gives null, which onSkillsClicked turns into an empty list.
        String text = _data.provider.getSkills();
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        List<String> skills;

        skills = Arrays.asList(text.split("，"));
        if (text.contains("，")) {
            return skills;
        }

        skills = Arrays.asList(text.split("、"));
        if (text.contains("、")) {
            return skills;
        }

        skills = Arrays.asList(text.split(","));
        if (text.contains(",")) {
            return skills;
        }
        return Arrays.asList(text);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NICKNAME || requestCode == REQUEST_SKILL || requestCode == REQUET_DESC
                    || requestCode == REQUEST_CODE_HIGHESTEDUC
                    || requestCode == REQUEST_CODE_EDUCATIONBG
                    || requestCode == REQUEST_CODE_EDUCATIONBG2
                    || requestCode == REQUEST_CODE_EDUCATIONBG3) {
                // onActivityResult runs before onResume, while the fetchers still have no view
                // from onPause. Queuing the save with scheduleOnResume defers it to resume, and
                // the dialog shows on the resumed page.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Text results arrive in "content". An empty nickname shows a toast and
                        // returns before anything is sent.
                        String v = data.getStringExtra("content");
                        if (requestCode == REQUEST_CODE_NICKNAME) {
                            if (TextUtils.isEmpty(v)) {
                                Toast.makeText(context, "昵称修改不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            _data.profileModify.setNickname(v);
                        } else if (requestCode == REQUEST_SKILL) {
                            _data.profileModify.setSkills(UserSkillsFragment.getSkillTags(data));
                        } else if (requestCode == REQUET_DESC) {
                            _data.profileModify.setIntroduction(v);
                        } else if (requestCode == REQUEST_CODE_HIGHESTEDUC){
                            // A missing index falls back to 0, which selects the first education
                            // entry.
                            int index = data.getIntExtra("index", 0);
                            _data.profileModify.setHighestEduc(getEducations().get(index));
                        } else if (requestCode == REQUEST_CODE_EDUCATIONBG) {
                            // The University comes from ARG_UNIVERSITY, and its name goes into the
                            // education slot that matches the request code.
                            University university = (University) data.getSerializableExtra(UniversitySearchFragment.ARG_UNIVERSITY);
                            _data.profileModify.setEducBkg(university.name);
                        } else if (requestCode == REQUEST_CODE_EDUCATIONBG2) {
                            University university = (University) data.getSerializableExtra(UniversitySearchFragment.ARG_UNIVERSITY);
                            _data.profileModify.setEducBkg2(university.name);
                        } else if (requestCode == REQUEST_CODE_EDUCATIONBG3) {
                            University university = (University) data.getSerializableExtra(UniversitySearchFragment.ARG_UNIVERSITY);
                            _data.profileModify.setEducBkg3(university.name);
                        }
                        // Every branch ends by sending the whole accumulated profileModify.
                        _data.userFetcher.profile("~", _data.profileModify);
                        showProgressDialog("正在保存...");

                    }
                });
            } else if (requestCode == REQUEST_GENDER) {
                // The index is read now, outside the runnable: 0 maps to "m" and any other value
                // to "f".
                final int index = data.getIntExtra("index", 0);

                this.scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            _data.profileModify.setGender("m");
                        } else {
                            _data.profileModify.setGender("f");
                        }
                        _data.userFetcher.profile("~", _data.profileModify);
                        showProgressDialog("正在保存...");
                        // This redraw uses provider, which still holds the old gender until onData
                        // brings the saved user.
                        updateView();
                    }
                });

            } else if (requestCode == REQUEST_CODE_IDENTITY) {
                // The identity screen reports only success; the state is fetched again, and
                // updateView runs when the answer arrives.
                _data.personalFetcher.get("state");
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chosen action id comes from the "data" extra. Both actions go ahead only if
                // the camera and storage checks both pass, and the camera path is kept in
                // _imageFilePath for the photo result.
                final Integer id = (Integer) data.getSerializableExtra("data");

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if(id == TACK_PHOTO){
                            if(SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())){
                                _imageFilePath = cn.zenrorel.core.utils.Tools.takePhoto(ProfilePersonInfoFragment.this, REQUEST_CEDE_TAKE_PHOTO);
                            }
                        }else if(id == SELECT_PHOTO){
                            if(SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())){
                                startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    // Only the first selected path goes on to clipping; the break ends the loop
                    // after it.
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for(String path  : paths){
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), path), REQUEST_CEDE_CLIP_IMAGE);
                        break;
                    }
                }
            } else if(requestCode == REQUEST_CEDE_CLIP_IMAGE){
                // The clipped file path arrives in the "patch" extra; a non-empty path is
                // uploaded, and the answer comes to onData.
                final String patch = data.getStringExtra("patch");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(patch)){
                            Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                        }else{
                            showProgressDialog("正在上传");
                            _data.headerUploadFetcher.go("~", new File(patch));
                        }
                    }
                });
            } else if(requestCode == REQUEST_CEDE_TAKE_PHOTO){
                // The camera result carries no path, so the one stored when the photo was
                // requested goes on to clipping; an empty stored path does nothing.
                if(!TextUtils.isEmpty(_imageFilePath)){
                     if(TextUtils.isEmpty(_imageFilePath)){
                        Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                    }else{
                         startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
                     }
                }
            } else if (requestCode == REQUEST_CODE_REMINDER){
                // A state of 4, which is also the value used when the extra is missing, ends
                // handling. Otherwise the SassUser parsed from the "args_sass" JSON is removed,
                // and the presenter continues with doWhat.
                final int state = data.getIntExtra("args_state", 4);
                if(4 == state){
                    return;
                }
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("请稍候");

                        final SassUser user = (SassUser) RestHelper.getInstanceByJSON(data.getStringExtra("args_sass"), SassUser.class);
                        final AccountRemovePresenter presenter = AccountRemovePresenter.newInstance(context);
                        presenter.removeAccount(user, new AccountRemovePresenter.AccountRemoveListener() {
                            @Override
                            public void remove() {
                                dismissProgressDialog();
                                presenter.doWhat(ProfilePersonInfoFragment.this);
                            }
                        });
                    }
                });
            }
        }
    }
    /**
     * Fired after any avatar upload, including this fragment's own, so the header view reloads
     * from the session.
     */
    @Subscribe
    public void onEnventMainThread(HeaderImageEvent headerImageEvent){
        if(headerImageEvent != null){
            updateHeaderImage();
        }
    }

    /**
     * Back saves the typed introduction and sets shouldFinish. The page is left in onData once
     * UserFetcher answers, not here.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        _data.profileModify.setIntroduction(this.etIntroduction.getText().toString());
        _data.userFetcher.profile("~", _data.profileModify);
        shouldFinish = true;
        return true;
    }

    /**
     * Tenant rows for ll_tenants; the list comes from the session through setTenantUsers.
     */
    private class TenantsAdapter extends BaseAdapter {

        private List<SassUser> user;

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows, so getView is never asked for a position.
            return ListUtils.isEmpty(user) ? 0 : user.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given one. The logo loads with a placeholder, and an account
         * whose state is not normal shows its state message in place of the tenant name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SassUser tenant = user.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tenant_list, parent, false);
            }

            ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView tvTenantName = (TextView) convertView.findViewById(R.id.tv_tenant_name);

            Glide.with(context)
                    .load(tenant.logoImage)
                    .placeholder(R.drawable.icon_default_tenant_logo)
                    .into(ivAvatar);

            if(!AccountStateUtil.normal(tenant)){
                tvTenantName.setText(AccountStateUtil.stateMessage(tenant.getAccountStatus()));
            }else {
                tvTenantName.setText(tenant.getTenantName());
            }
            // Types "saasf" and "saasp" get the person icon; every other type, including null,
            // gets the enterprise icon.
            if("saasf".equals(tenant.getType()) || "saasp".equals(tenant.getType())){
                tvTenantName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_person, 0);
            }else{
                tvTenantName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_enterprise, 0);
            }

            return convertView;
        }

        /**
         * The given list is stored as it is and the list view is told to redraw.
         */
        public void setTenantUsers(List<SassUser> user) {
            this.user = user;
            notifyDataSetChanged();
        }

        /**
         * Positions map straight into the stored list, matching the rows getView drew.
         */
        public SassUser getSassUser(int position) {
            return user.get(position);
        }
    }
}
