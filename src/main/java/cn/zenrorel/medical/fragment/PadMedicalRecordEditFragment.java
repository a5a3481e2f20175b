/*
 * Lets the user edit or create one medical record, which arrives as JSON in the fragment arguments
 * and is shown through a template-driven content view. Saving and deleting go through
 * DetailMedicalRecordEditPresenter, which answers through the response callbacks. A template list
 * arrives in responseTemplateEntity, which requests appointments; their reply in
 * responseAppointments ends loading and fills the form through updateView. Doctor, assistant,
 * text, tooth, image and text-template edits open other screens and come back through
 * onActivityResult, which writes into _medicalRecord or the content view. A successful save or
 * delete posts an AgendaEvent, hands a result to the caller and finishes the activity.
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
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.model.LabelModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.medical.model.WordGroup;
import cn.zenrorel.medical.mvp.presenter.DetailMedicalRecordEditPresenter;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordEditView;
import cn.zenrorel.medical.utils.TemplateCache;
import cn.zenrorel.medical.utils.Tools;
import cn.zenrorel.medical.view.EditTypeGroupView;
import cn.zenrorel.medical.view.PadEditTypeToothView;
import cn.zenrorel.medical.view.PadMedicalContentView;
import cn.zenrorel.medical.view.SelectLabelView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.event.ImageDeleteEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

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
 * 就诊记录编辑
 * 用于获取和更新就诊记录
 */
@Route(path = "/medical/PadMedicalRecordEditFragment")
public class PadMedicalRecordEditFragment extends FragmentX
        implements DetailMedicalRecordEditView, YesNoDialogFragment.OnDismissListener,
        PadMedicalContentView.OnSubItemClickedListener, ImagChoosePager.OnChangeListener {
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * stay distinct within this fragment.
     */
    private static final int REQUEST_RESULT_CODE_TOOTH_TEXT = 5;
    private static final int REQUEST_RESULT_CODE_TOOTH_CODE = 6;
    private static final int REQUEST_RESULT_CODE_DOCTOR = 8;
    private static final int REQUEST_RESULT_CODE_ASSISANT = 9;
    private static final int REQUEST_RESULT_CODE_IMAGE = 10;
    private static final int REQUEST_RESULT_TEMPLATE = 11;

    public static final String ARG_JSON = "json";
    /**
     * Argument key for the record's JSON. buildIntent writes it, onCreate reads it, and
     * resposeSave reuses it for the saved record in the result intent.
     */
    public static final String ARG_MEDICAL_RECORD = "medical";

    /**
     * medicalRecord must not be null. Its JSON is parsed back into _medicalRecord when the hosted
     * fragment is created.
     */
    public static Intent buildIntent(Context context, MedicalRecord medicalRecord) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MEDICAL_RECORD, medicalRecord.toJsonString());
        return ContainerActivity.buildIntent(context, PadMedicalRecordEditFragment.class, bundle, "");
    }

    /**
     * Static, so it is shared by all instances. initView resets it to MedicalRecord.StringArrayAll
     * each time a view is built.
     */
    public static final ArrayList<String> mSyncToothText = new ArrayList<>();


    /**
     * Template picker bound from the layout. Tapping the title toggles it only when more than one
     * template exists. It reports back through onShow and onDismiss(int) once
     * setOnChangeListener(this) has been called.
     */
    ImagChoosePager mImgChoose;
    /**
     * Marked for Icepick state saving. mTemplateModels holds the templates received from the
     * presenter, and mTemplateModel is the one currently applied to the content view.
     */
    @State
    List<TemplateModel> mTemplateModels = new ArrayList<>();
    @State
    TemplateModel mTemplateModel;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);

        return view;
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
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one template or none there is nothing to switch to, so the tap does
                // nothing.
                if (mTemplateModels.size() > 1) {
                    if (!mImgChoose.isShow()) {
                        mImgChoose.show();
                    } else {
                        mImgChoose.dismiss();
                    }
                }
            }
        });
        return mTitleView;
    }

    /**
     * Sets the down arrow in the bottom slot (index 3 of left, top, right, bottom) and keeps the
     * other three drawables. It is called only once two or more templates are loaded.
     */
    public void initTitleDrawable() {
        Drawable drawableSmall = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        Drawable[] drawables = mTitleView.getCompoundDrawables();
        drawables[3] = drawableSmall;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void onDismiss(int index) {
        Drawable drawableSmall = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        Drawable[] drawables = mTitleView.getCompoundDrawables();
        drawables[3] = drawableSmall;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        if (index != -1) {
            mTemplateModel = mTemplateModels.get(index);
            updateView(_medicalRecord);
        }
    }

    @Override
    public void onShow() {
        Drawable drawableSmall = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        Drawable[] drawables = mTitleView.getCompoundDrawables();
        drawables[3] = drawableSmall;
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected View addActionBarRightView() {
        TextView view = new TextView(getContext());
        view.setText("保存");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.main_blue));

        return view;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        save();
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }


    /**
     * Bundles the fetchers built with the fragment's context in onCreate. Here only
     * apptOfPatientFetcher.go and fetcher.delete are called on them.
     */
    static class IData {
        final ArrayList<Appointment> appointments = new ArrayList<>();
        final MedicalRecordsFetcher fetcher;
        final InsertOrEditApptFetcher apptInsertFetcher;
        final ApptsOfPatientFetcher apptOfPatientFetcher;

        IData(Context context) {
            this.fetcher = new MedicalRecordsFetcher(context);
            this.apptInsertFetcher = new InsertOrEditApptFetcher(context);
            this.apptOfPatientFetcher = new ApptsOfPatientFetcher(context);
        }
    }

    IData _iData;

    private ChooseVisitTimeView mChooseVisitTimeView;

    @State
    int _createId = -1;
    /**
     * The shared model that every callback writes into and that updateView reads. An id of 0 marks
     * a record that has not been stored yet.
     */
    @State
    MedicalRecord _medicalRecord;

    /**
     * _iData, _medicalRecord and the presenter are created here so that they exist before
     * onViewCreated uses them and before any presenter response can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this._iData = new IData(getContext());

        // _medicalRecord is dereferenced without null checks throughout, so the argument must
        // carry a parsable record.
        String jsonData = Utils.getArgumentString(this, ARG_MEDICAL_RECORD, "");

        this._medicalRecord = RestHelper.getInstanceByJSON(jsonData, MedicalRecord.class);

        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = context;
        // Shows the picker's year through minute columns and hides seconds, matching the
        // yyyy/MM/dd HH:mm format used on screen.
        options.type = new boolean[]{true, true, true, true, true, false};
        mChooseVisitTimeView = new ChooseVisitTimeView(options);

        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    // An appointment with id 0 is not stored yet, so it is first tied to the
                    // record's patient, doctor and office. In either case the record takes its id,
                    // start time and object, and the time row shows the start time.
                    if (appointment.getId() == 0L) {
                        appointment.setPatientId(_medicalRecord.getPatientId());
                        appointment.setDoctorId(_medicalRecord.getDoctorId());
                        appointment.setOfficeId(_medicalRecord.getOfficeId());
                    }
                    _medicalRecord.setAppointId(appointment.getId());
                    _medicalRecord.setAppointDateTime(appointment.getStartTime());
                    _medicalRecord.appointment = appointment;
                    mCommonTreatmentTime.setContentText(DateTime.parse(appointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));
                }
            }
        });

        mPresenter = new DetailMedicalRecordEditPresenter(this);

        // Needed for the ImageDeleteEvent subscriber. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pad_edit_view_medical_record, container, false);
        // Binding has to happen here because onViewCreated uses the bound views right away.
        BindView.bindView(this, view);
        mSyncToothText.clear();
        mSyncToothText.addAll(Arrays.asList(MedicalRecord.StringArrayAll));
        return view;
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
     * These are filled by the generated binder from the layout. mSelectLabelView is not in the
     * layout and is created in onViewCreated instead.
     */
    CommonTitleContentView mCommonTreatmentTime;

    CommonTitleContentView mCommonDoctor;

    CommonTitleContentView mCommonAssistant;

    CommonTitleContentView mCommonTemplate;

    PadMedicalContentView mMedicalContentView;

    LinearLayout mDelete;

    SelectLabelView mSelectLabelView;

    @State
    DetailMedicalRecordEditPresenter mPresenter;

    private ArrayList<String> getSyncToothStrings(MedicalRecord.ChineseAndEnglish...args) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (MedicalRecord.ChineseAndEnglish chineseAndEnglish : args) {
        }
        return arrayList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        mMedicalContentView.setIsEidt(true);

        _iData.apptOfPatientFetcher.go(_medicalRecord.getPatientId(), _medicalRecord.getDoctorId());

        // The label selector returns a confirmed InspectModel, which is passed to the content
        // view's updateTypeGroup.
        mSelectLabelView = new SelectLabelView(getContext());
        mSelectLabelView.setOnSaveRadiosListener(new SelectLabelView.OnSaveRadiosListener() {
            @Override
            public void onResult(InspectModel model) {
                mMedicalContentView.updateTypeGroup(model);
            }
        });

        mMedicalContentView.setOnSubItemClickedListener(this);
        // Entered here and ended by loadingOk or loadFail in the response callbacks.
        loading();

        mCommonTreatmentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                treatmentTime();
            }
        });

        mCommonDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDoctor();
            }
        });

        mCommonAssistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAssistant();
            }
        });

        mCommonTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen text template comes back under REQUEST_RESULT_TEMPLATE.
                FragmentHelpWorkflow.startMediacalRecordTemplateFragment(PadMedicalRecordEditFragment.this, _medicalRecord.getOfficeId(), REQUEST_RESULT_TEMPLATE);
            }
        });

        mSelectLabelView.setOnImageClickedListener(new SelectLabelView.OnImageClickedListener() {
            @Override
            public void onImageClicked(InspectModel.Group group, InspectModel.Images images) {
                // Remembers the tapped group and image so that onActivityResult and the
                // ImageDeleteEvent handler know what to change. An image that already has a file
                // path is previewed. Otherwise the photo picker opens, and its result returns
                // under REQUEST_RESULT_CODE_IMAGE.
                selectGroup = group;
                selectImages = images;
                if (!TextUtils.isEmpty(images.getFilePath())) {
                    List<Imaging> imagingList = new ArrayList<>();
                    Imaging imaging = new Imaging();
                    imaging.setFullImageUrl(images.getFilePath());
                    imaging.setThumbnailUrl(images.getFilePath());
                    imagingList.add(imaging);
                    ActivityXHelp.startImagePreviewActivity(imagingList, 0, new View(getContext()), new Appointment(), true);
                } else {
                    startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 1), REQUEST_RESULT_CODE_IMAGE);
                }
            }
        });
        // Runs before templates arrive, so only the time, doctor and assistant rows are filled
        // unless mTemplateModel was restored from saved state.
        updateView(_medicalRecord);
        // An unsaved record has nothing to delete, so the button is hidden.
        if (_medicalRecord.getId() == 0) {
            mDelete.setVisibility(View.GONE);
        }
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission for the record's office is checked first, then the frozen flag. Only
                // when both pass is the confirm dialog shown. Confirming calls the presenter's
                // delete, which is answered by resposeDelete.
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeleteMedicalRecords(_medicalRecord.getOfficeId())) {
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (_medicalRecord.isFrozen_()) {
                    Toast.makeText(getContext(), "此病历已超过修改时限，无法删除", Toast.LENGTH_SHORT).show();
                    return;
                }

                YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment fragment, boolean confirmed) {
                        if (confirmed) {
                            showProgress();
                            mPresenter.delete(_medicalRecord.getId());
                        }
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "", "是否删除?");
            }
        });
    }

    /**
     * Fills only rows whose value is non-empty, so a blank field leaves the row's previous text.
     * The content view is rebuilt only when a template is chosen. It receives _medicalRecord
     * rather than the parameter, and every caller here passes _medicalRecord.
     */
    void updateView(MedicalRecord medicalRecord) {
        if (!TextUtils.isEmpty(medicalRecord.getAppointDateTime())) {
            mCommonTreatmentTime.setContentText(DateTime.parse(medicalRecord.getAppointDateTime()).toString("yyyy/MM/dd HH:mm"));
        }

        if (!TextUtils.isEmpty(medicalRecord.getDoctorName())) {
            mCommonDoctor.setContentText(medicalRecord.getDoctorName());
        }
        if (!TextUtils.isEmpty(medicalRecord.getNurseName())) {
            mCommonAssistant.setContentText(medicalRecord.getNurseName());
        }
        if (mTemplateModel != null) {
            mTitleView.setText(mTemplateModel.templateName);
            if (mTemplateModel != null) {
                mMedicalContentView.setTemplateEntity(mTemplateModel);
                mMedicalContentView.setMedicalRecord(_medicalRecord);
            }
        }
    }

    @Override
    public void responseTemplateEntity(List<TemplateModel> list) {
        if (list == null) {
            loadFail();
        } else {
            if (!list.isEmpty()) {
                if (_medicalRecord.getId() != 0) {
                    for (TemplateModel templateModel : list) {
                        if (TextUtils.equals(_medicalRecord.getLayoutTemplateCode(), templateModel.templateCode)) {
                            mTemplateModel = templateModel;
                        }
                    }
                } else {
                    mTemplateModel = list.get(0);
                }
                mTemplateModels.clear();
                mTemplateModels.addAll(list);
            }

            // The pager gets the names in list order, so a pager index maps directly to
            // mTemplateModels, which onDismiss relies on.
            if (mTemplateModels.size() > 1) {
                List<String> list1 = new ArrayList<>();
                for (TemplateModel templateModel : mTemplateModels) {
                    list1.add(templateModel.templateName);
                }
                mImgChoose.initClinics(list1);
                mImgChoose.setOnChangeListener(this);
                initTitleDrawable();
            }
            mPresenter.getAppointments(_medicalRecord);
        }
    }


    @Override
    public void responseAppointments(List<Appointment> appointments, Appointment appointment, int type) {
        if (appointments != null) {
            loadingOk();
            mChooseVisitTimeView.setAppointmentList((ArrayList<Appointment>) appointments, type);
            _medicalRecord.setAppointId(appointment.getId());
            _medicalRecord.setAppointDateTime(appointment.getStartTime());
            _medicalRecord.appointment = appointment;
            updateView(_medicalRecord);
        } else {
            loadFail();
        }
    }

    @Override
    public void resposeUpdateImage(List<InspectModel.Images> list, boolean isWecahat) {
        if (list == null) {
            dismissProgressDialog();
            Toast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        } else {
            mPresenter.saveMedicalRecord(mMedicalContentView.getMedicalRecord(), false);
        }
    }

    @Override
    public void resposeSave(MedicalRecord medicalRecord, boolean isWechat) {
        dismissProgressDialog();
        if (medicalRecord == null) {
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            AgendaEvent event = new AgendaEvent();
            EventBus.getDefault().post(event);
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            intent.putExtra(ARG_MEDICAL_RECORD, medicalRecord.toJsonString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void resposeDelete(MedicalRecord medicalRecord) {
        dismissProgressDialog();

        Intent intent = new Intent();
        AgendaEvent event = new AgendaEvent();
        EventBus.getDefault().post(event);
        Toast.makeText(getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
        intent.putExtra("tag", "delete");
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    void treatmentTime() {
        mChooseVisitTimeView.show();
    }

    /**
     * The current doctor is passed as a preselection only when the record has a positive doctor
     * id, otherwise null. The choice returns under REQUEST_RESULT_CODE_DOCTOR.
     */
    void chooseDoctor() {
        Doctor doctor = null;
        if (_medicalRecord.getDoctorId() > 0L) {
            doctor = new Doctor();
            doctor.setName(_medicalRecord.getDoctorName());
            doctor.setId(_medicalRecord.getDoctorId());
        }

        FragmentHelpWorkflow.startChooseStaffListFragment(PadMedicalRecordEditFragment.this, doctor, _medicalRecord.getOfficeId(), "医生", REQUEST_RESULT_CODE_DOCTOR);
    }

    /**
     * Same as chooseDoctor, but for the nurse fields, with the result under
     * REQUEST_RESULT_CODE_ASSISANT.
     */
    void chooseAssistant() {
        Doctor doctor = null;
        if (_medicalRecord.getNurseId() > 0L) {
            doctor = new Doctor();
            doctor.setName(_medicalRecord.getNurseName());
            doctor.setId(_medicalRecord.getNurseId());
        }

        FragmentHelpWorkflow.startChooseStaffListFragment(PadMedicalRecordEditFragment.this, doctor, _medicalRecord.getOfficeId(), "护士,助理", REQUEST_RESULT_CODE_ASSISANT);
    }

    @Override
    public void onTypeTextClicked(TitleContentWithLine textView, LabelModel model) {
        WordGroup groupModel = TemplateCache.getInstance().groupMap.get(model.phraseType);
        model.text = textView.getValue();
        startActivityForResult(EditTextFragment.buildIntent(getViewContext(), model, groupModel), REQUEST_RESULT_CODE_TOOTH_TEXT);
    }

    @Override
    public void onTypeGroupClicked(EditTypeGroupView view) {
        mSelectLabelView.resetView(view.getInspectEntity());
        mSelectLabelView.show();
    }

    @Override
    public void OnTypeToothImageViewClicked(PadEditTypeToothView padEditTypeToothView, ToothModel toothModel) {
        WordGroup groupModel = TemplateCache.getInstance().groupMap.get(padEditTypeToothView.phraseType);
        ArrayList<String> list = new ArrayList<>();
        //收集可同步的其他部位标题
        if (TextUtils.equals(toothModel.fieldCode, String.valueOf(304))) {
            for (PadEditTypeToothView v : mMedicalContentView.getToothViews()) {
                if (!TextUtils.equals(v.fieldCode, String.valueOf(304))) {
                    list.add(v.title);
                }
            }
        }
        startActivityForResult(EditToothFragment.buildIntent(getContext(), toothModel, groupModel, list), REQUEST_RESULT_CODE_TOOTH_CODE);
    }

    /**
     * Only images flagged needUpdate are uploaded, and resposeUpdateImage then saves the record.
     * With none flagged, the record is saved directly. For example, three images with one flagged
     * give a one-item upload list, so the save waits for that upload.
     */
    public void save() {
        showProgressDialog("正在保存...");
        List<InspectModel.Images> list = new ArrayList<>();
        for (InspectModel.Images images : mMedicalContentView.getImages()) {
            if (images.needUpdate) {
                list.add(images);
            }
        }

        if (!list.isEmpty()) {
            mPresenter.updateImages(_medicalRecord.getPatientId(), _medicalRecord.getOfficeId(), list, false);
        } else {
            mPresenter.saveMedicalRecord(mMedicalContentView.getMedicalRecord(), false);
        }
    }

    void onDeleteClicked() {
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeleteMedicalRecords(_medicalRecord.getOfficeId())) {
            Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_medicalRecord.isFrozen_()) {
            Toast.makeText(getContext(), "此病历已超过修改时限，无法删除", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Deletes through _iData.fetcher rather than the presenter. The dialog built in onViewCreated
     * registers its own anonymous listener, so it does not reach this method.
     */
    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean confirmed) {
        if (confirmed) {
            showProgressDialog("正在删除...");
            _iData.fetcher.delete(_medicalRecord.getId());
        }
    }

    /**
     * Target of the last image tap in the label selector. They are not cleared after use, so later
     * picks and delete events act on the same group.
     */
    InspectModel.Images selectImages;
    InspectModel.Group selectGroup;

    /**
     * Does nothing until an image has been tapped. A group of type 10 deletes its single image in
     * place, and type 8 removes the tapped image from its list. Other types only refresh the
     * selector. With EventBus's default thread mode, this runs on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(ImageDeleteEvent event) {
        if (event == null || selectGroup == null) return;

        if (selectGroup.type == 10) {
            selectGroup.image.delete();
        } else if (selectGroup.type == 8) {
            if (selectImages != null) {
                selectGroup.images.remove(selectImages);
            }
        }
        mSelectLabelView.updateImage(selectGroup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The edited view is updated first. Then each tooth view whose title came back gets a
            // new model with the edited text and codes under its own fieldCode. For example,
            // returned titles A and B with codes 11 and 12 give both views a model holding 11 and
            // 12.
            if (requestCode == REQUEST_RESULT_CODE_TOOTH_CODE) {
                ToothModel toothModel = (ToothModel) data.getSerializableExtra("entity");
                //更新自己选中的部位
                mMedicalContentView.updateToothImageView(toothModel);
                //更新选中需要同步的部位
                ArrayList<String> list = data.getStringArrayListExtra("array");
                if (list != null && !list.isEmpty()) {
                    for (String title : list) {
                        for (PadEditTypeToothView toothView : mMedicalContentView.getToothViews()) {
                            if (TextUtils.equals(toothView.title, title)) {
                                ToothModel model = new ToothModel();
                                model.text = toothModel.text;
                                model.fieldCode = toothView.fieldCode;
                                for (String code : toothModel.codes) {
                                    model.codes.add(code);
                                }
                                toothView.adddTooth(model);
                            }
                        }
                    }
                    mMedicalContentView.updateToothImageView(toothModel);
                }
            } else if (requestCode == REQUEST_RESULT_CODE_DOCTOR) {
                // Updates both the record and the row, so a later save carries the new doctor.
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                _medicalRecord.setDoctorName(doctor.getName());
                _medicalRecord.setDoctorId(doctor.getId());
                mCommonDoctor.setContentText(doctor.getName());
            } else if (requestCode == REQUEST_RESULT_CODE_ASSISANT) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                _medicalRecord.setNurseName(doctor.getName());
                _medicalRecord.setNurseId(doctor.getId());
                mCommonAssistant.setContentText(doctor.getName());
            } else if (requestCode == REQUEST_RESULT_CODE_TOOTH_TEXT) {
                // The content view applies the edited label text.
                LabelModel model = (LabelModel) data.getSerializableExtra("text");
                mMedicalContentView.updateTypeText(model);
            } else if (requestCode == REQUEST_RESULT_CODE_IMAGE) {
                // Each picked path is compressed first. A type 10 group's image takes the path and
                // is flagged for upload. For type 8, the tapped image takes the path, and if it
                // was a new slot it is flagged and appended once. When several paths are returned,
                // each overwrites the previous one, so the last path wins.
                List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : list) {
                    String path1 = BitmapUtil.compressImageFile(getContext(), path);
                    if (selectGroup != null) {
                        if (selectGroup.type == 10) {
                            selectGroup.image.filePath = path1;
                            selectGroup.image.needUpdate = true;
                        } else if (selectGroup.type == 8) {
                            if (selectImages != null) {
                                selectImages.filePath = path1;
                                if (selectImages.needAdd) {
                                    selectImages.needAdd = false;
                                    selectImages.needUpdate = true;
                                    selectGroup.images.add(selectImages);
                                }
                            }
                        }
                    }
                }
                mSelectLabelView.updateImage(selectGroup);
            } else if (requestCode == REQUEST_RESULT_TEMPLATE) {
                // Chief complaint, history, past history and advice are overwritten, even with
                // empty values. Each non-empty check, diagnosis, plan or treatment text is
                // appended as a new Record, creating the list when it is null. Applying a template
                // twice therefore adds those records twice.
                MedicalRecordTemplate template = RestHelper.getInstanceByJSON(data.getStringExtra("template"), MedicalRecordTemplate.class);
                mCommonTemplate.setContentText(template.getTemplateName());
                _medicalRecord.setChiefComplaint(template.getChiefComplaint());
                _medicalRecord.setHistory(template.getHistory());
                _medicalRecord.setPastHistory(template.getPastHistory());
                _medicalRecord.setAdvice(template.getAdvice());

                if (!TextUtils.isEmpty(template.getOralCheck())) {
                    List<Record> recodeList = _medicalRecord.getOralCheckRecordList();
                    if (recodeList == null) {
                        recodeList = new ArrayList<>();
                        _medicalRecord.setOralCheckRecordList(recodeList);
                    }

                    Record record = new Record();
                    record.setDescription(template.getOralCheck());
                    recodeList.add(record);
                }
                if (!TextUtils.isEmpty(template.getOtherCheck())) {
                    List<Record> recodeList = _medicalRecord.getRadiologyCheckRecordList();
                    if (recodeList == null) {
                        recodeList = new ArrayList<>();
                        _medicalRecord.setRadiologyCheckRecordList(recodeList);
                    }

                    Record record = new Record();
                    record.setDescription(template.getOtherCheck());
                    recodeList.add(record);
                }
                if (!TextUtils.isEmpty(template.getDiagnose())) {
                    List<Record> recodeList = _medicalRecord.getDiagnoseRecordList();
                    if (recodeList == null) {
                        recodeList = new ArrayList<>();
                        _medicalRecord.setDiagnoseRecordList(recodeList);
                    }
                    Record record = new Record();
                    record.setDiagnose(template.getDiagnose());
                    recodeList.add(record);
                }
                if (!TextUtils.isEmpty(template.getTreatmentPlan())) {
                    List<Record> recodeList = _medicalRecord.getTreatmentPlanList();
                    if (recodeList == null) {
                        recodeList = new ArrayList<>();
                        _medicalRecord.setTreatmentPlanList(recodeList);
                    }

                    Record record = new Record();
                    record.setPlanContent(template.getTreatmentPlan());
                    recodeList.add(record);
                }
                if (!TextUtils.isEmpty(template.getTreatment())) {
                    List<Record> recodeList = _medicalRecord.getCureRecordList();
                    if (recodeList == null) {
                        recodeList = new ArrayList<>();
                        _medicalRecord.setCureRecordList(recodeList);
                    }

                    Record record = new Record();
                    record.setCure(template.getTreatment());
                    recodeList.add(record);
                }
                // Redraws so the content view shows the template text just merged into
                // _medicalRecord.
                updateView(_medicalRecord);
            }
        }
    }
}
