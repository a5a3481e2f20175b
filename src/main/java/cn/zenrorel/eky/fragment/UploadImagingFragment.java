/*
 * Screen for picking photos, choosing a visit appointment and an imaging category, then uploading
 * each photo against that appointment. onCreate reads the patient, appointments, current
 * appointment, category and initial paths from the arguments. onViewCreated binds the views, asks
 * the presenters for categories and for the patient's appointments, and queues the initial photos.
 * Each photo becomes an ImagingUploadFetcher in Data.items, and the grid adapter draws one cell
 * per item plus a trailing add cell. save either inserts a new appointment first and re-enters
 * from onData, or starts the uploads not already running; onData swaps each finished fetcher for
 * its Imaging, and isUploadAll closes the screen once every upload has succeeded.
 */
package cn.zenrorel.eky.fragment;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CircleView;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.dlg.UploadImageCreateApptDialog;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingCategroyPresenter;
import cn.zenrorel.eky.mvp.presenter.imaging.UploadImagingPresenter;
import cn.zenrorel.eky.mvp.view.imaging.ImagingCategroyView;
import cn.zenrorel.eky.mvp.view.imaging.UploadImageingView;
import cn.zenrorel.eky.util.GlideUrlWithCustomCacheKey;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.CategoryItem;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.ImagingUploadFetcher;
import cn.zenrorel.service.fetcher.ImagingsFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ImageUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import me.iwf.photopicker.utils.ImageCaptureManager;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Fetcher.View lets the upload and appointment-insert fetchers report to onData, and the two
 * presenter views deliver the category and appointment lists.
 */
public class UploadImagingFragment extends FragmentX implements Fetcher.View, ImagingCategroyView, UploadImageingView {
    /**
     * Argument keys written by buildPickIntent and read back in onCreate; both sides must use the
     * same constants.
     */
    public static final String ARG_APPTS = "arg_appts";
    public static final String ARG_PATIENT = "patient";
    public static final String ARG_CURRENT_APPT = "current_app";
    public static final String ARG_CATEGROY_ID = "categroy_id";
    public static final String ARG_PIC_FILE_PATHS = "pic_file_paths";

    /**
     * Initial photo paths from the arguments; onViewCreated passes them to addImage.
     */
    @State
    ArrayList<String> _filePaths;

    /**
     * Request codes told apart in onActivityResult; each must stay distinct.
     */
    static final int REQUEST_CODE_PICK_IMAGE = 1;
    static final int REQUEST_CODE_SELECT_APPT = 2;
    static final int REQUEST_CODE_SELECT_TYPE = 3;
    static final int REQUEST_CODE_ACTIONS = 4;
    static final int REQUEST_CODE_TAKE_PHOTO = 5;
    static final int REQUEST_CODE_NEW_APPT = 6;
    @State
    String _imagePath;
    //预约列表
    @State
    ArrayList<Appointment> _appointments;
    /**
     * Both 0 and -1 mean no category is chosen: updateView then leaves the row empty, and save
     * refuses to run.
     */
    @State
    int _categrayId = 0;
    //当前选中预约，id为0时需要新建预约
    @State
    Appointment _selectAppt;

    ImagingCategroyPresenter _imagingCategroyPresenter;
    UploadImagingPresenter _uploadImagingPresenter;
    /**
     * Server category list. While it is null, the picker and setCategrayId fall back to the fixed
     * Imaging.ALL_CATEGORY_IDS list.
     */
    ImagingCategory _imagingCategory;

    /**
     * Created in onCreate, so it exists before onViewCreated, onResume or any fetcher callback
     * uses it.
     */
    Data _data;
    @Bind(R.id.appt_time)
    ClickableItemView _apptTime;
    @Bind(R.id.imaging_type)
    ClickableItemView _imagingType;
    @Bind(R.id.release_image_grid)
    GridView _gridView;

    /**
     * Passes category id 0, which leaves the category unset until the user picks one.
     */
    public static Intent buildPickIntent(Context context, Patient patient, Appointment _selectAppt, ArrayList<Appointment> _appointments, ArrayList<String> pic_file_paths) {
        return buildPickIntent(context, patient, _selectAppt, _appointments, 0, pic_file_paths);
    }

    /**
     * 构建上传影像界面的Intent
     */
    public static Intent buildPickIntent(Context context, Patient patient, Appointment _selectAppt, ArrayList<Appointment> _appointments, int imagingcategroyId, ArrayList<String> pic_file_paths) {
        //预约超过50条时只传递前49条
        if (_appointments.size() > 50) {
            // Worked case: 60 appointments keep indices 0 to 48, so 49 go into the Bundle, while a
            // list of exactly 50 passes unchanged.
            _appointments = new ArrayList<Appointment>(_appointments.subList(0, 49));
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_APPTS, _appointments);
        args.putSerializable(ARG_CURRENT_APPT, _selectAppt);
        // The patient travels as JSON text; onCreate parses it back and falls back to an empty
        // object.
        args.putString(ARG_PATIENT, patient.toJsonString());
        args.putInt(ARG_CATEGROY_ID, imagingcategroyId);
        args.putSerializable(ARG_PIC_FILE_PATHS, pic_file_paths);
        return ContainerActivity.buildIntent(context, UploadImagingFragment.class, args, "");
    }


    /**
     * Cancel label; its clicks go to onActionBarLeftClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("上传影像");
        // The activity title is set to the same text as the centre label.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * Upload label; its clicks go to onActionBarRightClick.
     */
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("上传");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    /**
     * If at least one photo has already uploaded, meaning an Imaging sits in items, RESULT_OK is
     * set so the caller can refresh; otherwise no result is set here before finishing.
     */
    @Override
    public void onActionBarLeftClick() {
        for (Object item : _data.items) {
            if (item instanceof Imaging) {
                getActivity().setResult(Activity.RESULT_OK);
                break;
            }
        }
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Without the upload permission, the tap does nothing beyond the superclass call.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientImaging.upload"))
            save();
    }

    /**
     * Stores the server list and refreshes the rows, so a category id preset from the arguments
     * can now show its name.
     */
    @Override
    public void responseCategroys(ImagingCategory imagingCategory) {
        loadingOk();
        _imagingCategory = imagingCategory;
        updateView();
    }

    /**
     * Replaces the appointment list with the server result, drops any starting after today, picks
     * a default when none is current, then makes the current one the selection. A null result
     * leaves the list empty, but a current _appt is still selected.
     */
    @Override
    public void responseAppts(List<Appointment> appointmentList) {
        loadingOk();
        // The list is cleared in place before refilling; filter then swaps in a new list object.
        _appointments.clear();
        if (appointmentList != null) {
            _appointments.addAll(appointmentList);
            _appointments = filter(_appointments);
            if (_appt == null) {
                initAppt();
            }
        }
        if (_appt != null) {
            _selectAppt = _appt;
        }
        initChooseView();
        updateView();
    }

    boolean _inTestMode;
    String _companyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Test mode and company code become part of the thumbnail cache key in ViewHolder.onBind.
        _inTestMode = Settings.getInstance(getContext()).getTestMode();
        Session session = Session.getInstance(getContext());
        _companyCode = session.getUserDomain();

        _appointments = (ArrayList<Appointment>) Utils.getArgumentSerializable(this, ARG_APPTS);
        _categrayId = Utils.getArgumentInt(this, ARG_CATEGROY_ID, 0);
        _filePaths = (ArrayList<String>) Utils.getArgumentSerializable(this, ARG_PIC_FILE_PATHS);
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_PATIENT, "{}"), Patient.class);
        _appt = (Appointment) Utils.getArgumentSerializable(this, ARG_CURRENT_APPT);
        // An appointment with id 0 is dropped here, so responseAppts lets initAppt choose a
        // default from the server list instead.
        if (_appt != null && _appt.getId() == 0) {
            _appt = null;
        }

        // The camera helper remembers the path of the photo being taken until
        // REQUEST_CODE_TAKE_PHOTO returns.
        captureManager = new ImageCaptureManager(getActivity());
        _data = new Data(getContext());
        // filter iterates over the list, so ARG_APPTS must be present; buildPickIntent always
        // writes it.
        _appointments = filter(_appointments);
    }

    /**
     * The preselected appointment, coming from the arguments, from initAppt or from a newly
     * created appointment; responseAppts copies it into _selectAppt.
     */
    @State
    Appointment _appt;
    @State
    Patient _patient;

    /**
     * Picks the first appointment whose start has already passed; if there is none, it walks
     * backwards for the first one still ahead. Example at 12:00: for [18:00, 08:00] the forward
     * pass picks 08:00, and for [15:00, 17:00] the backward pass picks 17:00. An empty list leaves
     * _appt unchanged.
     */
    private void initAppt() {
        List<Appointment> appointments = _appointments;
        if (ListUtils.isEmpty(appointments))
            return;
        DateTime currentTime = DateTime.now();
        for (Appointment appointment : appointments) {
            // Joda-Time's DateTime.parse reads ISO-8601 text, so start times must use that form.
            if (currentTime.isAfter(DateTime.parse(appointment.getStartTime()))) {
                _appt = appointment;
                break;
            }
        }
        if (_appt == null) {
            //反转遍历
            for (ListIterator iterator = appointments.listIterator(appointments.size()); iterator.hasPrevious(); ) {
                Appointment appointment = (Appointment) iterator.previous();
                if (currentTime.isBefore(DateTime.parse(appointment.getStartTime()))) {
                    _appt = appointment;
                    break;
                }
            }
        }
    }


    /**
     * 将预约列表中未来的时间过滤掉
     */
    private ArrayList<Appointment> filter(ArrayList<Appointment> appointments) {
        ArrayList<Appointment> list = new ArrayList<>();
        for (Appointment item : appointments) {
            if (!isFutureTime(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 预约开始时间是否在今天之后
     */
    private boolean isFutureTime(Appointment item) {
        Date date = RestHelper.getDate(item.getStartTime());
        Calendar calendar = Calendar.getInstance();
        // Only the date and the hour, minute and second are set; milliseconds keep the current
        // value.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
        long endTime = calendar.getTime().getTime();
        return date.getTime() >= endTime;
    }

    /**
     * Every fetcher, including the upload fetchers in items, takes this fragment as its view while
     * it is resumed, so results reach onData; onPause detaches them all again.
     */
    @Override
    public void onResume() {
        super.onResume();
        _data.fetcher.takeView(this);
        _data.apptInsertFetcher.takeView(this);
        for (Object item : _data.items) {
            if (item instanceof Fetcher)
                ((Fetcher) item).takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
        _data.apptInsertFetcher.takeView(null);
        for (Object item : _data.items) {
            if (item instanceof Fetcher)
                ((Fetcher) item).takeView(null);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploadimaging, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before the row setup below, which uses the bound views.
        ButterKnife.bind(this, view);

        _apptTime.setTitle("就诊时间");
        _apptTime.setClickable(true, R.drawable.ic_turnright);
        _imagingType.setTitle("影像类型");
        _imagingType.setClickable(true, R.drawable.ic_turnright);

        _adapter = new GridSendPhotoAdapter();
        _gridView.setAdapter(_adapter);
        _gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell is the add cell. Tapping it opens a chooser whose value comes
                // back under REQUEST_CODE_ACTIONS: 0 opens the camera and 1 the gallery picker.
                if (position == _adapter.getCount() - 1) {
                    ArrayList<String> descList = new ArrayList<>();
                    descList.add("从相册选择");
                    descList.add("拍照");
                    ArrayList<Integer> valueList = new ArrayList<>();
                    valueList.add(1);
                    valueList.add(0);
                    startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), descList, valueList), REQUEST_CODE_ACTIONS);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        PickerOptions options = new PickerOptions(2);
        options.context = context;//上下文
        // The six flags turn on the first five picker columns and hide the last.
        options.type = new boolean[]{true, true, true, true, true, false};
        mChooseVisitTimeView = new ChooseVisitTimeView(options);
        // The picker stays open on confirm so that a future date can be refused; it is dismissed
        // only after the check passes.
        mChooseVisitTimeView.setConfirmDismissDilog(false);
        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(Appointment appointment) {
                if (appointment != null) {
                    if (isFutureTime(appointment)) {
                        ToastUtil.setToast(getContext(), "不可选择未来日期");
                        return;
                    }
                    mChooseVisitTimeView.dismiss();
                    _selectAppt = appointment;
                    updateView();
                }
            }
        });
        // Categories are fetched from the server only when the V2 config flag is on; otherwise the
        // fixed Imaging list is used.
        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
            _imagingCategroyPresenter = new ImagingCategroyPresenter(this);
            _imagingCategroyPresenter.getCategoryList();
            loading();
        }
        _uploadImagingPresenter = new UploadImagingPresenter(this);
        // Appointments always reload from the server, and responseAppts replaces the list passed
        // in the arguments.
        _uploadImagingPresenter.getApptOfPatient(_patient.getId());
        addImage(_filePaths);
    }

    private ChooseVisitTimeView mChooseVisitTimeView;

    /**
     * Gives the filtered appointments to the picker with _appt preselected, matching by start-time
     * string. When several match, the last match wins; with no match, index 0 is used. It also
     * turns on the create entry, whose result returns as REQUEST_CODE_NEW_APPT. An empty list
     * leaves the picker without data, and onApptTimeClicked offers creation instead.
     */
    void initChooseView() {
        if (!ListUtils.isEmpty(_appointments)) {
            int chooseIndex=0;
            if (_appt != null) {
                for(int i=0;i<_appointments.size();i++)
                {
                    if(_appointments.get(i).getStartTime().equals(_appt.getStartTime()))
                    {
                        chooseIndex=i;
                    }
                }
            }
            mChooseVisitTimeView.setAppointmentList(_appointments, chooseIndex);
            mChooseVisitTimeView.setShowCreateAppt(true);
            mChooseVisitTimeView.setmOnCreatApptListener(new ChooseVisitTimeView.OnCreatApptListener() {
                @Override
                public void onConfirm() {
                    mChooseVisitTimeView.dismiss();
                    Appointment appt = new Appointment();
                    appt.setPatient(_patient);
                    Intent createApptIntent = AppointmentEditFragment.buildIntent(getContext(), appt, 0, false);
                    startActivityForResult(createApptIntent, REQUEST_CODE_NEW_APPT);
                }
            });
        }
    }

    /**
     * Shows the selected start as yyyy/MM/dd HH:mm and the category name; unset values leave the
     * rows as they were.
     */
    void updateView() {
        if (_selectAppt != null) {
            DateTime dt = DateTime.parse(_selectAppt.getStartTime());
            _apptTime.setValue(dt.toString("yyyy/MM/dd HH:mm"));
        }
        if (_categrayId != -1 && _categrayId != 0) {
            _imagingType.setValue(getCategroyName(_categrayId));
        }
    }

    /**
     * With the V2 flag on, looks the id up in the server list and returns an empty string when it
     * is not there, for example before responseCategroys arrives. With the flag off, Imaging maps
     * the id.
     */
    private String getCategroyName(int categrayId) {
        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
            if (_imagingCategory != null && _imagingCategory.getItems() != null) {
                for (CategoryItem item : _imagingCategory.getItems()) {
                    if (item.getCategoryId() == categrayId) {
                        return item.getCategoryName();
                    }
                }
            }
            return "";
        } else {
            return Imaging.getCategoryName(categrayId);
        }
    }

    @OnClick(R.id.appt_time)
    void onApptTimeClicked() {
        // With no appointments to pick from, a dialog offers to create one, and creation starts
        // when the dialog reports isCancel as true.
        if (ListUtils.isEmpty(_appointments)) {
            UploadImageCreateApptDialog dialog = new UploadImageCreateApptDialog();
            dialog.show(getFragmentManager(), "", "创建");
            dialog.setOnDismissListener(new UploadImageCreateApptDialog.OnDismissListener() {
                @Override
                public void onDismiss(UploadImageCreateApptDialog dlg, boolean isCancel) {
                    if (isCancel) {
                        Appointment appt = new Appointment();
                        appt.setPatient(_patient);
                        Intent createApptIntent = AppointmentEditFragment.buildIntent(getContext(), appt, 0, false);
                        startActivityForResult(createApptIntent, REQUEST_CODE_NEW_APPT);
                    }
                }
            });
            return;
        }
        if (mChooseVisitTimeView != null) {
            mChooseVisitTimeView.show();
        }
    }

    /**
     * The list shown here decides how setCategrayId maps the chosen position back: server items by
     * position, or the fixed ids starting from ALL_CATEGORY_IDS[1].
     */
    @OnClick(R.id.imaging_type)
    void onImagingTypeClicked() {
        ArrayList<String> appointmentList = new ArrayList<>();
        if (_imagingCategory != null && _imagingCategory.getItems() != null) {
            for (CategoryItem item : _imagingCategory.getItems()) {
                appointmentList.add(item.getCategoryName());
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), appointmentList), REQUEST_CODE_SELECT_TYPE);
        } else {
            // Starts at 1 to skip the first fixed id, and setCategrayId adds 1 back. Example: the
            // first entry shown returns index 0, which maps to ALL_CATEGORY_IDS[1].
            for (int i = 1; i < Imaging.ALL_CATEGORY_IDS.length; i++) {
                appointmentList.add(Imaging.getCategoryName(Imaging.ALL_CATEGORY_IDS[i]));
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), appointmentList), REQUEST_CODE_SELECT_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; anything else just goes on to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    final ArrayList<String> filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    addImage(filePaths);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_APPT) {
                // The index is a position in _appointments as currently filtered.
                int index = data.getIntExtra("index", 0);
                _selectAppt = _appointments.get(index);
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                int index = data.getIntExtra("index", 0);
                setCategrayId(index);
                updateView();
            } else if (requestCode == REQUEST_CODE_ACTIONS) {
                // The value chosen in the action chooser: 0 means camera, 1 means gallery.
                final Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        // Both the storage and the camera checks must return true for either
                        // choice, including the gallery.
                        if (SystemUtils.requestStore(getActivity()) && SystemUtils.requestCamera(getActivity())) {
                            if (id == 0) {
                                try {
                                    Intent intent = captureManager.dispatchTakePictureIntent();
                                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.setToast(getContext(), "无法打开相机");
                                }
                            } else if (id == 1) {
                                Intent intent = Tools.buildPickImageIntent(getContext(), "", 9);
                                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                            }
                        }
                    }
                });
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // Registers the taken photo with the gallery, then queues its saved path for
                // upload.
                captureManager.galleryAddPic();
                addImage(captureManager.getCurrentPhotoPath());
            } else if (requestCode == REQUEST_CODE_NEW_APPT) {
                String apptJsonStr = data.getStringExtra("apptJsonStr");
                // A newly created appointment that starts after today is discarded. Either way the
                // list reloads, and responseAppts selects _appt if it is set.
                if (!TextUtils.isEmpty(apptJsonStr)) {
                    _appt = (Appointment) RestHelper.getInstanceByJSON(apptJsonStr, Appointment.class);
                    if (isFutureTime(_appt)) {
                        _appt = null;
                    }
                }
                _uploadImagingPresenter.getApptOfPatient(_patient.getId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps a single path so that a camera photo goes through the same correction as a batch.
     */
    private void addImage(String filePaths) {
        List<String> list = new ArrayList<>(0);
        list.add(filePaths);
        addImage(list);
    }

    /**
     * Shows a progress dialog, lets ImageUtils correct the files, then turns each path the
     * callback returns into an upload fetcher and refreshes the grid. The returned paths are
     * stored, not the input ones, and Data.add skips empty paths.
     */
    private void addImage(List<String> filePathList) {
        showProgressDialog("图片处理中...");
        ImageUtils.INSTANCE.correct(filePathList, file -> {
            for (String filePath : file) {
                _data.add(filePath);
            }
            dismissProgressDialog();
            _adapter.notifyDataSetChanged();
            return null;
        });
    }

    /**
     * Maps a picker position back to a category id, so it must use the same list
     * onImagingTypeClicked showed. Example with the fixed list: position 2 becomes
     * ALL_CATEGORY_IDS[3].
     */
    public void setCategrayId(int categrayId) {
        if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1
                && _imagingCategory != null && _imagingCategory.getItems() != null) {
            _categrayId = _imagingCategory.getItems().get(categrayId).getCategoryId();
        } else {
            _categrayId = Imaging.ALL_CATEGORY_IDS[categrayId + 1];
        }
    }

    @Override
    public void onData(Fetcher fetcher, Object data) {
        // Once the new appointment is stored, an AgendaEvent goes out on EventBus, the returned
        // appointment becomes the selection, and save runs again. A null result only closes the
        // progress dialog.
        if (fetcher == _data.apptInsertFetcher) {
            DataWrapper<Appointment> dataWrapper = (DataWrapper<Appointment>) data;
            if (dataWrapper.data != null) {
                AgendaEvent event = new AgendaEvent();
                Appointment appt = dataWrapper.data;
                EventBus.getDefault().post(event);
                _selectAppt = appt;
                save();
            } else
                dismissProgressDialog();
        } else if (fetcher instanceof ImagingUploadFetcher) {
            // The position is found before the item is replaced, so the Imaging takes over the
            // fetcher's cell.
            int pos = _data.items.indexOf(fetcher);
            ImagingUploadFetcher.Response response = (ImagingUploadFetcher.Response) data;
            // uploadState is 0 while in flight, 1 on success and 2 on failure. A failed fetcher
            // stays in items and its cell shows the retry actions.
            if (response.body != null) {
                Imaging dst = (Imaging) RestHelper.getInstanceByJSON(response.body.toString(), Imaging.class);
                _data.items.set(pos, dst);
                // The replaced fetcher is detached so that no later callback from it reaches the
                // fragment.
                fetcher.takeView(null);
                ((ImagingUploadFetcher) fetcher).uploadState = 1;
            } else {
                ((ImagingUploadFetcher) fetcher).uploadState = 2;
            }
            isUploadAll();
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * loadAll holds when no upload fetcher in items is still at state 0, and upSuccAll when every
     * one is at 1. Successful fetchers have already been replaced by Imaging, so success means
     * none remain. Example: items [Imaging, fetcher at state 2] close the dialog but keep the
     * screen open for retry.
     */
    void isUploadAll() {
        boolean upSuccAll = true;
        boolean loadAll = true;
        for (Object item : _data.items) {
            if (item instanceof ImagingUploadFetcher) {
                ImagingUploadFetcher uploadFetcher = ((ImagingUploadFetcher) item);
                if (uploadFetcher.uploadState == 0) {
                    loadAll = false;
                }
                if (uploadFetcher.uploadState != 1) {
                    upSuccAll = false;
                }
            }
        }
        if (loadAll) {
            dismissProgressDialog();
            if (upSuccAll) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    void save() {
        // Checks run in order (appointment, category, photos), and each failure stops with a
        // toast.
        if (_selectAppt == null) {
            Toast.makeText(getContext(), "请选择就诊时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_categrayId == 0 || _categrayId == -1) {
            Toast.makeText(getContext(), "请选择影像类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ListUtils.isEmpty(_data.items)) {
            Toast.makeText(getContext(), "请选择影像", Toast.LENGTH_SHORT).show();
            return;
        }
        // The insert runs first, and onData re-enters save with the appointment it gets back.
        if (_selectAppt.getId() == 0) {
            Appointment appt = _selectAppt;
            appt.setOfficeId(_patient.getOfficeId());
            appt.setPatientId(_patient.getId());
            _data.apptInsertFetcher.post(appt);
            showProgressDialog("请稍后...");
        } else {
            boolean isSend = false;
            for (Object item : _data.items) {
                if (item instanceof ImagingUploadFetcher) {
                    ImagingUploadFetcher uploadFetcher = ((ImagingUploadFetcher) item);
                    // Skips fetchers whose request is still running. Idle fetchers, including
                    // failed ones, are sent again.
                    if (uploadFetcher.isRequesting() && uploadFetcher.uploadState != 1) {
                        continue;
                    }
                    // Upload info comes from the selection at send time, so changing the
                    // appointment or category before the next save applies to every fetcher sent
                    // then.
                    uploadFetcher.setUploadInfo(_selectAppt.getOfficeId(), _selectAppt.getId(), _categrayId);
                    uploadFetcher.uploadState = 0;
                    uploadFetcher.go();
                    isSend = true;
                }
                _adapter.notifyDataSetChanged();
            }
            // The dialog shows only if at least one upload started; isUploadAll dismisses it.
            if (isSend)
                showProgressDialog("正在上传...");
        }
    }

    /**
     * items holds ImagingUploadFetcher entries for local photos and Imaging entries for finished
     * uploads, in grid order.
     */
    static class Data {
        Context context;
        final ArrayList<Object> items = new ArrayList<>();
        final ImagingsFetcher fetcher;
        final InsertOrEditApptFetcher apptInsertFetcher;

        Data(Context context) {
            this.context = context;
            this.fetcher = new ImagingsFetcher(context);
            apptInsertFetcher = new InsertOrEditApptFetcher(context);
        }

        void add(String pic) {
            // Empty paths are ignored. A fetcher that fails to build is logged and skipped, so
            // that photo never shows in the grid.
            if (TextUtils.isEmpty(pic)) return;
            try {
                items.add(new ImagingUploadFetcher(context, new File(pic)));
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    GridSendPhotoAdapter _adapter;
    ImageCaptureManager captureManager; // 相机拍照处理类

    /**
     * Shows one cell per item plus the add cell at the end; the click handler uses positions, not
     * getItem or getItemId.
     */
    public class GridSendPhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridSendPhotoAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Worked case: 3 photos give 4 cells, and position 3 is the add cell.
            return _data.items.size() + 1;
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
            // Each call inflates and binds a fresh cell instead of reusing convertView, so no
            // holder state carries over between positions.
            convertView = inflater.inflate(R.layout.imaging_thumb, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);

            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (position == getCount() - 1) {
                holder.onBind(null);
            } else {
                holder.onBind(_data.items.get(position));
            }
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.image)
            ImageView _image;
            @Bind(R.id.type_icon)
            CircleView _typeIcon;
            @Bind(R.id.type)
            TextView _typeText;
            @Bind(R.id.overlay)
            View _overlay;
            @Bind(R.id.actions)
            View _actions;
            @Bind(R.id.wrap)
            View _wrap;
            @Bind(R.id.type_wrap)
            View _typeWrap;
            @Bind(R.id.progress)
            ProgressBar _progress;
            Object _item;

            /**
             * Hides the overlay first. An Imaging then shows its remote thumbnail, a fetcher shows
             * its local file with progress or retry, and null draws the add icon.
             */
            void onBind(Object item) {
                _item = item;
                _overlay.setVisibility(View.INVISIBLE);
                if (item instanceof Imaging) {
                    Imaging imaging = ((Imaging) item);
                    final int category_id = imaging.getCategoryId();
                    String midSign = _inTestMode ? "_" : "";
                    // The key joins an optional test-mode underscore, the company code and the
                    // imaging id, so Glide caches thumbnails per company and mode instead of by
                    // URL.
                    String key = midSign + "t_" + _companyCode + "_" + imaging.getId();
                    GlideUrlWithCustomCacheKey glideUrl = new GlideUrlWithCustomCacheKey(imaging.getThumbnailUrl(), key);
                    Glide.with(requireContext())
                            .load(glideUrl)
                            .error(R.drawable.__picker_ic_broken_image_black_48dp)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(null)
                            .centerCrop()
                            .into(_image);
                } else if (item instanceof ImagingUploadFetcher) {
                    _overlay.setVisibility(View.VISIBLE);
                    _actions.setVisibility(View.INVISIBLE);
                    _progress.setVisibility(View.INVISIBLE);
                    _typeWrap.setVisibility(View.INVISIBLE);
                    ImagingUploadFetcher fetcher = ((ImagingUploadFetcher) item);
                    Glide.with(requireContext())
                            .load(fetcher.file)
                            .centerCrop()
                            .error(R.drawable.__picker_ic_broken_image_black_48dp)
                            .into(_image);
                    // Progress shows while the request runs, and the retry actions only in state
                    // 2.
                    if (fetcher.isRequesting()) {
                        _progress.setVisibility(View.VISIBLE);
                    } else if (fetcher.uploadState == 2) {
                        _actions.setVisibility(View.VISIBLE);
                    }
                } else if (item == null) {
                    _typeWrap.setVisibility(View.GONE);
                    _overlay.setVisibility(View.GONE);
                    _image.setImageResource(R.drawable.ic_yingxiang_add);
                }
            }

            @OnClick(R.id.retry)
            void onRetryClicked() {
                if (_item instanceof ImagingUploadFetcher) {
                    ((ImagingUploadFetcher) _item).go();
                    onBind(_item);
                }
            }
        }
    }
}
