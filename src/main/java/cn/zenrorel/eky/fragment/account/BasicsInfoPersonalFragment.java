/*
 * Lets a user fill in nickname, skills and self-description and set a header image, then submits
 * the profile and finishes account setup. Open, or the right action-bar text, sends a user modify
 * request. Its response updates the session user and starts an account request, whose response
 * stores the login core and either returns to the profile screen or tells MainActivity the user
 * logged in. The header image passes through a chain of activity results: action choice, camera or
 * gallery, clipping, then upload. The three fetchers sit in a Data holder that is reused across
 * recreation and attached only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.eky.fragment.profile.ClipImageFragment;
import cn.zenrorel.eky.fragment.profile.ProfileHeaderImageFragment;
import cn.zenrorel.eky.fragment.profile.ProfilePersonInfoFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.HeaderUploadFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BasicsInfoPersonalFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request codes distinguish the activity results handled in onActivityResult; each started
     * activity reports back under its own code.
     */
    static final int REQUEST_CODE_SWITCH_OFFICE = 1;
    private static final int REQUEST_CODE_ACTIONS = 6;
    private static final int REQUEST_CODE_PICK_IMAGE = 7;
    private static final int REQUEST_CEDE_CLIP_IMAGE = 8;
    private static final int REQUEST_CEDE_TAKE_PHOTO = 9;
    /**
     * SELECT_PHOTO and TACK_PHOTO are the ids sent to the single-choice screen next to their
     * labels, and one of them comes back in the "data" extra.
     */
    public static final int SELECT_PHOTO = 4;
    public static final int TACK_PHOTO = 3;

    @Bind(R.id.header_img)
    ImageView _headerImg;

    @Bind(R.id.nick_name)
    EditText _nickName;

    @Bind(R.id.good_at)
    EditText _goodAt;

    @Bind(R.id.self_desc)
    EditText _selfDesc;

    /**
     * Kept in saved state because the camera result arrives later, possibly after recreation, and
     * is read from this field rather than from the result intent.
     */
    @State
    String _imageFilePath;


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
        TextView textView = new TextView(getContext());
        textView.setText("基本信息设置");
        // Also sets the hosting activity's title to the same text shown in the bar.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionNoCareRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("下次再说");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }


    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onActionBarNoCareRightClick() {
        // The skip action still submits whatever the three fields currently hold, exactly as the
        // open button does.
        super.onActionBarNoCareRightClick();
        onOpenClicked();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Attaching here means fetcher responses are delivered to onData only while the fragment
        // is resumed.
        _data.takeView(this);
        // The header is reloaded on every resume, so a session header change made while another
        // screen was on top shows on return.
        updateHeaderImage();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches this fragment from all three fetchers while it is paused.
        _data.takeView(null);
    }

    /**
     * Holds the three fetchers this screen uses; onData tells responses apart by comparing against
     * these exact instances.
     */
    class Data {

        final AccountFetcher accountFetcher;
        final UserFetcher userFetcher;
        final HeaderUploadFetcher headerUploadFetcher;

        Data(Context context) {
            accountFetcher = new AccountFetcher(context);
            userFetcher = new UserFetcher(context);
            headerUploadFetcher = new HeaderUploadFetcher(context);
        }

        /**
         * Forwards the same view, or null, to every fetcher so they attach and detach together.
         */
        void takeView(Fetcher.View view) {
            accountFetcher.takeView(view);
            userFetcher.takeView(view);
            headerUploadFetcher.takeView(view);

        }
    }

    Data _data;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_basics_info_personal, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();
        // Reuses the Data object returned by restoreInstanceData when there is one, so the
        // recreated view keeps the same fetcher instances; otherwise fresh ones are built.
        Object data = restoreInstanceData();
        if (data instanceof Data) _data = (Data) data;
        if (_data == null) _data = new Data(getContext());
        updateView();
    }

    /**
     * Fills the form from the user cached in the session core, so the session must hold a core
     * with a user before the view is created.
     */
    public void updateView() {
        User user = Session.getInstance(getContext()).getCore().getUser();
        _nickName.setText(user.getNickname());
        _selfDesc.setText(user.getIntroduction());
        _goodAt.setText(user.getSkills());
    }

    /**
     * Prefers the header URL stored after an upload. When that URL or its thumbnail is null, it
     * falls back to the avatar thumbnail of the session user.
     */
    void updateHeaderImage() {
        HeaderUrlBean headerUrlBean = Session.getInstance(getContext()).getHeaderUrl();
        String url;
        if (headerUrlBean != null && headerUrlBean.getThumbnailUrl() != null) {
            url = headerUrlBean.getThumbnailUrl();
        } else {
            url = Session.getInstance(getContext()).getCore().getUser().getAvatar().getThumbnailUrl();
        }
        // Both Glide caches are skipped, so an image replaced under the same URL is fetched again
        // instead of showing the old copy.
        Glide.with(this).load(url).placeholder(R.drawable.photo_male).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(_headerImg);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload from any fetcher just closes the progress dialog.
        if (data.data != null) {
            if (fetcher instanceof HeaderUploadFetcher) {
                if (data.data != null) {
                    HeaderUrlBean header = (HeaderUrlBean) data.data;
                    // Storing the uploaded header in the session makes updateHeaderImage and
                    // onHeaderImageClicked use it from now on.
                    Session.getInstance(getContext()).setHeaderUrl(header);
                    Toast.makeText(getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HeaderImageEvent());
                    updateHeaderImage();
                } else {
                    Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                }

                dismissProgressDialog();
                return;
            }
            // Every response other than the upload is expected to be a ResponseData; an error from
            // either request closes the dialog and shows the fetcher's message.
            ResponseData responseData = (ResponseData) data.data;
            if (responseData.getError() != null) {
                dismissProgressDialog();
                Toast.makeText(getContext(), _data.userFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_SHORT).show();
                return;

            }
            Session session = Session.getInstance(getContext());
            if (fetcher == _data.userFetcher) {
                ResponseData responseUserData = (ResponseData) data.data;
                Core core = session.getCore();
                core.setUser((User) responseUserData.getData());
                session.setCore(core);
                // The progress dialog is left open here: the account response, or an error, closes
                // it once this second request finishes.
                _data.accountFetcher.saasPCreate(session.getMobile());
            } else if (fetcher == _data.accountFetcher) {
                dismissProgressDialog();
                ResponseData responseLoginData = (ResponseData) data.data;
                LoginInfo loginInfo = (LoginInfo) responseLoginData.getData();
                session.setCore(loginInfo.getCore());
                // If the login info has no saas part, the core is saved and the dialog closed, but
                // the screen neither navigates nor notifies MainActivity.
                if (loginInfo.getSaas() != null) {
                    session.setSassUsers(loginInfo.getSaas().getUsers());
                    if (session.isLogon()) {
                        EventBus.getDefault().post(new AccountEvent());
                        ((FragmentTransaction) getActivity()).popBackStack(ProfilePersonInfoFragment.class.getName(), 0);
                    } else {
                        ((MainActivity) getActivity()).onUserLoggedIn();
                    }
                }


            }
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof RestStateCallback) {
                    ((RestStateCallback) fragmentActivity).onClinicChosen();
                }
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                // The choice screen returns the id chosen from the list built in
                // onHeaderImageClicked, TACK_PHOTO or SELECT_PHOTO.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {

                    @Override
                    public void run() {
                        if (id == TACK_PHOTO) {
                            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())) {
                                // takePhoto returns the file path the camera will write to; the
                                // REQUEST_CEDE_TAKE_PHOTO branch later clips that stored path.
                                _imageFilePath = Tools.takePhoto(BasicsInfoPersonalFragment.this, REQUEST_CEDE_TAKE_PHOTO);
                            }
                        } else if (id == SELECT_PHOTO) {
                            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())) {
                                startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first selected photo is used; the loop breaks after starting one
                    // clip request.
                    for (String photo : photos) {
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), photo), REQUEST_CEDE_CLIP_IMAGE);
                        break;
                    }
                }

            } else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {
                // The clip screen returns the clipped file's path under the "patch" extra; an
                // empty value ends the flow with a failure toast.
                final String patch = data.getStringExtra("patch");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(patch)) {
                            Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                        } else {
                            showProgressDialog("正在上传");
                            // The upload response arrives in onData's HeaderUploadFetcher branch,
                            // which saves the header URL and closes this dialog.
                            _data.headerUploadFetcher.go("~", new File(patch));
                        }
                    }
                });
            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO && !TextUtils.isEmpty(_imageFilePath)) {
                if (TextUtils.isEmpty(_imageFilePath)) {
                    Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
                }

            }

        }
    }

    @OnClick(R.id.open)
    public void onOpenClicked() {
        showProgressDialog("正在开通...");
        User user = new User();
        user.setNickname(_nickName.getText().toString());
        user.setSkills(_goodAt.getText().toString());
        user.setIntroduction(_selfDesc.getText().toString());
        _data.userFetcher.modify("~", user);
    }

    @OnClick(R.id.header_wrap)
    public void onHeaderImageClicked() {
        HeaderUrlBean headerUrl = Session.getInstance(getContext()).getHeaderUrl();
        if (headerUrl == null || TextUtils.isEmpty(headerUrl.getThumbnailUrl())) {
            ArrayList<String> actions = new ArrayList<>();
            actions.add("拍照");
            actions.add("从相册选择");
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(TACK_PHOTO);
            ids.add(SELECT_PHOTO);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), actions, ids), REQUEST_CODE_ACTIONS);

        } else {
            startActivity(ProfileHeaderImageFragment.buildIntent(getContext()));
        }
    }


}
