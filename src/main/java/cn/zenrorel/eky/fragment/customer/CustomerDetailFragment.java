/*
 * Shows one patient's detail screen: a header (name, age badge, sex, record number, notes, source,
 * tags, photo), a grid of tiles that open other record screens, and a popup menu for new
 * appointments, medical records, images, follow-ups, charges and check-ins. The launch arguments
 * carry the patient as JSON. A nested Data holder keeps the fetchers, the patient and its
 * appointments and follow-ups, and is saved with the fragment so a recreated view reuses it
 * instead of loading from scratch. Fetchers answer through onData and the appointment presenter
 * answers through responseListAppointments, and both paths end in updateView. Most actions open a
 * chooser or another screen for a result, and onActivityResult continues each flow by request
 * code.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.GrayBackgroundView;
import cn.zenrorel.core.widget.WrapLinearLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.UploadImagingFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.service.fragment.PupopAlertFragment;
import cn.zenrorel.eky.fragment.followup.CustomerFollowupListFragmentV2;
import cn.zenrorel.eky.fragment.followup.util.IntentManage;
import cn.zenrorel.eky.fragment.interrogation.ImChatFragment;
import cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailMedicalRecordListFragment;
import cn.zenrorel.eky.fragment.profile.ClipImageFragment;
import cn.zenrorel.eky.fragment.web.SmartCardWebViewFragment;
import cn.zenrorel.eky.mvp.presenter.appt.CustomerApptNotesPresenter;
import cn.zenrorel.eky.mvp.view.appt.CustomerApptNotesView;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.SmartCardCustomer;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.PatientHeaderUrlBean;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.ShortMessageTemplate;
import cn.zenrorel.service.bean.ShortMessageTemplates;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.patientWx.QrUrl;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.dlg.FloatingAlertActivity;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.event.PatientEvent;
import cn.zenrorel.service.fetcher.BodyCheckFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.MultiRestFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.PatientHeaderUploadFetcher;
import cn.zenrorel.service.fetcher.PatientWxFetcher;
import cn.zenrorel.service.fetcher.ReviewsFetcher;
import cn.zenrorel.service.fetcher.ShortMessageFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpMedical;
import cn.zenrorel.service.fragment.FragmentHelpVisit;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.SingleSelectionDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.AuthFailureError;
import com.bigkoo.my.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 患者详情界面
 */

@Route( path = "/workflow/CustomerDetailFragment" )
public class CustomerDetailFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, CustomerApptNotesView {

    /**
     * Request codes for the multi-image upload flow: the camera or album chooser, then the picker
     * or camera, then UploadImagingFragment. They sit in the 1000s, apart from the small codes
     * below, so onActivityResult can tell the flows apart.
     */
    static final int REQUEST_CODE_UPLOAD_PICK_IMAGE  = 1001;
    static final int REQUEST_CODE_UPLOAD_ACTION  = 1002;
    static final int REQUEST_CODE_UPLOAD_TAKE_PHOTO  = 1003;
    /**
     * Argument keys. ARG_JSON holds the patient as JSON, both in this fragment's arguments and in
     * the arguments updateView writes into child fragments. ARG_BODY carries the body-check JSON
     * to those children. ARG_SMART_CARD holds a serialized SmartCardCustomer.
     */
    public static final String ARG_JSON = "json";
    public static final String ARG_BODY = "body";
    public static final String ARG_SMART_CARD = "smart_card";
    private static final int PATIENTDETAIL_REVISIT = 2;
    private static final int PATIENTDETAIL_SPEND = 3;
    private static final int PATIENTAVTOR_DETAIL = 110;

    /**
     * Request codes matched in onActivityResult. That method only acts when the result is
     * RESULT_OK, and it compares the code against these values in a single if/else chain, so each
     * value handled there must be unique among the codes it checks.
     */
    static final int REQUEST_CODE_EDIT = 1;//编辑患者信息
    private static final int REQUEST_CODE_NEW_APPT = 2;//新建预约
    private static final int REQUEST_CODE_PICK_TYPE = 3;
    private static final int REQUEST_DIAL_ACTIONS = 4;//选择联系方式
    private static final int REQUEST_DIAL_ACTIONS_SIM = 5;//选择联系方式
    private static final int REQUEST_NEW_FOLLOWUP = 6;//新建随访
    private static final int REQUEST_CODE_PICK_OFFICE = 7;//选择门店
    private static final int REQUEST_QRCODE = 8;//展示二维码
    private static final int REQUEST_CODE_FOLLOW = 9;
    public static final int REQUEST_MODIFY_PATIENT = 10;
    public static final int REQUEST_MODIFY_CHECKIN = 20;
    /**
     * These two are not request codes. They are the values the photo chooser built in onPhotoClick
     * returns in its "data" extra, and the REQUEST_CODE_ACTIONS branch switches on them.
     */
    public static final int TACK_PHOTO = 99;
    public static final int SELECT_PHOTO = 98;
    public static final int REQUEST_CEDE_TAKE_PHOTO = 100;
    public static final int REQUEST_CEDE_CLIP_IMAGE = 101;
    public static final int REQUEST_CODE_PICK_IMAGE = 102;
    public static final int REQUEST_CODE_ACTIONS = 103;
    /**
     * Returned from the SMS template category chooser. Its "index" extra selects a key in
     * shortMessageCatgroies, and -1 selects the plain SMS path.
     */
    private static final int REQUEST_SHORT_MESSAGE_TYPE = 105;

    /**
     * Builds the launch intent with the patient serialized under ARG_JSON. onViewCreated parses it
     * only when it creates a new Data, and the patient shows from this copy until patientFetcher
     * returns fresh data.
     */
    public static Intent buildPickIntent(Context context, Patient customer) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, customer.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerDetailFragment.class, bundle, "");
    }

    /**
     * Same as the two-argument form, and also stores the smart-card record. onCreate reads it into
     * smartCardCustomer, and a non-null value adds the trace and follow tiles to the grid.
     */
    public static Intent buildPickIntent(Context context, Patient customer,SmartCardCustomer smartCardCustomer) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, customer.toJsonString());
        bundle.putSerializable(ARG_SMART_CARD,smartCardCustomer);
        return ContainerActivity.buildIntent(context, CustomerDetailFragment.class, bundle, "");
    }
    /**
     * Action bar views created in addActionBarCenterView and addActionBarRightView. The right view
     * also anchors the popup menu and the first-use guide.
     */
    TextView _centerView;
    ImageView _rightView;
    /**
     * 基本信息
     */
    @Bind(value = R.id.name)
    TextView _name;
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    @Bind(R.id.tabLayout_indicator)
    TabLayout _tabLayoutIndicator;
    @Bind(R.id.left_line)
    View _tvLine;

    /**
     * Date picker built in onViewCreated. Its listener completes a new appointment (id 0) with
     * this patient, the current office, the user's own doctor id and a fixed note, then starts the
     * image flow for it through newImaging.
     */
    ChooseApptView _chooseApptView;
    @Bind(R.id.gv)
    ViewGroup gv;
    @Bind(R.id.age)
    TextView _age;
    @Bind(R.id.private_id)
    TextView _privateId;
    @Bind(R.id.sex)
    ImageView _sex;
    @Bind(R.id.private_id_wrap)
    View _privateWrap;
    @Bind(R.id.iv_header_view)
    ImageView _headerView;
    @Bind(R.id.edit)
    View _edit;
    @Bind(R.id.tv_send_weichat)
    View _tvSendWeichat;//发微信
    @Bind(R.id.other_type)
    TextView _otherType;

    @Bind(R.id.tv_send)
    TextView _tvSend;
    @Bind(R.id.weichat)
    View _weiChat;
    @Bind(R.id.huiyuan)
    TextView _huiyuan;
    @Bind(R.id.qian)
    View _qian;
    @Bind(R.id.first)
    View first;

    @Bind(R.id.note)
    TextView note_wrapper;
    @Bind(R.id.store_wrapper)
    TextView store_wrapper;
    @Bind(R.id.source_wrapper)
    TextView source_wrapper;
    @Bind(R.id.tv_age_type_wrap)
    View _tvAgeTypeWrap;
    @Bind(R.id.tv_child)
    TextView _tvChild;
    @Bind(R.id.status)
    TextView _status;
    /**
     * Container for the patient's tag chips. setLayoutTags clears and refills it on each
     * updateView.
     */
    @Bind(R.id.patient_tags)
    WrapLinearLayout _patientTags;
    @Bind(R.id.status_wrap)
    View _statusWrap;


    /**
     * Tab labels. resetTabTitle rewrites the tabs at positions 1 and 2 with counts, so those
     * positions must stay the visit and follow-up tabs.
     */
    private String[] titles = new String[] {"基本信息","就诊", "随访", "消费记录"};
    /**
     * Fragments whose arguments updateView refreshes with the current patient JSON, alongside the
     * fragments found in the child FragmentManager.
     */
    final List<FragmentX> fragmentList = new ArrayList<>();
    /**
     * SMS templates grouped by category, filled once by onCallClicked. A TreeMap orders its keys,
     * but lookups always go by key through shortMessageCatgroies, so the map's order never decides
     * which category a chooser index means.
     */
    final Map<String, List<ShortMessageTemplate>> shortMessageMap =new TreeMap<>();
    /**
     * Category names in first-seen order. This list is what the template chooser shows, so a
     * returned index maps back to a category here.
     */
    final List<String> shortMessageCatgroies = new ArrayList<>();
    /**
     * Registers with EventBus here and unregisters in onDestroy, so the PatientEvent subscription
     * lasts the whole fragment lifetime and not just the view's. Reads the smart-card argument now
     * because onViewCreated, which runs later, checks it to build the grid.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("patientdetail_show");
        _floatingAlertDialog = new FloatingAlertActivity(getContext());

        EventBus.getDefault().register(this);
        captureManager = new ImageCaptureManager(getActivity());
        smartCardCustomer = (SmartCardCustomer) Utils.getArgumentSerializable(this,ARG_SMART_CARD);
    }

    /**
     * Unregisters before calling super, mirroring onCreate. This keeps a PatientEvent from
     * reaching a fragment that is being torn down. It also releases the floating guide dialog.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        _floatingAlertDialog.destroy();
        super.onDestroy();
    }

    /**
     * Retry hook from the base fragment. It repeats the full load, so a failed patient fetch can
     * be recovered.
     */
    @Override
    protected void reloading() {
        super.reloading();

        loadData();
    }





    /**
     * Puts the screen into its loading state, then starts two independent requests. The patient
     * comes back through onData (patientFetcher branch), which clears the loading state. The
     * appointments come back through responseListAppointments. Each one calls updateView on its
     * own, so they may finish in either order.
     */
    void loadData() {
        loading();

        _data.patientFetcher.go(_data.patient);
        loadAppt();
    }

    /**
     * Asks the presenter for this patient's appointments. The answer comes back in
     * responseListAppointments, which filters and sorts them before storing.
     */
    void loadAppt(){

        customerApptNotesPresenter.listAppointment(_data.patient.getId());
    }

    /**
     * Requests the patient's follow-ups. The ReviewsFetcher branch of onData replaces
     * _data.followups with the result.
     */
    void loadFollowUp() {
        _data.followUpFetcher.go(_data.patient.getId());
    }

    /**
     * Inflates the layout without a parent. Views are bound later in onViewCreated by ButterKnife.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.patient_detail, null);

        return v;
    }

    /**
     * Attaches this fragment as the receiver of each fetcher's answers. onPause detaches them, so
     * answers are only delivered to this fragment between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        _data.patientFetcher.takeView(this);
        _data.bodyCheckFetcher.takeView(this);
        _data.followUpFetcher.takeView(this);
        _data.apptInsertFetcher.takeView(this);
        _data.patientHeaderUploadFetcher.takeView(this);
        _data.patientWxFetcher.takeView(this);
    }

    /**
     * Detaches every fetcher that onResume attached by passing null. A request still in flight
     * then has no view to report to from this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();

        _data.patientFetcher.takeView(null);
        _data.bodyCheckFetcher.takeView(null);
        _data.followUpFetcher.takeView(null);
        _data.apptInsertFetcher.takeView(null);
        _data.patientHeaderUploadFetcher.takeView(null);
        _data.patientWxFetcher.takeView(null);
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView ib = new ImageView(getContext());
            ib.setImageResource(R.drawable.ic_back_blue);
        return ib;
    }

    /**
     * Sets both the custom center view and the activity title to the same fixed text.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("患者详情");
       getActivity().setTitle("患者详情");
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        _rightView = new ImageView(getContext());
        _rightView.setImageResource(R.drawable.ic_huanzhe_add);
        return _rightView;
    }
    @Override
    public void onActionBarLeftClick() {

        getActivity().finish();
    }

    /**
     * The popup is offered only while fail is false. After the patient load fails, including the
     * no-permission case, the add menu stays closed until a later load succeeds.
     */
    @Override
    public void onActionBarRightClick() {
        if (fail == false){
            _popupWindow.showAsDropDown(getActionBarRightView());
        }

    }
    /**
     * Sets up the view in a fixed order. Views are bound first, then the presenter is created,
     * then Data is restored or created, then the patient is parsed, then the popup, picker and
     * tile grid are built. The load or refresh comes last, so every callback it triggers finds its
     * views and presenter ready.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any bound view (_edit, gv, the header fields) is touched below.
        ButterKnife.bind(this, view);

        visibleActionBar();

        // Created before loadData, which calls loadAppt and in turn this presenter.
        customerApptNotesPresenter = new CustomerApptNotesPresenter(this);

        boolean needLoad = false;

        Object obj = restoreInstanceData();

        // A restored Data means a load is already in flight or done. needLoad stays false, so the
        // full load is not repeated; only the patient is refreshed at the end of this method.
        if (obj instanceof Data) {

            _data = (Data) obj;
        }

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            needLoad = true;
        }

        // The patient is parsed from the launch argument only for a new Data. A restored Data
        // keeps its patient. Until patientFetcher answers, the screen shows the patient as passed
        // in by the caller.
        if (needLoad) {
            String json = Utils.getArgumentString(this, ARG_JSON, "");

            _data.patient = RestHelper.getInstanceByJSON(json, Patient.class);
        }

        // Hides the edit button when the user lacks the patient edit permission. onEditClicked is
        // bound to this view, so hiding it is the only gate shown here.
        if(!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.edit", false)) {
            _edit.setVisibility(View.GONE);
        }
        // Built once per view. It reads session flags and the user type to hide the check-in and
        // charge sections, so those choices are fixed until the view is recreated.
        buildPopuWindow();
        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment app) {
                if(app != null){
                    // An id of 0 is treated as a new appointment that still needs its patient,
                    // office, doctor and note. An appointment with an id is passed on unchanged.
                    if(app.getId() == 0){
                        Session session = Session.getInstance(getContext());

                        app.setPatient(_data.patient);
                        app.setPatientId(_data.patient.getId());
                        app.setOfficeId(session.getCurrentOffice().getId());
                        app.setDoctorId(session.getSelfDoctorId());
                        app.setNotes("由创建病例快捷创建!");
                    }

                    // Records the appointment as _selectAppointment and opens the camera-or-album
                    // chooser. The upload later attaches the images to this appointment.
                    newImaging(app);
                }

            }
        });

        // The user type decides the grid layout. Type "saas" gets the fuller set of tiles, with a
        // permission check at click time on most of them. Every other type gets a shorter set with
        // fewer checks.
        SassUser user = Session.getInstance(getContext()).getSassUser();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Each tile inflates the same item layout into gv, sets its label and top icon, and opens
        // its screen on click. Tiles are added in the order they appear on screen.
        if ("saas".equals(user.getType())) {
            View v = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText("详细信息");
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_detail_2, 0, 0);
            gv.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CustomerDetailInfoFragment.buildPickIntent(getContext(),_data.patient));
                }
            });
            View v1 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv1 = (TextView) v1.findViewById(R.id.tv);
            tv1.setText("会员信息");
            tv1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_member, 0, 0);
            gv.addView(v1);
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership info opens if the user has either the membership-card permission
                    // or the advance-payment permission. With neither, a toast says so, while most
                    // other tiles here just do nothing.
                    if(((ValidateUtil.getInstance(getContext()).isHasPermission("patientMembership.membershipCard", false)) || ValidateUtil.getInstance(getContext()).isHasPermission("patientMembership.advancePayment", false))) {
                        startActivity(CustomerPurchaseHistoryFragment.buildPickIntent(getContext(),_data.patient));
                    }else {
                        Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            View v2 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv2 = (TextView) v2.findViewById(R.id.tv);
            tv2.setText("预约记录");
            tv2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_appt, 0, 0);
            gv.addView(v2);
            v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the single-argument permission check, unlike the tiles that pass false.
                    // Any effect of that difference is inside ValidateUtil.
                    if(ValidateUtil.getInstance(context).isHasPermission("scheduleCenter.calendar")) {
                        startActivity(CustomerApptNotesFragment.buildPickIntent(getContext(), _data.patient));
                    }
                }
            });
            View v3 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv3 = (TextView) v3.findViewById(R.id.tv);
            tv3.setText("随访记录");
            tv3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_followup, 0, 0);
            gv.addView(v3);
            v3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.history")) {
                        Intent intent = CustomerFollowupListFragmentV2.buildPickIntent(getContext(),_data.patient);
                        startActivity(intent);
                    }
                }
            });
            View v4 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv4 = (TextView) v4.findViewById(R.id.tv);
            tv4.setText("病历记录");
            tv4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_medicord, 0, 0);
            gv.addView(v4);
            v4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.list")) {
                        ArrayList<Appointment> appts = new ArrayList<Appointment>();
                        // Passes at most the first 50 appointments, in the sorted order set by
                        // responseListAppointments. For example, with 80 stored appointments,
                        // indices 0 to 49 are copied. With 30, the stored list itself is passed.
                        if (_data.appointments.size() > 50){
                            for (int i = 0; i < 50; i++){
                                appts.add(_data.appointments.get(i));
                            }
                        } else {
                            appts = _data.appointments;
                        }

                        startActivity(CustomerDetailMedicalRecordListFragment.buildIntent(getContext(), _data.patient, appts));
                    }
                }
            });

            View v5 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv5 = (TextView) v5.findViewById(R.id.tv);
            tv5.setText("影像记录");
            tv5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_imaging, 0, 0);
            gv.addView(v5);
            v5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a trimmed copy of each appointment, keeping only id, patient id,
                    // start and end time, and office id. The list is capped at 50 just as for
                    // medical records. Unlike the medical-record tile, this copy is built before
                    // the permission check, so it is built even when the check then fails.
                    ArrayList<Appointment> apptList = new ArrayList<Appointment>();
                    if (_data.appointments.size() > 50){
                        for (int i=0;i<50;i++){
                            Appointment app = _data.appointments.get(i);
                            Appointment copyApp = new Appointment();
                            copyApp.setId(app.getId());
                            copyApp.setPatientId(app.getPatientId());
                            copyApp.setEndTime(app.getEndTime());
                            copyApp.setStartTime(app.getStartTime());
                            copyApp.setOfficeId(app.getOfficeId());
                            apptList.add(copyApp);
                        }
                    } else {
                        for (int i=0;i<_data.appointments.size();i++){
                            Appointment app = _data.appointments.get(i);
                            Appointment copyApp = new Appointment();
                            copyApp.setId(app.getId());
                            copyApp.setPatientId(app.getPatientId());
                            copyApp.setEndTime(app.getEndTime());
                            copyApp.setStartTime(app.getStartTime());
                            copyApp.setOfficeId(app.getOfficeId());
                            apptList.add(copyApp);
                        }
                    }
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientImaging.list")) {
                        // A session config flag picks which imaging list screen opens. Both
                        // screens receive the same patient and trimmed appointment list.
                        if(Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1){
                            startActivity(CustomerImagingListHomeFragment.buildPickIntent(getContext(),_data.patient,apptList));
                        }else {
                            startActivity(CustomerDetailImagingListFragment.buildSelectIntent(getContext(),_data.patient, apptList));
                        }
                    }
                }
            });

            View v6 = inflater.inflate(R.layout.layout_customer_item, gv, false);

            TextView tv6 = (TextView) v6.findViewById(R.id.tv);
            tv6.setText("收费记录");
            tv6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_cash, 0, 0);
            gv.addView(v6);
            v6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the charge history for the patient's id and office id. Without the
                    // charge-history permission, the click does nothing.
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.history"))
                        FragmentHelpCharge.startChargeHistoryListFragment(_data.patient.getId(),_data.patient.getOfficeId());
                }
            });
            // 是否有回访记录
            if (Session.getInstance(getContext()).getV2Config().saas_revisit_v1) {
                // This tile exists only when the session config flag is set at view creation. Its
                // click also needs the revisit-record permission.
                View v7 = inflater.inflate(R.layout.layout_customer_item, gv, false);
                TextView tv7 = (TextView) v7.findViewById(R.id.tv);
                tv7.setText("回访记录");
                tv7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_revisit, 0, 0);
                gv.addView(v7);
                v7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.revisitRecord"))
                            FragmentHelpVisit.startReVisitListWithPat(_data.patient);
                    }
                });
            }
            View v8 = inflater.inflate(R.layout.layout_customer_item	, gv, false);
            TextView tv8 = (TextView) v8.findViewById(R.id.tv);
            tv8.setText("亲友关系");
            tv8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.friends_relationship, 0, 0);
            gv.addView(v8);
            v8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CustomerRelationshipFragment.buildPickIntent(getContext(),_data.patient.id, true));
                }
            });
            // Unlike the other tiles, this permission is checked while the grid is built. Without
            // it, the tile is never added.
            if(ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.consultRecord", false)) {
                View v9 = inflater.inflate(R.layout.layout_customer_item	, gv, false);
                TextView tv9 = (TextView) v9.findViewById(R.id.tv);
                tv9.setText("咨询记录");
                tv9.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_conversation_info, 0, 0);
                gv.addView(v9);
                v9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(OnlineConsultingWebViewFragment.buildViewIntent(getContext(), _data.patient.id));
                    }
                });
            }

            // The trace and follow tiles appear only when a smart-card record was passed in
            // through the three-argument buildPickIntent.
            if(smartCardCustomer != null){
                addTraceView(inflater);
                addFollowView(inflater);
            }
            // Only the "saas" branch can add the document tile, and only when addCustomerDocView's
            // own checks pass.
            addCustomerDocView(inflater);
        }else {
            // Shorter grid for other user types. Details, appointments and medical records open
            // without the checks the "saas" branch uses, except for medical records, which still
            // checks the list permission. The medical record and imaging tiles get the full
            // appointment list with no 50-item cap.
            View v = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText("详细信息");
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_detail_2, 0, 0);
            gv.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CustomerDetailInfoFragment.buildPickIntent(getContext(),_data.patient));
                }
            });
            View v2 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv2 = (TextView) v2.findViewById(R.id.tv);
            tv2.setText("预约记录");
            tv2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_appt, 0, 0);
            gv.addView(v2);
            v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CustomerApptNotesFragment.buildPickIntent(getContext(),_data.patient));
                }
            });
            View v3 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv3 = (TextView) v3.findViewById(R.id.tv);
            tv3.setText("随访记录");
            tv3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_followup, 0, 0);
            gv.addView(v3);
            v3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.history")){
                        Intent intent = CustomerFollowupListFragmentV2.buildPickIntent(getContext(),_data.patient);
                        startActivity(intent);
                    }
                }
            });
            View v4 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv4 = (TextView) v4.findViewById(R.id.tv);
            tv4.setText("病历记录");
            tv4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_medicord, 0, 0);
            gv.addView(v4);
            v4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.list"))
                    startActivity(CustomerDetailMedicalRecordListFragment.buildIntent(getContext(),_data.patient,_data.appointments));
                }
            });

            View v5 = inflater.inflate(R.layout.layout_customer_item, gv, false);
            TextView tv5 = (TextView) v5.findViewById(R.id.tv);
            tv5.setText("影像记录");
            tv5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_imaging, 0, 0);
            gv.addView(v5);
            v5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientImaging.list")) {
                        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
                            startActivity(CustomerImagingListHomeFragment.buildPickIntent(getContext(), _data.patient, _data.appointments));
                        } else {
                            startActivity(CustomerDetailImagingListFragment.buildSelectIntent(getContext(), _data.patient, _data.appointments));
                        }
                    }
                }
            });

            // 是否有回访记录
            if (Session.getInstance(getContext()).getV2Config().saas_revisit_v1) {
                View v7 = inflater.inflate(R.layout.layout_customer_item, gv, false);
                TextView tv7 = (TextView) v7.findViewById(R.id.tv);
                tv7.setText("回访记录");
                tv7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_patient_revisit, 0, 0);
                gv.addView(v7);
                v7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.revisitRecord"))
                            FragmentHelpVisit.startReVisitListWithPat(_data.patient);
                    }
                });
            }
            if(smartCardCustomer != null){
                addTraceView(inflater);
                addFollowView(inflater);
            }
        }
        // A new Data triggers the full load. A restored Data is drawn immediately with
        // updateView(false), so child fragments are reset only if reset() has set _isCanRest, and
        // then the patient alone is refetched.
        if (needLoad) {
            loadData();
        } else {
            updateView(false);
            _data.patientFetcher.go(_data.patient);
        }

        // Runs on every view creation. Whether the guide actually shows depends on Settings.
        showAddGuide();

    }

    /**
     * Adds a tile that opens the smart card's track link in a web view, keyed by the patient id.
     * Callers add it only when smartCardCustomer is non-null.
     */
    private void addTraceView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_customer_item	, gv, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText("行为轨迹");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.customer_behavior_trace, 0, 0);
        gv.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SmartCardWebViewFragment.buildViewIntent(getContext(),smartCardCustomer.getTrackLink(),_data.patient.id));
            }
        });
    }

    /**
     * Same as addTraceView, but opens the smart card's follow link instead.
     */
    private void addFollowView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_customer_item	, gv, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText("跟进记录");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.customer_follow, 0, 0);
        gv.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SmartCardWebViewFragment.buildViewIntent(getContext(),smartCardCustomer.getFollowLink(),_data.patient.id));
            }
        });
    }

    /**
     * Adds the document tile only when both the document-list permission and the app-version
     * feature flag are on. If either is off, it returns before inflating anything.
     */
    private void addCustomerDocView(LayoutInflater inflater) {
        boolean isEnable = Permission.getInstance(context).validatePermission("patientDocument.list") && AppVersionCompat.isEnable("saas_patient_doc_enable_v1");
        if (!isEnable) {
            return;
        }
        View v = inflater.inflate(R.layout.layout_customer_item	, gv, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText("文档记录");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_customer_doc, 0, 0);
        gv.addView(v);
        // Navigates by ARouter path. It passes the patient id, office id and e-sign fill-up flag
        // read from _data.patient at click time, so a patient refreshed after the view was built
        // is used.
        v.setOnClickListener(view -> {
            ARouter.getInstance()
                            .build("/customerV2/doc/list")
                            .withLong("id", this._data.patient.id)
                            .withLong("officeId", this._data.patient.officeId)
                            .withBoolean("needFillUpInfoForESignDoc",
                                    this._data.patient.needFillUpInfoForESignDoc)
                            .navigation();
        });
    }

    /**
     * Shows the guide tip that points at the add button. The guide key passed to Settings is the
     * same one passed to showTips.
     */
    public void showAddGuide(){
        if( Settings.getInstance(getContext()).getGuideType(33)){
            final View add = getActionBarRightView();
            // Posted to the view so its screen position and size are read after it has been laid
            // out, not during view creation when the width and height may still be zero.
            add.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                    int[] loc = new int[2];
                    add.getLocationOnScreen(loc);
                    // The highlight rectangle spans the button's on-screen bounds. For example, a
                    // location of (900, 60) and a size of 96×96 give the rect (900, 60, 996, 156).
                    RectF r = new RectF(loc[0],loc[1],loc[0]+add.getWidth(),loc[1]+add.getHeight());
                    GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
                    item.content = "从这里开始，为患者创建收费";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = r;
                    items.add(item);
                    _floatingAlertDialog.showTips(33,items);
                }
            });


        }
    }

    /**
     * Reacts to PatientEvent posts from elsewhere. Type 1 closes this screen. Any other type
     * reloads the patient and appointments.
     */
    @Subscribe
    public void onEventMainThread(PatientEvent event){
        if(event != null){
            if(event.type == 1){
                getActivity().finish();
            }else{
                loadData();
            }
        }
    }

    /**
     * One callback for every attached fetcher. The apptInsert, patient and header-upload fetchers
     * are matched by identity against the Data instances, and follow-ups by type. The WeChat
     * fetcher is checked in a separate if after the chain, so it is tested even when an earlier
     * branch matched.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // After an appointment is saved, this posts an AgendaEvent for other screens, reloads the
        // appointments and patient, and then starts the image chooser for the returned
        // appointment.
        if (fetcher == _data.apptInsertFetcher) {
            dismissProgressDialog();

            if (data.data != null) {
                AgendaEvent event = new AgendaEvent();

                Session session = Session.getInstance(getContext());

                Appointment a = (Appointment) data.data;

                EventBus.getDefault().post(event);

                loadAppt();
                _data.patientFetcher.go(_data.patient);

                newImaging(a);

            }
        } else if (fetcher == _data.patientFetcher) {
            // A successful patient load replaces the stored patient and body check, clears fail so
            // the popup works again, and redraws with a reset of the child fragments.
            if (data.data != null) {
                _data.patient = (Patient) data.data;
                _data.bodyCheck = _data.patient.getBodyCheck();
                fail = false;
                updateView(true);
                loadingOk();
            } else if (data.restResponse != null && data.restResponse.error instanceof AuthFailureError) {
                // A Volley AuthFailureError is shown as a no-permission state. Any other failure
                // gets the generic failure view. Both set fail, so the add popup is blocked.
                loadFail(R.drawable.ic_no_data, "暂无权限查看此患者");
                fail = true;
            } else {
                fail = true;
                loadFail();
            }
        } else if (fetcher instanceof ReviewsFetcher) {
            // Replaces the whole follow-up list rather than merging into it. A null result leaves
            // the old list in place.
            if (data.data != null) {
                List<Followup> reviewers = (List<Followup>) data.data;

                _data.followups.clear();
                _data.followups.addAll(reviewers);

                updateView(true);
            }
        }  else if (fetcher == _data.patientHeaderUploadFetcher) {
            // Header photo upload finished. On success, the new thumbnail and full-size URLs are
            // written into the stored patient.
            dismissProgressDialog();

            if (data.data != null) {
                PatientHeaderUrlBean result = (PatientHeaderUrlBean) data.data;
                _data.patient.setPictureUrl_(result.data.pictureUrl_);
                _data.patient.setFullSizePictureUrl_(result.data.fullSizePictureUrl_);
                Intent intent = new Intent();
                intent.putExtra("customer", GSONUtil.toJsonString(_data.patient));
                // Sets the activity result to the updated patient JSON so the screen that opened
                // this one can refresh. The result is delivered when the activity finishes.
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
        }
        // Answer to getBindImg. Only responses with what == 0 are handled. When a URL is present,
        // it is shown in a popup opened for REQUEST_QRCODE. The progress dialog is closed whether
        // or not a URL came back.
        if(fetcher instanceof PatientWxFetcher && data.what == 0){
            if (data.data != null) {
                ResponseData<QrUrl> urlResponseData = (ResponseData<QrUrl>) data.data;
                if(urlResponseData.getData() != null){
                    if(urlResponseData.getData().getUrl() != null){
                        String url = urlResponseData.getData().getUrl().getUrl();
                        startActivityForResult(PupopAlertFragment.buildIntent(getContext(),url),REQUEST_QRCODE);
                    }
                }


            }
            dismissProgressDialog();
        }
    }

    /**
     * Keeps appointments that are not cancelled, plus cancelled ones that are also marked failed.
     * For example, cancelled and not failed is dropped; cancelled and failed is kept; not
     * cancelled is kept. The kept list is sorted by Appointment's natural order, then stored and
     * passed to the date picker. A null input leaves the previous list untouched.
     */
    @Override
    public void responseListAppointments(List<Appointment> appointments) {
        if (appointments != null) {
            _data.appointments.clear();

            List<Appointment> list = new ArrayList<>();

            for (Appointment a : appointments) {
                if (a.isCancelled() && !a.isFailed())
                    continue;

                list.add(a);
            }
            Collections.sort(list);
            _data.appointments.addAll(list);
            // The same sorted list is shared with the date picker, so the picker and the grid
            // tiles see the same appointments.
            _chooseApptView.setAppts((ArrayList)list);
            updateView(true);
        }
    }

    /**
     * Writes the counts into the tab titles. For example, 3 appointments and 0 follow-ups give "就诊
     * ( 3 )" on tab 1 and "随访 ( 0 )" on tab 2. Both tabs must exist, or getTabAt returns null.
     */
    public void resetTabTitle(){
        String title = "就诊";
        _tabLayout.getTabAt(1).setText(title+" ( "+_data.appointments.size()+" )");
        String title2 = "随访";
        _tabLayout.getTabAt(2).setText(title2+" ( "+_data.followups.size()+" )");
    }


    /**
     * Continues each flow started with startActivityForResult. Nothing is done unless resultCode
     * is RESULT_OK. super is always called at the end, except for REQUEST_CODE_EDIT, which returns
     * early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                String json = data.getStringExtra("customer");
                String jsonBody = data.getStringExtra("bodyCheck");

                _data.patient = RestHelper.getInstanceByJSON(json, Patient.class);
                _data.bodyCheck = RestHelper.getInstanceByJSON(jsonBody, BodyCheck.class);

                // Forwards the edit screen's result data as this activity's result, so the caller
                // also sees the edited patient.
                getActivity().setResult(Activity.RESULT_OK, data);

                updateView(true);

                // A non-empty "tag" extra closes the detail screen after the edit. Otherwise the
                // data is reloaded from the server.
                if (!TextUtils.isEmpty(data.getStringExtra("tag"))) {
                    getActivity().finish();
                }
                else {
                    loadData();
                }
                return;
            }
            else if (requestCode == REQUEST_CODE_NEW_APPT) {
                // A new appointment may change both the appointment list and the patient summary,
                // so both are refetched.
                loadAppt();
                _data.patientFetcher.go(_data.patient);
            } else if (requestCode == REQUEST_CODE_PICK_TYPE) {
                // The chooser returns an index into _data.appointments, defaulting to 0. Writing a
                // record then also needs the medical-record write permission for that
                // appointment's office.
                int index = data.getIntExtra("index", 0);
                final Appointment a = _data.appointments.get(index);

                if(!ValidateUtil.getInstance(getContext()).isHasPermissionsWriteMediacalRecords(a.getOfficeId()))
                {
                    Toast.makeText(getContext(),"暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                newMedicalRecord(a);
            } else if (requestCode == REQUEST_DIAL_ACTIONS) {
                // The dial chooser was built from getPhoneNumbersString, which skips empty numbers
                // in the same way as getPhoneNumbers. So a picked index i refers to
                // getPhoneNumbers().get(i). For example, with the numbers [empty, A, B], the
                // chooser shows A and B, and index 1 dials B.
                final int index = data.getIntExtra("index", 0);

                // The dial is handed to scheduleOnResume rather than run here. The bounds check is
                // made again inside, against the numbers current at that time.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (getPhoneNumbers() != null && !getPhoneNumbers().isEmpty()) {
                            if (index < getPhoneNumbers().size()) {
                                Utils.dial(getContext(), getPhoneNumbers().get(index).getNumber());
                            }
                        }
                    }
                });

            } else if (requestCode == REQUEST_DIAL_ACTIONS_SIM) {
                final int index = data.getIntExtra("index", 0);

                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (getPhoneNumbers() != null && !getPhoneNumbers().isEmpty()) {
                            if (index < getPhoneNumbers().size()) {
                                Utils.sendSmsTo(getContext(), getPhoneNumbers().get(index).getNumber());
                            }
                        }

                    }
                });
            }else if(requestCode == REQUEST_NEW_FOLLOWUP){
                // After a follow-up is created, only the follow-up list is refetched.
                loadFollowUp();
            }else if (requestCode == REQUEST_CODE_ACTIONS) {
                //拍摄或者相册返回值
                PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {

                    // Runs only after storage and camera permissions are granted. Returning null
                    // satisfies the callback's return type. The chosen value is TACK_PHOTO or
                    // SELECT_PHOTO, as set in onPhotoClick.
                    final Integer value = (Integer) data.getSerializableExtra("data");
                    scheduleOnResume(() -> {
                        switch (value) {
                            case TACK_PHOTO:
                                try {
                                    startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_CEDE_TAKE_PHOTO);
                                    // Records the camera's output path after the intent is
                                    // dispatched. The REQUEST_CEDE_TAKE_PHOTO branch reads it when
                                    // the camera returns. An IOException from creating the file is
                                    // only printed, and no camera opens.
                                    _imageFilePath = captureManager.getCurrentPhotoPath();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                break;
                            case SELECT_PHOTO:
                                // A single photo is picked here, for the patient's header picture.
                                // Its path goes to the crop screen.
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .setGridColumnCount(4)
                                        .start(getContext(), CustomerDetailFragment.this, REQUEST_CODE_PICK_IMAGE);
                                break;
                        }
                    });

                    return null;
                });
            }else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Takes only the first selected photo and sends it to ClipImageFragment. The crop
                // result comes back as REQUEST_CEDE_CLIP_IMAGE.
                if (data != null) {
                    Iterator<String> photos = data
                            .getStringArrayListExtra("SELECTED_PHOTOS").iterator();
                    if (photos.hasNext()) {
                        String path = photos.next();
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), path), REQUEST_CEDE_CLIP_IMAGE);
                    }
                }
            }else if (requestCode == REQUEST_CEDE_CLIP_IMAGE) {
                // The crop screen returns its file path in the "patch" extra. An empty value is
                // reported as a failure to get the image.
                String path = data.getStringExtra("patch");
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                } else {
                    //上传头像
                    Glide.with(getContext())
                            .load(path).centerCrop()
                            .into(_headerView);
                    // Shows the cropped image locally at once, then uploads it. The patient id and
                    // office id are sent as strings. The server's URLs are applied in the
                    // patientHeaderUploadFetcher branch of onData.
                    showProgressDialog("");
                    _data.patientHeaderUploadFetcher.patient(_data.patient.getId()+"",_data.patient.getOfficeId()+"" , new File(path));
                }
            }else if (requestCode == REQUEST_CEDE_TAKE_PHOTO) {
                // Camera result for the header photo. The path saved when the camera was opened is
                // sent to the same crop step as a picked photo.
                String path = _imageFilePath;
                if (!TextUtils.isEmpty(_imageFilePath)) {
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(getContext(), "获取图像失败", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivityForResult(ClipImageFragment.buildIntent(getContext(), _imageFilePath), REQUEST_CEDE_CLIP_IMAGE);
                    }
                }
            } else if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                // The index refers to the session's office list, the same list whose names
                // onOfficeClick showed. A stub patient with only the id and the chosen office id
                // goes to the charge-type dialog. An index outside the list does nothing.
                int index = data.getIntExtra("index", 0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if(offices != null && offices.size() > index){
                    Patient patient = new Patient();
                    patient.setId(_data.patient.getId());
                    patient.setOfficeId(offices.get(index).getId());
                    newChargeSelect(patient);
                }
            }else if(requestCode == PATIENTAVTOR_DETAIL){
                String json = data.getStringExtra("customer");
                _data.patient = RestHelper.getInstanceByJSON(json, Patient.class);

                // The header-photo screen returns the patient. It becomes the stored patient and
                // is forwarded as this activity's result, just as an edit is.
                getActivity().setResult(Activity.RESULT_OK, data);

                updateView(true);
            }
            else if(requestCode == REQUEST_QRCODE){
                // After the QR popup closes, the patient is refetched so updateView can pick up
                // any change to the account that decides between sending and binding WeChat.
                _data.patientFetcher.go(_data.patient);
            }else if(requestCode == REQUEST_CODE_FOLLOW){
                // Hands the follow-up choice to IntentManage. Creating a follow-up then returns as
                // REQUEST_NEW_FOLLOWUP, which reloads the follow-up list.
                IntentManage.selectFollow(this, REQUEST_NEW_FOLLOWUP,data,_data.patient);
            }else if(requestCode == REQUEST_MODIFY_PATIENT){//编辑后注册
                // Second step of checking in a "临时" patient. After the edit screen returns OK,
                // registration opens for the patient saved in _currentCheckPaitent by
                // onCheckInClicked.
                FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
            }else if(requestCode == REQUEST_SHORT_MESSAGE_TYPE){
                int index = data.getIntExtra("index", 0);
                // -1 means the plain SMS choice. It still requires the contact permission, and
                // without it nothing happens. Any other index names a template category.
                if(index == -1){
                    if(ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact",false)){
                        callNomalMessage();
                    }
                }else{
                    // Looks up the category by its position in shortMessageCatgroies, which is the
                    // order the chooser listed them, then opens the template screen with that
                    // category's templates.
                    List<ShortMessageTemplate> shortMessageTemplates = shortMessageMap.get(shortMessageCatgroies.get(index));
                    FragmentHelpCustomer.startCustomerPhoneTemplateFragment(_data.patient,0,shortMessageTemplates);
                }

            }
            else if (requestCode == REQUEST_CODE_UPLOAD_ACTION) {
                //拍摄或者相册返回值
                PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
                    // Image-upload flow chooser, after permissions. Value 0 opens the camera and
                    // value 1 opens the album, matching the values list built in newImaging.
                    final Integer value = (Integer) data.getSerializableExtra("data");
                    scheduleOnResume(() -> {
                        switch (value) {
                            case 0:
                                try {
                                    startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_CODE_UPLOAD_TAKE_PHOTO);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                // Up to 9 photos can be picked for an upload, unlike the single
                                // photo for the header picture.
                                PhotoPicker.builder()
                                        .setPhotoCount(9)
                                        .setGridColumnCount(4)
                                        .start(getContext(), CustomerDetailFragment.this, REQUEST_CODE_UPLOAD_PICK_IMAGE);
                                break;
                        }
                    });

                    return null;
                });


            } else if (requestCode == REQUEST_CODE_UPLOAD_TAKE_PHOTO) {
                // Adds the new photo to the gallery, then uploads it as a one-item list. An empty
                // path means no photo was taken, so nothing is uploaded.
                captureManager.galleryAddPic();
                String path = captureManager.getCurrentPhotoPath();
                if (TextUtils.isEmpty(path)) return;
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                startUpload(paths);
            } else if (requestCode == REQUEST_CODE_UPLOAD_PICK_IMAGE) {
                // Passes the picked paths straight to startUpload.
                if (data != null) {
                    ArrayList<String> photos = data
                            .getStringArrayListExtra("SELECTED_PHOTOS");
                    startUpload(photos);
                }
            }
        }

        // Always reached except from the REQUEST_CODE_EDIT branch, which returns early, so other
        // result handlers in the base class still run.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the upload screen with the patient, the appointment chosen in newImaging (null when
     * started from the popup's add-image entry), all stored appointments and the image paths.
     */
    private void startUpload(ArrayList<String> paths) {
        startActivity(UploadImagingFragment.buildPickIntent(getContext(), _data.patient, _selectAppointment, _data.appointments, paths));
    }

    /**
     * Reattaches only the patient and body-check fetchers. It also sets _isCanRest, so every later
     * updateView resets the child fragments even when called with false.
     */
    @Override
    public void reset() {
        _data.patientFetcher.takeView(this);
        _data.bodyCheckFetcher.takeView(this);

        // Never cleared in this class. Once set, child fragments are reset on every updateView.
        _isCanRest = true;
    }
    /**
     * Redraws the header from _data.patient and copies the patient JSON (and body check, if any)
     * into the arguments of every FragmentX child and every entry in fragmentList. Child fragments
     * are reset only when isSetData is true or _isCanRest is set. The final session check runs
     * last, so its hiding overrides the visibility set earlier.
     */
    void updateView(boolean isSetData) {

        // Arguments are created when missing so the JSON can always be stored. The arguments are
        // written before reset(), so a child reads the new patient when it resets.
        List<Fragment> frags = getChildFragmentManager().getFragments();

        if (frags != null) {
            for (Fragment frag : frags) {
                if (frag instanceof FragmentX) {
                    FragmentX fragment = (FragmentX) frag;

                    Bundle args = null;

                    if (frag.getArguments() == null) {
                        args = new Bundle();

                        frag.setArguments(args);
                    } else {
                        args = frag.getArguments();
                    }

                    args.putString(ARG_JSON, _data.patient.toJsonString());

                    if (_data.bodyCheck != null)
                        args.putString(ARG_BODY, _data.bodyCheck.toJsonString());

                    if (isSetData || _isCanRest) {
                        fragment.reset();
                    }

                }

            }
        }
        // fragmentList entries only get the patient JSON. No body check and no reset.
        for(Fragment fragment1:fragmentList){
            Bundle args = null;

            if (fragment1.getArguments() == null) {
                args = new Bundle();

                fragment1.setArguments(args);
            } else {
                args = fragment1.getArguments();
            }

            args.putString(ARG_JSON, _data.patient.toJsonString());
        }
        // If any of these four session or permission checks holds, the send-WeChat button and its
        // divider are hidden. _weiChat is also hidden here, but the next lines decide its
        // visibility again from the patient's account.
        if(!Session.getInstance(getContext()).isBoundToScrm2()
                || !ValidateUtil.getInstance(getContext()).isHasPermissionsManageConsulting()
                || Session.getInstance(getContext()).isPerssion()
                || Session.getInstance(getContext()).isFree() ){//判断是否绑定scrm 以及权限
            _weiChat.setVisibility(View.GONE);
            _tvSendWeichat.setVisibility(View.GONE);
            _tvLine.setVisibility(View.GONE);
        }
        // _weiChat shows only when the patient has a market-center account. The same test sets
        // isCanSendWeichat, which decides whether the button chats or fetches a binding QR code.
        _weiChat.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(_data.patient.getMarketCenterAccount())){
            _weiChat.setVisibility(View.VISIBLE);
            isCanSendWeichat = true;
            _tvSend.setText("发微信");
        }else{
            isCanSendWeichat = false;
            _tvSend.setText("绑定微信");
        }
        // The age suffix is built when birth is non-null. The child or elder badge needs a
        // non-empty birth: under 18 shows "儿", 60 or over shows "老", and anything else hides it.
        // For example, 17 shows "儿", 60 shows "老" and 30 hides the badge.
        String age = "";
        if(_data.patient.getBirth() != null) {
            age = " · " + RestHelper.getAge(_data.patient.getBirth()) + " 岁";
        }
        if(TextUtils.isEmpty(_data.patient.getBirth())){
            _tvAgeTypeWrap.setVisibility(View.GONE);
        }else if(RestHelper.getAge(_data.patient.getBirth()) < 18){
            _tvAgeTypeWrap.setVisibility(View.VISIBLE);
            _tvChild.setText("儿");
            _tvChild.setVisibility(View.VISIBLE);
        }else if(RestHelper.getAge(_data.patient.getBirth()) >= 60){
            _tvAgeTypeWrap.setVisibility(View.VISIBLE);
            _tvChild.setText("老");
            _tvChild.setVisibility(View.VISIBLE);
        }else{
            _tvAgeTypeWrap.setVisibility(View.GONE);
        }
        _name.setText(_data.patient.getName() );

        _age.setText(age);

        if (!TextUtils.isEmpty(_data.patient.getPrivateId())) {
            _privateWrap.setVisibility(View.VISIBLE);
            _privateId.setText("病历号：" + _data.patient.getPrivateId());
        } else {
            _privateWrap.setVisibility(View.GONE);
        }

        // Sex code 1 and 2 each show their icon, and any other value hides it. The same code picks
        // the default photo placeholder below, where 2 uses the female image and everything else
        // the male one.
        int sex = _data.patient.getSex();

        if (sex == 1) {
            _sex.setVisibility(View.VISIBLE);
            _sex.setImageResource(R.drawable.ic_sex_blue_man);
        } else if (sex == 2) {
            _sex.setVisibility(View.VISIBLE);
            _sex.setImageResource(R.drawable.ic_red_femal);
        } else {
            _sex.setVisibility(View.GONE);
        }

        if(_data.patient.isFirstVisit){

            first.setVisibility(View.VISIBLE);
        }else {
            first.setVisibility(View.GONE);
        }


        // Any overdue amount above zero shows the arrears marker.
        if(_data.patient.getOverdue() > 0){//欠费
            _qian.setVisibility(View.VISIBLE);
        }else {
            _qian.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(_data.patient.getLastDoctorName())){
            _last_doctor.setVisibility(View.GONE);
        }else {
            _last_doctor.setVisibility(View.VISIBLE);
            _last_doctor.setText("上次就诊医生："+ Tools.getNoNullString(_data.patient.getLastDoctorName()));
        }
        // Store line from the session's office matching the patient's office id.
        // Tools.getNoNullString is applied to the name.
        store_wrapper.setText("门店："+Tools.getNoNullString(Session.getInstance(getContext()).getOfficeById(_data.patient.getOfficeId()).getName()));
        //头像
        int res = R.drawable.photo_male;
        if(sex == 2){
            res = R.drawable.photo_female;
        }
        // Loads the header picture through a custom loader. It passes the URL string unchanged,
        // fetches it with MyHttpUrlFetcher, and adds the session access token as an Authorization
        // header. The placeholder chosen by sex shows until the image arrives.
        Glide.with(this).using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                return new MyHttpUrlFetcher(model);
            }
        }) {

            @Override
            protected String getUrl(String model, int width, int height) {
                return model;
            }

            @Override
            protected Headers getHeaders(String model, int width, int height) {
                // The token is read at each request, so a token the session has refreshed is used
                // without rebuilding the view.
                return new LazyHeaders.Builder()
                        .addHeader("Authorization", Session.getInstance(getContext()).getAccessToken())
                        .build();
            }
        }).load(_data.patient.getPictureUrl_())
                .placeholder(res)
                .centerCrop()
                .into(_headerView);

        if(TextUtils.isEmpty(_data.patient.getNotes())){
            note_wrapper.setVisibility(View.GONE);
        }else{
            note_wrapper.setVisibility(View.VISIBLE);
            note_wrapper.setText("备注："+_data.patient.getNotes());
        }
        // The source text comes from getNewSourceType with the context. It is called twice: once
        // for the check and once for the text.
        if(TextUtils.isEmpty(_data.patient.getNewSourceType(getContext()))){
            source_wrapper.setVisibility(View.GONE);
        }else{
            source_wrapper.setVisibility(View.VISIBLE);
            source_wrapper.setText("来源："+_data.patient.getNewSourceType(getContext()));
        }
        // Only the first character of the patient type is shown. For example, "临时" shows "临". When
        // the first character is "普", the wrapper is hidden even though the text is still set.
        if(!TextUtils.isEmpty(_data.patient.getPatientType())){
            _statusWrap.setVisibility(View.VISIBLE);

            String str = _data.patient.getPatientType().substring(0, 1);
            if(TextUtils.equals("普",str)){
                _statusWrap.setVisibility(View.GONE);
            } else {
                _statusWrap.setVisibility(View.VISIBLE);
            }
            _status.setText(str);
        }else {
            _statusWrap.setVisibility(View.GONE);
        }
        // Tags are drawn from the patient's tag list. A null or empty list clears the container.
        if( _data.patient.getPatientTagUseFullList() != null && !_data.patient.getPatientTagUseFullList().isEmpty()){//标签
            setLayoutTags(_patientTags,_data.patient.getPatientTagUseFullList());
        } else {
            _patientTags.removeAllViews();
        }

        //根据session的数据 进行展示的更改
        if(Session.getInstance(getContext()).isPerssion()){
            // For sessions where isPerssion holds, the store, arrears, WeChat, membership and
            // status views are hidden last, overriding everything set above.
            store_wrapper.setVisibility(View.GONE);
            _qian.setVisibility(View.GONE);
            _weiChat.setVisibility(View.GONE);
            _huiyuan.setVisibility(View.GONE);
            _status.setVisibility(View.GONE);
        }
    }





    /**
     * Reuses the medical record kept in the session when it belongs to the same patient as the
     * appointment. Otherwise it builds a new one from the appointment and the current doctor. The
     * editor opens only after the preset for the appointment's office has loaded.
     */
    public void newMedicalRecord(Appointment a) {
        final Session session = Session.getInstance(getContext());
        MedicalRecord mr = session.getMedicalRecord();

        // A reused session record keeps its own appointment and office fields. Only a new record
        // takes them from a.
        if (mr.getPatientId() != a.getPatientId()) {
            mr = new MedicalRecord();
            mr.setAppointId(a.getId());
            mr.setPatientId(a.getPatientId());
            mr.setDoctorId(session.getSelfDoctorId());
            mr.setDoctorName(session.getProvider().getName());
            mr.setAppointDateTime(a.getStartTime());
            mr.setOfficeId(a.getOfficeId());
            mr.appointment = a;
        }

        // Copied into a final local because the preset callback below runs later and needs the
        // record chosen here.
        final MedicalRecord record = mr;

        PresetDataManage.getInstance(getContext()).getPreset(this, a.getOfficeId(), new Preset.OnPresetLoadFinish() {
            @Override
            public void onLoaded(Preset preset) {
                FragmentHelpMedical.startMedicalRecordEditFragment(record);
            }
        });
    }

    /**
     * Stores the appointment for startUpload, which may be null from the popup's add-image entry.
     * Then it opens a chooser whose values match the REQUEST_CODE_UPLOAD_ACTION switch: album
     * returns 1 and camera returns 0.
     */
    public void newImaging(Appointment a) {
        _selectAppointment = a;
        ArrayList<String> subs = new ArrayList<>();
        subs.add("从相册选择");
        subs.add("拍照");
        ArrayList<Integer> values = new ArrayList<>();
        values.add(1);
        values.add(0);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), subs, values), REQUEST_CODE_UPLOAD_ACTION);
    }

    /**
     * Builds the add menu shown from the action bar's right view. Each entry closes the popup
     * first and then checks its permission, so a denied action still closes the menu.
     */
    void buildPopuWindow() {
        _popupWindow = new PopupWindow(getContext());
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_patient_detail, null);
        _popupWindow.setContentView(popView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable outside with a transparent background, so a touch outside closes
        // the popup and the menu takes key input while shown.
        _popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);

        popView.findViewById(R.id.add_appt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                // Creating an appointment needs the schedule create permission. Without it, the
                // menu closes and nothing else happens.
                if (!ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.createAppt")) {
                    return;
                }

                onAddApptClicked();

            }
        });
        popView.findViewById(R.id.add_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();

                if(ValidateUtil.getInstance(getContext()).isHasPermission("patientMedicalRecord.create")) {
                    onAddRecordCicked();
                    onEvent("patientdetail_newrecord");
                }
            }
        });
        popView.findViewById(R.id.add_imag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onAddImagClicked();
                onEvent("patientdetail_newphoto");
            }
        });
        popView.findViewById(R.id.add_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("patientdetail_newrevisit");
                _popupWindow.dismiss();
                showFollow();
            }
        });
        // The check-in section is hidden unless the session config enables direct check-in. Its
        // click handler is still attached below.
        if(!Session.getInstance(getContext()).getV2Config().saas_appt_patient_direct_checkin_v1){
            popView.findViewById(R.id.checkIn_wrap).setVisibility(View.GONE);
        }
        // Charging needs the charge-create permission for the current office, while the preset is
        // loaded for the patient's office. The charge-type dialog opens directly for user type 1,
        // a single office, or a preset that is not a regular chain. Otherwise the user first picks
        // an office.
        popView.findViewById(R.id.add_charge).setOnClickListener(v -> {
            _popupWindow.dismiss();

            Session session = Session.getInstance(getContext());
            ValidateUtil instance = ValidateUtil.getInstance(getContext());
            if (instance.isHasPermissionPatientChargeCreate(session.getCurrentOffice().getId())) {
                PresetDataManage.getInstance(getContext()).getPreset(this, _data.patient.getOfficeId(), preset -> {
                    if (session.getUserType() == 1 || session.getOffices().size() == 1 || !preset.isRegularChain) {
                        newChargeSelect(_data.patient);
                    } else {
                        onOfficeClick();
                    }
                });
            } else {
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
            }
        });

        // Check-in needs the check-in permission. It first asks the server for the patient's
        // appointments. If any are returned, registration opens directly. Otherwise
        // onCheckInClicked decides the route by patient type.
        popView.findViewById(R.id.add_checkIn).setOnClickListener(view -> {
            _popupWindow.dismiss();

            Context context = getContext();
            ValidateUtil instance = ValidateUtil.getInstance(context);
            Session session = Session.getInstance(context);
            if (!instance.isHasPermission("patientMgmt.checkIn", true)) {
                return;
            }

            // The office id stays 0 unless the user type is 1, in which case the current office is
            // used for the appointment query.
            long officeId = 0;

            if (session.getSassUser().getUserType() == 1) {
                officeId = Session.getInstance(context).getCurrentOffice().getId();
            }

            // The fetcher runs under a progress dialog with its own one-off callback, not the
            // shared onData. A null response does nothing.
            PatientFetcher fetcher = (PatientFetcher) showProgressDialog(R.string.message_wait, new PatientFetcher(context), new Fetcher.View<DataWrapper>() {
                @Override
                public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                    if (data.data != null) {
                        ResponseData<PageWrap<Appointment>> res = (ResponseData<PageWrap<Appointment>>) data.data;

                        // A non-empty first page of appointments is enough to go straight to
                        // registration. _currentCheckPaitent is set first so the later
                        // REQUEST_MODIFY_PATIENT step uses the same patient.
                        if (res.getData() != null && res.getData().items != null && !res.getData().items.isEmpty()) {
                            _currentCheckPaitent = _data.patient;
                            FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(CustomerDetailFragment.this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                        } else {
                            onCheckInClicked(_data.patient);
                        }
                    }
                }
            });

            fetcher.getPatitenAppts(_data.patient.getId(), officeId);
        });

        // The charge section is hidden for sessions where isPerssion holds and for the "saasf"
        // user type.
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();

        if(Session.getInstance(getContext()).isPerssion() || "saasf".equals(sassUser.getType())){
            popView.findViewById(R.id.charge_wrap).setVisibility(View.GONE);
        }

    }
    /**
     * Stores the patient before any asynchronous step, because the REQUEST_MODIFY_PATIENT result
     * later reads _currentCheckPaitent. A "临时" patient goes through the edit screen first. Any
     * other patient opens registration once the office preset has loaded.
     */
    public void onCheckInClicked(Patient entity) {
        _currentCheckPaitent = entity;
        if(TextUtils.equals(entity.patientType,"临时")){
            PresetDataManage.getInstance(getContext()).getPreset(this, entity.getOfficeId(), new Preset.OnPresetLoadFinish() {
                @Override
                public void onLoaded(Preset preset) {
                    FragmentHelpCustomer.startCustomerChangeFragment(CustomerDetailFragment.this,entity,REQUEST_MODIFY_PATIENT);
                }
            });
        }else {
            PresetDataManage.getInstance(getContext()).getPreset(this, entity.getOfficeId(), new Preset.OnPresetLoadFinish() {
                @Override
                public void onLoaded(Preset preset) {
                    FragmentHelpWorkflow.startAppointmentDirectRegisterFragment(CustomerDetailFragment.this, _currentCheckPaitent, REQUEST_MODIFY_CHECKIN);
                }
            });
        }

    }


    /**
     * True only when the user has the contact permission and the patient has at least one
     * non-empty number. A null number list gives false.
     */
    boolean canCall() {
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact",false)) {
            return false;
        }
        List<TelephoneNumber> numberList = _data.patient.getTelephoneNumberList();

        if (numberList != null) {
            for (TelephoneNumber number : numberList) {
                if (!TextUtils.isEmpty(number.getNumber())) {
                    return true;
                }
            }
        }

        return false;
    }




    /**
     * Chooser labels in the form number(tag), skipping empty numbers. For example, a number A
     * tagged T shows as "A(T)". It uses the same filter as getPhoneNumbers so positions line up.
     */
    ArrayList<String> getPhoneNumbersString() {
        ArrayList<String> data = new ArrayList<>();
        List<TelephoneNumber> numberList = _data.patient.getTelephoneNumberList();

        for (TelephoneNumber number : numberList) {
            if (!TextUtils.isEmpty(number.getNumber())) {
                data.add(number.getNumber() + "(" + number.getTag() + ")");
            }
        }

        return data;
    }
    /**
     * Returns the non-empty numbers in the order stored on the patient. onActivityResult indexes
     * into this list with the position picked from getPhoneNumbersString.
     */
    ArrayList<TelephoneNumber> getPhoneNumbers() {

        ArrayList<TelephoneNumber> data = new ArrayList<>();
        List<TelephoneNumber> numberList = _data.patient.getTelephoneNumberList();

        for (TelephoneNumber number : numberList) {
            if (!TextUtils.isEmpty(number.getNumber())) {
                data.add(number);
            }
        }

        return data;
    }
    /**
     * With the follow-up create permission, this offers a choice between a follow-up record and a
     * follow-up plan. The result returns as REQUEST_CODE_FOLLOW.
     */
    private void showFollow(){

        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create")) {
            ArrayList<String> s = Lists.newArrayList("创建随访记录","创建随访计划");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(),s),REQUEST_CODE_FOLLOW);
        }
    }

    /**
     * Rebuilds the tag chips from scratch each time: single-line, 13sp white text, 4dp padding,
     * and a rounded background in the tag's color.
     */
    void setLayoutTags(WrapLinearLayout layout, List<Patient.Tag> tags) {
        layout.removeAllViews();
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            Patient.Tag tag = tags.get(i);
            TextView tv = new TextView(context);
            tv.setText(tag.tagName);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(context.getResources().getColor(R.color.main_white));
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            int padding = DimenUtils.dip2px(getContext(), 4);
            tv.setPadding(padding, padding, padding, padding);
            tv.setBackground(getBackground(tag.backgroundColor));
            layout.addView(tv);
        }
    }

    /**
     * Rounded 4dp background. An empty color string falls back to main_blue. Any other value goes
     * through Color.parseColor, which accepts forms such as "#RRGGBB" and throws
     * IllegalArgumentException on text it cannot parse.
     */
    private GradientDrawable getBackground(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DimenUtils.dip2px(getContext(), 4));
        if (TextUtils.isEmpty(color)) {
            drawable.setColor(getContext().getResources().getColor(R.color.main_blue));
        } else {
            drawable.setColor(Color.parseColor(color));
        }
        return drawable;
    }

    /**
     * Created in buildPopuWindow and shown from onActionBarRightClick.
     */
    PopupWindow _popupWindow;
    /**
     * Created in onCreate. It supplies both the camera intent and the saved photo path for the
     * header-photo and upload flows.
     */
    ImageCaptureManager captureManager; // CAMERA相关
    /**
     * Path of the header photo being taken. It is set when the camera opens and read when
     * REQUEST_CEDE_TAKE_PHOTO returns.
     */
    String _imageFilePath;
    /**
     * Appointment the next image upload is attached to, set by newImaging.
     */
    Appointment _selectAppointment;

    @Bind(R.id.last_doctor)
    TextView _last_doctor;

    /**
     * Patient carried across the check-in steps, from onCheckInClicked or the check-in menu entry
     * to the REQUEST_MODIFY_PATIENT result.
     */
    Patient _currentCheckPaitent;//当前患者
    @Override
    protected void onFragmentVisible() {

    }

    /**
     * Confirming the yes/no dialog starts a new appointment. A cancel does nothing.
     */
    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean confirm) {
        if (confirm) {
            onAddApptClicked();
        }
    }
    /**
     * Created in onCreate and destroyed in onDestroy. It shows the first-use guide.
     */
    private FloatingAlertActivity _floatingAlertDialog;
    /**
     * Bound to the message icon and text, but it leads to dialing. After the contact permission
     * and number checks, the chosen number returns as REQUEST_DIAL_ACTIONS and is dialed.
     */
    @OnClick({R.id.iv_msg, R.id.tv_send_msg})
    void onMsgClicked() {
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact",false)) {
            Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!canCall()) {
            Toast.makeText(getContext(), "暂无联系方式，无法拨打电话!", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), getPhoneNumbersString(), null, R.color.main_blue), REQUEST_DIAL_ACTIONS);
    }

    /**
     * Bound to the call views, but it leads to SMS. Either the contact permission or the SMS
     * permission lets it continue.
     */
    @OnClick({R.id.call, R.id.iv_call})
    void onCallClicked() {
        new EventBuilder("患者详情发短信").postEvent();
        final boolean hasPermission = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false);
        if (!hasPermission &&
                !ValidateUtil.getInstance(getContext()).isHasPermission("patientContact.sms", false)) {
            Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
            return;
        }
        Session session = Session.getInstance(getContext());
        VersionConfig config = session.getV2Config();
        // The plain SMS path is used for the "saasf" and "saasp" user types, when the template
        // flag is off, or without the SMS permission. Otherwise templates are offered.
        if ("saasf".equals(session.getSassUser().getType())
                || "saasp".equals(session.getSassUser().getType())
                || !config.saas_sms_template_v1
                || !ValidateUtil.getInstance(getContext()).isHasPermission("patientContact.sms", false)) {
            callNomalMessage();
        } else {
            // Templates are fetched only while the map is empty. If the server returns an empty
            // list, the map stays empty, no chooser opens, and the next click fetches again.
            if (shortMessageMap.isEmpty()) {
                ShortMessageFetcher messageFetcher = (ShortMessageFetcher) showProgressDialog(R.string.message_wait, new ShortMessageFetcher(getContext()), new Fetcher.View<DataWrapper>() {
                    @Override
                    public void onData(Fetcher<DataWrapper> tFetcher, DataWrapper data) {
                        if (data.data != null) {
                            ResponseData<ShortMessageTemplates> res = (ResponseData<ShortMessageTemplates>) data.data;
                            List<ShortMessageTemplate> list = res.getData().templates;
                            if (!ListUtils.isEmpty(list)) {
                                for (ShortMessageTemplate t : list) {
                                    // Groups templates by category and records each new category
                                    // the first time it appears. For example, categories X, Y, X
                                    // give the chooser order [X, Y].
                                    List<ShortMessageTemplate> stList = shortMessageMap.get(t.category);
                                    if (stList == null) {
                                        stList = new ArrayList<>();
                                        shortMessageMap.put(t.category, stList);
                                        shortMessageCatgroies.add(t.category);
                                    }
                                    stList.add(t);
                                }
                                // The extra title for personal SMS is passed only when the user
                                // has the contact permission. It is empty otherwise.
                                startActivityForResult(SingleChoiceFragment.buildIntentWithTitle(getContext(), shortMessageCatgroies, "选择短信模板", !hasPermission ? "" : "发送个人短信"), REQUEST_SHORT_MESSAGE_TYPE);
                            }
                        }

                    }
                });

                messageFetcher.getTemplate();
            } else {
                startActivityForResult(SingleChoiceFragment.buildIntentWithTitle(getContext(), shortMessageCatgroies, "选择短信模板", !hasPermission ? "" : "发送个人短信"), REQUEST_SHORT_MESSAGE_TYPE);
            }
        }
    }

    /**
     * Plain SMS: after canCall passes, the same number chooser as dialing is shown, and the result
     * returns as REQUEST_DIAL_ACTIONS_SIM for sendSmsTo.
     */
    void callNomalMessage() {
        if (!canCall()) {
            Toast.makeText(getContext(), "暂无联系方式，无法发送短信!", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), getPhoneNumbersString(), null, R.color.main_blue), REQUEST_DIAL_ACTIONS_SIM);
    }

    /**
     * Header photo chooser: camera first, then album. The two values are returned in the "data"
     * extra under REQUEST_CODE_ACTIONS.
     */
    @OnClick(R.id.se_camera)
    void onPhotoClick() {
        ArrayList<String> subs = new ArrayList<>();
        subs.add("拍照");
        subs.add("从相册选择");
        ArrayList<Integer> pics = new ArrayList<>();
        pics.add(TACK_PHOTO);
        pics.add(SELECT_PHOTO);
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), subs, pics), REQUEST_CODE_ACTIONS);
    }

    /**
     * Starts the appointment editor with a new appointment holding only this patient. On OK,
     * REQUEST_CODE_NEW_APPT refetches appointments and the patient.
     */
    void onAddApptClicked() {
        Appointment appt = new Appointment();
        appt.setPatient(_data.patient);

        startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), appt, 0), REQUEST_CODE_NEW_APPT);
    }

    /**
     * Ignored unless the fragment is resumed. The appointment built here has no id or start time,
     * so newMedicalRecord gets an appointment that only names the patient, office and doctor.
     */
    void onAddRecordCicked() {
        if (!isResumed())
            return;

        final Appointment a = new Appointment();
        final Session session = Session.getInstance(getContext());

        a.setPatient(_data.patient);
        a.setPatientId(_data.patient.getId());
        a.setOfficeId(_data.patient.getOfficeId());
        a.setDoctorId(session.getSelfDoctorId());

        newMedicalRecord(a);

    }

    /**
     * Shows the choice between simple and detailed charge. Position 1 opens the detailed charge
     * screen and position 0 the simple one, each with a fake appointment.
     */
    void newChargeSelect( final Patient p) {

        SingleSelectionDialogFragment fragment = new SingleSelectionDialogFragment<>();
        List<String> subs = Arrays.asList("简易收费", "明细收费");
        fragment.setItems(subs);
        fragment.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected() {
            @Override
            public void onSingleItemSelected(Object item, int which) {
                Appointment fakeAppt = new Appointment();
                Session session = Session.getInstance(getContext());
                // For user type 0, the fake appointment carries the current provider as its
                // doctor. For other types, the doctor is left unset.
                if (session.getSassUser().getUserType() == 0) {
                    fakeAppt.setDoctorId(session.getProvider().getId());
                    fakeAppt.setDoctorName(session.getProvider().getName());
                }
                if (which == 1) {
                    new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
                    FragmentHelpCharge.startCreateChargeFragment(p, fakeAppt);
                }else {
                    new EventBuilder("NewCharge").put("entrypage", "简易收费").postEvent();
                    FragmentHelpCharge.startCreateSimpleChargeFragment(p, fakeAppt);
                }
            }
        });

        // Shown with getFragmentManager, the manager this fragment is attached to, not the child
        // manager.
        fragment.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }

    /**
     * Ignored unless resumed. Passing null means the uploaded images are attached to no
     * appointment.
     */
    void onAddImagClicked() {
        if (!isResumed())
            return;

        newImaging(null);
    }

    /**
     * Opens the patient editor once the preset for the patient's office has loaded.
     */
    @OnClick(R.id.edit)
    void onEditClicked() {
        onEvent("patientdetail_edit");
        PresetDataManage.getInstance(getContext()).getPreset(this, _data.patient.getOfficeId(), new Preset.OnPresetLoadFinish() {
            @Override
            public void onLoaded(Preset preset) {
                FragmentHelpCustomer.startCustomerEditFragment(_data.patient);
            }
        });

    }
    /**
     * With no full-size picture, tapping the header starts the photo flow. Otherwise the picture
     * screen opens and its result returns as PATIENTAVTOR_DETAIL.
     */
    @OnClick(R.id.iv_header_view)
    void onHeaderViewClicked(){
        if(TextUtils.isEmpty(_data.patient.getFullSizePictureUrl_())){
           onPhotoClick();
        }else{
            startActivityForResult(CustomerProfileHeaderImageFragment.buildIntent(getContext(),_data.patient),PATIENTAVTOR_DETAIL);
        }
    }

    /**
     * isCanSendWeichat, set in updateView, picks the route. With an account, this opens an IM chat
     * for it. Without one, it fetches a binding QR code, which onData shows.
     */
    @OnClick(R.id.tv_send_weichat)
    void onSendWeichatClicked(){
        if(isCanSendWeichat){
            // Returns silently when the IM center is missing, before the progress dialog is shown.
            if (ImConversationCenter.getInstance() == null) return;
            showProgressDialog("请稍后...");
            ImConversationCenter.getInstance().chatManager().getConversation(_data.patient.getMarketCenterAccount(), new ImConversationCenter.GetConversationCallback() {
                @Override
                public void callback(ImConversation imConversation) {
                    if (imConversation == null) {
                        // The missing-conversation toast is posted through runOnUiThread. The
                        // progress dialog is closed in both cases.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "无法获取该用户的会话.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        startActivity(ImChatFragment.buildPickIntent(getContext(), imConversation, true));
                    }
                    dismissProgressDialog();
                }
            });
        }else{
            // The QR URL comes back through onData's PatientWxFetcher branch, which also closes
            // this dialog.
            showProgressDialog("正在获取二维码...");
            _data.patientWxFetcher.getBindImg(_data.patient.id);
        }

    }

    /**
     * Ignored unless resumed. Lists the session's offices by name in session order, which the
     * REQUEST_CODE_PICK_OFFICE branch relies on to map the index back.
     */
    void onOfficeClick() {
        if (!isResumed())
            return;
        List<Office> officeList = Session.getInstance(getContext()).getOffices();

        List<String> list = new ArrayList<>();

        for (Office o : officeList) {
            list.add(o.getName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_PICK_OFFICE);
    }


    /**
     * Copies the patient's record number to the clipboard.
     */
    @OnClick(R.id.copy)
    void onCopyClicked() {

        copy(_data.patient.getPrivateId());
    }
    /**
     * Puts the text on the clipboard and toasts on success. Any exception is swallowed and
     * reported only as false.
     */
    private boolean copy(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cData = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(cData);
            Toast.makeText(getContext(),"已复制",Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * State that outlives the view: one fetcher per request kind, plus the loaded patient, body
     * check, appointments and follow-ups. onViewCreated saves it through saveInstanceData and
     * reuses it when restoreInstanceData returns it.
     */
    static class Data {
        Data(Context context) {
            patientFetcher = new PatientFetcher(context);
            bodyCheckFetcher = new BodyCheckFetcher(context);
            followUpFetcher = new ReviewsFetcher(context);
            apptInsertFetcher = new InsertOrEditApptFetcher(context);

            patientHeaderUploadFetcher = new PatientHeaderUploadFetcher(context);
            patientWxFetcher = new PatientWxFetcher(context);
        }

        final PatientFetcher patientFetcher;
        final BodyCheckFetcher bodyCheckFetcher;
        final ReviewsFetcher followUpFetcher;
        final InsertOrEditApptFetcher apptInsertFetcher;
        final PatientHeaderUploadFetcher patientHeaderUploadFetcher;
        final PatientWxFetcher patientWxFetcher;

        final MultiRestFetcher fetcher = new MultiRestFetcher();

        /**
         * Cleared and refilled by responseListAppointments. It is handed to other screens and to
         * the picker, so its order is the sorted order set there.
         */
        final ArrayList<Appointment> appointments = new ArrayList<>();
        final List<Followup> followups = new ArrayList<>();

        /**
         * Set from the launch JSON, then replaced by each successful patient fetch and by results
         * from the edit and picture screens.
         */
        Patient patient;
        BodyCheck bodyCheck;
    }

    boolean isPullDown = true;
    /**
     * Set when the patient load fails, including the no-permission case, and cleared on success.
     * While set, the add popup does not open.
     */
    private boolean fail = false;// 是否已经在不能查看状态
    /**
     * True when the patient has a market-center account. It switches the WeChat button between
     * chatting and binding.
     */
    boolean isCanSendWeichat = false; //是否可以发微信

    /**
     * The same instance is reused when the view is recreated. Most methods read it without null
     * checks, so it is expected to exist after onViewCreated.
     */
    Data _data;
    /**
     * Null unless the three-argument buildPickIntent was used.
     */
    private  SmartCardCustomer smartCardCustomer;

    /**
     * Set by reset(). Once set, every updateView resets the child fragments.
     */
    boolean _isCanRest =  false;

    private CustomerApptNotesPresenter customerApptNotesPresenter;
}
