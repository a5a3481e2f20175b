/*
 * Shows the attendance clock-in screen: today's punch records, a live clock, and the current
 * location matched against attendance rules. Location updates from a LocationManager started in
 * onCreate are resolved to an office name whenever the location comes within a rule's radius. A
 * LocationFetcher kept in the retained Data object loads today's punches and then the rules; its
 * results come back through onData, keyed by the what code. Punching posts a new record, or
 * updates the last one, with the matched office or the raw address. Confirmation dialogs call back
 * through onDismiss, where the dialog tag selects the method.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.common.bean.PunchCell;
import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.common.fetcher.LocationFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.SRestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.ImagChoosePager;
import cn.zenrorel.eky.fragment.dlg.PunchRemindFragment;
import cn.zenrorel.eky.fragment.dlg.PunchRuleFragment;
import cn.zenrorel.eky.util.LocationManager;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import com.baidu.location.BDLocation;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class PunchClockFragment extends FragmentX implements Fetcher.View<DataWrapper>, ImagChoosePager.OnChangeListener, YesNoDialogFragment.OnDismissListener {

	/**
	 * The intent opens ContainerActivity hosting this fragment with an empty argument Bundle.
	 */
	public static Intent buildPickIntent(Context context) {
		return ContainerActivity.buildIntent(context, PunchClockFragment.class, new Bundle(), "");
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected View addActionBarLeftView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.ic_back_blue);
		return imageView;
	}

	/**
	 * centerView is kept because updateIcon later changes its compound drawable, so this must run
	 * before updateIcon.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	protected View addActionBarCenterView() {
		centerView = new TextView(getContext());
		centerView.setText("考勤签到");
		centerView.getPaint().setFakeBoldText(true);
		centerView.setTextSize(16);
		centerView.setTextColor(getResources().getColor(R.color.main_text_color));
		return centerView;
	}

	protected View addActionNoCareRightView() {
		TextView textView = new TextView(getContext());
		textView.setText("打卡记录");
		textView.setTextColor(getResources().getColor(R.color.main_blue));
		textView.setTextSize(14);
		return textView;
	}

	public void onActionBarNoCareRightClick() {
		super.onActionBarNoCareRightClick();
		onEvent("checkin_record");
		startActivity(PunchClockHistoryFragment.buildPickIntent(getContext()));

	}

	/**
	 * Index -1 means no choice was made, so the current office is left unchanged.
	 */
	public void onDismiss(int index) {
		if (index != -1) _currentOffice = index;
	}

	@Override
	public void onShow() {
		updateIcon(R.drawable.ic_up_arrow);
	}

	/**
	 * The dialog tag picks the request: "post" comes from an out-of-range punch and runs punch(2);
	 * "put" comes from the row update button and runs punch(4).
	 */
	public void onDismiss(YesNoDialogFragment dismissCallback, boolean yes) {
		if (yes) {
			if ("post".equals(dismissCallback.getTag())) punch(2);
			else if ("put".equals(dismissCallback.getTag())) punch(4);
		}
	}

	/**
	 * Saved and restored across state loss through the Icepick injector.
	 */
	@State
	int _currentOffice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = LocationManager.getInstance(getContext());
		// The callback may fire outside the main flow, so the result is posted to handler before
		// it touches views. A null location is ignored.
		locationManager.start(new LocationManager.OnLocationResultListener() {
			public void onLocationResult(final BDLocation location) {
				if (location != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							updataLocation(location);
						}
					});

				}
			}
		});
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_punch_clock_fragment, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		visibleActionBar();
		ButterKnife.bind(this, view);
		_recyclerView = _compoundedRecyclerView.getRecyclerView();
		_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		_recyclerView.setAdapter(new Adapter());
		_typeList = new ArrayList<String>();

		_typeList.clear();
		List<Office> offices = Session.getInstance(getContext()).getOffices();
		for (Office o : offices) {
			_typeList.add(o.getName());
		}
		_imagChoosePager.setTextColor(R.color.main_blue);
		_imagChoosePager.initClinics(_typeList);
		_imagChoosePager.setOnChangeListener(this);
		_imagChoosePager.dismiss();
		_compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}
		});


		// Data outlives view recreation. A new one is built and registered only when nothing was
		// restored, and only then is a load started. A restored Data keeps its records and rules
		// without any new request.
		_data = (Data) restoreInstanceData();
		boolean needLoading = false;
		if (_data == null) {
			_data = new Data(getContext());
			saveInstanceData(_data);
			needLoading = true;
		}
		// checkRules may already hold rules from session presets, so the label can read "view
		// rules" before any request has returned.
		if (_data.checkRules == null || _data.checkRules.isEmpty()) {
			_history.setText("暂无考勤规则");
		} else {
			_history.setText("查看考勤打卡规则>>");
		}
		if (needLoading) {
			loadData();
			loading();
		}
		updateView();
	}

	/**
	 * Writes today's date once, then starts the per-second clock one second later.
	 */
	void updateView() {
		Calendar c = Calendar.getInstance();
		_dateTd.setText(formatDate.format(c.getTime()) + ", 以下是您今日的打卡记录");
		_punch_time_tx.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateTime();
			}
		}, 1000);
	}

	/**
	 * The clock re-posts itself every second only while the fragment is resumed, so the chain
	 * stops on pause. onResume starts it again through updateView. Each tick also refreshes the
	 * displayed location from the manager's cached fix.
	 */
	void updateTime() {
		if (isResumed()) {
			Calendar c = Calendar.getInstance();
			_punch_time_tx.setText(formatTime.format(c.getTime()));
			_punch_time_tx.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateTime();
				}
			}, 1000);
			handler.post(new Runnable() {
				@Override
				public void run() {
					updataLocation(locationManager.getLocation());
				}
			});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		onEvent("checkin_show");
		// Attaches this fragment as the fetcher's receiver for onData; onPause detaches it by
		// passing null.
		_data._locationFetcher.takeView(this);
		final android.location.LocationManager systemService = (android.location.LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		updateView();
	}

	public void onPause() {
		super.onPause();
		_data._locationFetcher.takeView(null);
	}

	/**
	 * The query window runs from now to the same time tomorrow, in epoch milliseconds. onData then
	 * keeps only cells whose record date matches today.
	 */
	void loadData() {
		Calendar c = Calendar.getInstance();
		Date start = c.getTime();
		c.add(Calendar.DATE, 1);
		Date end = c.getTime();
		_data._locationFetcher.getPunch(
				start.getTime(), end.getTime()
				, false);
	}

	public void onActionBarLeftClick() {
		getActivity().finish();
	}

	ArrayList<String> _typeList;
	RecyclerView _recyclerView;
	TextView centerView;

	/**
	 * The what code says which request answered: 1 is today's punch list, 2 a posted punch, 4 an
	 * updated punch, and 3 the check rules.
	 */
	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
		if (fetcher instanceof LocationFetcher) {
			if (data.what == 1) {
				if (data.data != null) {

					List<PunchCell> punchRecords = (List<PunchCell>) data.data;

					// The list is rebuilt from scratch. A cell whose date string fails yyyy-MM-dd
					// parsing is skipped and its records are dropped.
					_data.punchRecords.clear();
					for (PunchCell cell : punchRecords) {
						try {
							if (YMD.today() == YMD.ymd(format.parse(cell.getRecordDate()))) {
								for (PunchRecord punchRecord : cell.getAllRecord()) {
									_data.punchRecords.add(punchRecord);
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					_recyclerView.getAdapter().notifyDataSetChanged();
					_compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
					// Rules are requested only after a punch list arrives, so the what == 3
					// branch, which ends the loading state, always follows a list load.
					this._data._locationFetcher.getRule();
					// Set only after a successful post, so the reminder opens for the newest
					// record. The boolean says whether its index is even. For example, 3 records
					// give a last index of 2, which is even, so it is true.
					if (afterPunchPost) {
						startActivity(PunchRemindFragment.buildIntent(getContext(), _data.punchRecords.get(_data.punchRecords.size() - 1)
								, (_data.punchRecords.size() - 1) % 2 == 0));
						afterPunchPost = false;
						_recyclerView.smoothScrollToPosition(_recyclerView.getAdapter().getItemCount() - 1);
					}
					// An even count means the next punch is an on-duty one. For example, 0 or 2
					// records show the clock-in title, and 1 or 3 show the clock-out title.
					_punch_title.setText(_data.punchRecords.size() % 2 == 0 ? "上班打卡" : "下班打卡");
				} else loadFail();
			} else if (data.what == 2) {
				if (data.data != null) {
					// A successful post does not add the record locally. It flags the reminder and
					// reloads the list, and the reminder is shown when that list arrives.
					afterPunchPost = true;
					loadData();
				} else {
					Toast.makeText(getContext(), "打卡失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (data.what == 4) {
				// The update reply is not parsed into data; a failed call has no body.
				if (data.restResponse.responseBody != null) {
					Toast.makeText(getContext(), "更新成功!", Toast.LENGTH_SHORT).show();
					loadData();
				} else {
					Toast.makeText(getContext(), "更新失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (data.what == 3) {
				if (data.data != null) {
					List<CheckRule> punchRecords = (List<CheckRule>) data.data;
					_data.checkRules = punchRecords;
					loadingOk();
				} else loadFail();
			}
		}

	}

	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy年MM月dd日");
	SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
	@Bind(R.id.list)
	CompoundedRecyclerView _compoundedRecyclerView;
	@Bind(R.id.imgChoose)
	ImagChoosePager _imagChoosePager;
	@Bind(R.id.date_td)
	TextView _dateTd;
	@Bind(R.id.address)
	TextView _address;
	@Bind(R.id.punch_title)
	TextView _punch_title;
	@Bind(R.id.punch_time_tx)
	TextView _punch_time_tx;
	@Bind(R.id.local_closed)
	View _unLocation;

	@Bind(R.id.history)
	TextView _history;

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


	/**
	 * Replaces only the bottom compound drawable (index 3) and keeps left, top and right.
	 */
	void updateIcon(int res) {
		final Drawable[] drawables = centerView.getCompoundDrawables();
		drawables[3] = getResources().getDrawable(res);
		centerView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the location updates started in onCreate.
		locationManager.stop();
	}

	private boolean afterPunchPost;


	LocationManager locationManager;
	Handler handler = new Handler();

	void updataLocation(BDLocation location) {

		// _address is null until views are bound, so location callbacks that come in earlier are
		// ignored.
		if (_address != null && location != null) {
			// With no network location type, the "location off" hint is shown.
			if (location.getNetworkLocationType() == null) {
				_unLocation.setVisibility(View.VISIBLE);
			} else {
				_unLocation.setVisibility(View.GONE);
			}
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			final String addrStr = location.getAddrStr();
			Office office = getNearestOffice(lat, lng);
			// Inside a rule's radius the office name is shown; otherwise the provider's address
			// string is shown.
			_address.setText(office == null ? addrStr : office.getName());
		}
	}

	@OnClick(R.id.refesh)
	void onRefeshClicked() {
		// If the manager has no cached location, the "locating" text stays. Otherwise the cached
		// fix is shown after 500 ms.
		_address.setText("定位中...");
		final BDLocation location = locationManager.getLocation();
		if (location != null) {
			_address.postDelayed(new Runnable() {
				@Override
				public void run() {
					onEvent("checkin_refresh");
					updataLocation(location);

				}
			}, 500);

		}
	}


	@OnClick(R.id.punch)
	void onPunchClicked() {
		// Taps are ignored while a fetcher request is in flight, so one tap cannot send two posts.
		if (_data._locationFetcher.isRequesting()) return;
		onEvent("checkin_signin");
		BDLocation location = locationManager.getLocation();
		if (location != null) {
			final double lat = location.getLatitude();
			final double lng = location.getLongitude();
			final String addrStr = location.getAddrStr();
			Office office = getNearestOffice(lat, lng);
			// Outside every rule radius, the user must confirm. The "post" tag routes a yes to
			// punch(2) in onDismiss.
			if (office == null) {
				YesNoDialogFragment dlg = new YesNoDialogFragment();
				dlg.show(getChildFragmentManager(), "post", "您的定位不在诊所设置的有效考勤范围内，是否继续打卡？");
			} else {
				punch(2);
			}
		}
	}

	// method: 2 posts a new punch, 4 updates the last one
	void punch(int method) {
		// The location is read again here, not passed in, so a confirmation that took a while
		// still uses the newest fix. With no fix, nothing is sent.
		final BDLocation location = locationManager.getLocation();
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			String addr = location.getAddrStr();
			Office office = getNearestOffice(lat, lng);
			// A punch counts as valid when there are no rules at all, or when it falls inside one.
			boolean isValidate = _data.checkRules.isEmpty() || office != null;
			if (method == 2) {
				// Outside any office, the office id is 0 and the raw address string is sent in
				// place of an office name.
				_data._locationFetcher.postPunch(office != null ? office.getId() : 0
						, lat, lng, office == null ? addr : office.getName(), isValidate);
			} else if (method == 4) {
				_data._locationFetcher.putPunch(office != null ? office.getId() : 0
						, lat, lng, office == null ? addr : office.getName(), isValidate);
			}
		}
	}

	/**
	 * Returns the office of the first rule, in list order, whose circle contains the point. It
	 * does not compare distances between rules. Returns null when no rule matches or the list is
	 * empty.
	 */
	Office getNearestOffice(double lat, double lng) {
		for (CheckRule checkRule : _data.checkRules) {
			// The arguments are passed longitude first to match getDistance's (lon, lat, lon, lat)
			// order.
			double distance = getDistance(lng, lat,
					checkRule.getLng(), checkRule.getLat());
			if (distance < checkRule.getRadius())
				return Session.getInstance(getContext()).getOfficeById(checkRule.getOfficeId());
		}
		return null;
	}

	// great-circle distance in meters
	public static double getDistance(double LonA, double LatA, double LonB,
									 double LatB) {
		double MLonA = LonA;
		double MLonB = LonB;
		double MLatA = LatA;
		double MLatB = LatB;
		double C = sin(rad(MLatA)) * sin(rad(MLatB)) + cos(rad(MLatA))
				* cos(rad(MLatB)) * cos(rad(MLonA - MLonB));
		double R = 6371004;
		double Distacne = R * (acos(C));
		return Distacne;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@OnClick(R.id.history)
	void onHistoryClicked() {
		onEvent("checkin_rules");
		if (_data.checkRules != null && !_data.checkRules.isEmpty()) {
			startActivity(PunchRuleFragment.buildIntent(getContext(), _data.checkRules));
		}
	}

	/**
	 * Holds the fetcher, today's records and the rules, so they survive view recreation through
	 * saveInstanceData.
	 */
	static class Data {
		final LocationFetcher _locationFetcher;
		Context mContext;
		List<PunchRecord> punchRecords = new ArrayList<>();
		List<CheckRule> checkRules = new ArrayList<>();

		Data(Context context) {
			mContext = context;
			_locationFetcher = new LocationFetcher(context);
			List<Preset> presets = Session.getInstance(context).getPresets();
			// Seeds the rules from session presets that carry an attendance rule, so location
			// matching works before the rule request returns.
			checkRules.clear();
			for (Preset preset : presets) {
				if (preset.getAttendanceRule() != null) checkRules.add(preset.getAttendanceRule());
			}
		}
	}

	Data _data;

	class Adapter extends RecyclerView.Adapter<ViewHolder> {
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(parent);
		}

		public void onBindViewHolder(ViewHolder holder, int position) {
			// The last row always gets a null record and draws as the placeholder for the next
			// punch.
			if (position == getItemCount() - 1) holder.onBind(null, position);
			else
				holder.onBind(_data.punchRecords.get(position), position);
		}

		/**
		 * One extra row beyond the records serves as a trailing placeholder. With zero records it
		 * is the only row.
		 */
		public int getItemCount() {
			return _data.punchRecords.size() + 1;
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.status_icon)
		TextView iconStatus;
		@Bind(R.id.line)
		View line;
		@Bind(R.id.punch_time)
		TextView time;
		@Bind(R.id.is_checked)
		TextView isChecked;
		@Bind(R.id.address_wrap)
		View addressWrap;
		@Bind(R.id.address_punch)
		TextView address;
		@Bind(R.id.update_punch)
		TextView update_punch;

		public ViewHolder(ViewGroup parentView) {
			super(LayoutInflater.from(getContext()).inflate(R.layout.item_layout_punch_clock, parentView, false));
			ButterKnife.bind(this, itemView);
		}

		void onBind(PunchRecord record, int position) {
			// Row parity picks the label: even positions are on-duty and odd positions are
			// off-duty, matching the title logic in onData.
			final boolean isWork = position % 2 == 0;
			boolean isLast = position == _data.punchRecords.size() - 1;
			iconStatus.setText(isWork ? "上" : "下");
			if (record == null) {
				iconStatus.setBackgroundResource(R.drawable.ic_punch_work_effective);
				update_punch.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				isChecked.setVisibility(View.GONE);
				addressWrap.setVisibility(View.GONE);
				address.setVisibility(View.GONE);
				// Only a placeholder at position 0, which means no records at all, shows the "no
				// punch yet" text.
				if (position == 0) {
					time.setText("暂无打卡");
				} else {
					time.setText("");
				}

			} else {
				line.setVisibility(View.VISIBLE);
				addressWrap.setVisibility(View.VISIBLE);
				address.setVisibility(View.VISIBLE);
				isChecked.setVisibility(View.VISIBLE);
				// Only the newest real record can be updated, so the button shows only on that
				// row.
				update_punch.setVisibility(isLast ? View.VISIBLE : View.GONE);
				if (record.isValid()) {
					iconStatus.setBackgroundResource(R.drawable.ic_punch_work_effective);
					isChecked.setBackgroundResource(R.drawable.frame_blue);
					isChecked.setTextColor(getResources().getColor(R.color.main_blue));
					isChecked.setText("有效");
				} else {
					iconStatus.setBackgroundResource(R.drawable.ic_punch_work);
					isChecked.setText("无效");
					isChecked.setBackgroundResource(R.drawable.frame_gray);
					isChecked.setTextColor(getResources().getColor(R.color.text_gray_sub));
				}
				SimpleDateFormat formatHms = new SimpleDateFormat("HH:mm:ss");

				// If the time fails to parse, both the time and the address keep whatever the
				// recycled row showed before.
				try {
					Date date = SRestHelper.DATE_FORMAT.parse(record.getTime());

					time.setText("打卡时间 " + formatHms.format(date));
					address.setText(record.getAddress());
				} catch (java.text.ParseException e) {
				}
			}

		}

		@OnClick(R.id.update_punch)
		void OnUpdatePunchClick() {
			YesNoDialogFragment dlg = new YesNoDialogFragment();
			// The "put" tag makes onDismiss run punch(4) when the user confirms.
			dlg.show(getChildFragmentManager(), "put", "确定要更新此次打卡记录？");
		}
	}

	private boolean isGpsEnabled = true;


	private final ContentObserver mGpsMonitor = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Watches the allowed-location-providers setting while started. onStop unregisters the
		// same observer, so the two calls must stay paired.
		getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().getContentResolver().unregisterContentObserver(mGpsMonitor);
	}
}
