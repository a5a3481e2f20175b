/*
 * Runs the form for opening an enterprise account: company and contact fields, a three-level
 * region picker, questionnaire rows built from the app config, and a header image that can be shot
 * or picked, clipped and uploaded. Four fetchers sit in a Data holder and report to onData; the
 * fragment registers as their view in onResume and unregisters in onPause. Submitting chains two
 * requests: onOpenClicked sends the profile through the user fetcher, and its success calls
 * openSassF, whose account request result decides where the user goes. Region lists load from an
 * asset on a background task, and a location fix can fill the region if none was picked.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.ConfigEvent;
import cn.zenrorel.eky.event.HeaderImageEvent;
import cn.zenrorel.eky.fragment.profile.ClipImageFragment;
import cn.zenrorel.eky.fragment.profile.ProfileHeaderImageFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.util.LocationManager;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.City;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.Country;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.Province;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.HeaderUploadFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;

import com.baidu.location.BDLocation;
import com.bigkoo.my.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every fetcher result arrives at onData, which tells the fetchers apart by comparing the caller
 * against the instances in _data.
 */
public class BasicsInfoEnterpriseFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.office_name)
    EditText _officeName;
    @Bind(R.id.user_name)
    EditText _userName;
    /**
     * Titled in onViewCreated; onActivityResult sets its value from the content extra of a
     * REQUEST_CODE_ADDRESS result.
     */
    @Bind(R.id.office_address)
    ClickableItemView _officeAddress;
    @Bind(R.id.office_authentication)
    ClickableItemView _officeAuthentication;

    @Bind(R.id.domain_name)
    EditText _domainName;
    @Bind(R.id.office_abbreviation)
    EditText _officeAbbreviation;
    @Bind(R.id.address_detail)
    EditText _addressDetail; // 详细地址
    @Bind(R.id.phone_number)
    EditText _phoneNumber; // 手机号
    @Bind(R.id.question_list)
    LinearLayout _questionWrap;

    @Bind(R.id.header_img)
    ImageView _headerImg; // 头像
    @Bind(R.id.nick_name)
    EditText _nickName; // 姓名
    @Bind(R.id.good_at)
    EditText _goodAt; // 擅长
    @Bind(R.id.self_desc)
    EditText _selfDesc; // 自我描述
    @Bind(R.id.authentication)
    ClickableItemView _authentication;
    @Bind(R.id.area_addr)
    TextView _areaAddr; // 所在地区

    /**
     * TACK_PHOTO and SELECT_PHOTO are the ids handed to the choice screen. onActivityResult
     * compares the chosen id against them.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Request codes for startActivityForResult. onActivityResult picks its branch by them, so each
     * must differ from the others. ACTIONS returns the photo choice, PICK_IMAGE the gallery pick,
     * CEDE_CLIP_IMAGE the clipped file and CEDE_TAKE_PHOTO the camera shot.
     */
    public static final int REQUEST_CODE_SWITCH_OFFICE = 2;
    private static final int REQUEST_CODE_ACTIONS = 6;
    private static final int REQUEST_CODE_PICK_IMAGE = 7;
    private static final int REQUEST_CEDE_CLIP_IMAGE = 8;
    private static final int REQUEST_CEDE_TAKE_PHOTO = 9;
    public static final int TACK_PHOTO = 3;

    public static final int SELECT_PHOTO = 4;
    @State
    String _imageFilePath;

    /**
     * onViewCreated reuses the object from restoreInstanceData when it is a Data and otherwise
     * builds a new one. onResume and onPause dereference it, so they depend on onViewCreated
     * having run first.
     */
    Data _data;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView backIcon = new ImageView(getContext());
        backIcon.setImageResource(R.drawable.ic_back_blue);
        return backIcon;
    }

    /**
     * Also copies the same text into the activity title, then draws it at 16sp with fake bold.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("创建我的诊所");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Assumes the host activity implements FragmentTransaction; any other host makes this cast
        // throw ClassCastException.
        FragmentTransaction f = (FragmentTransaction) getActivity();
        f.popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are made here, before onViewCreated configures the picker and onResume starts
        // location updates.
        _optionsPickerView = new OptionsPickerView<>(context);
        locationManager = LocationManager.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with each fetcher; onPause passes null to undo it.
        _data.accountFetcher.takeView(this);
        _data.userFetcher.takeView(this);
        _data.headerUploadFetcher.takeView(this);
        _data.appConfigFetcher.takeView(this);
        // The listener can fire more than once; each fix tries to fill the region only while no
        // county has been chosen.
        locationManager.start(new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(BDLocation result) {
                if (result != null) {
                    // A Handler made here is bound to the looper of the thread delivering the
                    // result, so the matching runs as a later message rather than inside the
                    // callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips when a county is already set, by the picker or an earlier fix,
                            // or when city.json is not parsed yet. Names must match exactly, and
                            // if two match the later one wins. The search stops at the first level
                            // without a match. A matched province with an unmatched city sets
                            // _province but leaves _country null, so onOpenClicked still rejects
                            // the form.
                            if (_country == null && _provinces != null) {
                                for (Province province : _provinces) {
                                    if (TextUtils.equals(province.areaName, result.getProvince())) {
                                        _province = province;
                                    }
                                }
                                if (_province == null) return;
                                for (City city : _province.cities) {
                                    if (TextUtils.equals(city.areaName, result.getCity())) {
                                        _city = city;
                                    }
                                }
                                if (_city == null) return;
                                for (Country country : _city.counties) {
                                    if (TextUtils.equals(country.areaName, result.getDistrict())) {
                                        _country = country;
                                    }
                                }
                                if (_country == null) return;
                                // Names are joined with no separator, the same format the picker
                                // listener writes.
                                _areaAddr.setText(_province.areaName + _city.areaName + _country.areaName);
                            }
                        }
                    });

                }
            }
        });
    }

    LocationManager locationManager;

    @Override
    public void onPause() {
        super.onPause();
        _data.accountFetcher.takeView(null);
        _data.userFetcher.takeView(null);
        _data.headerUploadFetcher.takeView(null);
        _data.appConfigFetcher.takeView(null);
        // Stops the location updates started in onResume.
        locationManager.stop();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against any container.
        View view = inflater.inflate(R.layout.fragment_basics_info_enterprise, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @Bind field is used; everything below relies on the bound views.
        ButterKnife.bind(this, view);
        visibleActionBar();
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }
        if (_data == null) {
            _data = new Data(getContext());
        }
        _officeAddress.setTitle("所在地区");
        _authentication.setTitle("实名认证");
        // Loads region data off the main thread. city.json from assets is read line by line,
        // parsed with Gson into _provinces, and flattened into the parallel lists the picker
        // needs. _citys.get(i) is province i's cities, and _countries.get(i).get(j) is the
        // counties of city j in province i. onPostExecute then hands all three lists to the picker
        // on the main thread.
        new AsyncTask() {
            @Override
            protected void onPostExecute(Object o) {
                _optionsPickerView.setPicker(_provinces, _citys, _countries, true);

                //设置选择的三级单位是否循环滚动
                _optionsPickerView.setCyclic(false);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                InputStream in = null;
                try {
                    in = context.getAssets().open("city.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String line = null;
                StringBuilder content = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
                    do {
                        line = br.readLine();
                        if (line != null) {
                            // Lines are rejoined with a newline before parsing, which leaves the
                            // JSON unchanged for Gson.
                            content.append(line).append("\n");
                        } else {
                            break;
                        }
                    } while (true);
                    br.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Type type = new TypeToken<ArrayList<Province>>() {
                }.getType();
                _provinces = new Gson().fromJson(content.toString(), type);
                _citys = new ArrayList<>();
                _countries = new ArrayList<>();
                for (Province p : _provinces) {
                    _citys.add(p.cities);
                    ArrayList<ArrayList<Country>> countries = new ArrayList<>();
                    _countries.add(countries);
                    for (City c : p.cities) {
                        countries.add(c.counties);
                    }
                }
                return null;
            }
        }.execute();
        // Maps the three picked positions through the parallel lists. For example, positions 1, 0,
        // 3 give _provinces.get(1), _citys.get(1).get(0) and _countries.get(1).get(0).get(3).
        // Setting _country here stops later location fixes from overwriting the choice.
        _optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                _province = _provinces.get(options1);
                _province.cities = null;
                _city = _citys.get(options1).get(option2);
                _city.counties = null;

                //返回的分别是三个级别的选中位置
                _country = _countries.get(options1).get(option2).get(options3);
                _areaAddr.setText(_province.areaName + _city.areaName + _country.areaName);
            }
        });

        // The config comes from Session first. Only when it has no questions is it fetched, with
        // loading shown until onData calls loadingOk or loadFail.
        _config = Session.getInstance(getContext()).getConfig();
        if (_config.questions == null) {
            loading();
            _data.appConfigFetcher.get("YOUR_APP_KEY", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
        }
        // Builds whatever questions the cached config holds; onData calls updateView again once a
        // fetched config arrives.
        updateView();
        // The callback ignores the outcome; onResume starts location updates either way.
        PermissionUtils.INSTANCE.requestLocationPermissions(this, () -> null);
    }

    Config _config;
    /**
     * One Answer per question row, in the order of _config.questions; updateView refills it and
     * openSassF reads it.
     */
    ArrayList<Answer> _answers = new ArrayList<>();

    /**
     * Rebuilds the questionnaire from _config. Clearing both the rows and _answers first keeps
     * them aligned when this runs a second time after the config arrives. Each question gets a row
     * with a title, a free-text field and one tappable line per option.
     */
    public void updateView() {
        // The phone field starts with the mobile number stored in the session each time the view
        // is rebuilt.
        _phoneNumber.setText(Session.getInstance(getContext()).getMobile());
        _questionWrap.removeAllViews();
        _answers.clear();
        if (_config.questions != null) {
            for (Config.Question question : _config.questions) {
                Answer answer = new Answer();
                _answers.add(answer);
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_register_question, _questionWrap, false);
                _questionWrap.addView(v);
                CustomListView relayout = (CustomListView) v.findViewById(R.id.reason_list);
                TextView textView = (TextView) v.findViewById(R.id.tv_title);
                textView.setText(question.q);
                answer.q = question.q;
                answer.editText = (EditText) v.findViewById(R.id.et_reason);
                for (HashMap<String, String> a : question.a) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_register_question_detail, relayout, false);
                    TextView content = (TextView) view.findViewById(R.id.tv_content);
                    ImageView check = (ImageView) view.findViewById(R.id.iv_checked);
                    // Only the value of the first entry of each option map is shown and used; a
                    // map with several entries yields whichever entry the HashMap iterator returns
                    // first.
                    String q = a.entrySet().iterator().next().getValue();
                    content.setText(q);
                    // Tapping toggles the option text in answer.value and swaps the check icon, so
                    // value holds each text at most once, in tap order.
                    view.setOnClickListener(view1 -> {
                        if (answer.value.contains(q)) {
                            answer.value.remove(q);
                            check.setImageResource(R.drawable.ic_question_checked_no);
                        } else {
                            answer.value.add(q);
                            check.setImageResource(R.drawable.ic_question_checked);
                        }
                        // Reports the click to the Sensors Data analytics SDK.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    });
                    relayout.addView(view);
                }
            }
        }
    }

    /**
     * Prefers the thumbnail of the session's header URL and falls back to the logged-in user's
     * avatar thumbnail. Memory and disk caching are both off, so each call loads the image anew
     * instead of a cached copy, with photo_male shown until it arrives.
     */
    void updateHeaderImage() {
        HeaderUrlBean headerUrl = Session.getInstance(getContext()).getHeaderUrl();
        String lastUrl = headerUrl.getThumbnailUrl() != null ? headerUrl.getThumbnailUrl() : Session.getInstance(getContext()).getCore().getUser().getAvatar().getThumbnailUrl();
        Glide.with(this).load(lastUrl).placeholder(R.drawable.photo_male).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(_headerImg);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher == _data.appConfigFetcher) {
            if (data.data != null) {
                _config = (Config) data.data;
                Session.getInstance(getContext()).setConfig(_config);
                ConfigEvent event = new ConfigEvent();
                // init runs before the event is posted, so subscribers and updateView both see the
                // initialized config.
                _config.init();
                event.config = _config;
                EventBus.getDefault().post(event);
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else {
            // A null payload from the user, account or upload fetcher only closes the progress
            // dialog.
            if (data.data != null) {
                // The upload payload is a HeaderUrlBean, not a ResponseData, so it is handled and
                // returned before the cast below.
                if ((fetcher instanceof HeaderUploadFetcher)) {
                    if (data.data != null) {
                        HeaderUrlBean headerUrlBean = (HeaderUrlBean) data.data;
                        Session.getInstance(getContext()).setHeaderUrl(headerUrlBean);
                        Toast.makeText(getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new HeaderImageEvent());
                        updateHeaderImage();
                    } else {
                        Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
                    return;
                }
                // The user and account fetchers deliver a ResponseData. An error in it is shown as
                // a toast, using the user fetcher's message lookup for either fetcher.
                ResponseData respondData = (ResponseData) data.data;
                Session session;
                if (respondData.getError() == null) {
                    session = Session.getInstance(getContext());
                    if (fetcher == _data.userFetcher) {
                        ResponseData<User> userResponseData = (ResponseData<User>) data.data;
                        Core core = session.getCore();
                        core.setUser(userResponseData.getData());
                        session.setCore(core);
                        // First step done: the updated user is stored in the session core before
                        // openSassF, which reads the user id and ticket from that core. The
                        // progress dialog from onOpenClicked stays up until the account result.
                        openSassF();
                    } else if (fetcher == _data.accountFetcher) {
                        // The returned core, access token, SaaS token and SaaS users are stored
                        // before routing. Logged on returns to AccountListFragment. Otherwise,
                        // with SaaS users this logs in inside MainActivity, and in any other host
                        // returns RESULT_OK to the caller and closes; with none the user goes on
                        // to choose an account.
                        dismissProgressDialog();
                        ResponseData<LoginInfo> accountState = (ResponseData<LoginInfo>) data.data;
                        // With no LoginInfo the dialog is closed and nothing else happens.
                        if (accountState.getData() != null) {
                            Core core = accountState.getData().getCore();
                            String accessToken = core.getAccessToken();
                            session.setCore(core);
                            session.setAccessToken(accessToken);
                            session.setSassToken(accountState.getData().getSaas().getSassToken());
                            session.setSassUsers(accountState.getData().getSaas().getUsers());
                            if (session.isLogon()) {
                                EventBus.getDefault().post(new AccountEvent());
                                FragmentTransaction f = (FragmentTransaction) getActivity();
                                f.popBackStack(AccountListFragment.class.getName(), 0);

                            } else if (accountState.getData().getSaas().getUsers() != null && !accountState.getData().getSaas().getUsers().isEmpty()) {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).onUserLoggedIn();
                                } else {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }

                            } else {
                                FragmentTransaction f = (FragmentTransaction) getActivity();
                                f.transactionToNext(this, ChooseAccountFragment.buildFragment());

                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), _data.userFetcher.getErrorMessage(respondData.getError()), Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissProgressDialog();
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. The header image flow goes ACTIONS, then CEDE_TAKE_PHOTO
     * or PICK_IMAGE, then CEDE_CLIP_IMAGE, whose file is uploaded and lands in onData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADDRESS) {
                String address = data.getStringExtra("content");
                _officeAddress.setValue(address);
            } else if (requestCode == REQUEST_CODE_SWITCH_OFFICE) {
                FragmentActivity activity = getActivity();
                // The switch-office result is passed on only when the host implements
                // RestStateCallback; otherwise it is dropped.
                if (activity instanceof RestStateCallback) {
                    ((RestStateCallback) activity).onClinicChosen();
                }
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                final Integer id = (Integer) data.getSerializableExtra("data");
                // The chosen action goes to scheduleOnResume instead of starting the next screen
                // inside this callback. TACK_PHOTO needs both the camera and storage checks to
                // pass, and its path is kept in _imageFilePath for the later
                // REQUEST_CEDE_TAKE_PHOTO result.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (id == TACK_PHOTO) {
                            if (SystemUtils.requestCamera(getActivity()) && SystemUtils.requestStore(getActivity())) {
                                _imageFilePath = Tools.takePhoto(BasicsInfoEnterpriseFragment.this, REQUEST_CEDE_TAKE_PHOTO);
                            }
                        } else if (id == SELECT_PHOTO) {
                            if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                                startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    // Only the first selected path goes on to clipping; an empty list does
                    // nothing.
                    ArrayList<String> imagesStr = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Iterator<String> strIt = imagesStr.iterator();
                    if (strIt.hasNext()) {
                        final String patch = strIt.next();
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), patch), REQUEST_CEDE_CLIP_IMAGE);
                    }
                }
            } else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {
                // The clip screen returns the clipped file path in its patch extra; an empty path
                // shows a failure toast instead of uploading.
                final String patch = data.getStringExtra("patch");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(patch)) {
                            Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                        } else {
                            showProgressDialog("正在上传");
                            // The upload result comes back through onData's HeaderUploadFetcher
                            // branch, which dismisses this dialog.
                            _data.headerUploadFetcher.go("~", new File(patch));
                        }
                    }
                });

            } else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                // The path comes from _imageFilePath rather than the result intent; Icepick
                // restores it if the fragment was recreated while the camera was open.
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
     * The chosen region, set by the picker or by a location fix. onOpenClicked requires all three,
     * and openSassF sends them as province, city and area.
     */
    Province _province;
    City _city;
    Country _country;

    /**
     * Checks the domain name, user name, phone number and region in that order, stopping at the
     * first gap with a toast. It then sends nickname, introduction and skills through the user
     * fetcher. The account itself is requested from onData only after that update succeeds.
     */
    @OnClick(R.id.open)
    void onOpenClicked() {
        String domainName = _domainName.getText().toString();
        String userName = _userName.getText().toString();
        String phoneNumber = _phoneNumber.getText().toString();
        if (TextUtils.isEmpty(domainName)) {
            Toast.makeText(getContext(), "请填写公司名称!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getContext(), "请填写用户名!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), "请填写手机号码!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_city == null || _country == null || _province == null) {
            Toast.makeText(getContext(), "请填写地区!", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = new User();
        user.setNickname(_nickName.getText().toString());
        user.setIntroduction(_selfDesc.getText().toString());
        user.setSkills(_goodAt.getText().toString());
        showProgressDialog("正在开户...");
        _data.userFetcher.modify("~", user);
    }


    /**
     * Second step of opening the account. It rereads the form fields when the user update returns,
     * so edits made while that request was pending are what get sent. The user id and ticket come
     * from the session core that onData has just updated. The domain name goes out as tenantName,
     * and each Answer becomes a Question with its ticked options and free text.
     */
    public void openSassF() {
        Session session = Session.getInstance(getContext());
        String domainName = _domainName.getText().toString();
        String officeName = _officeName.getText().toString();
        String officeAbbreviation = _officeAbbreviation.getText().toString();
        String addressDetail = _addressDetail.getText().toString(); // 详细地址
        String userName = _userName.getText().toString();
        String phoneNumber = _phoneNumber.getText().toString(); // 手机号

        AccountFetcher.SaasF saasF = new AccountFetcher.SaasF();
        saasF.userid = String.valueOf(session.getCore().getUser().getId());
        saasF.ticket = session.getCore().getTicket();
        saasF.address = addressDetail;
        saasF.area = _country;
        saasF.city = _city;
        saasF.province = _province;
        saasF.mobile = phoneNumber;
        saasF.officeAbbreviation = officeAbbreviation;
        saasF.officeName = officeName;
        saasF.tenantName = domainName;
        saasF.userName = userName;
        for (Answer a : _answers) {
            Question question = new Question();
            question.q = a.q;
            question.a.addAll(a.value);
            question.r = a.editText.getText().toString();
            saasF.options.questions.add(question);
        }
        // Its result arrives in onData's accountFetcher branch, which stores the login data and
        // routes the user.
        _data.accountFetcher.saasfCreate(saasF);
    }

    /**
     * Payload for each questionnaire item in saasF.options.questions: q is the question text, a
     * the ticked option texts, r the free-text reply.
     */
    public static class Question {
        public String q;
        public String r;
        public List<String> a = new ArrayList<>();
    }

    /**
     * With no header thumbnail in the session, it opens the choice screen with two actions. Their
     * ids, TACK_PHOTO and SELECT_PHOTO, come back under REQUEST_CODE_ACTIONS. With a thumbnail, it
     * opens the header image screen instead.
     */
    @OnClick(R.id.header_wrap)
    void onHeaderImgClicked() {
        HeaderUrlBean headerUrl = Session.getInstance(getContext()).getHeaderUrl();
        if (headerUrl == null || TextUtils.isEmpty(headerUrl.getThumbnailUrl())) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("拍照");
            strings.add("从相册选择");
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(TACK_PHOTO);
            ids.add(SELECT_PHOTO);

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings, ids), REQUEST_CODE_ACTIONS);
        } else {
            startActivity(ProfileHeaderImageFragment.buildIntent(getContext()));
        }
    }

    /**
     * Keeps the fetchers in one object so restoreInstanceData can hand the same instances back
     * when the view is created again.
     */
    class Data {
        AccountFetcher accountFetcher;
        final UserFetcher userFetcher;
        final HeaderUploadFetcher headerUploadFetcher;
        final AppConfigFetcher appConfigFetcher;

        Data(Context context) {
            accountFetcher = new AccountFetcher(context);
            userFetcher = new UserFetcher(context);
            headerUploadFetcher = new HeaderUploadFetcher(context);
            appConfigFetcher = new AppConfigFetcher(context);
        }
    }

    /**
     * Per-question state from updateView: q is the question text, editText the row's free-text
     * field, and value the option texts currently ticked.
     */
    class Answer {
        String q;
        EditText editText;
        List<String> value = new ArrayList<>();
        String r;
    }

    /**
     * Parallel lists filled by the city.json task: index i in _provinces matches _citys.get(i) and
     * _countries.get(i). They stay null until that task finishes, which the location callback
     * checks before matching.
     */
    ArrayList<Province> _provinces;
    ArrayList<ArrayList<City>> _citys;
    ArrayList<ArrayList<ArrayList<Country>>> _countries;

    OptionsPickerView _optionsPickerView;

    @OnClick(R.id.area_wrap)
    void onOfficeAddrWrapClicked() {
        // Hides the soft keyboard first so it does not cover the picker; any view in the window,
        // here _officeAddress, supplies the window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(_officeAddress.getWindowToken(), 0);
        _optionsPickerView.show();
    }

    @OnClick(R.id.office_authentication)
    void onContactsWrapClicked() {

    }
}
