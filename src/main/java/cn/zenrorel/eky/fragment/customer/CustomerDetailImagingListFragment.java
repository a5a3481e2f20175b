/*
 * Hosts a patient's imaging list inside a container activity, either for browsing and uploading
 * new images or, in pick mode, for returning the images ticked in the list. Arguments arrive as
 * JSON strings or a serialized appointment list; on first view creation they are parsed, handed to
 * a child ImagingListFragment and cleared, while a Data object kept through saveInstanceData holds
 * the appointment fetcher across recreation. The fetcher is attached in onResume and detached in
 * onPause, and its results refill the appointment list used by the chooser and the child.
 * Uploading runs as a chain of activity results: source choice, then camera or gallery, then the
 * upload screen, whose success resets the child list and marks a result to report when leaving.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.SystemUtils;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ImagingListFragment;
import cn.zenrorel.eky.fragment.UploadImagingFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.my.TimePickerView;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.utils.ImageCaptureManager;

public class CustomerDetailImagingListFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener {


	public static final String ARG_CUSTOMER_ID = "customerId";
	public static final String ARG_PATIENT = "patient";
	public static final String ARG_APPT = "appt";
	public static final String ARG_APPTS = "appts";
	public static final String ARG_PIKMODE = "mode";

	/**
	 * Both patient and appointment must be non-null, since each is turned into a JSON string that
	 * onViewCreated parses back.
	 */
	public static Intent buildIntent(Context context, Patient patient, Appointment appt) {
		Bundle args = new Bundle();
		args.putString(ARG_APPT, appt.toJsonString());
		args.putString(ARG_PATIENT, patient.toJsonString());
		return ContainerActivity.buildIntent(context, CustomerDetailImagingListFragment.class, args, "");
	}

	/**
	 * 以选择模式打开影像列表
	 *
	 */
	public static Intent buildSelectIntent(Context context, Patient patient) {
		// Sets the pick-mode flag that onCreate reads, so the right button becomes 完成 and a click
		// returns ticked images instead of starting an upload.
		Bundle args = new Bundle();
		args.putString(ARG_PATIENT, patient.toJsonString());
		args.putBoolean(ARG_PIKMODE, true);
		return ContainerActivity.buildIntent(context, CustomerDetailImagingListFragment.class, args, "影像");
	}

	/**
	 * 携带预约列表打开影像列表
	 */
	public static Intent buildSelectIntent(Context context, Patient patient, ArrayList<Appointment> appointments) {
		// The appointment list travels as a Serializable; onViewCreated copies it into _appts,
		// which feeds the appointment chooser.
		Bundle args = new Bundle();
		args.putSerializable(ARG_APPTS, appointments);
		args.putString(ARG_PATIENT, patient.toJsonString());
		return ContainerActivity.buildIntent(context, CustomerDetailImagingListFragment.class, args, "影像");
	}

	public TextView _centerView;

	/**
	 * 关闭按钮
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected View addActionBarLeftView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.ic_back_blue);
		return imageView;
	}

	/**
	 * 标题
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected View addActionBarCenterView() {

		_centerView = new TextView(getContext());
		_centerView.setText("全部");
		getActivity().setTitle(_centerView.getText());
		_centerView.setCompoundDrawablePadding(15);
		TextPaint paint = _centerView.getPaint();
		paint.setFakeBoldText(true); // 中间按钮文字加粗
		_centerView.setTextSize(16.0f);
		_centerView.setTextColor(getResources()
			.getColor(R.color.main_text_color));
		return _centerView;
	}

	/**
	 * 完成按钮(选择模式)或添加按钮
	 */
	@Override
	protected View addActionBarRightView() {
		// In pick mode the right button finishes with the ticked images; otherwise it starts the
		// upload source choice, as handled in onActionBarRightClick.
		if (_pickMode) {
			TextView textView = new TextView(getContext());
			textView.setTextSize(14);
			textView.setTextColor(getResources().getColor(R.color.main_blue));
			textView.setText("完成");
			return textView;
		} else {

			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.ic_add_blue);
			return imageView;
		}
	}

	@Override
	public void onActionBarLeftClick() {
		// isUpload is set only after an upload returned OK, so the caller gets RESULT_OK only when
		// something was uploaded during this visit.
		if (isUpload) getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	public boolean isUpload = false;

	//开启拍照选择
	private void startUpload(){
		ArrayList<String> items = new ArrayList<>();
		items.add("从相册选择");
		items.add("拍照");
		// The icon values line up by position with the items and are the ids onActivityResult
		// checks: 0 opens the camera and 1 the gallery.
		final ArrayList<Integer> icons = new ArrayList<>();
		icons.add(1);
		icons.add(0);
		startActivityForResult(SingleChoiceFragment.buildIntent(getContext(),items,icons), REQUEST_CODE_UPLOAD_ACTION);
	}

	@Override
	public void onActionBarRightClick() {

		if (_pickMode) {
			//返回选中的影像
			if (_fragmentX != null) {
				ArrayList<Imaging> imagings = new ArrayList<>();
				// Only Imaging entries are collected; other objects in the child's items are
				// skipped, and an empty list still goes back with RESULT_OK when none is ticked.
				for (Object object: _fragmentX.items) {
					if (object instanceof Imaging) {
						Imaging imaging = (Imaging) object;
						if (imaging.isSeclect) {
							imagings.add(imaging);
						}
					}
				}
				Intent data = new Intent();
				data.putExtra("Imagings", imagings);
				getActivity().setResult(Activity.RESULT_OK,data);
				getActivity().finish();
			}
		} else {
			//选择上传方式
			startUpload();
		}
	}

	@State
	Appointment _appt;
	@State
	Patient _patient;
	@State
	public boolean _pickMode;


	/**
	 * Cleared and refilled in place rather than replaced, so every holder of this reference sees
	 * the current appointments.
	 */
	ArrayList<Appointment> _appts = new ArrayList<>();
	ImageCaptureManager _imageCaptureManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
		// When the argument is absent (cleared after the first creation), the restored value
		// stays; a first creation without it is the normal browse mode.
		_pickMode = Utils.getArgumentBoolean(this, ARG_PIKMODE, _pickMode);
		// Keeps the photo path from dispatchTakePictureIntent until the camera result is read in
		// onActivityResult.
		_imageCaptureManager = new ImageCaptureManager(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_customer_detail_imaging_list, container, false);
	}

	@Bind(R.id.pager)
	FrameLayout _pager;
	@Bind(R.id.progress)
	DelayedProgressBar _progress;
	@Bind(R.id.error_view)
	ErrorView _errorView;
	public ImagingListFragment _fragmentX;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		visibleActionBar();
		// On recreation the kept Data brings back the fetcher, and the child fragment is found
		// again by its tag instead of being rebuilt.
		Object instance = restoreInstanceData();
		if (instance instanceof Data) {
			_data = (Data) instance;
		}

		// When the session's v2 config flag is on, the action bar is hidden again right after
		// being shown.
		if (Session.getInstance(getContext()).getV2Config().saas_philip_images_enable_v1) {
            invisibleActionBar();
        }

		ArrayList<Appointment> appts = (ArrayList<Appointment>) Utils.getArgumentSerializable(this, ARG_APPTS);
		// Read under the key "categroy_id", with -1 when absent, and passed on unchanged to the
		// child.
		int categoryId = Utils.getArgumentInt(this, "categroy_id", -1);
		if (_data == null) {
			_data = new Data(getContext());
			saveInstanceData(_data);
			_appt = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_APPT, ""), Appointment.class);
			_patient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_PATIENT, ""), Patient.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("appt_list", _appts);
			bundle.putString("appt", _appt.toJsonString());
			bundle.putString("patient", _patient.toJsonString());
			bundle.putInt("categroy_id", categoryId);
			_fragmentX = new ImagingListFragment();
			_fragmentX.setArguments(bundle);
			// Arguments are cleared after use, so a recreated fragment relies on Icepick state for
			// _appt, _patient and _pickMode rather than re-parsing them.
			getArguments().clear();
		} else {
			_fragmentX = (ImagingListFragment) getChildFragmentManager().findFragmentByTag("sbFrag");
		}

		// appts was read before the clear above, so it is non-null only on a first creation where
		// the caller supplied a list.
		if (appts != null) {
			_appts.addAll(appts);
		}

		// Uses the tag "sbFrag" that the recreation branch looks up; a null child skips the
		// transaction.
		placeSubFragment();

		//初始化选择ApptView
		_chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
		_chooseApptView.setCyclic(true);
		_chooseApptView.setCancelable(true);

		_chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Appointment appt) {
				//这里一定需要判断为空
				if (appt != null) {
					// An id of 0 marks an appointment not yet saved; it gets the patient, current
					// office and own doctor id before being handed to the upload screen.
					if (appt.getId() == 0) {
						Session session = Session.getInstance(getContext());
						appt.setPatient(_patient);
						appt.setPatientId(_patient.getId());
						appt.setOfficeId(session.getCurrentOffice().getId());
						appt.setDoctorId(session.getSelfDoctorId());
						appt.setNotes("由创建影像快捷创建!");
					}
					// Must be set before startUpload, because the final upload intent built in
					// startUpload(list) reads it.
					_chooseAppt = appt;
					onEvent("photo_new");
					//开启拍照选择
					startUpload();
				}
			}
		});
		_chooseApptView.setAppts(_appts);

		loadingOk();

	}

	Appointment _chooseAppt;

	ChooseApptView _chooseApptView;

	/**
	 * Falls back to the appointment's patient id when the patient id is 0; the second argument is
	 * 0 here, while the error-view retry passes the session doctor id.
	 */
	void loadData() {
		if (_patient.getId() == 0) {
			_data.fetcher.go(_appt.getPatientId(), 0);
		} else {
			_data.fetcher.go(_patient.getId(), 0);
		}
	}

	void placeSubFragment() {
		if (_fragmentX != null) {
			getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.pager, _fragmentX, "sbFrag")
				.commit();
		}
	}

	void updateView() {
		// While a request runs only the progress bar shows; afterwards the pager shows when at
		// least one appointment is kept, otherwise the error view shows an empty-data message and
		// acts as a refresh button.
		if (_data.fetcher.isRequesting()) {
			_pager.setVisibility(View.INVISIBLE);
			_errorView.setVisibility(View.INVISIBLE);
			_progress.show();
		} else {
			_progress.hide();
			if (_appts == null) {
				_pager.setVisibility(View.INVISIBLE);
				_errorView.setVisibility(View.VISIBLE);
				_errorView.setText("获取数据失败, 点击刷新");
			} else if (_appts.size() > 0) {
				_pager.setVisibility(View.VISIBLE);
				_errorView.setVisibility(View.INVISIBLE);
			} else {
				_pager.setVisibility(View.INVISIBLE);
				_errorView.setVisibility(View.VISIBLE);
				_errorView.setText("无影像数据, 点击刷新");
			}
		}
	}

	//上传
	static final int REQUEST_UPLOAD = 0;
	static final int REQUEST_CODE_PICK_IMAGE = 11;
	static final int REQUEST_CODE_UPLOAD_ACTION = 12;
	static final int REQUEST_CODE_TAKE_PHOTO = 13;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every step needs RESULT_OK; a cancelled step simply ends the upload chain.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_UPLOAD) {
				// A successful upload reloads the child list and marks isUpload so leaving reports
				// RESULT_OK.
				isUpload = true;
				_fragmentX.reset();
			} else if (requestCode == REQUEST_CODE_UPLOAD_ACTION) {
				// The value is unboxed in the id comparisons below, so the chooser must return an
				// Integer under "data".
				final Integer id = (Integer) data.getSerializableExtra("data");
				scheduleOnResume(new Runnable() {
					@Override
					public void run() {
						boolean granted = SystemUtils.requestStore(getActivity());
						// Storage and camera permission must both be granted before either source
						// opens, even for a gallery pick.
						if (granted && SystemUtils.requestCamera(getActivity())) {
							if (id == 0) {
								//拍照
								try {
									Intent takePictureIntent = _imageCaptureManager.dispatchTakePictureIntent();
									startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else if (id == 1) {
								//选择照片
								startActivityForResult(Tools.buildPickImageIntent(getContext(),"",9), REQUEST_CODE_PICK_IMAGE);
							}
						}
					}
				});
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
				// The single camera path joins the same upload step as gallery picks.
				_imageCaptureManager.galleryAddPic();
				String currentPhotoPath = _imageCaptureManager.getCurrentPhotoPath();
				ArrayList<String> strings = new ArrayList<>(1);
				strings.add(currentPhotoPath);
				startUpload(strings);
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (data != null) {
					ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
					startUpload(list);
				}
			}
		}
	}

	private void startUpload(ArrayList<String> list){
		// Passes the patient, the chosen appointment (null unless one was picked through
		// _chooseApptView), the kept appointments and the image paths; the upload screen's answer
		// comes back as REQUEST_UPLOAD.
		startActivityForResult(UploadImagingFragment.buildPickIntent(getContext(), _patient, _chooseAppt, _appts,list), REQUEST_UPLOAD);
	}

	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
		if (data.data != null) {
			ArrayList<Appointment> apptList = (ArrayList<Appointment>) data.data;
			_appts.clear();
			Bundle arguments = _fragmentX.getArguments();
			if (arguments == null) {
				arguments = new Bundle();
				_fragmentX.setArguments(arguments);
			}
			int count = 0;
			for (Appointment a: apptList) {
				// Keeps appointments that are not cancelled, plus cancelled ones that are also
				// marked failed.
				if (!a.isCancelled() || a.isFailed()) {
					_appts.add(a);
					// count is tested before it increments, so with 60 eligible entries the break
					// fires when count reads 50, after 51 have been added.
					if (count++ >= 50) {
						break;
					}
				}
			}
			// The child receives the full unfiltered apptList, while the chooser receives the
			// filtered _appts.
			arguments.putSerializable("appt_list", apptList);
			_chooseApptView.setAppts(_appts);
			_fragmentX.reset();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onEvent("photo_show");
		// takeView(this) here and takeView(null) in onPause bound the period when this fragment is
		// the fetcher's view.
		_data.fetcher.takeView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		_data.fetcher.takeView(null);
	}

	Data _data;

	/**
	 * Holds the fetcher so it outlives view recreation through saveInstanceData and
	 * restoreInstanceData.
	 */
	static class Data {
		final ApptsOfPatientFetcher fetcher;

		Data(Context context) {
			fetcher = new ApptsOfPatientFetcher(context);
		}
	}

	@OnClick(R.id.error_view)
	void onErrorViewClicked() {
		// Same patient-id fallback as loadData, but passes the session doctor id instead of 0.
		long arg = _patient.getId() == 0 ? _appt.getPatientId() : _patient.getId();
		_data.fetcher.go(arg, Session.getInstance(getContext()).getDoctorId());
	}

	@Override
	public boolean onBackPressed(Activity activity) {
		// Sets the same result as onActionBarLeftClick but does not finish the activity itself,
		// returning false instead.
		if (isUpload) getActivity().setResult(Activity.RESULT_OK);
		return false;
	}

}
