/*
 * Edits one medical record, which counts as new when its id is 0, and leaves network work to two
 * presenters whose callbacks land in the response methods here. Loading runs as a chain:
 * onViewCreated asks for the patient's appointments, responseAppointments fills the visit-time
 * picker and requests templates for the current office, and responseTemplateEntity picks a
 * template and calls updateView. Pickers for doctor, assistant, text, tooth, image, template and
 * the signing page are started with distinct request codes, and onActivityResult merges their
 * results into _medicalRecord. Saving uploads changed images first and then saves the record; it
 * either finishes with the record as JSON or opens the e-signature page. The office in use comes
 * from getCurrentOfficeId, and changing it through the visit-time picker clears staff and clinical
 * fields and reloads templates.
 */
package cn.zenrorel.medical.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.fragment.dlg.MedicalRecordAgreementDialogFragment;
import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.model.LabelModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.medical.model.WordGroup;
import cn.zenrorel.medical.mvp.presenter.DetailMedicalRecordEditPresenter;
import cn.zenrorel.medical.mvp.presenter.DetailMedicalRecordPresenter;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordEditView;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordView;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.medical.utils.Tools;
import cn.zenrorel.medical.view.EditTypeGroupView;
import cn.zenrorel.medical.view.EditTypeToothView;
import cn.zenrorel.medical.view.MedicalContentView;
import cn.zenrorel.medical.view.SelectLabelView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.event.ImageDeleteEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseVisitTimeView;
import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.configure.PickerOptions;

import icepick.State;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * The fragment is its own listener for both presenters' responses, for the template switcher
 * (onShow and onDismiss(int)), for the content view's sub-item clicks and for yes/no dialogs.
 */
@Route(path = "/medical/MedicalRecordEditFragment")
public class MedicalRecordEditFragment extends FragmentX implements
        DetailMedicalRecordEditView, DetailMedicalRecordView, YesNoDialogFragment.OnDismissListener, MedicalContentView.OnSubItemClickedListener, ImagChoosePager.OnChangeListener {

    /**
     * onActivityResult dispatches on these request codes, together with 5 and 6 below, so every
     * value must stay distinct from the others.
     */
    private static final int REQUEST_RESULT_CODE_DOCTOR = 8;
    private static final int REQUEST_RESULT_CODE_ASSISANT = 9;
    private static final int REQUEST_RESULT_CODE_IMAGE = 10;
    private static final int REQUEST_RESULT_TEMPLATE = 11;
    private static final int REQUEST_RESULT_CODE_SIGN_WEB = 12;

    private static final int REQUEST_RESULT_CODE_TOOTH_TEXT = 5;
    private static final int REQUEST_RESULT_CODE_TOOTH_CODE = 6;
    /**
     * Argument key holding the record as JSON, which onCreate parses back. The result intents use
     * the literal "medical" for the record JSON they return.
     */
    public static final String ARG_MEDICAL_RECORD = "medical";

    /**
     * Holds the fetchers, created once per fragment in onCreate. apptOfPatientFetcher is started
     * in onViewCreated, and fetcher serves the dialog-listener delete in
     * onDismiss(YesNoDialogFragment, boolean).
     */
    static class IData {
        final MedicalRecordsFetcher fetcher;
        final InsertOrEditApptFetcher apptInsertFetcher;
        final ApptsOfPatientFetcher apptOfPatientFetcher;
        final ArrayList<Appointment> appointments = new ArrayList<>();

        IData(Context context) {
            fetcher = new MedicalRecordsFetcher(context);
            apptInsertFetcher = new InsertOrEditApptFetcher(context);
            apptOfPatientFetcher = new ApptsOfPatientFetcher(context);
        }
    }

    /**
     * These fields are assigned by the generated binder in initView and stay null until then, so
     * no code that runs earlier may touch them.
     */
    CommonTitleContentView mCommonTreatmentTime;
    CommonTitleContentView mCommonDoctor;
    CommonTitleContentView mCommonAssistant;
    CommonTitleContentView mCommonTemplate;
    MedicalContentView mMedicalContentView;
    LinearLayout mDelete;
    LinearLayout mSignL;
    TextView mSave;
    TextView mSign;
    ImagChoosePager mImgChoose;

    /**
     * The record travels as JSON text, so the fragment edits a parsed object. Callers learn of
     * changes only through the result intent set on save, sign or delete.
     */
    public static Intent buildIntent(Context context, MedicalRecord record) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MEDICAL_RECORD, record.toJsonString());
        return ContainerActivity.buildIntent(context, MedicalRecordEditFragment.class, bundle, "");
    }

    @State
    int _createId = -1;

    public static final String ARG_JSON = "json";
    @State
    MedicalRecord _medicalRecord;

    @State
    DetailMedicalRecordEditPresenter mPresenter;
    @State
    DetailMedicalRecordPresenter mMedicalRecordPresenter;

    /**
     * Created in onCreate and given the appointment list in responseAppointments. Its confirm
     * callback rebinds the record to the chosen appointment.
     */
    private ChooseVisitTimeView mChooseVisitTimeView;
    TextView _right;
    IData _iData;
    SelectLabelView mSelectLabelView;
    /**
     * These remember which inspection group and which image the last image tap in mSelectLabelView
     * targeted. The image-picker result and ImageDeleteEvent use them to know where to apply their
     * changes.
     */
    InspectModel.Group selectGroup;
    InspectModel.Images selectImages;

    /**
     * Static, so every instance shares this list. initView refills it from
     * MedicalRecord.StringArrayAll each time a view is created, so the most recent refill is what
     * all instances see.
     */
    public static final ArrayList<String> mSyncToothText = new ArrayList<>();


    /**
     * The template currently rendered, chosen in responseTemplateEntity or through the title
     * switcher. It may stay null, in which case updateView renders an empty TemplateModel.
     */
    @State
    TemplateModel mTemplateModel;
    /**
     * Holds only templates with visibleForFilter set. Its indexes match the titles handed to
     * mImgChoose, which onDismiss(int) relies on when mapping a picked position back to a
     * template.
     */
    @State
    List<TemplateModel> mTemplateModels = new ArrayList<>();
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    private TextView mTitleView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(getResources().getColor(R.color.main_text_color));
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setTextSize(16);
        mTitleView.setText("编辑病例");
        // Tapping the title toggles the template switcher only when more than one visible template
        // exists. With one template or none, the tap does nothing.
        mTitleView.setOnClickListener(v -> {
            if (mTemplateModels.size() > 1) {
                if (!mImgChoose.isShow()) {
                    mImgChoose.show();
                } else {
                    mImgChoose.dismiss();
                }
            }
        });
        return mTitleView;
    }


    /**
     * Index 3 of getCompoundDrawables is the bottom slot, so the arrow appears under the title
     * while the left, top and right drawables are kept.
     */
    public void initTitleDrawable() {
        Drawable[] drawables = mTitleView.getCompoundDrawables();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawables[3] = drawable;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                drawables[2], drawables[3]);

    }

    @Override
    public void onDismiss(int position) {
        Drawable[] drawables = mTitleView.getCompoundDrawables();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawables[3] = drawable;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                drawables[2], drawables[3]);

        // Position -1 means the switcher closed without a pick. Any other value indexes
        // mTemplateModels and the whole form is redrawn. Example: with templates [A, B] and
        // position 1, B becomes mTemplateModel and its name becomes the title.
        if (position != -1) {
            mTemplateModel = mTemplateModels.get(position);
            updateView(_medicalRecord);
        }
    }

    @Override
    public void onShow() {

        Drawable[] drawables = mTitleView.getCompoundDrawables();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawables[3] = drawable;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                drawables[2], drawables[3]);
    }

    @Override
    protected View addActionBarRightView() {
        // onViewCreated hides this button again when the office preset enables e-signing, because
        // mSave and mSign then handle saving.
        _right = new TextView(getContext());
        _right.setText("保存");
        _right.setTextSize(14);
        _right.setTextColor(getResources().getColor(R.color.main_blue));
        return _right;
    }


    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The action-bar save never requests signing.
        save(false);
    }

    @Override
    public void onActionBarLeftClick() {
        MedicalRecord medicalRecord = mMedicalContentView.getMedicalRecord();

        // The record is read from mMedicalContentView. Only an unsaved record (id 0) triggers the
        // draft question; an existing record simply closes the screen.
        if (medicalRecord != null && medicalRecord.getId() == 0) {
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                    // Yes stores one draft in Session, marked isDraft, which makes
                    // responseTemplateEntity match the record's layout template code instead of
                    // choosing a default. No overwrites any stored draft with an empty record.
                    // Both answers close the activity.
                    if (yes) {
                        medicalRecord.unDescAssignment();
                        medicalRecord.isDraft = true;
                        Session.getInstance(getContext()).saveMedicalRecord(medicalRecord);
                    } else {
                        Session.getInstance(getContext()).saveMedicalRecord(new MedicalRecord());
                    }
                    getActivity().finish();
                }
            });
            dialog.show(getFragmentManager(), "", "是否保存草稿?");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IData must exist before onViewCreated starts apptOfPatientFetcher. _medicalRecord must
        // be set before the picker callback or getCurrentOfficeId reads it.
        _iData = new IData(getContext());
        _medicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_MEDICAL_RECORD, ""), MedicalRecord.class);

        PickerOptions options = new PickerOptions(2);
        options.context = context;
        // In this picker library the array enables the year, month, day, hour and minute columns
        // and hides seconds.
        options.type = new boolean[]{true, true, true, true, true, false};
        mChooseVisitTimeView = new ChooseVisitTimeView(options);
        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    // An appointment with id 0 is not saved yet, so it takes patient, doctor and
                    // office from the record. getCurrentOfficeId here still derives from the
                    // previously bound appointment, because the record is rebound only in the
                    // lines below.
                    if (appointment.getId() == 0) {
                        appointment.setPatientId(_medicalRecord.getPatientId());
                        appointment.setDoctorId(_medicalRecord.getDoctorId());
                        appointment.setOfficeId(getCurrentOfficeId());
                    }
                    _medicalRecord.setAppointId(appointment.getId());
                    _medicalRecord.setAppointDateTime(appointment.getStartTime());
                    _medicalRecord.appointment = appointment;
                    _medicalRecord.setOfficeId(getCurrentOfficeId());
                    mCommonTreatmentTime.setContentText(DateTime.parse(appointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));
                    // After rebinding, changeTemplat compares the office now derived from the new
                    // appointment with lastOfficeId. It reloads templates only if the two differ.
                    changeTemplat();
                }
            }
        });
        // Seeds lastOfficeId so that a picker confirmation reloads templates only when the office
        // actually changes.
        lastOfficeId = getCurrentOfficeId();
        mPresenter = new DetailMedicalRecordEditPresenter(this);
        mMedicalRecordPresenter = new DetailMedicalRecordPresenter(this);
        // Requests the e-signature account early. responseEsignAccount stores it for the
        // sign-button check, which treats a missing account as not applied.
        mMedicalRecordPresenter.getESignAccount();
        // Pairs with the unregister call in onDestroy, and lets onEventMainThread receive
        // ImageDeleteEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_view_medical_record, container, false);
        // Binding must happen before the root is returned, because onViewCreated uses the bound
        // views at once.
        BindView.bindView(this, root);
        mSyncToothText.clear();
        mSyncToothText.addAll(Arrays.asList(MedicalRecord.StringArrayAll));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The office id for which templates were last requested. onCreate, responseAppointments and
     * changeTemplat set it.
     */
    long lastOfficeId;

    private ArrayList<String> getSyncToothStrings(MedicalRecord.ChineseAndEnglish... excepts) {
        ArrayList<String> syncToothArray = new ArrayList<>();
        for (MedicalRecord.ChineseAndEnglish ce : excepts) {
        }
        return syncToothArray;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Puts the content view into edit mode before any template or record is handed to it.
        mMedicalContentView.setIsEidt(true);

        // Starts the patient's appointment fetch with the record's patient and doctor ids,
        // alongside the presenter's getAppointments call at the end of this method.
        _iData.apptOfPatientFetcher.go(_medicalRecord.getPatientId(), _medicalRecord.getDoctorId());

        mSelectLabelView = new SelectLabelView(getContext());
        // Saving choices in the label panel writes the edited group back into the content view.
        mSelectLabelView.setOnSaveRadiosListener(group -> {
            mMedicalContentView.updateTypeGroup(group);
        });
        mMedicalContentView.setOnSubItemClickedListener(this);
        // The loading state ends with loadingOk or loadFail in responseTemplateEntity, or with
        // loadFail in responseAppointments.
        loading();
        mCommonTreatmentTime.setOnClickListener((view1 -> {
            treatmentTime();
        }));
        mCommonDoctor.setOnClickListener((view12 -> {
            chooseDoctor();
        }));
        mCommonAssistant.setOnClickListener((view13 -> {
            chooseAssistant();
        }));
        mCommonTemplate.setOnClickListener((view14 -> {
            Settings mSettings = Settings.getInstance(getContext());
            //未同意病历协议时先弹出协议对话框
            if (!mSettings.getMedicalRecordPolicy()) {
                MedicalRecordAgreementDialogFragment dialogFragment = new MedicalRecordAgreementDialogFragment();
                // The template screen opens only after the agreement is accepted, and accepting
                // also stores the flag so later taps skip the dialog. Declining changes nothing.
                dialogFragment.setListener(yes -> {
                    if (yes) {
                        mSettings.setMedicalRecordPolicy(true);
                        FragmentHelpWorkflow.startMediacalRecordTemplateFragment(this, getCurrentOfficeId(), REQUEST_RESULT_TEMPLATE);
                    }
                });
                dialogFragment.show(getFragmentManager(), "");
            } else {
                FragmentHelpWorkflow.startMediacalRecordTemplateFragment(this, getCurrentOfficeId(), REQUEST_RESULT_TEMPLATE);
            }
        }));
        mSelectLabelView.setOnImageClickedListener((group, selectImages) -> {
            selectGroup = group;
            this.selectImages = selectImages;
            // If the tapped image already has a file path, it is previewed. An empty slot opens
            // the image picker instead, and the result comes back under REQUEST_RESULT_CODE_IMAGE.
            if (!TextUtils.isEmpty(selectImages.getFilePath())) {
                List<Imaging> list = new ArrayList<>();
                Imaging imaging = new Imaging();
                imaging.setFullImageUrl(selectImages.getFilePath());
                imaging.setThumbnailUrl(selectImages.getFilePath());
                list.add(imaging);
                ActivityXHelp.startImagePreviewActivity(list, 0, new View(getContext()), new Appointment(), true);
            } else {
                startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_RESULT_CODE_IMAGE);
            }
        });
        if (_medicalRecord.getId() == 0) {
            // An unsaved record has nothing on the server to delete, so the delete control is
            // hidden.
            mDelete.setVisibility(View.GONE);
        }
        mDelete.setOnClickListener((view16 -> {
            //判断权限，权限不足提示暂无权限
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeleteMedicalRecords(getCurrentOfficeId())) {
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                return;
            }
            //判断病例是否被冻结，如果被冻结，不能修改，提示已超过修改时限
            if (_medicalRecord.isFrozen_()) {
                Toast.makeText(getContext(), "此病历已超过修改时限，无法删除", Toast.LENGTH_SHORT).show();
                return;

            }
            // Deletion goes ahead only with permission for the current office, an unfrozen record
            // and a confirmed dialog. The presenter then deletes, and resposeDelete closes the
            // screen.
            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                    if (yes) {
                        // The AppDeleteEmr event is posted before the request, so it is sent
                        // whether or not the delete succeeds.
                        new EventBuilder("AppDeleteEmr").postEvent();
                        showProgress();
                        mPresenter.delete(_medicalRecord.getId());
                    }
                }
            });
            yesNoDialogFragment.show(getChildFragmentManager(), "", "是否删除?");
        }));
        // The e-signing UI needs both the remote config flag and the office preset. The preset
        // arrives in an asynchronous callback, so the buttons are wired only when that callback
        // runs.
        if (Session.getInstance(getContext()).getV2Config().saas_emr_esign_enable_v1) {
            PresetDataManage.getInstance(getContext()).getPreset(this, getCurrentOfficeId(), (Preset preset) -> {
                if (preset.isEsignEnabled()) {
                    // With e-signing enabled, mSave and mSign replace the action-bar save button.
                    _right.setVisibility(View.GONE);
                    mSign.setOnClickListener((view17 -> {
                        // Signing requires an applied e-sign account and a certificate on the
                        // device. If either is missing, a toast explains the problem and nothing
                        // is saved.
                        if (_esignAccount == null || _esignAccount.apply == null) {
                            ToastUtil.setToast(getContext(), "您还未成功申请个人电子签名证书，请至电脑端【诊所中心】-【电子签名】完成申请");
                            return;
                        }
                        if (!BJCASDK.getInstance().existsCert(getContext())) {
                            ToastUtil.setToast(getContext(), "未检测到电子签名证书，请返回app【首页】完成证书下载");
                            return;
                        }
                        save(true);

                    }));
                    mSave.setOnClickListener((view17 -> {
                        save(false);
                    }));
                } else {
                    // Without e-signing for the office, the sign row is hidden and the action-bar
                    // save is shown.
                    mSignL.setVisibility(View.GONE);
                    _right.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mSignL.setVisibility(View.GONE);
        }
        // Starts the load chain: responseAppointments follows, then the template request.
        mPresenter.getAppointments(_medicalRecord);
    }

    void updateView(MedicalRecord medicalRecord) {

        // The appointment time is parsed and shown in the yyyy/MM/dd HH:mm pattern. Empty values
        // clear their row, so nothing stale remains from an earlier record or template.
        if (!TextUtils.isEmpty(medicalRecord.getAppointDateTime())) {
            mCommonTreatmentTime.setContentText(DateTime.parse(medicalRecord.getAppointDateTime()).toString("yyyy/MM/dd HH:mm"));
        } else {
            mCommonTreatmentTime.setContentText("");
        }
        if (!TextUtils.isEmpty(medicalRecord.getDoctorName())) {
            mCommonDoctor.setContentText(medicalRecord.getDoctorName());
        } else {
            mCommonDoctor.setContentText("");
        }

        if (!TextUtils.isEmpty(medicalRecord.getNurseName())) {
            mCommonAssistant.setContentText(medicalRecord.getNurseName());
        } else {
            mCommonAssistant.setContentText("");
        }
        // Without a chosen template, the title is blanked and an empty TemplateModel is rendered.
        // The content view always receives the _medicalRecord field.
        if (mTemplateModel != null) {
            mTitleView.setText(mTemplateModel.templateName);
            mMedicalContentView.setTemplateEntity(mTemplateModel);
        } else {
            mTitleView.setText("");
            mMedicalContentView.setTemplateEntity(new TemplateModel());
        }
        mMedicalContentView.setMedicalRecord(_medicalRecord);
    }


    @Override
    public void responseTemplateEntity(List<TemplateModel> templateModels) {
        // A null list means the request failed. An empty list still counts as loaded and leaves
        // mTemplateModels and mTemplateModel as they were.
        if (templateModels == null) {
            loadFail();
        } else {
            loadingOk();
            if (!templateModels.isEmpty()) {
                PresetDataManage.getInstance(getContext()).getPreset(getCurrentOfficeId());
                mTemplateModels.clear();
                for (TemplateModel templateModel : templateModels) {
                    // Templates without visibleForFilter are dropped. If none remain, the
                    // no-template state is shown and the method returns before updateView.
                    if (!templateModel.visibleForFilter) {
                        continue;
                    }
                    mTemplateModels.add(templateModel);
                }
                if (mTemplateModels.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "无病例模板");
                    return;
                }

                // A new record that is not a draft gets a default template: the one coded firstEmr
                // for a first-visit appointment, secondEmr otherwise. The first visible template
                // is used when no saved appointment is bound or no code matches. The loops do not
                // break, so when codes repeat, the last match wins.
                if (_medicalRecord.getId() == 0 && !_medicalRecord.isDraft) {
                    mTemplateModel = null;
                    if (_medicalRecord.appointment != null && _medicalRecord.appointment.getId() != 0) {
                        //新增
                        if (_medicalRecord.appointment.isFirstVisit()) {
                            for (TemplateModel templateModel : mTemplateModels) {
                                if (TextUtils.equals("firstEmr", templateModel.templateCode)) {
                                    mTemplateModel = templateModel;
                                }
                            }

                        } else {
                            for (TemplateModel templateModel : mTemplateModels) {
                                if (TextUtils.equals("secondEmr", templateModel.templateCode)) {
                                    mTemplateModel = templateModel;
                                }
                            }
                        }
                    }
                    if (mTemplateModel == null) {
                        mTemplateModel = mTemplateModels.get(0);
                    }
                } else {
                    // Saved records and drafts use their stored layout template code. If no
                    // visible template matches, mTemplateModel keeps its previous value. Clearing
                    // isDraft means a later reload of a still-unsaved record, such as after an
                    // office change, takes the default branch above.
                    for (TemplateModel templateModel : mTemplateModels) {
                        if (TextUtils.equals(_medicalRecord.getLayoutTemplateCode(), templateModel.templateCode)) {
                            mTemplateModel = templateModel;
                        }
                    }
                    _medicalRecord.isDraft = false;
                }
            }
            //多个模板添加切换view
            if (mTemplateModels.size() > 1) {
                List<String> title = new ArrayList<>();
                for (TemplateModel templateModel : mTemplateModels) {
                    title.add(templateModel.templateName);
                }
                mImgChoose.initClinics(title);
                mImgChoose.setOnChangeListener(this);
                initTitleDrawable();
            }

            updateView(_medicalRecord);
        }
    }

    @Override
    public void responseMedicalRecord(MedicalRecord record) {

    }

    EsignAccount _esignAccount;

    @Override
    public void responseEsignAccount(EsignAccount data) {
        _esignAccount = data;
    }

    @Override
    public void responseAppointments(List<Appointment> listGetAppts, Appointment appointment, int offSet) {
        // A null list is treated as a load failure. Otherwise the picker gets the list and offset.
        // A record with no appointment (AppointId 0) is bound to the appointment passed alongside,
        // while an existing binding is kept.
        if (listGetAppts != null) {
            mChooseVisitTimeView.setAppointmentList((ArrayList<Appointment>) listGetAppts, offSet);
            if (_medicalRecord.getAppointId() == 0) {
                _medicalRecord.setAppointId(appointment.getId());
                _medicalRecord.setAppointDateTime(appointment.getStartTime());
                _medicalRecord.appointment = appointment;
            }
            Session.getInstance(getContext());
            // The office is derived after binding, so for user type 0 it now comes from that
            // appointment. Templates are requested for it, and lastOfficeId is synced so that
            // changeTemplat does not reload for the same office.
            _medicalRecord.setOfficeId(getCurrentOfficeId());
            //获取模板列表
            mPresenter.getTemplates(getCurrentOfficeId());
            lastOfficeId = getCurrentOfficeId();
        } else {
            loadFail();
        }
    }

    /**
     * Saving has two steps. Images flagged needUpdate are uploaded first, and resposeUpdateImage
     * then calls saveMedicalRecord. With no such images, the record is saved at once. The sign
     * flag is carried through both steps to resposeSave.
     */
    public void save(boolean sign) {
        showProgressDialog("正在保存...");
        List<InspectModel.Images> imageList = new ArrayList<>();
        for (InspectModel.Images t : mMedicalContentView.getImages()) {
            if (t.needUpdate) {
                imageList.add(t);
            }
        }
        if (!imageList.isEmpty()) {
            mPresenter.updateImages(_medicalRecord.getPatientId(), getCurrentOfficeId(), imageList, sign); //需要等待成功之后调用
        } else {
            mPresenter.saveMedicalRecord(mMedicalContentView.getMedicalRecord(), sign);
        }
    }

    void onDeleteClicked() {
        //判断权限，权限不足提示暂无权限
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeleteMedicalRecords(_medicalRecord.getOfficeId())) {
            Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断病例是否被冻结，如果被冻结，不能修改，提示已超过修改时限
        if (_medicalRecord.isFrozen_()) {
            Toast.makeText(getContext(), "此病历已超过修改时限，无法删除", Toast.LENGTH_SHORT).show();
            return;

        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        // The dialog-listener form of delete: on yes it shows progress and deletes through IData's
        // fetcher rather than the presenter.
        if (yes) {
            showProgressDialog("正在删除...");
            _iData.fetcher.delete(_medicalRecord.getId());
        }
    }

    @Override
    public void resposeUpdateImage(List<InspectModel.Images> imageList, boolean sign) {
        // A null list means the upload failed, so the progress dialog closes and the record is not
        // saved. Otherwise the save continues with the same sign flag.
        if (imageList == null) {
            dismissProgressDialog();
            Toast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        } else {
            mPresenter.saveMedicalRecord(mMedicalContentView.getMedicalRecord(), sign);
        }
    }

    @Override
    public void resposeSave(MedicalRecord medicalRecord, boolean sign) {
        dismissProgressDialog();
        // On success, the returned record replaces _medicalRecord, the stored draft is overwritten
        // with an empty record and an AgendaEvent is posted. A plain save finishes at once with
        // the record JSON. Signing opens the preview page with the record id appended to its URL,
        // and the screen finishes only when that page returns RESULT_OK.
        if (medicalRecord == null) {
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            _medicalRecord = medicalRecord;
            Session.getInstance(getContext()).saveMedicalRecord(new MedicalRecord());
            AgendaEvent event = new AgendaEvent();
            EventBus.getDefault().post(event);
            if (sign) {
                FragmentHelpProfile.startCustomerWebviewFragment(this, ConstantUrls.getEsignPreview(getContext()) + medicalRecord.getId(), "电子签名", REQUEST_RESULT_CODE_SIGN_WEB);
            } else {
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("medical", _medicalRecord.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        }
    }

    @Subscribe
    public void onEventMainThread(ImageDeleteEvent event) {
        // Acts only after an image tap has set selectGroup. Group type 10 deletes its single
        // image, type 8 removes the tapped image from its list, and the panel is then refreshed.
        if (event != null && selectGroup != null) {
            if (selectGroup.type == 10) {
                selectGroup.image.delete();
            } else if (selectGroup.type == 8 && selectImages != null) {
                selectGroup.images.remove(selectImages);
            }
            mSelectLabelView.updateImage(selectGroup);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves the record unchanged, and
        // a cancelled signing page keeps this screen open even though the record is already saved.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RESULT_CODE_TOOTH_CODE) {
                // The entity carries the codes chosen for the tapped tooth field, and "array"
                // lists titles of other tooth views. Example: codes [a, b] with array [X] give
                // each tooth view titled X a new ToothModel holding a and b under that view's own
                // fieldCode.
                ToothModel toothModel = (ToothModel) data.getSerializableExtra("entity");
                mMedicalContentView.updateToothImageView(toothModel, true);
                List<String> codeArrayList = data.getStringArrayListExtra("array");

                if (codeArrayList != null && !codeArrayList.isEmpty()) {
                    for (String code : codeArrayList) {
                        List<EditTypeToothView> views = mMedicalContentView.getToothViews();
                        for (EditTypeToothView view : views) {
                            if (TextUtils.equals(view.title, code)) {
                                ToothModel model = new ToothModel();
                                model.fieldCode = view.fieldCode;
                                for (String s : toothModel.codes) {
                                    model.codes.add(s);
                                }
                                view.adddTooth(model);
                            }
                        }
                    }
                    mMedicalContentView.updateToothImageView(toothModel, false);
                }
            } else if (requestCode == REQUEST_RESULT_CODE_DOCTOR) {
                Doctor quickDoctor = (Doctor) data.getSerializableExtra("doctor");
                // Both id and name are written, so chooseDoctor and chooseAssistant can preselect
                // this staff member next time.
                _medicalRecord.setDoctorName(quickDoctor.getName());
                _medicalRecord.setDoctorId(quickDoctor.getId());
                mCommonDoctor.setContentText(quickDoctor.getName());
            } else if (requestCode == REQUEST_RESULT_CODE_ASSISANT) {
                Doctor quickDoctor = (Doctor) data.getSerializableExtra("doctor");
                _medicalRecord.setNurseName(quickDoctor.getName());
                _medicalRecord.setNurseId(quickDoctor.getId());
                mCommonAssistant.setContentText(quickDoctor.getName());
            } else if (requestCode == REQUEST_RESULT_CODE_TOOTH_TEXT) {
                LabelModel labelModel = (LabelModel) data.getSerializableExtra("text");
                mMedicalContentView.updateTypeText(labelModel);
            } else if (requestCode == REQUEST_RESULT_CODE_IMAGE) {
                List<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Each picked path is compressed before use. For type 10 the path replaces the
                // group's single image and marks it for upload. For type 8, a new slot (needAdd)
                // is appended once and marked for upload. With several paths the same target is
                // overwritten, so the last path wins.
                for (String path : images) {
                    path = BitmapUtil.compressImageFile(getContext(), path);
                    if (selectGroup != null) {
                        if (selectGroup.type == 10) {
                            selectGroup.image.filePath = path;
                            selectGroup.image.needUpdate = true;
                        } else if (selectGroup.type == 8 && selectImages != null) {
                            selectImages.filePath = path;
                            if (selectImages.needAdd) {
                                selectImages.needAdd = false;
                                selectImages.needUpdate = true;
                                selectGroup.images.add(selectImages);
                            }
                        }
                    }
                }
                mSelectLabelView.updateImage(selectGroup);
            } else if (requestCode == REQUEST_RESULT_TEMPLATE) {
                // Text fields from the template overwrite the record's. Checks, diagnosis, plan
                // and treatment are appended as new Record entries, with each list created if
                // absent, so applying two templates keeps the entries from both.
                MedicalRecordTemplate template = (MedicalRecordTemplate) RestHelper.getInstanceByJSON(data.getStringExtra("template"), MedicalRecordTemplate.class);
                mCommonTemplate.setContentText(template.getTemplateName());
                _medicalRecord.setChiefComplaint(template.getChiefComplaint());
                _medicalRecord.setHistory(template.getHistory());
                _medicalRecord.setPastHistory(template.getPastHistory());
                _medicalRecord.setAdvice(template.getAdvice());
                if (!TextUtils.isEmpty(template.getOralCheck())) {
                    List<Record> list = _medicalRecord.getOralCheckRecordList();
                    if (list == null) {
                        list = new ArrayList<>();
                        _medicalRecord.setOralCheckRecordList(list);
                    }
                    Record record = new Record();
                    record.setDescription(template.getOralCheck());
                    list.add(record);
                }
                if (!TextUtils.isEmpty(template.getOtherCheck())) {
                    List<Record> list = _medicalRecord.getRadiologyCheckRecordList();
                    if (list == null) {
                        list = new ArrayList<>();
                        _medicalRecord.setRadiologyCheckRecordList(list);
                    }
                    Record record = new Record();
                    record.setDescription(template.getOtherCheck());
                    list.add(record);
                }
                if (!TextUtils.isEmpty(template.getDiagnose())) {
                    List<Record> list = _medicalRecord.getDiagnoseRecordList();
                    if (list == null) {
                        list = new ArrayList<>();
                        _medicalRecord.setDiagnoseRecordList(list);
                    }
                    Record record = new Record();
                    record.setDiagnose(template.getDiagnose());
                    list.add(record);
                }
                if (!TextUtils.isEmpty(template.getTreatmentPlan())) {
                    List<Record> list = _medicalRecord.getTreatmentPlanList();
                    if (list == null) {
                        list = new ArrayList<>();
                        _medicalRecord.setTreatmentPlanList(list);
                    }
                    Record record = new Record();
                    record.setPlanContent(template.getTreatmentPlan());
                    list.add(record);
                }
                if (!TextUtils.isEmpty(template.getTreatment())) {
                    List<Record> list = _medicalRecord.getCureRecordList();
                    if (list == null) {
                        list = new ArrayList<>();
                        _medicalRecord.setCureRecordList(list);
                    }
                    Record record = new Record();
                    record.setCure(template.getTreatment());
                    list.add(record);
                }
                updateView(_medicalRecord);
            } else if (requestCode == REQUEST_RESULT_CODE_SIGN_WEB) {
                // Reached after the signing page; it finishes with the same result as a plain
                // save.
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("medical", _medicalRecord.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    void treatmentTime() {
        mChooseVisitTimeView.show();
    }

    @Override
    public void resposeDelete(MedicalRecord medicalRecord) {
        // The returned record is not inspected. It always posts AgendaEvent and finishes with a
        // result carrying tag=delete instead of the record JSON.
        dismissProgressDialog();
        Intent intent = new Intent();
        AgendaEvent event = new AgendaEvent();
        EventBus.getDefault().post(event);
        Toast.makeText(getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
        intent.putExtra("tag", "delete");
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    void chooseDoctor() {
        Doctor quickDoctor = null;
        // The current doctor is passed as the preselection only when its id is positive; otherwise
        // the staff list opens with none.
        if (_medicalRecord.getDoctorId() > 0) {
            quickDoctor = new Doctor();
            quickDoctor.setName(_medicalRecord.getDoctorName());
            quickDoctor.setId(_medicalRecord.getDoctorId());
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(this, quickDoctor, getCurrentOfficeId(), "医生", REQUEST_RESULT_CODE_DOCTOR);
    }

    void chooseAssistant() {
        Doctor quickDoctor = null;
        // Same flow as chooseDoctor, but for the nurse fields, with its own role label and request
        // code.
        if (_medicalRecord.getNurseId() > 0) {
            quickDoctor = new Doctor();
            quickDoctor.setName(_medicalRecord.getNurseName());
            quickDoctor.setId(_medicalRecord.getNurseId());
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(this, quickDoctor, getCurrentOfficeId(), "护士,助理", REQUEST_RESULT_CODE_ASSISANT);
    }

    @Override
    public void onTypeTextClicked(TitleContentWithLine content, LabelModel labelModel) {
        // The phrase group is looked up by phraseType in TemplateCache. The on-screen value is
        // copied into the label model so the text editor starts from what is shown.
        WordGroup group = TemplateCache.getInstance().groupMap.get(labelModel.phraseType);
        labelModel.text = content.getValue();
        startActivityForResult(EditTextFragment.buildIntent(getViewContext(), labelModel, group), REQUEST_RESULT_CODE_TOOTH_TEXT);
    }

    @Override
    public void onTypeGroupClicked(EditTypeGroupView view) {
        // Loads the tapped group's inspection data into the label panel before showing it.
        mSelectLabelView.resetView(view.getInspectEntity());
        mSelectLabelView.show();
    }

    //点击牙位图
    @Override
    public void OnTypeToothImageViewClicked(EditTypeToothView content, ToothModel data) {
        WordGroup group = TemplateCache.getInstance().groupMap.get(content.phraseType);
        ArrayList<String> list = new ArrayList<>();

        // Only a tooth field with fieldCode 304 gets a list, made of the titles of every other
        // tooth view. onActivityResult matches the returned "array" against these titles. Other
        // fields pass an empty list.
        if (TextUtils.equals(data.fieldCode, String.valueOf(304))) {
            List<EditTypeToothView> views = mMedicalContentView.getToothViews();
            for (EditTypeToothView view1 : views) {
                if (!TextUtils.equals(view1.fieldCode, String.valueOf(304))) {
                    list.add(view1.title);
                }
            }
        }
        startActivityForResult(EditToothFragment.buildIntent(getContext(), data, group, list), REQUEST_RESULT_CODE_TOOTH_CODE);
    }

    void changeTemplat() {
        long officeId = getCurrentOfficeId();
        // When the derived office differs from lastOfficeId, staff and clinical fields are cleared
        // and templates are reloaded for the new office. The same office leaves everything
        // untouched.
        if (lastOfficeId != officeId) {
            clearOfficeChangeData();
            mPresenter.getTemplates(officeId);
            lastOfficeId = officeId;
        }
    }

    void clearOfficeChangeData() {
        // Resets doctor, nurse, all five record lists, the text fields and the template label. The
        // appointment, the patient and the chosen visit time are kept.
        _medicalRecord.setDoctorId(0);
        _medicalRecord.setDoctorName("");
        _medicalRecord.setNurseId(0);
        _medicalRecord.setNurseName("");


        _medicalRecord.setOralCheckRecordList(new ArrayList<>());
        _medicalRecord.setRadiologyCheckRecordList(new ArrayList<>());
        _medicalRecord.setDiagnoseRecordList(new ArrayList<>());
        _medicalRecord.setTreatmentPlanList(new ArrayList<>());
        _medicalRecord.setCureRecordList(new ArrayList<>());

        mCommonTemplate.setContentText("");
        _medicalRecord.setChiefComplaint("");
        _medicalRecord.setHistory("");
        _medicalRecord.setPastHistory("");
        _medicalRecord.setAdvice("");
    }

    long getCurrentOfficeId() {
        Session mSession = Session.getInstance(getContext());
        long officeId = 0;
        // User type 0 takes the office from the bound appointment, or from the record when none is
        // bound. Every other user type uses the session's current office. Example: user type 0
        // with an appointment in office 7 returns 7 even if the record holds 3.
        if (mSession.getUserType() == 0) {
            if (_medicalRecord.appointment != null) {
                officeId = _medicalRecord.appointment.getOfficeId();
            } else {
                officeId = _medicalRecord.getOfficeId();
            }
        } else {
            officeId = mSession.getCurrentOffice().id;
        }
        return officeId;
    }
}
