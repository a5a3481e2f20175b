/*
 * Lets the user edit the amounts owed on a charge before confirming it: a list of charge items,
 * each with count, unit price, discount percent and discounted amount, plus a whole-order discount
 * percent and total. Items come from the shared ConfigChargeCache into a retained Data holder and
 * are edited there. The Next action writes them back to the cache and moves on to
 * ConfirmChargeFragment. If the office config is not cached yet, ChargeConfigFetcher loads it and
 * onData fills the list. Focus-change listeners commit and clamp typed values, and a global-layout
 * listener tracks whether the soft keyboard is up.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.GrayBackgroundView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.dlg.FloatingAlertActivity;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the router path, or through buildIntent, which opens it inside
 * ChatContainerActivity with an empty argument Bundle, so from_item is read as false.
 */
@Route(path = "/charge/EditChargeFragment")
public class EditChargeFragment extends FragmentX implements FloatingAlertActivity.OnDismissListener, Fetcher.View<DataWrapper> {
    /**
     * Set and cleared by the global-layout listener in onViewCreated. Focus listeners read it so
     * they only force the keyboard open when it is not already up.
     */
    boolean _isSoftOpen = false;
    /**
     * Argument keys read in onCreate and onActionBarLeftClick. When ARG_FROM_ITEM is true,
     * ARG_APPT and ARG_PATIENT hold JSON and ARG_FROM_ITEM_IDS holds a serializable List<Long>.
     */
    private static final String ARG_FROM_ITEM = "from_item";
    private static final String ARG_APPT = "appt";
    private static final String ARG_PATIENT = "patient";
    private static final String ARG_FROM_ITEM_IDS = "from_item_ids";
    ConfigChargeCache _configChargeCache;
    TextView _rightView;
    View _buttonWarp;
    View _buttomLine;
    /**
     * Copied from ARG_FROM_ITEM in onCreate and also passed to the cache as its check-in flag. It
     * decides whether the ids in _fromItemIds are seeded into the cache.
     */
    boolean _fromItem = false;
    /**
     * Ids to preselect with count 1. The list is emptied after the first seeding, so a rebuilt
     * view or a later onData call does not reset counts again.
     */
    List<Long> _fromItemIds= new ArrayList<>();
    /**
     * Screen state kept across view recreation through saveInstanceData/restoreInstanceData. It is
     * assigned in onViewCreated, so onResume and onPause, which run after it, can use it without a
     * null check.
     */
    Data _data;
    RecyclerView _recyclerView;
    public static Intent buildIntent(Context context) {
        return ChatContainerActivity.buildIntent(context, EditChargeFragment.class, new Bundle(), "");
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView tv = new TextView(getContext());
        tv.setText("取消");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.main_blue));
        tv.setFocusable(true);
        return tv;
    }
    /**
     * Returns an instance with no arguments, so every Utils.getArgument* lookup falls back to its
     * default and the fragment runs in the non-check-in path.
     */
    public static EditChargeFragment getFragment(){
        EditChargeFragment fragment = new EditChargeFragment();
        return fragment;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("编辑应收金额");
        // Also sets the host activity's title to the same text as the centre view.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }
    @Override
    protected View addActionBarRightView() {
        _rightView = new TextView(getContext());
        _rightView.setText("下一步");
        _rightView.setTextSize(14);
        _rightView.setTextColor(getResources().getColor(R.color.main_blue));
        _rightView.setFocusable(true);
        return _rightView;
    }
    /**
     * Hides the keyboard first. It then leaves the way the screen was entered: a check-in launch
     * finishes the whole activity, while an in-flow launch only pops this fragment off the host's
     * back stack.
     */
    @Override
    public void onActionBarLeftClick() {
        Tools.InVisiableKeyboard(_totalDiscount);
        if (Utils.getArgumentBoolean(this,ARG_FROM_ITEM,false)) {
            getActivity().finish();
        } else {
            ((FragmentTransaction) getActivity()).popBackStack();
        }
    }

    /**
     * Commits pending edits and advances. Making both total fields non-focusable takes focus away
     * from them, which runs their focus listeners with the typed text. The items are written back
     * to the cache only after a 100ms delay, once those listeners have updated _data.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        Tools.InVisiableKeyboard(_totalDiscount);
        _totalDiscount.setFocusable(false);
        _totalDiscountPrice.setFocusable(false);
        _recyclerView.getAdapter().notifyDataSetChanged();
        _recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes every edited item back to the cache. Deleted items go back with count 0
                // so resetItem sees them as cleared.
                for (ConfigChargeCache.ConfigItem configItem : _data.items) {
                    _configChargeCache.resetItem(configItem);
                }
                for (ConfigChargeCache.ConfigItem configItem : _data.removeItems) {
                    configItem.count = 0;
                    _configChargeCache.resetItem(configItem);
                }
               // The order-level discount fraction is stored on the office's subtotal before
               // reading the cache items back. The empty check then sees the cache state after all
               // resets.
               _configChargeCache.getSubTotal(_data.officeId).totalDiscount = _data.totalDiscount;
                List<ConfigChargeCache.ConfigItem> items = _configChargeCache.getCacheItems(_data.officeId);
                // With nothing left selected, the user stays on this screen and the two total
                // fields become focusable again. Without this they would stay locked from the step
                // above.
                if(items.isEmpty()){
                    Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
                    _totalDiscount.setFocusableInTouchMode(true);
                    _totalDiscountPrice.setFocusableInTouchMode(true);
                    return ;
                }
                ((FragmentTransaction) getActivity()).transactionToNext(EditChargeFragment.this, ConfirmChargeFragment.getFragment());
            }
        },100);
    }
    /**
     * Guide-tip overlay. It is created in onCreate with this fragment as its dismiss listener, and
     * its destroy call in onDestroy pairs with that creation.
     */
    private FloatingAlertActivity _doubleingAlertDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _doubleingAlertDialog = new FloatingAlertActivity(getContext());
        _doubleingAlertDialog.setOnDissmissListener(this);
        _configChargeCache = ConfigChargeCache.getInstance(getContext());
        _fromItem = Utils.getArgumentBoolean(this,ARG_FROM_ITEM,false);
        _configChargeCache.setCheckIn(_fromItem);
        if (_fromItem) {
            String apptJson = Utils.getArgumentString(this, ARG_APPT, "{}");
            String patientJson = Utils.getArgumentString(this, ARG_PATIENT, "{}");

            Appointment appointment = (Appointment) RestHelper.getInstanceByJSON(apptJson, Appointment.class);
            Patient patient = (Patient) RestHelper.getInstanceByJSON(patientJson, Patient.class);
            // Only a non-zero patient id re-initialises the cache. Otherwise the cache keeps its
            // current creator info, which onViewCreated then reads for officeId.
            if (patient.getId() != 0) {

                ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                creatorInfo.patientId = patient.getId();
                creatorInfo.officeId = appointment.getOfficeId();
                ChargeOrder chargeOrder = new ChargeOrder();
                chargeOrder.setVisitingTime(appointment.getStartTime());
                chargeOrder.setAppointmentId(appointment.getId());
                // A doctor is attached only when the appointment carries a positive doctor id. For
                // example, doctorId 0 leaves the order without a doctor.
                if (appointment.getDoctorId() > 0) {
                    Doctor doctor = new Doctor();
                    doctor.setId(appointment.getDoctorId());
                    doctor.setName(appointment.getDoctorName());
                    chargeOrder.setDoctor(doctor);
                }
                _configChargeCache.init(creatorInfo, chargeOrder);
                _configChargeCache.setIsCreate(false);
                _configChargeCache.setIsSimple(false);
            }
            // Copies the preselected ids. A missing argument yields null and leaves _fromItemIds
            // empty.
            List<Long> fromItems = (List<Long>) Utils.getArgumentSerializable( this,ARG_FROM_ITEM_IDS);
            if (fromItems != null) {
                _fromItemIds.addAll(fromItems);
            }
            //通过checkIn打开
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _doubleingAlertDialog.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        _data.configFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.configFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_edit_charge, null);
        return contentView;
    }
    EditText _totalDiscount;
    EditText _totalDiscountPrice;
    View _totalDiscountWrap;
    View _totalDiscountPriceWrap;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Reuses a retained Data if one was saved. Otherwise it creates a new one, loads its
        // config and saves it for the next view recreation.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
        }

        // The office id always comes from the cache's creator info. Data uses it for every cache
        // lookup in reload and for the config fetch.
        _data.officeId = _configChargeCache.getCreatorInfo().officeId;
        // With a config already present, the list is filled straight from the cache. Otherwise the
        // loading state is shown and onData finishes the same steps once the fetch returns.
        if (_data.config != null) {
            if (_fromItem) {
                // Each id is written to the cache with count 1 once. The ids are then cleared, so
                // a later view keeps the counts the user set.
                for (Long id : _fromItemIds) {
                    ConfigChargeCache.ConfigItem configItem = new ConfigChargeCache.ConfigItem();
                    configItem.id = id;
                    configItem.count = 1;
                    _configChargeCache.resetItem(configItem);
                }
                _fromItemIds.clear();
            }
            _data.reload(_configChargeCache);
        } else {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }
        _totalDiscount = view.findViewById(R.id.total_discount);
        _totalDiscountPrice = view.findViewById(R.id.total_discount_price);
        _totalDiscountWrap = view.findViewById(R.id.total_discount_wrap);
        _totalDiscountPriceWrap = view.findViewById(R.id.total_discount_price_wrap);
        _buttonWarp = view.findViewById(R.id.button_warp);
        _buttomLine = view.findViewById(R.id.buttom_line);

        _recyclerView = view.findViewById(R.id.recycler);
        // Tapping either total row forwards to a handler that focuses its field only when
        // discounts are permitted. Each click is also reported to SensorsDataAutoTrackHelper.
        _totalDiscountWrap.setOnClickListener((v)->{
            onTotalDiscountWrapClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _totalDiscountPriceWrap.setOnClickListener((v)->{
            onTotalDiscountPriceWrapClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdaper());
        // Totals are drawn here only when the config is ready. Otherwise onData calls
        // updateTotalView after loading.
        if (_data.config != null) {
            updateTotalView(true);
        }
        Tools.numberLimitEdit(_totalDiscount);
        Tools.numberLimitEdit(_totalDiscountPrice);
        // Runs on both focus gain and loss. The typed percent is clamped to 0..100 and stored as a
        // fraction, so "85" gives 0.85 and "120" gives 1.0. Only the amount field is then redrawn,
        // so the percent field being edited is not overwritten.
        _totalDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String discountStr = _totalDiscount.getText().toString();
                double v = TextUtils.isEmpty(discountStr) ? 0 : Double.parseDouble(discountStr);
                if (v > 100) {
                    v = 100;
                } else if (v < 0) {
                    v = 0;
                }
                _data.totalDiscount = v / 100d;
                updateTotalDiscountView(false);
                if (b) {
                    if (!_isSoftOpen) {
                        timerShowKeyboard(_totalDiscount);
                    }
                    // On focus gain a zero value is cleared to empty text, so the user types over
                    // a blank field instead of after a "0".
                    if (v == 0) {
                        _totalDiscount.setText("");
                    }
                }
            }
        });
        // Commits the typed order total on focus loss. The typed total minus the non-discountable
        // sum is compared with the discountable sum. If it is larger, the fraction becomes 1. If
        // it is positive, the fraction is that amount div the discountable sum. Otherwise it is 0.
        // Only the percent field is redrawn afterwards.
        _totalDiscountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String discountPriceStr = _totalDiscountPrice.getText().toString();
                double price = TextUtils.isEmpty(discountPriceStr) ? 0 : Double.parseDouble(discountPriceStr);
                if (!b) {
                    if (price < 0) {
                        _data.totalDiscount = 0;
                    }
                    double unDiscountPrice = _data.getUnDiscountPrice();
                    double canDiscountPrice = _data.getCanDiscountPrice();
                    double disCount = NubmerCalculation.create(price).sub(unDiscountPrice).getValue();
                    if (disCount > canDiscountPrice) {
                        _data.totalDiscount = 1;
                    } else if (disCount > 0) {
                        _data.totalDiscount = NubmerCalculation.create(disCount).div(canDiscountPrice).getValue();
                    } else {
                        _data.totalDiscount = 0;
                    }
                } else {
                    if (!_isSoftOpen) {
                        timerShowKeyboard(_totalDiscountPrice);
                    }
                    if (price == 0) {
                        _totalDiscountPrice.setText("");
                    }
                }
                updateDiscountView(false);
            }
        });
        // Display height is read once. The layout listener below measures how far the bottom line
        // sits above the screen bottom to tell whether the keyboard is up.
        int hight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        _totalDiscountPrice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int defaultHeight = hight;
                // Example: with a 1920px display, a bottom-line top of 1100px gives 820px. If
                // 230dp converts to 690px, the keyboard counts as open.
                int height = defaultHeight - _buttomLine.getTop();
                if (getContext() == null) {
                    return;
                }
                // While the keyboard is up, the bottom totals bar shows only if one of the total
                // fields holds focus, so item edits get the freed space.
                if (height > DimenUtils.dip2px(getContext(), 230)) {
                    //软键盘弹起
                    if (!_totalDiscountPrice.hasFocus() && !_totalDiscount.hasFocus()) {
                        _buttonWarp.setVisibility(View.GONE);
                    } else {
                        _buttonWarp.setVisibility(View.VISIBLE);
                    }
                    _isSoftOpen = true;
                } else {
                    if (_buttonWarp.getVisibility() != View.VISIBLE) {
                        _buttonWarp.setVisibility(View.VISIBLE);
                    }
                    // When the keyboard closes, focus moves to the request view. That takes focus
                    // away from any edit field and commits its value through its listener.
                    if (_isSoftOpen) {
                        view.findViewById(R.id.request).requestFocus();
                    }
                    //软件盘消失
                    _isSoftOpen = false;
                }
            }
        });
    }

    /**
     * First of three chained tips, shown only when Settings.getGuideType(37) returns true. It
     * waits 200ms for the list to lay out, then points at the first row's delete icon. If no row
     * exists yet, no tip is shown.
     */
    public void showGuide() {
        if (Settings.getInstance(getContext()).getGuideType(37)) {
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View firstView = _recyclerView.getChildAt(0);
                    if (firstView == null) {
                        return;
                    }
                    View deleteView = firstView.findViewById(R.id.iv_delete);
                    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                    int[] location = new int[2];
                    deleteView.getLocationOnScreen(location);
                    // The highlight rectangle is the target view's on-screen bounds, from its
                    // screen location plus its width and height.
                    RectF rectF = new RectF(location[0], location[1], location[0] + deleteView.getWidth(), location[1] + deleteView.getHeight());
                    GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                    showItem.content = "点击删除此项";
                    showItem.dir = GrayBackgroundView.DIR.DOWN;
                    showItem.rectF = rectF;
                    showItems.add(showItem);

                    _doubleingAlertDialog.showTips(37, showItems);
                }
            }, 200);
        }
    }

    @Override
    public void onDialogDismiss(int requestCode) {
        if (requestCode == 37) {
            //显示第二个引导
            if (Settings.getInstance(getContext()).getGuideType(38)) {
                _recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        View firstView = _recyclerView.getChildAt(0);
                        if (firstView == null) {
                            return;
                        }
                        View deleteView = firstView.findViewById(R.id.button_warp);
                        List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                        int[] location = new int[2];
                        deleteView.getLocationOnScreen(location);
                        RectF rectF = new RectF(location[0], location[1], location[0] + deleteView.getWidth(), location[1] + deleteView.getHeight());
                        GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                        showItem.content = "点击修改项目折扣,或小计金额";
                        showItem.dir = GrayBackgroundView.DIR.DOWN;
                        showItem.rectF = rectF;
                        showItems.add(showItem);

                        _doubleingAlertDialog.showTips(38, showItems);
                    }
                });
            }
        } else if (requestCode == 38) {
            if (Settings.getInstance(getContext()).getGuideType(39)) {
                _buttonWarp.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();
                        int[] location = new int[2];
                        _buttonWarp.getLocationOnScreen(location);
                        RectF rectF = new RectF(location[0], location[1], location[0] + _buttonWarp.getWidth(), location[1] + _buttonWarp.getHeight());
                        GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
                        showItem.content = "点击修改整单折扣,或总计应收";
                        showItem.dir = GrayBackgroundView.DIR.TOP;
                        showItem.rectF = rectF;
                        showItems.add(showItem);

                        _doubleingAlertDialog.showTips(39, showItems);
                    }
                });
            }
        }
    }

    /**
     * Retained editing state. config is the office config, items are the rows on screen, and
     * removeItems are rows deleted here that still need to be written back with count 0.
     * totalDiscount is the order-level fraction from 0 to 1.
     */
    static class Data {
        ConfigChargeCache.Config config;
        double totalDiscount;
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> removeItems = new ArrayList<>();
        Context _context;
        ChargeConfigFetcher configFetcher;
        boolean allowSingleDiscount;
        long officeId;

        Data(Context context) {
            _context = context;
            configFetcher = new ChargeConfigFetcher(_context);
        }

        /**
         * Replaces the row list with the cache's items for officeId. It also takes the order
         * discount fraction from the office subtotal and allowSingleDiscount from the office
         * config, so officeId must be set before calling it.
         */
        public void reload(ConfigChargeCache configChargeCache) {
            items.clear();
            List<ConfigChargeCache.ConfigItem> items = configChargeCache.getCacheItems(officeId);
            this.items.addAll(items);
            totalDiscount = configChargeCache.getSubTotal(officeId).totalDiscount;
            allowSingleDiscount = configChargeCache.getConfig(officeId).allowSingleDiscount;
        }

        /**
         * Reads the config for whatever officeId holds at call time. onData calls it again after
         * buildConfig so config reflects the fetched data.
         */
        void init() {
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
        }

        public void addItem(ConfigChargeCache.ConfigItem configItem) {
            configItem.count++;
        }

        /**
         * Lowers the count by one but never below zero. A count of 0 stays 0, and a negative count
         * is reset to 0.
         */
        public void subItem(ConfigChargeCache.ConfigItem configItem) {
            if (configItem.count > 0) {
                configItem.count--;
            }
            if (configItem.count < 0) {
                configItem.count = 0;
            }
        }

        /**
         * Order total: the discountable sum is combined with totalDiscount through
         * NubmerCalculation.ride, then the non-discountable sum is added. Only the discountable
         * part responds to the order-level discount.
         */
        public double getTotalDiscountPrice() {
            double unPrice = getUnDiscountPrice();
            double canPrice = getCanDiscountPrice();
            double price = NubmerCalculation.create(canPrice).ride(totalDiscount).getValue();
            return NubmerCalculation.create(unPrice).add(price).getValue();
        }

        /**
         * Sums, over items whose allowDiscount is false, the count, price and discount chained
         * through NubmerCalculation.ride. getCanDiscountPrice below is the same loop over the
         * other items, so the two together cover every row once.
         */
        public double getUnDiscountPrice() {
            double total = 0;
            for (ConfigChargeCache.ConfigItem configItem : items) {
                if (!configItem.allowDiscount) {
                    double ext = NubmerCalculation.create(configItem.count).ride(configItem.price).ride(configItem.discount).getValue();
                    total = NubmerCalculation.create(total).add(ext).getValue();
                }
            }
            return total;
        }

        public double getCanDiscountPrice() {
            double total = 0;
            for (ConfigChargeCache.ConfigItem configItem : items) {
                if (configItem.allowDiscount) {
                    double ext = NubmerCalculation.create(configItem.count).ride(configItem.price).ride(configItem.discount).getValue();
                    total = NubmerCalculation.create(total).add(ext).getValue();
                }
            }
            return total;
        }
    }

    /**
     * Binds each position to _data.items, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.onBind(_data.items.get(position), _data.config);
        }

        @Override
        public int getItemCount() {
            return _data.items.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView _name;
        EditText _price;
        TextView _sub;
        TextView _add;
        TextView _count;
        EditText _discount;
        EditText _discountPrice;
        View _discountWrap;
        View _discountPriceWrap;
        ConfigChargeCache.Config _config;
        ConfigChargeCache.ConfigItem _configItem;

        /**
         * Every editable field commits through a focus listener that runs on both focus gain and
         * loss. The listener writes into the bound _configItem and then redraws the row and the
         * totals.
         */
        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_edit_item, parent, false));
            _name = itemView.findViewById(R.id.name);
            _price = itemView.findViewById(R.id.single_price);
            _sub = itemView.findViewById(R.id.sub);
            _add = itemView.findViewById(R.id.add);
            _count = itemView.findViewById(R.id.count);
            _discount = itemView.findViewById(R.id.discount);
            _discountPrice = itemView.findViewById(R.id.discount_price);
            _discountWrap = itemView.findViewById(R.id.discount_wrap);
            _discountPriceWrap = itemView.findViewById(R.id.discount_price_wrap);
            _sub.setOnClickListener((v)->{
                onSubClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            _add.setOnClickListener((v)->{
                onAddClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            itemView.findViewById(R.id.delete).setOnClickListener((v)->{
                onDeleteClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            _price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String priceStr = _price.getText().toString();
                    // Clamps the typed price to [max(minPrice, 0), maxPrice] and shows a toast
                    // naming the limit. The minimum is checked first. Example: min 10, max 200,
                    // typed 5 becomes 10. Empty text counts as 0.
                    int minPrice = Math.max(_configItem.minPrice, 0);
                    int maxPrice = _configItem.maxPrice;
                    double price = TextUtils.isEmpty(priceStr) ? 0 : Double.parseDouble(priceStr);
                    if (price < minPrice) {
                        ToastUtils.showShort("单价不能小于项目最小单价" + minPrice);
                        price = minPrice;
                    } else if (price > maxPrice) {
                        ToastUtils.showShort("单价不能大于项目最大单价" + maxPrice);
                        price = maxPrice;
                    }
                    _configItem.price = price;
                    updateView();
                    updateTotalView(true);
                    if (b) {
                        if (!_isSoftOpen) {
                            Tools.TimerShowKeyboard(view);
                        }
                        if (price == 0) {
                            _price.setText("");
                        }
                    }

                }
            });
            // Stores the clamped percent as a fraction on the item. Example: "50" gives 0.5, and
            // "-3" is clamped to 0.
            _discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String discountStr = _discount.getText().toString();
                    double v = TextUtils.isEmpty(discountStr) ? 0 : Double.parseDouble(discountStr);
                    if (v > 100) {
                        v = 100;
                    } else if (v < 0) {
                        v = 0;
                    }
                    _configItem.discount = v / 100d;
                    updateView();
                    updateTotalView(true);
                    if (b) {
                        if (!_isSoftOpen) {
                            Tools.TimerShowKeyboard(view);
                        }
                        if (v == 0) {
                            _discount.setText("");
                        }
                    }
                }
            });
            // Turns the typed discounted amount back into a fraction of count × price. Example:
            // count 2 and price 50 give p = 100, so typing 80 sets discount 0.8 and typing 150
            // sets discount 1. When p is 0 the discount is left unchanged.
            _discountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String discountPriceStr = _discountPrice.getText().toString();
                    double price = TextUtils.isEmpty(discountPriceStr) ? 0 : Double.parseDouble(discountPriceStr);
                    if (price < 0) {
                        _configItem.discount = 0;
                    }
                    double p = _configItem.count * _configItem.price;
                    if (price > p) {
                        //如果优惠金额大于总额  优惠改成100%
                        _configItem.discount = 1;
                    } else if (p != 0) {
                        _configItem.discount = price / p;
                    }
                    updateView();
                    updateTotalView(true);
                    if (b) {
                        if (!_isSoftOpen) {
                            Tools.TimerShowKeyboard(view);
                        }
                        if (price == 0) {
                            _discountPrice.setText("");
                        }
                    }
                }
            });
            // Input filters are attached after the listeners. Tools.numberLimitEdit applies them
            // to each of the three numeric fields.
            Tools.numberLimitEdit(_price);
            Tools.numberLimitEdit(_discount);
            Tools.numberLimitEdit(_discountPrice);
        }

        /**
         * The price field is enabled only when the config allows changing prices. The two discount
         * fields are enabled only when both the screen-level allowSingleDiscount and the item's
         * own allowDiscount are true.
         */
        void onBind(ConfigChargeCache.ConfigItem configItem, ConfigChargeCache.Config config) {
            _config = config;
            _configItem = configItem;
            _name.setText(configItem.itemName);
            _price.setEnabled(config.allowChangePrice);
            if (_data.allowSingleDiscount && configItem.allowDiscount) {
                _discount.setEnabled(true);
                _discountPrice.setEnabled(true);
            } else {
                _discount.setEnabled(false);
                _discountPrice.setEnabled(false);
            }
            updateView();
        }

        /**
         * Redraws every field of the row from _configItem. The discounted amount shown is discount
         * × price × count, the same product the amount listener inverts.
         */
        public void updateView() {
            _count.setText(String.valueOf(_configItem.count));
            _price.setText(FormatUtils.formatDouble(_configItem.price, 14));
            _discount.setText(FormatUtils.formatDouble(_configItem.discount * 100, 14));
            _discountPrice.setText(FormatUtils.formatDouble(_configItem.discount * _configItem.price * _configItem.count, 14));
        }

        /**
         * Requests a list refresh first, then decrements after 100ms. The delay lets any pending
         * focus commit land before the count changes and the row and totals are redrawn.
         */
        void onSubClicked() {
            _recyclerView.getAdapter().notifyDataSetChanged();
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _data.subItem(_configItem);
                    updateView();
                    updateTotalView(true);
                }
            }, 100);
        }

        /**
         * Same delayed pattern as onSubClicked, but increments the count through Data.addItem.
         */
        void onAddClicked() {
            _recyclerView.getAdapter().notifyDataSetChanged();
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _data.addItem(_configItem);
                    updateView();
                    updateTotalView(true);
                }
            }, 100);
        }

        /**
         * Asks for confirmation using the item's name. On yes, and after 100ms, the item moves
         * from items to removeItems, so the Next action later writes it back to the cache with
         * count 0.
         */
        void onDeleteClicked() {
            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean yes) {
                    if (yes) {
                        _recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _data.removeItems.add(_configItem);
                                _data.items.remove(_configItem);
                                updateView();
                                updateTotalView(true);
                                _recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }, 100);
                    }
                }
            });
            yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
                    "是否删除" + _configItem.itemName + "?");
        }
    }

    /**
     * Enables both total fields only when discount permission is granted for the creator's office
     * and at least one row allows a discount. It then rewrites both the percent and the amount
     * text. The enabling step runs only when the argument is true.
     */
    public void updateTotalView(boolean updateTotalDiscount) {

        boolean hasDiscountItem = false;
        for (ConfigChargeCache.ConfigItem item : _data.items) {
           hasDiscountItem = hasDiscountItem || item.allowDiscount;
        }
        if (updateTotalDiscount) {
            if (ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem) {
                _totalDiscount.setEnabled(true);
                _totalDiscountPrice.setEnabled(true);
            } else {
                _totalDiscount.setEnabled(false);
                _totalDiscountPrice.setEnabled(false);
            }
        }
        _totalDiscount.setText(FormatUtils.formatDouble(_data.totalDiscount * 100, 14));
        _totalDiscountPrice.setText(FormatUtils.formatDouble(_data.getTotalDiscountPrice(), 14));
    }
    /**
     * Same enabling rule as updateTotalView, but rewrites only the percent field. The amount
     * field's own focus listener calls it so the amount being typed is not replaced.
     */
    public void updateDiscountView(boolean updateTotalDiscount) {

        boolean hasDiscountItem = false;
        for (ConfigChargeCache.ConfigItem item : _data.items) {
            hasDiscountItem = hasDiscountItem || item.allowDiscount;
        }
        if (updateTotalDiscount) {
            if (ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem) {
                _totalDiscount.setEnabled(true);
                _totalDiscountPrice.setEnabled(true);
            } else {
                _totalDiscount.setEnabled(false);
                _totalDiscountPrice.setEnabled(false);
            }
        }

        _totalDiscount.setText(FormatUtils.formatDouble(_data.totalDiscount * 100, 14));
    }
    /**
     * Counterpart of updateDiscountView that rewrites only the amount field. The percent listener
     * calls it.
     */
    public void updateTotalDiscountView(boolean updateTotalDiscount) {

        boolean hasDiscountItem = false;
        for (ConfigChargeCache.ConfigItem item : _data.items) {
            hasDiscountItem = hasDiscountItem || item.allowDiscount;
        }
        if (updateTotalDiscount) {
            if (ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem) {
                _totalDiscount.setEnabled(true);
                _totalDiscountPrice.setEnabled(true);
            } else {
                _totalDiscount.setEnabled(false);
                _totalDiscountPrice.setEnabled(false);
            }
        }
        _totalDiscountPrice.setText(FormatUtils.formatDouble(_data.getTotalDiscountPrice(), 14));
    }

    /**
     * Focuses the percent field and opens the keyboard under the same permission and
     * discountable-item rule that enables the field. Otherwise the tap does nothing.
     */
    void onTotalDiscountWrapClicked() {
        boolean hasDiscountItem = false;
        for (ConfigChargeCache.ConfigItem item : _data.items) {
            hasDiscountItem = hasDiscountItem || item.allowDiscount;
        }
        if (ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem) {
            _totalDiscount.requestFocus();
            timerShowKeyboard(_totalDiscount);
        }

    }

    void onTotalDiscountPriceWrapClicked() {
        boolean hasDiscountItem = false;
        for (ConfigChargeCache.ConfigItem item : _data.items) {
            hasDiscountItem = hasDiscountItem || item.allowDiscount;
        }
        if (ValidateUtil.getInstance(getContext()).isHasPermissionPatientchargeDiscount(_configChargeCache.getCreatorInfo().officeId) && hasDiscountItem) {
            _totalDiscountPrice.requestFocus();
            timerShowKeyboard(_totalDiscountPrice);
        }
    }

    /**
     * Forces the soft keyboard open for the given view. The focus listeners call it only when
     * _isSoftOpen is false.
     */
    public void timerShowKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Treats any gap between the decor view's height and the bottom of its visible frame as the
     * keyboard being shown.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    @Override
    public void onData(Fetcher<DataWrapper> requester, DataWrapper data) {
        if (requester instanceof ChargeConfigFetcher) {
            ResponseData response = (ResponseData) data.data;
            if (response != null) {
                _configChargeCache.buildConfig(_data.officeId, (List) response.getData());
                _data.init();
                if (_fromItem) {
                    for (Long id : _fromItemIds) {
                        ConfigChargeCache.ConfigItem configItem = new ConfigChargeCache.ConfigItem();
                        configItem.id = id;
                        configItem.count = 1;
                        _configChargeCache.resetItem(configItem);
                    }
                    _fromItemIds.clear();
                }
                _data.reload(_configChargeCache);
                _recyclerView.getAdapter().notifyDataSetChanged();
                updateTotalView(true);
                loadingOk();
            } else {
                loadFail();
            }
        }
    }
}
