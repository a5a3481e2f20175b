/*
 * Shows one medical record read-only. The record arrives as JSON in the fragment arguments and is
 * parsed in onCreate, then rendered once the presenter returns the template list and a template
 * matching the record's layout code is found. The action bar offers editing unless the record's
 * e-sign status is 1. Editing opens the edit screen for a result, which either reports a deletion,
 * closing this screen with RESULT_OK, or returns an updated record that is re-rendered against the
 * cached templates. A sign button appears only when a config flag and the office preset both
 * enable e-signing, and by e-sign status it leads to a signing web page or a waiting screen.
 */
package cn.zenrorel.medical.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.AutoLinefeedLayout_right;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.fragment.dlg.MedicalRecordDialogFragment;
import cn.zenrorel.medical.model.LabelModel;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.medical.mvp.presenter.DetailMedicalRecordPresenter;
import cn.zenrorel.medical.mvp.view.DetailMedicalRecordView;
import cn.zenrorel.medical.view.EditTypeGroupView;
import cn.zenrorel.medical.view.EditTypeToothView;
import cn.zenrorel.medical.view.MedicalContentView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Route(path = "/medical/MedicalRecordDetailFragment")
public class MedicalRecordDetailFragment extends FragmentX implements DetailMedicalRecordView {

    /**
     * Arguments key under which buildIntent stores the record as JSON and onCreate reads it back.
     */
    public static final String ARG_MR = "medicalRecord";

    ScrollView mScrollView;

    LinearLayout mScrollWrap;

    TextView mNameAndStatus;

    TextView mTvRecordTime;

    AutoLinefeedLayout_right mTagContainer;

    RelativeLayout mRlDoctorWrapper;

    TextView mTvDoctor;

    RelativeLayout mRlAssistantWrapper;

    TextView mTvAssistant;

    MedicalContentView mContentView;

    TextView mSign;
    /**
     * Parsed from the arguments in onCreate and replaced by the updated record after an edit
     * returns; updateView renders whatever this field holds.
     */
    @State
    MedicalRecord mMedicalRecord;

    /**
     * Every template received from the presenter, kept so that an edited record can be re-rendered
     * without a new request.
     */
    @State
    List<TemplateModel> mTemplateModels = new ArrayList<>();


    @State
    TemplateModel mTemplateModel;

    @State
    DetailMedicalRecordPresenter mPresenter;

    /**
     * Request codes told apart in onActivityResult: 1 for the edit screen, 2 for the signing web
     * page.
     */
    static final int REQUEST_CODE_EDIT = 1;
    static final int REQUEST_RESULT_CODE_SIGN_WEB = 2;

    EsignAccount mEsignAccount;


    /**
     * Serializes the record to JSON under ARG_MR and hosts this fragment in ContainerActivity with
     * an empty title; onCreate parses the same string back.
     */
    public static Intent buildIntent(Context context, MedicalRecord medicalRecord){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MR, medicalRecord.toJsonString());
        return ContainerActivity.buildIntent(context, MedicalRecordDetailFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView mActionBarLeftView = new ImageView(getContext());
        mActionBarLeftView.setImageResource(R.drawable.ic_back_blue);
        return mActionBarLeftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        mCenterView.setText("病例详情");
        getActivity().setTitle(mCenterView.getText());
        return mCenterView;
    }

    /**
     * E-sign status 1 returns no view, so no edit button appears; onActionBarRightClick repeats
     * the same check and ignores the click.
     */
    @Override
    protected View addActionBarRightView(){
        if (mMedicalRecord != null 
                && mMedicalRecord.getEsignInfo() != null 
                && mMedicalRecord.getEsignInfo().esignStatus == 1){
            return null;
        } else {
            TextView editView =  new TextView(getContext());
            editView.setText("编辑");
            editView.setTextSize(14);
            editView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            return editView;
        }
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        if (mMedicalRecord != null
                && mMedicalRecord.getEsignInfo() != null
                && mMedicalRecord.getEsignInfo().esignStatus == 1){
            return;
        }
        
        // Editable by the record's own doctor, or by a user allowed to alter other doctors' records
        boolean isAdmin = false;
        
        // The record is editable when its doctor id equals the logged-in user's provider id; the
        // check is made only when both the user and the provider are present.
        if (Session.getInstance(getContext()).getSassUser() != null
                && Session.getInstance(getContext()).getSassUser().getProvider() != null
                && mMedicalRecord.getDoctorId() == Session.getInstance(getContext()).getSassUser().getProvider().getId()){
            isAdmin = true;
        }

        // Failing that, the alterOther permission grants editing; with neither, the click does
        // nothing.
        if (!isAdmin && ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.alterOther")){
            isAdmin = true;
        }

        if (!isAdmin){
            return;
        }
        
        // A frozen record only shows a toast saying the edit time limit has passed.
        if(mMedicalRecord.isFrozen_()){
            Toast.makeText(getContext(), "此病历已超过修改时限，无法修改", Toast.LENGTH_SHORT).show();
        }else{
            // Status 2 first shows MedicalRecordDialogFragment with the record, and the edit
            // screen opens only if that dialog is dismissed with canEdit true; any other status
            // opens the edit screen directly.
            if (mMedicalRecord.getEsignInfo()!= null && mMedicalRecord.getEsignInfo().esignStatus == 2){
                MedicalRecordDialogFragment dlg  = new MedicalRecordDialogFragment();
                Bundle b = new Bundle();
                b.putString("medicalRecord", mMedicalRecord.toJsonString());
                dlg.setArguments(b);
                dlg.show(getFragmentManager(), "");
                dlg.setOnDismissListener(new MedicalRecordDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(MedicalRecordDialogFragment dialogFragment, boolean canEdit) {
                        if (canEdit) {
                            Intent intent = MedicalRecordEditFragment.buildIntent(getContext(), mMedicalRecord);
                            startActivityForResult(intent, REQUEST_CODE_EDIT);
                        }
                    }
                });

            }else{
                Intent intent = MedicalRecordEditFragment.buildIntent(getContext(), mMedicalRecord);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to the JSON text {}, so parsing is still attempted.
        mMedicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_MR, "{}"), MedicalRecord.class);
        mPresenter = new DetailMedicalRecordPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_medical_record_detail, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound here, before mContentView and mSign are touched below.
        BindView.bindView(this, view);
        // Only group taps react, opening the image screen for the group's inspect entity; tooth
        // and text taps do nothing here.
        mContentView.setOnSubItemClickedListener(new MedicalContentView.OnSubItemClickedListener() {
            @Override
            public void OnTypeToothImageViewClicked(EditTypeToothView typeToothImageView, ToothModel toothEntity) {

            }

            @Override
            public void onTypeGroupClicked(EditTypeGroupView editTypeGroupView) {
                Intent intent = MedicalImageFragment.buildIntent(getViewContext(), editTypeGroupView.getInspectEntity());
                startActivity(intent);
            }

            @Override
            public void onTypeTextClicked(TitleContentWithLine contentWithLine, LabelModel labelEntity) {

            }
        });

        
        // E-signing needs both the v2 config flag and the office preset, fetched asynchronously
        // for getCurrentOfficeId, to be enabled; otherwise the sign button is hidden.
        if(Session.getInstance(getContext()).getV2Config().saas_emr_esign_enable_v1) {
            PresetDataManage.getInstance(getContext()).getPreset(this, getCurrentOfficeId(), prest -> {
                if(!prest.isEsignEnabled()){
                    mSign.setVisibility(View.GONE);
                    return;
                }
                MedicalRecord.EsignInfo esignInfo = mMedicalRecord.getEsignInfo();
                if (esignInfo != null) {
                    // Status 0 makes the button open the e-sign preview page for this record's id,
                    // expecting a result under REQUEST_RESULT_CODE_SIGN_WEB; status 1 opens the
                    // signature wait screen instead, and any other status or missing e-sign info
                    // hides the button.
                    if (esignInfo.esignStatus == 0) {
                        mSign.setVisibility(View.VISIBLE);
                        mSign.setText("使用电子签名");
                        mSign.setOnClickListener(v -> {
                            // mEsignAccount is set only when responseEsignAccount arrives, so a
                            // tap before then, or with no apply entry, shows the toast about not
                            // yet having applied for a certificate.
                            if (mEsignAccount != null && mEsignAccount.apply != null) {
                                if (!BJCASDK.getInstance().existsCert(getContext())) {
                                    ToastUtil.setToast(getContext(), "未检测到电子签名证书，请返回app【首页】完成证书下载");
                                    // Tracking is recorded before this early return as well as at
                                    // the end of the listener, so each click is tracked once on
                                    // every path.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                Settings.getInstance(getContext()).getTestMode();
                                FragmentHelpProfile.startCustomerWebviewFragment(this, ConstantUrls.getEsignPreview(getContext()) + mMedicalRecord.getId(), "电子签名", REQUEST_RESULT_CODE_SIGN_WEB);
                            } else {
                                ToastUtil.setToast(getContext(), "您还未成功申请个人电子签名证书，请至电脑端【诊所中心】-【电子签名】完成申请");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else if (esignInfo.esignStatus == 1) {
                        mSign.setVisibility(View.VISIBLE);
                        mSign.setText("去签名");
                        mSign.setOnClickListener(v -> {
                            if (mEsignAccount != null && mEsignAccount.apply != null) {
                                if (!BJCASDK.getInstance().existsCert(getContext())) {
                                    ToastUtil.setToast(getContext(), "未检测到电子签名证书，请返回app【首页】完成证书下载");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                FragmentHelpAccount.startFragment("/newAccount/SignatureWaitFragment");
                            } else {
                                ToastUtil.setToast(getContext(), "您还未成功申请个人电子签名证书，请至电脑端【诊所中心】-【电子签名】完成申请");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        mSign.setVisibility(View.GONE);
                    }
                } else {
                    mSign.setVisibility(View.GONE);
                }
                // The account is requested only after the button state is set, and only when the
                // preset enables e-signing.
                mPresenter.getESignAccount();
            });
        }else{
            mSign.setVisibility(View.GONE);
        }
        
        // Enters the loading state; responseTemplateEntity ends it with loadingOk or loadFail.
        loading();
        mPresenter.getTemplates(mMedicalRecord.getOfficeId());
    }

    /**
     * For any user type other than 0 the session's current office is used; otherwise the
     * appointment's office, falling back to the record's own office when there is no appointment.
     */
    long getCurrentOfficeId(){
        Session session = Session.getInstance(getContext());
        if(session.getUserType() != 0){
            return session.getCurrentOffice().id;
        }
        if(mMedicalRecord.appointment != null){
            return mMedicalRecord.appointment.getOfficeId();
        }else{
            return mMedicalRecord.getOfficeId();
        }
    }

    /**
     * Fills the header and content from mMedicalRecord using the given template; a null template
     * leaves the views unchanged. Doctor and assistant rows are hidden when their names are empty,
     * and the time keeps its previous text when the record has no appointment time.
     */
    public void updateView(TemplateModel templateModel) {
        if (templateModel == null){
            return;
        }
        mNameAndStatus.setText(templateModel.templateName);
        if(mMedicalRecord.getAppointDateTime() != null){
            // Joda DateTime.parse reads an ISO-8601 string, which is shown to the minute as
            // year-month-day hour:minute.
            mTvRecordTime.setText(DateTime.parse(mMedicalRecord.getAppointDateTime()).toString("yyyy-MM-dd HH:mm"));
        }
        if (TextUtils.isEmpty(mMedicalRecord.getDoctorName())){
            mRlDoctorWrapper.setVisibility(View.GONE);
        }else{
            mRlDoctorWrapper.setVisibility(View.VISIBLE);
            mTvDoctor.setText(mMedicalRecord.getDoctorName());
        }

        if (TextUtils.isEmpty(mMedicalRecord.getNurseName())){
            mRlAssistantWrapper.setVisibility(View.GONE);
        }else {
            mRlAssistantWrapper.setVisibility(View.VISIBLE);
            mTvAssistant.setText(mMedicalRecord.getNurseName());
        }

        mContentView.setTemplateEntity(templateModel);
        mContentView.setMedicalRecord(mMedicalRecord);
    }

    @Override
    public void responseTemplateEntity(List<TemplateModel> value) {
        // A null list counts as a failed load. Otherwise each template whose code matches the
        // record's layout code re-renders the view, so with duplicate codes the last match stays
        // shown, and with no match updateView is never called.
        if (value == null){
            loadFail();
        }else{
            loadingOk();
            mTemplateModels.addAll(value);
            for (TemplateModel templateModel : value) {
                if (TextUtils.equals(mMedicalRecord.getLayoutTemplateCode(), templateModel.templateCode)){
                    mTemplateModel = templateModel;
                    updateView(templateModel);
                }
            }
        }
    }


    @Override
    public void responseEsignAccount(EsignAccount esignAccount) {
        mEsignAccount = esignAccount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_EDIT){
                // The edit screen reports a deletion with tag "delete", and this screen then
                // closes with RESULT_OK; any other tag means the "medical" extra holds the updated
                // record as JSON.
                String retTag = data.getStringExtra("tag");
                if(TextUtils.equals(retTag, "delete")){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }else{
                    mMedicalRecord = (MedicalRecord) RestHelper.getInstanceByJSON(data.getStringExtra("medical"), MedicalRecord.class);
                    // Matches against the templates cached by responseTemplateEntity; if they
                    // never arrived, nothing is re-rendered.
                    for (TemplateModel templateModel : mTemplateModels) {
                        if (TextUtils.equals(mMedicalRecord.getLayoutTemplateCode(), templateModel.templateCode)){
                            mTemplateModel = templateModel;
                            updateView(templateModel);
                        }
                    }
                }
            }else if(requestCode == REQUEST_RESULT_CODE_SIGN_WEB) {
                // Once the signing page returns OK, this screen closes with RESULT_OK rather than
                // refreshing its own views.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }


    @Override
    public void responseMedicalRecord(MedicalRecord medicalRecord) {

    }
}
