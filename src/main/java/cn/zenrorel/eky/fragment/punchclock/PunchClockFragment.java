/*
 * Shows today's punch records for the selected office and lets the user punch in or out, or update
 * the latest punch, from the current location. A Data holder, kept through saveInstanceData, owns
 * the fetchers and the record list. loadData requests today's records and the check rules, and
 * onData routes each reply by fetcher class and what code into the list, the rules and
 * _attendanceType. A punch starts in onPunchClicked, or in the confirm dialog's onDismiss, and
 * goes to punch. punch fetches today's records again to pick the type, then posts or puts through
 * punchFetcher; a successful post reloads the data and opens the result page. The location comes
 * from the shared LocationManager started in onCreate, and getOfficeValidate checks it against the
 * rules' radius circles.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.PunchRemindFragment;
import cn.zenrorel.eky.fragment.dlg.PunchRuleFragment;
import cn.zenrorel.eky.util.LocationManager;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PunchCell;
import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.LocationFetcher;
import cn.zenrorel.service.fetcher.PunchFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.SRestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.view.ChoosePopupView;

import com.alibaba.android.arouter.facade.annotation.Route;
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

/**
 * 打卡fragment
 * <p>
 * _attendanceType 1 上班打卡 2 下班打卡
 * _data.punchRecords 当日考勤打卡记录
 * <p>
 * 打卡分为3个因素 1.经纬度 2.打卡地址 3.诊所
 */
@Route(path = "/workflow/PunchClockFragment")
public class PunchClockFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    @Bind(R.id.imgChoose)
    ChoosePopupView _imagChoosePager;
    @Bind(R.id.date_td)
    TextView _dateTd;
    @Bind(R.id.address)
    TextView _address;

    @Bind(R.id.punch_title)
    TextView _punch_title;
    @Bind(R.id.punch_time_tx)
    TextView _punch_time_tx;
    /**
     * This notice is shown or hidden by updateLocation, depending on whether any location source
     * is available.
     */
    @Bind(R.id.local_closed)
    View _unLocation;
    @Bind(R.id.history)
    TextView _history;

    /**
     * 打卡判断赋值时机：
     * 1、进入到页面 获取服务器打卡数据后
     * 2、打卡成功
     */
    @State
    int _attendanceType;
    /**
     * Set from Session in onCreate and replaced when another office is picked in the popup. It is
     * saved and restored with _attendanceType through the state bundle.
     */
    @State
    Office mOffice;

    /**
     * Kept across view recreation through saveInstanceData and restoreInstanceData in
     * onViewCreated, so the fetchers and today's records outlive the view. _locationFetcher loads
     * the records and _ruleFetcher loads the rules; both are LocationFetcher instances.
     * punchFetcher submits punches.
     */
    static class Data {
        Context mContext;
        final LocationFetcher _locationFetcher;
        final LocationFetcher _ruleFetcher;
        final PunchFetcher punchFetcher;
        /**
         * Today's records in reply order. Their count decides clock-in versus clock-out, and the
         * adapter shows them followed by one placeholder row.
         */
        List<PunchRecord> punchRecords = new ArrayList<>();

        Data(Context context) {
            mContext = context;
            _locationFetcher = new LocationFetcher(context);
            _ruleFetcher = new LocationFetcher(context);
            punchFetcher = new PunchFetcher(context);
        }
    }

    Data _data;
    RecyclerView _recyclerView;
    LocationManager locationManager;
    //打卡规则
    List<CheckRule> checkRules = new ArrayList<>();

    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

    //头部的日期
    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Used by updateTime for the clock that ticks once a second.
     */
    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");

    /**
     * Created on the thread that constructs the fragment. onCreate posts location results through
     * it, so updateLocation changes views on that thread.
     */
    Handler handler = new Handler();

    /**
     * Builds an intent that opens this fragment inside ContainerActivity with an empty argument
     * bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle data = new Bundle();
        return ContainerActivity.buildIntent(context, PunchClockFragment.class, data, "");
    }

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
        // The title text is set first so the activity title gets it, then it is replaced by the
        // office abbreviation. mOffice must be non-null here.
        centerView = new TextView(getContext());
        centerView.setText("考勤签到");
        getActivity().setTitle(centerView.getText());
        centerView.getPaint().setFakeBoldText(true);
        centerView.setText(mOffice.getAbbreviation());
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        centerView.setCompoundDrawablePadding(DimenUtils.dip2px(getContext(), 5));
        // Puts the down arrow in the bottom drawable slot; updateCenterView swaps it when the
        // office popup opens.
        updateIcon(R.drawable.ic_blue_arrow_down);
        return centerView;

    }

    @Override
    public void onActionBarCenterClick() {
        super.onActionBarCenterClick();
        // 显示或隐藏诊所选择框
        if (!_imagChoosePager.isShow()) {
            _imagChoosePager.show();
        } else {
            _imagChoosePager.dismiss();
        }
        // Redraws the title so the arrow matches the popup's new visibility.
        updateCenterView();
    }

    @Override
    protected View addActionNoCareRightView() {
        TextView actionToSetting = new TextView(getContext());
        actionToSetting.setText("考勤统计");
        actionToSetting.setTextColor(getResources().getColor(R.color.main_blue));
        actionToSetting.setTextSize(14);
        return actionToSetting;
    }

    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        onEvent("checkin_record");
        startActivity(PunchStatisticsFragment.buildPickIntent(getContext()));
    }

    public void updateCenterView() {
        // getCompoundDrawables returns left, top, right and bottom. Only index 3 is swapped, so
        // the arrow sits below the abbreviation.
        Drawable drawable[] = centerView.getCompoundDrawables();
        centerView.setText(mOffice.getAbbreviation());
        if (_imagChoosePager.isShow()) {
            drawable[3] = getResources().getDrawable(R.drawable.ic_up_arrow);
        } else {
            drawable[3] = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        }
        centerView.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean confirm) {
        if (!confirm)
            return;
        // The tags come from the dialogs shown by onPunchClicked ("post", a new punch outside the
        // allowed range) and OnUpdatePunchClick ("put", an update of the latest punch). They map
        // to punch methods 2 and 4, the same numbers onData checks for the post and put replies.
        if ("post".equals(dialog.getTag())) {
            punch(2);
        } else if ("put".equals(dialog.getTag())) {
            punch(4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = LocationManager.getInstance(getContext());
        // The listener stays registered until onDestroy stops the manager. Null results are
        // dropped before anything is posted.
        locationManager.start(new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(BDLocation location) {
                if (location != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation(location);
                        }
                    });
            }
        });
        // The office starts as the session's current office.
        mOffice = Session.getInstance(getContext()).getCurrentOffice();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_punch_clock_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Binding must come before any use of the @Bind fields below.
        ButterKnife.bind(this, view);

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        // The lambda parameter shadows the field, hence this.mOffice. Picking an office shows the
        // loading state, reloads records and rules, checks the shown address against the new
        // office's rules and redraws the title.
        _imagChoosePager.setOnOfficeChanageListener(mOffice -> {
            this.mOffice = mOffice;
            loading();
            loadData();
            onRefeshClicked();
            updateCenterView();
        });
        // Pull-to-refresh reloads records and rules. The records branch of onData ends the refresh
        // animation.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // 恢复数据管理器
        Object restored = restoreInstanceData();
        if (restored instanceof Data) {
            _data = (Data) restored;
        }
        //第一步，先插入数据缓存器，如果重复插入则取出缓存器
        boolean firstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            firstLoad = true;
        }
        //第二步，如果是第一次打开，则加载数据
        if (firstLoad) {
            loadData();
            loading();
        } else {
            // A reused Data already holds today's records, so only the rules are requested again.
            // checkRules lives on the fragment, not in Data.
            _data._ruleFetcher.getRule(String.valueOf(getCurrentOffice().getId()));
        }

        updateView();
    }

    /**
     * 刷新头部日期、当前时间和考勤规则提示
     */
    void updateView() {

        Calendar c = Calendar.getInstance();
        _dateTd.setText(formatDate.format(c.getTime()) + ", 以下是您今日的打卡记录");

        // Starts the clock one second later; updateTime then reschedules itself on the text view's
        // queue every 1000 ms.
        _punch_time_tx.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTime();
            }
        }, 1000);

        // checkRules holds the last rules reply, so this text changes after each rules load.
        if (ListUtils.isEmpty(checkRules)) {
            _history.setText("暂无考勤规则");
        } else {
            _history.setText("查看考勤打卡规则>>");
        }
    }

    void updateTime() {
        Calendar c = Calendar.getInstance();
        _punch_time_tx.setText(formatTime.format(c.getTime()));
        _punch_time_tx.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTime();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        onEvent("checkin_show");
        // Attaches the fragment as the result receiver of all three fetchers while it is resumed;
        // onPause detaches them by passing null.
        _data._locationFetcher.takeView(this);
        _data.punchFetcher.takeView(this);
        _data._ruleFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._locationFetcher.takeView(null);
        _data.punchFetcher.takeView(null);
        _data._ruleFetcher.takeView(null);
    }

    void loadData() {
        //1、获取考勤打卡数据
        //设置要查看的日期的时间范围
        Calendar c = Calendar.getInstance();
        // The range runs from the current instant to the same instant one day later, in epoch
        // milliseconds. For example, a call at 09:30 asks for 09:30 today to 09:30 tomorrow.
        Date start = c.getTime();
        c.add(Calendar.DATE, 1);
        Date end = c.getTime();
        Office office = getCurrentOffice();
        _data._locationFetcher.getPunch(start.getTime(), end.getTime(), false, office.getId());
        //2、获取打卡规则
        _data._ruleFetcher.getRule(String.valueOf(getCurrentOffice().getId()));
    }

    public Office getCurrentOffice() {

        return mOffice;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Replies are routed first by fetcher class, then by what. For LocationFetcher, 1 carries
        // today's records and 3 carries the rules list. For PunchFetcher, 2 answers a new punch
        // and 4 answers an update.
        if (fetcher instanceof LocationFetcher) {
            //获取当天的打卡数据和打卡规则
            if (data.what == 1) {
                if (data.data != null) {
                    // The payload is a ResponseData whose inner data is a PunchCell. The list is
                    // refilled in place, so the adapter keeps reading the same list object.
                    List<PunchRecord> punchRecords = ((PunchCell) ((ResponseData) data.data).getData()).getRecords();
                    _data.punchRecords.clear();
                    _data.punchRecords.addAll(punchRecords);
                    _recyclerView.getAdapter().notifyDataSetChanged();
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    //更新打卡规则
                    _data._locationFetcher.getRule(String.valueOf(getCurrentOffice().getId()));
                    if (afterPunchPost) {
                        //这里是打卡成功的时候，要跳转到考勤结果页面
                        startActivity(PunchRemindFragment.buildIntent(getContext(), _data.punchRecords.get(_data.punchRecords.size() - 1), (_data.punchRecords.size() - 1) % 2 == 0));
                        afterPunchPost = false;
                    }
                    // An even record count makes the next punch a clock-in (1) and an odd count a
                    // clock-out (2); 0 records give 1 and 3 records give 2. This overrides the
                    // value the what 2 branch set by toggling.
                    _attendanceType = _data.punchRecords.size() % 2 == 0 ? 1 : 2;
                    _punch_title.setText(_attendanceType == 1 ? "上班打卡" : "下班打卡");
                    EventBuilder b = new EventBuilder("Checkin");
                    b.put("is_successed", true).postEvent();
                    // Scrolls to the last adapter position, which is the trailing placeholder row.
                    _compoundedRecyclerView.getRecyclerView().scrollToPosition(_recyclerView.getAdapter().getItemCount() - 1);
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    updateView();
                } else {
                    EventBuilder b = new EventBuilder("Checkin");
                    b.put("is_successed", false).postEvent();
                    loadFail();
                }
                // Closes any progress dialog left open by punch, whether the records arrived or
                // not.
                dismissProgressDialog();
            } else if (data.what == 3) {
                if (data.data != null) {
                    // The what 3 payload is taken as the whole rules list, which may hold rules
                    // for several offices. getOfficeValidate and getOfficeRules filter it by
                    // office id.
                    checkRules = (List<CheckRule>) data.data;
                    loadingOk();
                    updateView();
                } else {
                    loadFail();
                }
            }
        } else if (fetcher instanceof PunchFetcher) {
            if (data.what == 2) {
                if (data.data != null) {
                    afterPunchPost = true;
                    // Flips 1 to 2 and 2 to 1 right away. The reload below then recomputes the
                    // value from the new record count.
                    _attendanceType = 3 - _attendanceType;
                    _punch_title.setText(_attendanceType == 1 ? "上班打卡" : "下班打卡");
                    EventBuilder b = new EventBuilder("Checkin");
                    b.put("is_effiective", true).postEvent();
                    // Reloads with afterPunchPost set, so the records branch opens the result
                    // page.
                    loadData();
                } else {
                    EventBuilder b = new EventBuilder("Checkin");
                    b.put("is_effiective", false).postEvent();
                    Toast.makeText(getContext(), "打卡失败!", Toast.LENGTH_SHORT).show();
                    // Only the failure path closes the dialog here. On success it stays open until
                    // the records reply arrives.
                    dismissProgressDialog();
                }
            } else if (data.what == 4) {
                // The update reply is not parsed into data; a failed call has no body.
                if (data.restResponse.responseBody != null) {
                    Toast.makeText(getContext(), "更新成功!", Toast.LENGTH_SHORT).show();
                    loadData();
                } else {
                    Toast.makeText(getContext(), "更新失败!", Toast.LENGTH_SHORT).show();
                }
                // Both update outcomes close the progress dialog opened by punch.
                dismissProgressDialog();
            }

        }
    }

    /**
     * Lists every record of the day followed by one placeholder row, so the count is the record
     * count plus 1. For example, 2 records give 3 rows, and a day with no records still shows one
     * row.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == getItemCount() - 1) {
                holder.onBind(null, position);
            } else {
                holder.onBind(_data.punchRecords.get(position), position);
            }
        }

        @Override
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

        /**
         * Inflates against the parent for layout params without attaching; RecyclerView adds the
         * view itself.
         */
        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_layout_punch_clock, parent, false));
            ButterKnife.bind(this, itemView);
        }


        /**
         * Rows are recycled, so each branch sets the visibility of every optional view again.
         */
        void onBind(PunchRecord item, int position) {
            if (item == null) {
                iconStatus.setBackgroundResource(R.drawable.ic_punch_work_effective);
                update_punch.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                isChecked.setVisibility(View.GONE);
                addressWrap.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
                // The placeholder reads as "no punches yet" only when it is at position 0, that
                // is, when the day has no records.
                if (position == 0) {
                    time.setText("暂无打卡");
                } else {
                    time.setText("");
                }
                iconStatus.setText("");
            } else {
                boolean startWork = item.getAttendanceType() == 1;
                // Only the newest record gets the update button. This matches punch(4), which
                // sends the newest record's type again.
                boolean isDuty = position == _data.punchRecords.size() - 1;

                iconStatus.setText(startWork ? "上" : "下");
                line.setVisibility(View.VISIBLE);
                addressWrap.setVisibility(View.VISIBLE);
                address.setVisibility(View.VISIBLE);
                isChecked.setVisibility(View.VISIBLE);
                if (isDuty) {
                    update_punch.setVisibility(View.VISIBLE);
                } else {
                    update_punch.setVisibility(View.GONE);
                }
                // The record's validity picks the icon, badge background and badge text.
                if (item.isValid()) {
                    iconStatus.setBackgroundResource(R.drawable.ic_punch_work_effective);
                    isChecked.setBackgroundResource(R.drawable.bg_blue_gradient_right);
                    isChecked.setTextColor(getResources().getColor(R.color.main_white));
                    isChecked.setText("有效");
                } else {
                    iconStatus.setBackgroundResource(R.drawable.ic_punch_work);
                    isChecked.setText("无效");
                    isChecked.setBackgroundResource(R.drawable.bg_gray_2);
                    isChecked.setTextColor(getResources().getColor(R.color.main_white));
                }
                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                Date date = null;
                try {
                    // The record time is parsed with the REST date format and shown as
                    // hours:minutes:seconds. If parsing fails, the row's time and address text are
                    // left unchanged.
                    date = SRestHelper.DATE_FORMAT.parse(item.getRecordTime());
                    time.setText("打卡时间 " + f.format(date));
                    address.setText(item.getAddress());
                } catch (ParseException e) {
                    // 时间格式不对时保持原样
                }
            }
        }

        @OnClick(R.id.update_punch)
        void OnUpdatePunchClick() {
            // The "put" tag sends the confirmation through onDismiss to punch(4).
            YesNoDialogFragment dialog = new YesNoDialogFragment();
            dialog.show(getChildFragmentManager(), "put", "确定要更新此次打卡记录？");
        }

    }

    /**
     * Replaces only the bottom drawable and keeps the other three slots as they are.
     */
    void updateIcon(int drawable) {
        Drawable drawables[] = centerView.getCompoundDrawables();
        drawables[3] = getResources().getDrawable(drawable);
        centerView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Created in addActionBarCenterView; updateIcon and updateCenterView read it.
     */
    TextView centerView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in onCreate.
        locationManager.stop();
    }

    private boolean isGpsEnabled = true;
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

        }
    };

    /**
     * 接收到location后更新定位状态：
     * 1、没有网络定位类型，且GPS未打开、也没有定位权限时，提示打开定位
     * 2、否则显示地址：在诊所有效考勤范围内显示诊所名称，不在则显示定位地址
     */
    void updateLocation(BDLocation location) {

        android.location.LocationManager systemLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = systemLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
        boolean isLocationPermission = permissionUtils.isLocationPermissionsGranted(this);

        if (location.getNetworkLocationType() == null &&
                !(gps || isLocationPermission)) {
            _unLocation.setVisibility(View.VISIBLE);
        } else {
            if (location == null) {
                _address.setText("定位失败");
            } else {
                _unLocation.setVisibility(View.GONE);
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String addr = location.getAddrStr();
                Office office = getCurrentOffice();
                // Inside the current office's range, the office name is shown instead of the
                // location's address.
                boolean validate = getOfficeValidate(office, lat, lng);
                _address.setText(validate ? office.getName() : addr);
            }
        }
    }

    /**
     * 刷新按钮被按，刷新当前页面，刷新数据
     */
    @OnClick(R.id.refesh)
    void onRefeshClicked() {
        // This text stays if no location has been cached yet.
        _address.setText("定位中...");
        BDLocation location = locationManager.getLocation();
        if (location == null) {
            return;
        }
        // The cached location is applied again after 500 ms, so the locating text shows briefly.
        _address.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEvent("checkin_refresh");
                updateLocation(location);
            }
        }, 500);
    }

    /**
     * 打卡按钮被按，
     */
    @OnClick(R.id.punch)
    void onPunchClicked() {
        // 先申请定位权限，再准备打卡
        PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
        // The callback runs after the permission request and returns null as its required return
        // value.
        permissionUtils.requestLocationPermissions(this, () -> {
            // 准备打卡
            if (_data.punchFetcher.isRequesting()) {
                // doing ...
            } else {
                //判断是否允许打卡
                if (_attendanceType == 0) {
                    // _attendanceType stays 0 until the first records reply sets it, so punching
                    // before then does nothing.
                    return null;
                }
                onEvent("checkin_signin");
                // 判断是否在有效考勤范围内
                BDLocation location = locationManager.getLocation();
                if (location == null) {
                    Toast.makeText(context, "位置信息获取失败，请刷新位置信息后重试", Toast.LENGTH_SHORT).show();
                    return null;
                }
                boolean validate;
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                validate = getOfficeValidate(getCurrentOffice(), lat, lng);

                // The confirm dialog appears only when rules exist and the point lies outside
                // them. With no rules at all, the punch goes straight through and punch sends it
                // as valid.
                if (!validate && !ListUtils.isEmpty(checkRules)) {
                    YesNoDialogFragment dialog = new YesNoDialogFragment();
                    dialog.show(getChildFragmentManager(), "post", "您的定位不在诊所设置的有效考勤范围内，是否继续打卡？");
                } else {
                    punch(2);
                }
            }
            return null;
        });

    }

    //打卡成功后，重新加载记录时需跳转到考勤结果页面
    private boolean afterPunchPost;

    void punch(final int method) {
        // Uses the location cached at this moment. If there is none, nothing is sent and no
        // progress dialog opens.
        final BDLocation location = locationManager.getLocation();
        if (location == null) {
            return;
        }

        final boolean validate;
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        final String addr = location.getAddrStr();
        final Office office = getCurrentOffice();
        validate = getOfficeValidate(office, lat, lng);
        // Any exception while reading the device id is swallowed, and an empty id is sent.
        String id = "";
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
        }
        final String deviceId = id;

        //先获取当天的打卡记录，根据条数判断上班还是下班，再提交打卡

        LocationFetcher verifyFetcher = (LocationFetcher) showProgressDialog(R.string.message_wait, new LocationFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                // This reply goes to its own receiver, not the fragment's onData, so the records
                // branch there is not triggered by this check.
                if (data.data != null) {
                    List<PunchRecord> records = ((PunchCell) ((ResponseData) data.data).getData()).getRecords();
                    // The type sent is recomputed from the records just fetched, not taken from
                    // _attendanceType. For example, 2 records give type 1 for a new punch; an
                    // update keeps the type of the newest record.
                    int type = (records.size() + (method == 4 ? 1 : 0)) % 2 == 0 ? 1 : 2;
                    String phoneModel = Build.MODEL;
                    // Method 2 posts a new punch and method 4 puts an update. Both send the office
                    // name as the address when inside the range, or the location's address string
                    // otherwise. Both mark the punch valid when it is inside the range or when
                    // there are no rules.
                    if (method == 2) {
                        _data.punchFetcher.postPunch(office != null ? office.getId() : 0,
                                lat,
                                lng,
                                validate ? office.getName() : addr,
                                ListUtils.isEmpty(checkRules) || validate,
                                deviceId,
                                phoneModel,
                                String.valueOf(type)
                        );
                    } else if (method == 4) {
                        _data.punchFetcher.putPunch(office != null ? office.getId() : 0,
                                lat,
                                lng,
                                validate ? office.getName() : addr,
                                ListUtils.isEmpty(checkRules) || validate,
                                deviceId,
                                phoneModel,
                                String.valueOf(type)
                        );
                    }
                } else {

                    // Without a records reply nothing is sent; only the progress dialog is closed.
                    dismissProgressDialog();
                }
            }
        });

        //加载当天的打卡记录
        Calendar c = Calendar.getInstance();
        Date start = c.getTime();
        c.add(Calendar.DATE, 1);
        Date end = c.getTime();
        // The records request goes out after the receiver above is wired; its reply drives the
        // post or put.
        verifyFetcher.getPunch(start.getTime(), end.getTime(), false, office.getId());

    }


    /**
     * 打卡规则
     * 获取最近的打卡范围
     */
    Office getNearestOffice(double lat, double lng) {
        // Returns the office of the first rule whose circle contains the point, across all
        // offices. It returns null when no rule does or when there are no rules.
        for (CheckRule rule : checkRules) {
            double distance = getDistance(lng, lat, rule.getLng(), rule.getLat());
            if (distance < rule.getRadius()) {
                Office nearest = Session.getInstance(getContext()).getOfficeById(rule.getOfficeId());
                return nearest;
            }
        }

        return null;
    }

    boolean getOfficeValidate(Office office, double lat, double lng) {
        if (office == null) {
            return false;
        }
        //只看当前诊所的打卡规则
        for (CheckRule rule : checkRules) {

            // Rules for other offices are skipped.
            if (rule.getOfficeId() != office.getId()) continue;

            //打卡的距离范围
            double range = rule.getRadius();
            double distance = getDistance(lng, lat, rule.getLng(), rule.getLat());
            // Strict comparison: a distance equal to the radius does not count as inside.
            if (distance < range) {
                return true;
            }
        }

        return false;
    }

    /**
     * 两点间的球面距离，单位米
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Spherical law of cosines on EARTH_RADIUS in metres. For example, two points 0.001° of
        // latitude apart on the same meridian come out about 111.2 m apart.
        return Math.acos(Math.sin(rad(lat1)) * Math.sin(rad(lat2))
                + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.cos(rad(lng1 - lng2))) * EARTH_RADIUS;
    }

    /**
     * 点击查看考勤规则
     */
    @OnClick(R.id.history)
    void onHistoryClicked() {
        onEvent("checkin_rules");
        // Without rules, the tap only shows a toast.
        if (ListUtils.isEmpty(checkRules)) {
            Toast.makeText(getContext(), "暂无考勤规则", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(PunchRuleFragment.buildIntent(getContext(), checkRules));
    }

    /***
     * 根据当前诊所的OfficeId 筛选打卡规则
     * @return 当前诊所的打卡规则
     */
    public List<CheckRule> getOfficeRules() {
        Office currentOffice = getCurrentOffice();
        List<CheckRule> rules = new ArrayList<>();
        // Builds a new list; a null current office gives an empty list.
        for (CheckRule rule : checkRules) {
            if (currentOffice != null && rule.getOfficeId() == currentOffice.getId()) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /**
     * Watches the location-providers setting while the fragment is started; onStop unregisters the
     * same observer.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 监听定位开关的变化
        getActivity().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false,
                mGpsMonitor);
    }

    @Override
    public void onStop() {
        super.onStop();

        getActivity().getContentResolver().unregisterContentObserver(mGpsMonitor);
    }

    /**
     * In metres, so getDistance results can be compared directly with the rule radii.
     */
    private static final double EARTH_RADIUS = 6371004.0;

    /**
     * Converts degrees to radians.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
