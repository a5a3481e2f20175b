/*
 * Shows and edits the user's personal certification. It loads the current record and job templates
 * through IdentityPresenter, renders the review state, lets the user fill in the fields chosen for
 * their job and attach up to nine photos, then uploads the photos and posts the record. A Data
 * object holds the record, the templates, the job names and two fetchers; it is reused from
 * restoreInstanceData when one exists. Text watchers write typed values into the record, while
 * chooser results arrive in onActivityResult and refresh the fields. Submission chains save,
 * uploadImage and onData: each upload result calls uploadImage again until no local photo remains,
 * then the record is posted and a success dialog ends the activity with RESULT_OK.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.newstock.MyTextWatcher;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.widget.CommonTitleContentViewWithEditText;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Template;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.CertificationPersonalFetcher;
import cn.zenrorel.service.fetcher.PostMediaUploadFetcher;
import cn.zenrorel.service.mvp.presenter.user.IdentityPresenter;
import cn.zenrorel.service.mvp.view.user.IdentityView;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the route path /profile/identity, so it can be opened by path as well as
 * through buildIntent.
 */
@Route(path = "/profile/identity")
public class IdentityEditFragment extends FragmentX implements Fetcher.View<DataWrapper>, IdentityView {

    /**
     * Job labels that updateTextView compares with the record's job to choose the visible rows and
     * the photo hint: doctor, nurse or assistant, hospital or clinic manager, medical student, and
     * other.
     */
    public static final String IDENTITY_DOCTOR = "医生";
    public static final String IDENTITY_NURSE = "护士/助手";
    public static final String IDENTITY_MANAGER = "医院/诊所管理者";
    public static final String IDENTITY_STUDENT = "医学生";
    public static final String IDENTITY_OTHER = "其他";

    /**
     * Shown only for a rejected record, holding its rejection reason.
     */
    @Bind(R.id.tv_fail_reason)
    TextView tv_fail_reason;
    @Bind(R.id.ll_fail_reason)
    View ll_fail_reason;

    @Bind(R.id.common_name)
    CommonTitleContentViewWithEditText common_name;
    @Bind(R.id.common_identity)
    CommonTitleContentView common_identity;
    @Bind(R.id.common_hospital)
    CommonTitleContentViewWithEditText common_hospital;
    @Bind(R.id.common_department)
    CommonTitleContentView common_department;
    @Bind(R.id.common_job_title)
    CommonTitleContentView common_job_title;
    @Bind(R.id.common_company)
    CommonTitleContentViewWithEditText common_company;
    @Bind(R.id.common_position)
    CommonTitleContentViewWithEditText common_position;
    @Bind(R.id.common_school)
    CommonTitleContentViewWithEditText common_school;
    @Bind(R.id.common_profession)
    CommonTitleContentViewWithEditText common_profession;

    @Bind(R.id.common_image_tip)
    CommonTitleContentView common_image_tip;
    /**
     * Coloured review banner that contains _status_tips; updateView hides it whenever the form is
     * editable.
     */
    @Bind(R.id.status_wrap)
    RelativeLayout _status_wrap;
    @Bind(R.id.status_tips)
    TextView _status_tips;

    /**
     * Photo grid that Adapter fills from _images.
     */
    @Bind(R.id.images)
    NoScrollGridView _gridView;

    /**
     * Model for this screen: the session user, the job templates, the job names offered by the job
     * chooser, the certification being edited, and the upload and certification fetchers. The
     * fetchers are created once with the context and attached to this fragment in onResume.
     */
    static class Data {
        User provider;
        /**
         * Starts as an empty list, so onJobClicked and the template loops have nothing to iterate
         * over until getIdentity replaces it.
         */
        List<Template> templates = new ArrayList<>();
        /**
         * Index-aligned with the choices shown by onJobClicked, so the index returned to
         * onActivityResult selects an entry from this list.
         */
        List<String> jobs = new ArrayList<>();
        PersonalCertification personalCertification = new PersonalCertification();
        final PostMediaUploadFetcher _postMediaUploadFetcher;
        final CertificationPersonalFetcher certificationPersonalFetcher;

        Data(Context context) {
            _postMediaUploadFetcher = new PostMediaUploadFetcher(context);
            certificationPersonalFetcher = new CertificationPersonalFetcher(context);
        }
    }

    Data _data;
    Adapter _adapter;
    /**
     * Photos in grid order. Each Image is either a network URL from the record (marked with
     * setNet) or a local compressed file waiting to be uploaded. This order sets the index that
     * onData uses to match upload results and the order of the posted photos.
     */
    List<Image> _images = new ArrayList<>();

    /**
     * Camera output path, set when the camera is launched and read when REQUEST_CODE_TAKE_PHOTO
     * returns. Icepick writes it into the saved state, so the path is still known if the fragment
     * is recreated while the camera is open.
     */
    @State
    String _imagePath;

    @Bind(R.id.tv_btn)
    TextView tv_btn;
    @Bind(R.id.fl_btn_wrapper)
    View fl_btn_wrapper;
    @Bind(R.id.first_demonstration)
    ImageView _first_demonstration;
    @Bind(R.id.second_demonstration)
    ImageView _second_demonstration;
    @Bind(R.id.third_demonstration)
    ImageView _third_demonstration;

    /**
     * Request codes for startActivityForResult; each one selects a branch of onActivityResult.
     */
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_TAKE_PHOTO = 2;
    static final int REQUEST_CODE_PICK_IMAGE = 3;
    static final int REQUEST_CODE_DELETE_IMAGE = 4;
    static final int REQUET_JOB = 7;
    static final int REQUEST_DEPARTMENT = 8;
    static final int REQUEST_TITLE = 9;

    /**
     * Photo limit. The add tile disappears at this count, and picked or returned lists are cut off
     * here.
     */
    private final static int IMAGE_SIZE = 9;

    private TextView mCenterView;
    private int mScreenWidth; //实际屏幕宽度
    private float mDensity; //屏幕比例

    private IdentityPresenter mIdentityPresenter;

    /**
     * Presenter callback carrying the loaded record and the templates. It rebuilds the job list
     * from the templates, skipping empty job names, so template order sets the chooser order. It
     * then stores the record, refreshes the screen state and photos with updateView, and fills and
     * arranges the fields with updateTextView.
     */
    @Override
    public void getIdentity(final PersonalCertification personalCertification, final List<Template> templates) {
        _data.templates = templates;
        _data.jobs.clear();
        for (Template tmp : _data.templates){
            if (!TextUtils.isEmpty(tmp.getJob())) {
                _data.jobs.add(tmp.getJob());
            }
        }
        _data.personalCertification = personalCertification;
        User user = Session.getInstance(context).getCore().getUser();
        Status status = user.getStatus();
        // Writes back only when the session user's cached certification state differs from the
        // record's, so later readers of the session see the current state.
        if (!status.getCertification().equals(personalCertification.getState())) {
            status.setCertification(personalCertification.getState());
            Session.getInstance(context).getCore().setUser(user);
        }
        updateView();
        updateTextView();
    }

    /**
     * Opens this fragment inside ContainerActivity with an empty argument Bundle and a title
     * label.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, IdentityEditFragment.class, new Bundle(), "个人信息");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    /**
     * Keeps the title view in mCenterView because updateView switches its text between the normal
     * and the re-certification title, so updateView needs this method to have run first.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.setText("认证信息");
        getActivity().setTitle(mCenterView.getText());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back arrow finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    /**
     * Records the screen width and density once. onViewCreated derives the thumbnail width from
     * them, and createBitmap scales the enlarge icon by the density. The presenter is created here
     * so it exists before onViewCreated asks it for data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        mIdentityPresenter = new IdentityPresenter(this);

    }

    /**
     * Attaches this fragment as the view of both fetchers while it is resumed; onPause clears
     * them, so onData is the receiver only during that span.
     */
    @Override
    public void onResume() {
        super.onResume();
        _data._postMediaUploadFetcher.takeView(this);
        _data.certificationPersonalFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data._postMediaUploadFetcher.takeView(null);
        _data.certificationPersonalFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent; views are bound afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_identity_edit, null);
    }

    private int reqWidth;

    /**
     * Binds the views, obtains the Data object, sets up the photo adapter, installs the text
     * watchers and draws the three sample thumbnails. It asks the presenter for the record only
     * when the Data object is new.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        ButterKnife.bind(this, view);

        // Marks a newly created Data object; for one returned by restoreInstanceData, the fetch at
        // the end is skipped.
        boolean createData = false;
        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            createData = true;
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // The user is re-read from the session each time the view is created.
        _data.provider = Session.getInstance(getContext()).getCore().getUser();

        _adapter = new Adapter();
        _gridView.setAdapter(_adapter);

        // Each watcher copies non-empty text into the matching record field, and through
        // ChangeEnableTextWatcher it also enables the submit button. Clearing a field leaves the
        // record's previous value in place; save checks the views' text rather than the record.
        common_name.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    _data.personalCertification.setName(s.toString());
                }
            }
        });

        common_hospital.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The hospital text replaces the whole organizations list with a one-element list;
                // updateTextView reads back only element 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    List<String> list = new ArrayList<>();
                    list.add(s.toString());
                    _data.personalCertification.setOrganizations(list);
                }
            }
        });

        common_profession.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    _data.personalCertification.specialty = s.toString();
                }
            }
        });

        common_school.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    _data.personalCertification.school = s.toString();
                }
            }
        });

        common_company.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    _data.personalCertification.company = s.toString();
                }
            }
        });

        common_position.getContentView().addTextChangedListener(new ChangeEnableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    _data.personalCertification.position = s.toString();
                }
            }
        });

        // Thumbnail width is a third of the screen minus 20 dp of spacing. For example, on a
        // 1080-pixel-wide screen at density 3 it is 1080 / 3 - 3 * 20 = 300 pixels.
        reqWidth = (int) (mScreenWidth / 3 - mDensity * 20);
        // These asset names match the URLs opened by the three demonstration click handlers.
        _first_demonstration.setImageBitmap(createBitmap("nurse.jpg"));
        _second_demonstration.setImageBitmap(createBitmap("doctor1.jpg"));
        _third_demonstration.setImageBitmap(createBitmap("doctor2.jpg"));

        // Only a new Data object triggers the fetch; the result comes back through getIdentity.
        if (createData) {
            mIdentityPresenter.getdentity("full");
        }
        hideSoftInput();
    }

    /**
     * Sets the screen state from the record's review state and the reIdentity flag, then rebuilds
     * _images from the record's photo URLs. Without reIdentity: pending shows a review banner and
     * hides the button; passed and rejected show a banner and a re-certify button, and rejected
     * also shows the reason; any other state, including none, hides the banner and makes the form
     * editable with a submit button. With reIdentity the form is editable, and the submit button
     * starts disabled until a watcher sees text.
     */
    void updateView() {
        boolean editable = false;
        boolean isArrowGone = true;

        // Resets the shared defaults first, so each branch below only sets what differs.
        _status_wrap.setVisibility(View.VISIBLE);
        fl_btn_wrapper.setVisibility(View.VISIBLE);
        ll_fail_reason.setVisibility(View.GONE);
        tv_btn.setEnabled(true);
        mCenterView.setText("认证信息");

        if (!reIdentity) {
            if ("pending".equals(_data.personalCertification.getState())) {
                _status_wrap.setBackgroundResource(R.drawable.shape_bg_blue_gradient);
                _status_tips.setText("审核中");
                _status_tips.setTextColor(getResources().getColor(R.color.main_white));
                fl_btn_wrapper.setVisibility(View.GONE);
            } else if ("passed".equals(_data.personalCertification.getState())) {
                _status_wrap.setBackgroundResource(R.drawable.shape_bg_common_gradient);
                _status_tips.setText("认证通过");
                _status_tips.setTextColor(getResources().getColor(R.color.main_white));
                tv_btn.setText("重新认证");

            } else if ("rejected".equals(_data.personalCertification.getState())) {
                _status_wrap.setBackgroundResource(R.drawable.shape_bg_red_gradient);
                _status_tips.setText("认证失败");
                _status_tips.setTextColor(getResources().getColor(R.color.main_white));

                ll_fail_reason.setVisibility(View.VISIBLE);
                tv_fail_reason.setText(_data.personalCertification.getRejectReason());

                tv_btn.setText("重新认证");
            } else {
                _status_wrap.setVisibility(View.GONE);
                editable = true;
                isArrowGone = false;
                tv_btn.setText("提交");
            }
        } else {
            mCenterView.setText("重新认证");
            _status_wrap.setVisibility(View.GONE);
            editable = true;
            isArrowGone = false;
            tv_btn.setText("提交");
            tv_btn.setEnabled(false);
        }

        // Text rows are toggled on their inner edit views, while chooser rows are toggled as a
        // whole; read-only chooser rows also lose their arrows.
        common_name.getContentView().setEnabled(editable);

        common_identity.setEnabled(editable);

        common_hospital.getContentView().setEnabled(editable);

        common_department.setEnabled(editable);

        common_job_title.setEnabled(editable);

        common_company.getContentView().setEnabled(editable);

        common_position.getContentView().setEnabled(editable);

        common_school.getContentView().setEnabled(editable);

        common_profession.getContentView().setEnabled(editable);

        common_identity.setArrowGone(isArrowGone);

        common_department.setArrowGone(isArrowGone);

        common_job_title.setArrowGone(isArrowGone);

        // Replaces the grid contents with the record's photo URLs, skipping empty ones. Each entry
        // is marked as a network image, so uploadImage sends only its URL.
        _images.clear();
        for (String photo : _data.personalCertification.getPhotos()) {
            if (TextUtils.isEmpty(photo)) {
                continue;
            }
            Image image = new Image();
            image.setUrl(photo);
            image.setNet(true);
            _images.add(image);
        }
        _adapter.notifyDataSetChanged();
    }

    /**
     * Copies each non-empty record value into its field, so an empty value leaves whatever the
     * field already shows. It then chooses the visible rows by job and lets the matching template
     * hide the title and department rows.
     */
    void updateTextView() {
        if (!TextUtils.isEmpty(_data.personalCertification.getName())) {
            common_name.setContentText(_data.personalCertification.getName());
        }
        if (!TextUtils.isEmpty(_data.personalCertification.getJob())) {
            common_identity.setContentText(_data.personalCertification.getJob());
        }
        if (!ListUtils.isEmpty(_data.personalCertification.getOrganizations())) {
            common_hospital.setContentText(_data.personalCertification.getOrganizations().get(0));
        }
        if (!ListUtils.isEmpty(_data.personalCertification.getDepartments())) {
            common_department.setContentText(_data.personalCertification.getDepartments().get(0));
        }
        if (!TextUtils.isEmpty(_data.personalCertification.getTitle())) {
            common_job_title.setContentText(_data.personalCertification.getTitle());
        }
        if (!TextUtils.isEmpty(_data.personalCertification.specialty)) {
            common_profession.setContentText(_data.personalCertification.specialty);
        }
        if (!TextUtils.isEmpty(_data.personalCertification.company)) {
            common_company.setContentText(_data.personalCertification.company);
        }
        if (!TextUtils.isEmpty(_data.personalCertification.position)) {
            common_position.setContentText(_data.personalCertification.position);
        }
        if (!TextUtils.isEmpty(_data.personalCertification.school)) {
            common_school.setContentText(_data.personalCertification.school);
        }

        // With no job set, row visibility here is left unchanged.
        if (!TextUtils.isEmpty(_data.personalCertification.getJob())) {
            common_hospital.setVisibility(View.GONE);
            common_department.setVisibility(View.GONE);
            common_job_title.setVisibility(View.GONE);

            common_company.setVisibility(View.GONE);
            common_position.setVisibility(View.GONE);

            common_school.setVisibility(View.GONE);
            common_profession.setVisibility(View.GONE);
            // Doctor, manager and nurse get the hospital, department and title rows. Nurse gets a
            // nursing-certificate hint; the other two get a physician-certificate hint.
            if (TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_DOCTOR) ||
                    TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_MANAGER) ||
                    TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_NURSE)) {
                common_hospital.setVisibility(View.VISIBLE);
                common_department.setVisibility(View.VISIBLE);
                common_job_title.setVisibility(View.VISIBLE);

                if (TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_NURSE)) {
                    common_image_tip.setTitleText("上传护理资格证书");
                } else {
                    common_image_tip.setTitleText("上传医师资格证或者执业医师证");
                }

            } else if (TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_STUDENT)) {
                // Students get the school and profession rows, and save then requires both.
                common_school.setVisibility(View.VISIBLE);
                common_profession.setVisibility(View.VISIBLE);

                common_image_tip.setTitleText("上传学生证或其他有效材料");
            } else if (TextUtils.equals(_data.personalCertification.getJob(), IDENTITY_OTHER)) {
                // The other job keeps only the hospital row, which save then requires.
                common_hospital.setVisibility(View.VISIBLE);

                common_image_tip.setTitleText("请上传工牌、名片、资格证书等有效证件");

            } else {
                // Any job label other than the five constants shows the company and position rows.
                common_company.setVisibility(View.VISIBLE);
                common_position.setVisibility(View.VISIBLE);

                common_image_tip.setTitleText("上传个人名片或其他有效材料");

            }
        }

        // The first template whose job equals the record's job overrides title and department
        // visibility: a missing or empty list hides that row even for a doctor. The break applies
        // at most one template.
        for (Template template : _data.templates){
            if (!template.getJob().equals(_data.personalCertification.getJob())){
                continue;
            }

            if (template.getTitle() == null || template.getTitle().isEmpty()){
                common_job_title.setVisibility(View.GONE);
            }else {
                common_job_title.setVisibility(View.VISIBLE);
            }

            if (template.getDepartment() == null || template.getDepartment().isEmpty()){
                common_department.setVisibility(View.GONE);
            }else {
                common_department.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Set by onBtnClick when the user starts re-certifying a passed or rejected record, and never
     * cleared in this class. While set, updateView keeps the form editable and the adapter offers
     * the add tile whatever the state.
     */
    private boolean reIdentity = false;

    /**
     * The first tap on a passed or rejected record only switches into re-certification; any other
     * tap validates and submits. Example: for a rejected record, tap 1 sets reIdentity and
     * redraws, and tap 2 calls save.
     */
    @OnClick(R.id.tv_btn)
    void onBtnClick() {
        if (!reIdentity && ("passed".equals(_data.personalCertification.getState()) ||
                "rejected".equals(_data.personalCertification.getState()))) {
            reIdentity = true;
            updateView();
        } else {
            save();
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops: the name, then
     * hospital, company, school and profession only when their rows are visible, then at least one
     * photo. Row visibility comes from updateTextView, so the required fields follow the chosen
     * job.
     */
    void save() {

        if (common_name.getContentView().length() <= 0) {
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (common_hospital.getVisibility() == View.VISIBLE && TextUtils.isEmpty(common_hospital.getContentView().getText())) {
            ToastUtil.setToast("请填写医院或诊所");
            return;
        }
        if (common_company.getVisibility() == View.VISIBLE && TextUtils.isEmpty(common_company.getContentView().getText())) {
            ToastUtil.setToast("请填写公司");
            return;
        }
        if (common_school.getVisibility() == View.VISIBLE && TextUtils.isEmpty(common_school.getContentView().getText())) {
            ToastUtil.setToast("请填写学校");
            return;
        }
        if (common_profession.getVisibility() == View.VISIBLE && TextUtils.isEmpty(common_profession.getContentView().getText())) {
            ToastUtil.setToast("请填写专业");
            return;
        }
        if (_images.isEmpty()) {
            Toast.makeText(getContext(), "您必须选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog stays up until onData dismisses it on the first result.
        showProgressDialog("正在上传...");
        uploadImage();
    }

    /**
     * onData calls this again after each upload result. Each pass numbers the images by list
     * position and sends the first local image not yet marked uploaded. Only when none remain does it
     * copy all URLs, in list order, into the photos and post the certification.
     */
    void uploadImage() {
        boolean allDone = true;
        for (int i = 0; i < _images.size(); i++) {
            Image item = _images.get(i);
            item.index = i;
            if (!item.isNet() && !item.isUpload) {
                // Example: for [network A, local B, local C], this pass sends B with index 1; B's
                // result starts a pass that sends C with index 2; the pass after that finds
                // nothing left and posts [A, urlB, urlC].
                _data._postMediaUploadFetcher.upload(new File(item.getUrl()), item.index, "certification");
                allDone = false;
                break;
            }
        }
        if (allDone) {
            _data.personalCertification.getPhotos().clear();
            for (Image item : _images) {
                _data.personalCertification.getPhotos().add(item.getUrl());
            }
            _data.certificationPersonalFetcher.post(_data.personalCertification);
        }
    }

    /**
     * Receives results from both fetchers. An upload result with data marks the image whose index
     * equals the upload fetcher's getId() and replaces its local path with the returned URL, then
     * continues the chain. A null upload result ends the chain with a failure toast; images
     * already uploaded stay marked, so the next save sends only the rest.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        dismissProgressDialog();

        if (fetcher instanceof PostMediaUploadFetcher) {
            if (data.data != null) {
                for (Image item : _images) {
                    if (item.index == _data._postMediaUploadFetcher.getId()) {
                        item.isUpload = true;
                        item.setUrl(data.data.toString());
                    }
                }
                uploadImage();
            } else {
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        } else if (fetcher instanceof CertificationPersonalFetcher) {
            // Only the POST response is acted on. Success means a ResponseData with no error and
            // shows a non-cancelable dialog; dismissing it returns RESULT_OK to the caller and
            // closes the activity.
            if (data.data == null)
                return;

            ResponseData req = (ResponseData) data.data;
            if (data.what == CertificationPersonalFetcher.POST) {
                if (req.getError() == null) {
                    IdentitySuccessFragment fragment = new IdentitySuccessFragment();
                    fragment.setCancelable(false);
                    fragment.setOndismiss(new IdentitySuccessFragment.Ondismiss() {
                        @Override
                        public void onDismiss() {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                    fragment.show(getChildFragmentManager(), "");
                } else {
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_ACTIONS) {
            // Opening the camera or the gallery waits for storage and camera permission. The
            // chosen id comes from onAddImageClicked (0 for camera, 1 for gallery), and the launch
            // goes through scheduleOnResume instead of starting directly.
            PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(
                    IdentityEditFragment.this,
                    () -> {
                        final Integer id = (Integer) data.getSerializableExtra("data");
                        scheduleOnResume(new Runnable() {
                            @Override
                            public void run() {
                                if (id == 0) {
                                    // Keeps the camera output path for the REQUEST_CODE_TAKE_PHOTO
                                    // branch.
                                    _imagePath = Tools.takePhoto(IdentityEditFragment.this, REQUEST_CODE_TAKE_PHOTO);
                                } else if (id == 1) {
                                    startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(getContext(), "", 5), REQUEST_CODE_PICK_IMAGE);
                                }
                            }
                        });
                        return null;
                    }
            );

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The compressed copy, not the camera file, is what gets listed and later uploaded. An
            // empty result drops the photo.
            String compressPath2 = BitmapUtil.compressImageFile(getContext(), _imagePath);
            if (TextUtils.isEmpty(compressPath2)) {
                return;
            }
            Image image = new Image();
            image.setUrl(compressPath2);
            _images.add(image);
            _adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Picked photos are added until the grid holds IMAGE_SIZE; for example, with 7
                // photos present and 4 picked, 2 are added. Photos whose compression gives nothing
                // are skipped and do not count.
                for (String photo : photos) {
                    if (_images.size() >= IMAGE_SIZE) {
                        break;
                    }
                    String compressPath2 = BitmapUtil.compressImageFile(getContext(), photo);
                    if (TextUtils.isEmpty(compressPath2)) {
                        continue;
                    }

                    Image image = new Image();
                    image.setUrl(compressPath2);
                    _images.add(image);
                    _adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE_DELETE_IMAGE) {
            // The image viewer returns the whole edited list, which replaces _images, cut to
            // IMAGE_SIZE.
            ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("images");
            _images.clear();
            for (Image image : images) {
                if (_images.size() < IMAGE_SIZE)
                    _images.add(image);
            }
            _adapter.notifyDataSetChanged();
        }else if (requestCode == REQUET_JOB || requestCode == REQUEST_DEPARTMENT || requestCode == REQUEST_TITLE){
            // A job result indexes into _data.jobs. Department and title results use the returned
            // value, which onDepartmentClicked and onTitleClicked set equal to the label.
            int index = data.getIntExtra("index", 0);
            String choice = (String) data.getSerializableExtra("data");
            if (requestCode == REQUET_JOB){
                // Changing the job clears department and title, because their choices come from
                // the previous job's template.
                _data.personalCertification.setJob(_data.jobs.get(index));
                _data.personalCertification.setDepartments(new ArrayList<String>());
                _data.personalCertification.setTitle("");
            }else if(requestCode == REQUEST_DEPARTMENT){
                List<String> departments = new ArrayList<>();
                departments.add(choice);
                _data.personalCertification.setDepartments(departments);
            }else if(requestCode == REQUEST_TITLE){
                _data.personalCertification.setTitle(choice);
            }
            updateTextView();
        }
    }

    /**
     * Offers camera and gallery as two choices with ids 0 and 1, which the REQUEST_CODE_ACTIONS
     * branch maps back to actions.
     */
    void onAddImageClicked() {
        ArrayList<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册上传");
        ArrayList<Integer> data = new ArrayList<>();
        data.add(0);
        data.add(1);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list, data), REQUEST_CODE_ACTIONS);
    }

    @OnClick(R.id.common_identity)
    void onJobClicked(){
        // Offers _data.jobs in template order; the list is empty until getIdentity has run.
        startActivityForResult(SingleChoiceFragment.buildIntent(context, _data.jobs), REQUET_JOB);
    }

    /**
     * Opens a chooser over the department list of the first template whose job equals the record's
     * job, using each label as its own value. If no template matches, nothing opens.
     */
    @OnClick(R.id.common_department)
    void onDepartmentClicked(){
        for (Template tmp : _data.templates){
            if (tmp.getJob().equals(_data.personalCertification.getJob())){
                startActivityForResult(SingleChoiceFragment.buildIntent(context, (ArrayList<String>) tmp.getDepartment(), (ArrayList<String>) tmp.getDepartment()), REQUEST_DEPARTMENT);
                break;
            }
        }
    }

    /**
     * Same pattern as onDepartmentClicked, but over the matching template's title list.
     */
    @OnClick(R.id.common_job_title)
    void onTitleClicked(){
        for (Template tmp : _data.templates){
            if (tmp.getJob().equals(_data.personalCertification.getJob())){
                startActivityForResult(SingleChoiceFragment.buildIntent(context, (ArrayList<String>) tmp.getTitle(), (ArrayList<String>) tmp.getTitle()), REQUEST_TITLE);
                break;
            }
        }
    }

    /**
     * Opens the full asset image that onViewCreated drew, through createBitmap, as the first
     * thumbnail.
     */
    @OnClick(R.id.first_demonstration)
    void onFirstDemonstrationClicked() {
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/nurse.jpg"));
    }

    @OnClick(R.id.second_demonstration)
    void onSecondDemonstrationClicked() {
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/doctor1.jpg"));
    }

    @OnClick(R.id.third_demonstration)
    void onThirdDemonstrationClicked() {
        startActivity(IdentityDemonFragment.buildIntent(getContext(), "file:///android_asset/doctor2.jpg"));
    }


    /**
     * Decodes an asset image downsampled towards reqWidth, copies it into a mutable ARGB_8888
     * bitmap, and draws the enlarge icon in its bottom-right corner. The stream is read twice:
     * first for bounds only, then again after a reset to decode the pixels. A failed reset returns
     * null, and on an IOException the bitmap built so far is returned.
     */
    public Bitmap createBitmap(String source) {
        InputStream is;
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        try {
            int inSampleSize = 1;
            is = am.open(source);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 如果设置为 true，不获取图片，不分配内存，但会返回图片的高宽度信息.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(is, null, options);

            // inSampleSize doubles while half the width divided by it is still at least reqWidth,
            // which keeps it a power of two. Example: width 1200 and reqWidth 300 give halfWidth
            // 600; 600 ≥ 300 makes it 2, 300 ≥ 300 makes it 4, and 150 stops, so decoding at 4
            // gives a width of 300.
            if (options.outWidth > reqWidth) {
                // 计算图片缩放比例
                final int halfWidth = options.outWidth / 2;
                while ((halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            // 重置数据流
            try {
                is.reset();
            } catch (IOException resetError) {
                return null;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeStream(is, null, options);
            // Canvas needs a mutable bitmap, and a decoded one need not be mutable, so a mutable
            // copy is drawn on.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Bitmap addImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_enlarge);
            Matrix matrix = new Matrix();
            // The icon scale is half the density but never below 1: density 3 gives 1.5, and
            // density 1.5 gives 1.
            float s = mDensity / 2 > 1? mDensity / 2 : 1;
            matrix.postScale(s, s);
            // scaled copy of the enlarge icon, drawn at the bottom-right corner
            Bitmap newCacheBmp = Bitmap.createBitmap(addImg, 0, 0, addImg.getWidth(), addImg.getHeight(), matrix, true);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(newCacheBmp, bitmap.getWidth() - newCacheBmp.getWidth(), bitmap.getHeight() - newCacheBmp.getHeight(), new Paint());

            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Grid adapter over _images, plus an optional add tile at the end. getCount adds that tile
     * while there are fewer than IMAGE_SIZE photos and the form is editable, meaning in
     * re-certification or when the state is none of pending, passed and rejected. Example: 3
     * photos while editable give 4 cells, the fourth being the add tile; 9 photos give 9 cells.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (_images.size() < IMAGE_SIZE && (
                            reIdentity ||
                                    (!"passed".equals(_data.personalCertification.getState()) &&
                                            !"rejected".equals(_data.personalCertification.getState()) &&
                                            !"pending".equals(_data.personalCertification.getState())))) {
                return _images.size() + 1;
            }
            return _images.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell and holder are inflated for every position; convertView is not reused.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumb, null, false);
            VHImaging vhImaging = new VHImaging();
            ButterKnife.bind(vhImaging, itemView);
            itemView.setTag(vhImaging);

            // The last position is the add tile only when getCount added one; otherwise the
            // position always indexes _images.
            if (position == _images.size() && _images.size() != getCount()) {
                vhImaging.onAdd();
            } else {
                vhImaging.onBind(_images.get(position), position);
            }

            return itemView;
        }
    }

    /**
     * Holder for one grid cell. It remembers its image and position so a click can open the viewer
     * at that photo.
     */
    class VHImaging {

        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.ic_desc)
        ImageView _icDesc;
        @Bind(R.id.type_wrap)
        View _icAddView;

        int _position;

        Image _item;

        void onBind(Image item, int position) {
            _item = item;
            _position = position;

            // Glide loads both local paths and network URLs, shows a broken-image drawable on
            // failure, and caches the source data on disk.
            Glide.with(getContext()).load(item.getUrl()).
                    error(R.drawable.__picker_ic_broken_image_black_48dp).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    listener(null).
                    centerCrop().
                    into(_image);

            _icAddView.setVisibility(View.GONE);
            _image.setVisibility(View.VISIBLE);

            // The description icon shows only for images that have a title.
            if (TextUtils.isEmpty(item.getTitle())) {
                _icDesc.setVisibility(View.GONE);
            } else {
                _icDesc.setVisibility(View.VISIBLE);
            }
        }

        void onAdd() {
            _icAddView.setVisibility(View.VISIBLE);
            _image.setVisibility(View.GONE);
        }

        @OnClick(R.id.image)
        void onImageClicked() {
            // Hands the whole list and this position to the image viewer; the list it returns
            // replaces _images in onActivityResult.
            IdentityEditFragment.this.startActivityForResult(IdentityImageFragment.buildPickIntent(getContext(), _images, _position), REQUEST_CODE_DELETE_IMAGE);
        }

        @OnClick(R.id.type_wrap)
        void onAddClicked() {
            IdentityEditFragment.this.onAddImageClicked();
        }
    }


    /**
     * Base watcher that enables the submit button whenever the text becomes non-empty, undoing the
     * disabled state updateView sets on entering re-certification. Subclasses must call super to
     * keep that behaviour.
     */
    abstract class ChangeEnableTextWatcher extends MyTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                tv_btn.setEnabled(true);
            }
        }
    }

}
