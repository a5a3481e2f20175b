/*
 * Shows the signed-in user's profile and lets the user edit the nickname, skills, introduction,
 * certification and header image. A Data holder keeps the three fetchers and the pending edit. It
 * is reused across view recreation through restoreInstanceData and saveInstanceData, and only a
 * new Data triggers the first certification request. Tapping a row opens another screen for a
 * result. onActivityResult turns that result into a fetcher call, and onData writes the response
 * to the Session and redraws through updateView. Fetchers are attached in onResume and detached in
 * onPause, and EventBus registration runs from onCreate to onDestroy.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ProfileModify;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.common.fetcher.HeaderUploadFetcher;
import cn.zenrorel.common.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.ErrorView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Fetcher.View so that the user, certification and header-upload fetchers all deliver
 * their results to the single onData method.
 */
public class ProfileInfoFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Request codes for the edit screens. onActivityResult picks its branch by comparing against
     * these values.
     */
    static final int REQUEST_CODE_NICKNAME = 1;
    static final int REQUEST_CODE_IDENTITY = 2;
    static final int REQUEST_CODE_SKILL = 3;
    static final int REQUET_CODE_DESC = 4;
    static final int REQUEST_CODE_GENDER = 5;

    /**
     * Request codes for the header-image flow: choose an action, then take a photo or pick one,
     * then clip it, then upload it.
     */
    private static final int REQUEST_CODE_ACTIONS = 6;
    private static final int REQUEST_CODE_PICK_IMAGE = 7;
    private static final int REQUEST_CEDE_CLIP_IMAGE = 8;
    private static final int REQUEST_CEDE_TAKE_PHOTO = 9;

    /**
     * These are the values offered in the action list and read back from its "data" extra, not
     * request codes. SELECT_PHOTO sharing the value 2 with REQUEST_CODE_IDENTITY therefore does
     * not collide.
     */
    public static final int SELECT_PHOTO = 2;
    public static final int TACK_PHOTO = 1;

    @Bind(R.id.name)
    TextView _name;

    @Bind(R.id.office)
    TextView _office;

    @Bind(R.id.title)
    TextView _title;

    @Bind(R.id.job)
    TextView _job;

    @Bind(R.id.work_office)
    ClickableTextView _work_office;

    @Bind(R.id.nick_name)
    ClickableTextView _nickName;

    @Bind(R.id.department)
    ClickableTextView _department;

    @Bind(R.id.good_at)
    ClickableTextView _goodAt;

    @Bind(R.id.desc)
    ClickableTextView _desc;

    @Bind(R.id.gender)
    TextView _gender;

    @Bind(R.id.identification)
    ClickableTextView _identification;

    @Bind(R.id.header_img)
    ImageView _headerImage;

    @Bind(R.id.pro_content)
    View _content;

    @Bind(R.id.error_view)
    ErrorView _errorView;

    @Bind(R.id.progress)
    DelayedProgressBar _progress;

    @State
    String _imageFilePath;

    /**
     * _data holds the fetchers and edit state. _core is the Session's Core, read in onCreate and
     * written back after a successful user fetch.
     */
    Data _data;
    Core _core;

    /**
     * Opens this fragment inside ContainerActivity with a fixed title and no arguments.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProfileInfoFragment.class, null, "个人信息");
    }

    /**
     * Supplies a back icon for the action bar; onActionBarLeftClick finishes the hosting activity.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());

        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView editText = new TextView(getContext());

        editText.setText("我");
        editText.getPaint().setFakeBoldText(true);
        editText.setTextSize(16);
        editText.setTextColor(getResources().getColor(R.color.main_text_color));

        return editText;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // _core is read only here. onData later replaces its user and stores it back into the
        // Session.
        _core = Session.getInstance(getContext()).getCore();
        // Registers for HeaderImageEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        boolean needLoading = false;
        // Reusing the retained Data keeps the fetchers and the loaded certification when the view
        // is rebuilt. Only a newly built Data is saved and sends the "state" certification
        // request.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading = true;
        }

        if (needLoading) {
            _data.personalFetcher.get("state");
        }

        return inflater.inflate(R.layout.fragment_profile_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);

        // The provider is reloaded from the Session on every view creation, so a reused Data still
        // shows the latest user.
        _data.provider = Session.getInstance(getContext()).getCore().getUser();

        _goodAt.setClickable(true);

        _nickName.setClickable(true);

        _desc.setClickable(true);

        hideSoftInput();
        // Renders once with whatever certification Data holds now; onData calls updateView again
        // when the fetches return.
        updateView();
    }

    /**
     * Hides the progress bar, then shows either the error view (no provider) or the content.
     * Personal fields come from the provider and _core. Name, roles, offices and department come
     * from the first SassUser in the Session.
     */
    void updateView() {
        _progress.hide();
        if (_data.provider == null) {
            _content.setVisibility(View.INVISIBLE);
            _errorView.setVisibility(View.VISIBLE);
            _errorView.setText("获取信息失败");
        } else {
            _content.setVisibility(View.VISIBLE);
            _errorView.setVisibility(View.INVISIBLE);

            // Trims the name in place on the shared User object.
            if (_data.provider.getName() != null) {
                _data.provider.setName(_data.provider.getName().trim());
            }

            _gender.setText(Tools.getGenderType(_data.provider.getGender()));
            _goodAt.setText(_data.provider.getSkills());
            _desc.setText(_data.provider.getIntroduction());
            _nickName.setText(_core.getUser().getNickname());

            // Copies the current values into profileModify. A later save that changes one field
            // then sends the other fields unchanged.
            _data.profileModify.setSkills(_data.provider.getSkills());
            _data.profileModify.setGender(_data.provider.getGender());
            _data.profileModify.setIntroduction(_data.provider.getIntroduction());
            _data.profileModify.setNickname(_data.provider.getNickname());

            List<SassUser> sassUsers = Session.getInstance(getContext()).getSassUsers();
            SassUser _sassUser = sassUsers.get(0);
            Doctor provider = _sassUser.getProvider();
            _name.setText(provider.getName());
            _name.setText(provider.getName());
            // Joins the role names with commas. For example, roles A and B give "A,B", because the
            // comma is added only while i < size - 1.
            String roles = "";
            int i;
            for (i = 0; i < _sassUser.getRoles().size(); i++) {
                Role role = _sassUser.getRoles().get(i);
                roles += role.getName();
                if (i < _sassUser.getRoles().size() - 1) {
                    roles += ",";
                }
            }
            _job.setText(roles);

            String offices = "";
            // Offices are joined the same way. Every office whose id equals the provider's
            // officeId sets _office, so the last match wins and no match leaves _office unchanged.
            for (i = 0; i < provider.getWorkingOffices().size(); i++) {
                Office office = provider.getWorkingOffices().get(i);
                if (office.getId() == provider.getOfficeId()) {
                    _office.setText(office.getName());
                }
                offices += office.getName();
                if (i < provider.getWorkingOffices().size() - 1) {
                    offices += ",";
                }
            }

            _work_office.setText(offices);
            _department.setText(provider.getDepartment());

            // The color is reset first so that only "passed" shows blue. A state other than the
            // four listed leaves the text as it was.
            _identification.setTextColor(getResources().getColor(R.color.main_text_color));

            if ("none".equals(_data.personalCertification.getState())) {
                _identification.setText(getString(R.string.certify_not));
            } else if ("pending".equals(_data.personalCertification.getState())) {
                _identification.setText(getString(R.string.certify_pending));
            } else if ("passed".equals(_data.personalCertification.getState())) {
                _identification.setTextColor(getResources().getColor(R.color.main_blue));
                _identification.setText(getString(R.string.certify_passed));
            } else if ("rejected".equals(_data.personalCertification.getState())) {
                _identification.setText(getString(R.string.certify_rejected));
            }
        }
    }

    /**
     * Receives every HeaderImageEvent, including the one this fragment posts after its own upload,
     * and redraws the header image.
     */
    @Subscribe
    public void onEnventMainThread(HeaderImageEvent headerImageEvent) {
        if(headerImageEvent != null){
            updateHeaderImage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attaches this fragment to the three fetchers (onPause detaches them with null) and
        // refreshes the header, so changes made on another screen appear on return.
        _data.userFetcher.takeView(this);
        _data.personalFetcher.takeView(this);
        _data.headerUploadFetcher.takeView(this);
        updateHeaderImage();
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.userFetcher.takeView(null);
        _data.personalFetcher.takeView(null);
        _data.headerUploadFetcher.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes each result by the fetcher's type. The user and upload branches dismiss the progress
     * dialog; the certification branch does not.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof UserFetcher) {
            dismissProgressDialog();
            if (data.data != null) {
                // Toasts are shown only when data.what equals 11. Other user results update the
                // view silently, and a failed one changes nothing.
                if (data.what == 11) {
                    Toast.makeText(getContext(), "保存成功!", Toast.LENGTH_SHORT).show();
                }

                ResponseData<User> customer = (ResponseData<User>) data.data;
                User user = customer.getData();
                // Stores the returned user in _core and the Session, then redraws from it.
                _core.setUser(user);
                Session.getInstance(getContext()).setCore(_core);

                _data.provider = user;
                updateView();
            } else if (data.what == 11) {
                Toast.makeText(getContext(), "保存失败!", Toast.LENGTH_SHORT).show();
            }
        } else if (fetcher instanceof CertificationPersonalFetcher) {
            if (data.data != null) {
                ResponseData<PersonalCertification> o = (ResponseData<PersonalCertification>) data.data;
                if (o.getData() != null) {
                    _data.personalCertification = o.getData();

                    // Keeps the Session user's certification status equal to the fetched state,
                    // writing the user back only when the two differ.
                    User user = Session.getInstance(context).getCore().getUser();

                    Status status = user.getStatus();

                    if (!status.getCertification().equals(o.getData().getState())) {
                        status.setCertification(o.getData().getState());
                        Session.getInstance(context).getCore().setUser(user);
                    }

                    updateView();
                }
            }
        } else if (fetcher instanceof HeaderUploadFetcher) {
            if (data.data != null) {
                // On success, saves the URL bean in the Session and posts HeaderImageEvent, which
                // makes this fragment reload its header. The dialog is dismissed on success and on
                // failure.
                HeaderUrlBean headerUrlBean = (HeaderUrlBean) data.data;

                Session.getInstance(getContext()).setHeaderUrl(headerUrlBean);

                Toast.makeText(getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new HeaderImageEvent());
            } else {
                Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Loads the thumbnail URL through Glide with DiskCacheStrategy.NONE, so no disk copy is used.
     * The placeholder depends on sex: 2 gives the female drawable, anything else the male one.
     * Without a URL the same rule picks a fixed drawable, and a null provider gets the male one.
     */
    void updateHeaderImage() {
        HeaderUrlBean headerUrlBean = Session.getInstance(getContext()).getHeaderUrl();
        if (headerUrlBean != null && !TextUtils.isEmpty(headerUrlBean.getThumbnailUrl())) {
            int typeRes = R.drawable.photo_male;
            Doctor provider = Session.getInstance(getContext()).getSassUser().getProvider();
            if (provider.getSex() == 2) {
                typeRes = R.drawable.photo_female;
            }

            Glide.with(this).load(headerUrlBean.getThumbnailUrl()).placeholder(typeRes).diskCacheStrategy(DiskCacheStrategy.NONE).into(_headerImage);
        } else if(headerUrlBean == null || TextUtils.isEmpty(headerUrlBean.getThumbnailUrl())){
            Doctor provider = Session.getInstance(getContext()).getSassUser().getProvider();
            if(provider != null){
                if (provider.getSex() == 2) {
                    _headerImage.setImageResource(R.drawable.photo_female);
                } else {
                    _headerImage.setImageResource(R.drawable.photo_male);
                }
            }else{
                _headerImage.setImageResource(R.drawable.photo_male);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK results are handled; cancelled screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The three text edits share one runnable that reads the "content" extra. An empty
            // nickname is rejected with a toast and no save, while empty skills or an empty
            // introduction are still sent.
            if (requestCode == REQUEST_CODE_NICKNAME || requestCode == REQUEST_CODE_SKILL || requestCode == REQUET_CODE_DESC) {
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        String content = data.getStringExtra("content");

                        if (requestCode == REQUEST_CODE_NICKNAME) {
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(context, "昵称修改不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                _data.profileModify.setNickname(content);
                            }
                        } else if (requestCode == REQUEST_CODE_SKILL) {
                            _data.profileModify.setSkills(content);
                        } else if (requestCode == REQUET_CODE_DESC) {
                            _data.profileModify.setIntroduction(content);
                        }

                        // Sends the whole profileModify; onData then reloads the user and shows
                        // the save toast.
                        _data.userFetcher.profile("~", _data.profileModify);
                        showProgressDialog("正在保存...");
                    }
                });
            } else if (requestCode == REQUEST_CODE_GENDER) {
                // Index 0 maps to "m" and any other index to "f"; a missing extra defaults to 0
                // and so to "m".
                final int index = data.getIntExtra("index", 0);
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {

                        if (index == 0) {
                            _data.profileModify.setGender("m");
                        } else {
                            _data.profileModify.setGender("f");
                        }

                        _data.userFetcher.profile("~", _data.profileModify);
                        showProgressDialog("正在保存...");

                        updateView();
                    }
                });
            } else if (requestCode == REQUEST_CODE_IDENTITY) {
                // On return from either identity screen, the certification state is fetched again.
                _data.personalFetcher.get("state");
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                // The chosen list value: TACK_PHOTO starts the camera and keeps its output path,
                // and SELECT_PHOTO opens the picker with REQUEST_CODE_PICK_IMAGE.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == TACK_PHOTO) {
                            _imageFilePath = takePhoto();
                        } else if (id == SELECT_PHOTO) {
                            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> picked = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The break means only the first picked path is sent to the clip screen.
                    for (String file : picked) {
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), file), REQUEST_CEDE_CLIP_IMAGE);
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {
                // The clip screen returns the path in the "patch" extra. An empty path shows a
                // toast; otherwise the file is uploaded under a progress dialog.
                final String patch = data.getStringExtra("patch");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(patch)) {
                            Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                        } else {
                            showProgressDialog("正在上传");
                            _data.headerUploadFetcher.go("~", new File(patch));
                        }
                    }
                });
            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                // Continues only with the non-empty path stored by takePhoto, which is "" when the
                // folder could not be created.
                if (!TextUtils.isEmpty(_imageFilePath)) {
                    if (TextUtils.isEmpty(_imageFilePath)) {
                        Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
                    }
                }
            }
        }
    }

    /**
     * Builds a path such as <external cache>/temp/img/IMG_<millis>.jpg, starts the camera to write
     * there, and returns that path for _imageFilePath.
     */
    public String takePhoto() {
        String filePath = getContext().getExternalCacheDir() + "/temp/img/";
        String templogoName = "IMG_" + System.currentTimeMillis() + ".jpg";
        String mPhotoPath = filePath + templogoName;
        File mPhotoFile = new File(mPhotoPath);

        // If the folder is missing and mkdirs fails, a toast is shown, "" is returned and the
        // camera is not started.
        if (!mPhotoFile.getParentFile().exists()) {
            if (!mPhotoFile.getParentFile().mkdirs()) {
                Toast.makeText(getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                return "";
            }
        }

        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file URI, which the
        // REQUEST_CEDE_TAKE_PHOTO branch then clips.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(mPhotoFile));

        startActivityForResult(intent, REQUEST_CEDE_TAKE_PHOTO);

        return mPhotoPath;
    }

    /**
     * With a stored thumbnail URL this opens the header viewer. Otherwise it offers an action list
     * whose labels line up index by index with TACK_PHOTO and SELECT_PHOTO.
     */
    @OnClick(R.id.header_wrap)
    public void onHeaderClicked() {
        HeaderUrlBean headerUrlBean = Session.getInstance(getContext()).getHeaderUrl();
        if(headerUrlBean != null && !TextUtils.isEmpty(headerUrlBean.getThumbnailUrl())){
            startActivity(ProfileHeaderImageFragment.buildIntent(getContext()));
        }else {
            ArrayList<String> objectList = new ArrayList<>();
            objectList.add("拍照");
            objectList.add("从相册选择");

            ArrayList dataList = new ArrayList<>();
            dataList.add(TACK_PHOTO);
            dataList.add(SELECT_PHOTO);

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), objectList, dataList), REQUEST_CODE_ACTIONS);
        }
    }

    /**
     * Opens the edit screen prefilled from the Session user; the returned "content" is handled in
     * the REQUEST_CODE_NICKNAME branch.
     */
    @OnClick(R.id.nick_name)
    void onNickNameClicked() {
        User user = Session.getInstance(getContext()).getCore().getUser();

        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), user.getNickname(), "", "修改昵称", "请输入昵称", REQUEST_CODE_NICKNAME, 2, 16), REQUEST_CODE_NICKNAME);
    }

    /**
     * Same pattern for skills; the result arrives under REQUEST_CODE_SKILL.
     */
    @OnClick(R.id.good_at)
    void onGoodAtClicked() {
        User user = Session.getInstance(getContext()).getCore().getUser();

        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), user.getSkills(), "", "填写擅长", "请输入您所擅长", REQUEST_CODE_SKILL, 0, 200), REQUEST_CODE_SKILL);
    }

    /**
     * The introduction edit; the result arrives under REQUET_CODE_DESC, the second request-code
     * argument.
     */
    @OnClick(R.id.desc)
    void onDescClicked() {
        User user = Session.getInstance(getContext()).getCore().getUser();
        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), user.getIntroduction(), "", "自我简介", "请输入自我简介", REQUEST_CODE_SKILL, 0, 200), REQUET_CODE_DESC);
    }

    /**
     * Without a bound phone number, a yes/no dialog is shown and nothing else happens. State
     * "none" opens the edit screen and any other state the status screen, both under
     * REQUEST_CODE_IDENTITY.
     */
    @OnClick(R.id.identification)
    void onIdentityClicked() {
        if(!ValidateUtil.isBindPhoneNumber(getContext())){
            YesNoDialogFragment dlg = new YesNoDialogFragment();
            dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "实名认证需要绑定手机号，是否马上绑定?");
            return;
        }

        if ("none".equals(_data.personalCertification.getState())) {
            startActivityForResult(IdentityEditFragment.buildIntent(getContext()), REQUEST_CODE_IDENTITY);
        } else {
            startActivityForResult(IdentityFragment.buildIntent(getContext()), REQUEST_CODE_IDENTITY);
        }
    }

    /**
     * The per-fragment state kept across view recreation. The fetchers are created together from
     * one Context. profileModify and personalCertification start as new objects, so updateView can
     * read them before any fetch returns.
     */
    static class Data {
        final UserFetcher userFetcher;

        /**
         * Unlike the other two fetchers, this field is not final.
         */
        CertificationPersonalFetcher personalFetcher;
        final HeaderUploadFetcher headerUploadFetcher;

        User provider;

        ProfileModify profileModify = new ProfileModify();

        PersonalCertification personalCertification = new PersonalCertification();

        Data(Context context) {
            userFetcher = new UserFetcher(context);
            personalFetcher = new CertificationPersonalFetcher(context);
            headerUploadFetcher = new HeaderUploadFetcher(context);
        }
    }
}
