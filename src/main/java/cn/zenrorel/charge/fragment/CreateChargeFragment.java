/*
 * Shows charge items in two linked lists: a category list on the left and a flat list of headers
 * and items on the right, topped by a sticky header. onCreate seeds ConfigChargeCache from the
 * appointment and patient arguments. onViewCreated builds or restores a retained Data, and fetches
 * the office's config when the cache has none; the result arrives in onData, which rebuilds Data.
 * Ticking an item writes its count into the cache, and onCountChage then recomputes the totals and
 * redraws both lists. The action bar and bottom buttons open the edit step only when the cache
 * holds at least one item for the office.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.widget.GrayBackgroundView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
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
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path lets other modules open this fragment by path instead of by class.
 */
@Route(path = "/charge/CreateChargeFragment")
public class CreateChargeFragment extends FragmentX implements Fetcher.View<DataWrapper>, FloatingAlertActivity.OnDismissListener {

    /**
     * Both arguments hold JSON strings that onCreate parses into Appointment and Patient.
     */
    private static final String ARG_APPT = "appt";
    private static final String ARG_PATIENT = "patient";

    static final int REQUEST_CODE_ITEM = 1;

    /**
     * These fields are filled by CreateChargeFragment$$ViewInject when onViewCreated calls
     * BindView.bindView, and they stay null until then.
     */
    RelativeLayout mSearchWrap;
    RelativeLayout mSearchBox;
    TextView mIcSearch;
    RecyclerView mCatagoryList;
    RecyclerView mChildList;
    RelativeLayout mButtonWarp;
    RelativeLayout mNoWrap;
    LinearLayout mCountWrap;
    LinearLayout mLlMoneyDetail;
    TextView mDiscountPrice;
    LinearLayout mDiscountWrap;
    TextView mTotalPrice;
    TextView mTvDiscount;
    TextView mNext;
    RelativeLayout mIconWrap;
    TextView mTotalCount;

    public static Intent buildIntent(Context context) {
        // Hosts this fragment inside ChatContainerActivity, passing null for the extra argument
        // and an empty string for the last one.
        return ChatContainerActivity.buildIntent(context, CreateChargeFragment.class, null, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("选择收费项目");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("下一步");
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        textView.setTextSize(14);
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // The right action bar button and the bottom button_warp both end in onEditClicked.
        super.onActionBarRightClick();
        onEditClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _configChargeCache = ConfigChargeCache.getInstance(getContext());
        _floatingAlertDialog = new FloatingAlertActivity(getContext());
        _floatingAlertDialog.setOnDissmissListener(this);

        // A missing argument defaults to "{}", so the JSON parser always receives a document.
        String apptInfo = Utils.getArgumentString(this, ARG_APPT, "{}");
        String patientInfo = Utils.getArgumentString(this, ARG_PATIENT, "{}");
        Appointment appointment = (Appointment) RestHelper.getInstanceByJSON(apptInfo, Appointment.class);
        Patient patient = (Patient) RestHelper.getInstanceByJSON(patientInfo, Patient.class);
        // The cache is seeded only when the parsed patient has a nonzero id; otherwise it keeps
        // whatever it already holds.
        if (patient.getId() != 0) {
            ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
            creatorInfo.patientId = patient.getId();
            creatorInfo.officeId = patient.getOfficeId();
            ChargeOrder chargeOrder = new ChargeOrder();
            chargeOrder.setVisitingTime(appointment.getStartTime());
            chargeOrder.setAppointmentId(appointment.getId());
            // A doctor is attached to the order only for a positive doctor id, so the order's
            // doctor stays unset when the appointment has none.
            if (appointment.getDoctorId() > 0) {
                Doctor doctor = new Doctor();
                doctor.setId(appointment.getDoctorId());
                doctor.setName(appointment.getDoctorName());
                chargeOrder.setDoctor(doctor);
            }
            _configChargeCache.init(
                    creatorInfo,
                    chargeOrder
            );
            _configChargeCache.setIsCreate(true);
            _configChargeCache.setIsSimple(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the alert created in onCreate; onDialogDismiss stops receiving callbacks from
        // it after this.
        _floatingAlertDialog.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher is attached only while resumed, and onPause detaches it, so a getConfigs
        // result reaches onData only while the fragment is in front.
        _data.takeView(this);
        // Totals are recomputed on every resume, so they follow whatever the cache holds at that
        // moment.
        onCountChage();
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        onCountChage();
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with a null parent and attached later by the base class.
        return layoutInflater.inflate(R.layout.fragment_create_charge, null);
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        // This must run before any mXxx field is used below.
        BindView.bindView(this, view);
        // Data is kept through saveInstanceData, so a recreated view reuses the already built
        // lists and the selected group. A fresh Data is created and filled from the cached config
        // only when nothing was retained.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
            _data.init();
            saveInstanceData(_data);
        }

        // Tapping the search area pushes SearchChargeItemFragment through the hosting activity's
        // FragmentTransaction.
        mSearchWrap.setOnClickListener(v -> {
            ((FragmentTransaction) getActivity()).transactionToNext(CreateChargeFragment.this, SearchChargeItemFragment.getFragment());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.button_warp).setOnClickListener(v -> {
            CreateChargeFragment.this.onEditClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ((FragmentTransaction) getActivity()).setFirstFragment(this);

        mCatagoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        mChildList.setLayoutManager(new LinearLayoutManager(getContext()));
        mCatagoryList.setAdapter(new GroupAdapter());
        ItemAdaper itemAdaper = new ItemAdaper();
        mChildList.setAdapter(new ItemAdaper());
        _stickyHeaderDecoration = new StickyHeaderDecoration(itemAdaper);
        mChildList.addItemDecoration(_stickyHeaderDecoration);
        // The decoration reports which group's header is currently stuck at the top of the item
        // list, and the category list follows that group.
        _stickyHeaderDecoration.setOnGroupItemChageListener(new StickyHeaderDecoration.OnGroupItemChageListener() {
            @Override
            public void onItemChange(int position) {
                _data._postion = position;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCatagoryList.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int end = linearLayoutManager.findLastVisibleItemPosition();
                // With categories 3 to 8 visible, a change to group 1 scrolls 1 to the top, and a
                // change to group 10 scrolls just far enough to show it. A group already on screen
                // causes no scroll.
                if (_data._postion < first) {
                    ((LinearLayoutManager) mCatagoryList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else if (_data._postion > end) {
                    mCatagoryList.getLayoutManager().scrollToPosition(position);
                }
                // The adapter is redrawn so the highlight moves to the new _postion.
                mCatagoryList.getAdapter().notifyDataSetChanged();
            }
        });

        _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
        // A null config means the cache had nothing for this office when Data was built. The
        // spinner then stays until onData calls loadingOk or loadFail.
        if (_data.config == null) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }
        onCountChage();
    }


    public void showGuide() {
        // The tips run only while getGuideType returns true for that id.
        boolean isShown = Settings.getInstance(getContext()).getGuideType(34);
        if (isShown) {
            final View rightView = getActionBarRightView();
            // The delay lets the action bar finish its layout before the anchor's screen rectangle
            // is measured.
            rightView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItemList = new ArrayList<>();
                    int[] location = new int[2];
                    rightView.getLocationOnScreen(location);
                    RectF rect = new RectF(location[0], location[1],
                            location[0] + rightView.getWidth(), location[1] + rightView.getHeight());

                    GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
                    item.content = "点击搜索项目";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = rect;
                    showItemList.add(item);
                    _floatingAlertDialog.showTips(34, showItemList);
                }
            }, 200);

        }
    }

    private FloatingAlertActivity _floatingAlertDialog;

    @Override
    public void onDialogDismiss(int tips) {
        // The guide tips form a chain: dismissing tip 34 shows tip 35 at the money detail, and
        // dismissing tip 35 shows tip 36 at the next button.
        if (tips == 34) {
            showMoneyDetail();
        } else if (tips == 35) {
            showNext();
        }
    }

    private void showNext() {
        boolean isShown = Settings.getInstance(getContext()).getGuideType(36);
        if (isShown) {
            // post defers the measurement until mNext has been laid out, so the rectangle has real
            // coordinates.
            mNext.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItemList = new ArrayList<>();
                    int[] location = new int[2];
                    mNext.getLocationOnScreen(location);
                    RectF rect = new RectF(location[0], location[1],
                            location[0] + mNext.getWidth(), location[1] + mNext.getHeight());

                    GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
                    item.content = "点击'下一步'填写其他收费项目";
                    item.dir = GrayBackgroundView.DIR.TOP;
                    item.rectF = rect;
                    showItemList.add(item);
                    _floatingAlertDialog.showTips(36, showItemList);
                }
            });
        }
    }

    private void showMoneyDetail() {
        boolean isShown = Settings.getInstance(getContext()).getGuideType(35);
        if (isShown) {
            mLlMoneyDetail.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> showItemList = new ArrayList<>();
                    int[] location = new int[2];
                    mLlMoneyDetail.getLocationOnScreen(location);
                    RectF rect = new RectF(location[0], location[1],
                            location[0] + mLlMoneyDetail.getWidth(), location[1] + mLlMoneyDetail.getHeight());

                    GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
                    item.content = "点击查看已选项目，修改金额和折扣";
                    item.dir = GrayBackgroundView.DIR.TOP;
                    item.rectF = rect;
                    showItemList.add(item);
                    _floatingAlertDialog.showTips(35, showItemList);
                }
            });
        }
    }


    StickyHeaderDecoration _stickyHeaderDecoration;

    /**
     * One row of the left category list. It remembers its group and row index so that a click can
     * select the group and scroll the item list to it.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView _name = (TextView) itemView.findViewById(R.id.name);
        TextView _count = (TextView) itemView.findViewById(R.id.count);
        View _bgWrap = itemView.findViewById(R.id.bg_wrap);
        ImageView _line = (ImageView) itemView.findViewById(R.id.line);
        ConfigChargeCache.ConfigGroup _configGroup;
        int _postion;

        public GroupViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_group_item, viewGroup, false));
            itemView.setOnClickListener(v -> {
                // _configGroup.index is the group's header position in the flat item list, so this
                // scroll puts the group's header at the top of the right-hand list.
                getFragment()._data._postion = _postion;
                ((LinearLayoutManager) getFragment().mChildList.getLayoutManager()).scrollToPositionWithOffset(_configGroup.index, 0);
                getFragment().mCatagoryList.getAdapter().notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(ConfigChargeCache.ConfigGroup configGroup, int index) {
            _configGroup = configGroup;
            _postion = index;
            _name.setText(configGroup.name);
            // The badge is hidden only when count is 0; otherwise it shows itemCount truncated to
            // an int.
            if (configGroup.count == 0) {
                _count.setVisibility(View.INVISIBLE);
            } else {
                _count.setVisibility(View.VISIBLE);
                _count.setText(String.valueOf((int) configGroup.itemCount));
            }
            // Only the row equal to _data._postion gets the white background, dark text and no
            // divider line.
            if (_data._postion == index) {
                _bgWrap.setBackgroundResource(R.color.main_white);
                _name.setTextColor(getResources().getColor(R.color.main_text_color));
                _line.setVisibility(View.GONE);
            } else {
                _bgWrap.setBackgroundResource(R.color.main_backgrond_gray);
                _name.setTextColor(getResources().getColor(R.color.color_9397a2));
                _line.setVisibility(View.VISIBLE);
            }
        }

        private CreateChargeFragment getFragment() {
            return CreateChargeFragment.this;
        }
    }


    class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            return new GroupViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int i) {
            holder.onBind(_data.configGroups.get(i), i);
        }


        @Override
        public int getItemCount() {
            return _data.configGroups.size();
        }
    }


    /**
     * Header rows in the item list get an empty plain View. The visible label text is bound by
     * SHHeader through the decoration.
     */
    class LabelHolder extends RecyclerView.ViewHolder {


        public LabelHolder(ViewGroup viewGroup) {
            super(new View(viewGroup.getContext()));
        }

        void onBind(Header position) {

        }
    }

    /**
     * The view the sticky decoration draws for a section. It shows the Header's label as a string.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {

        TextView _lable = (TextView) view.findViewById(R.id.label);

        public SHHeader(ViewGroup viewGroup) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_template_label, viewGroup, false));
        }

        void onBind(final Header label) {
            _lable.setText(label.label.toString());
        }
    }

    /**
     * Adapter over the flat _data.group list, which mixes Header and ConfigItem entries. It also
     * serves as the decoration's HeaderAdapter, using _data.headers as its sections.
     */
    class ItemAdaper extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {

        static final int TYPE_LABEL = 1;
        static final int TYPE_VALUE = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any view type other than TYPE_VALUE falls back to a LabelHolder.
            if (i == TYPE_VALUE) {
                return new ItemViewHolder(viewGroup);
            }
            return new LabelHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The holder class decides the cast, which matches getItemViewType because both are
            // decided by the same element type.
            if (viewHolder instanceof ItemViewHolder) {
                ((ItemViewHolder) viewHolder).onBind((ConfigChargeCache.ConfigItem) _data.group.get(i));
            } else {
                ((LabelHolder) viewHolder).onBind((Header) _data.group.get(i));
            }
        }

        @Override
        public int getItemCount() {
            return _data.group.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only ConfigItem entries count as values; every other element, which init makes a
            // Header, counts as a label.
            if (_data.group.get(position) instanceof ConfigChargeCache.ConfigItem) {
                return TYPE_VALUE;
            }

            return TYPE_LABEL;
        }

        @Override
        public Object[] getSections() {
            return _data.headers.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // A section maps to its header's index in the flat list.
            return _data.headers.get(section).position;
        }

        // Returns the header whose section contains the given list position
        @Override
        public int getSectionForPosition(int position) {
            // With headers at 0, 4 and 9, position 6 stops at i = 2 because 6 < 9 and returns 1,
            // while position 9 returns 2 directly.
            for (int i = 0; i < _data.headers.size(); i++) {
                if (position < _data.headers.get(i).position) {
                    return i - 1;
                }
                if (position == _data.headers.get(i).position) {
                    return i;
                }
            }
            // A position past the last header belongs to the last section. With no headers the
            // result is 0.
            return Math.max(0, _data.headers.size() - 1);
        }


        @Override
        public int getHeaderViewType(int index) {
            // All headers share one view type and are drawn at the top.
            return 0;
        }

        @Override
        public int getHeaderViewGravity(int index) {
            return Gravity.TOP;
        }

        @Override
        public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
            return new SHHeader(viewGroup);
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder holder, int position) {
            if (holder instanceof SHHeader) {
                ((SHHeader) holder).onBind(_data.headers.get(position));
            }
        }
    }

    /**
     * An entry of the flat list. position is its own index in Data.group, and init always passes 0
     * for imgId.
     */
    public static class Header {
        public Object label;
        public int position;
        public int imgId;

        public Header(Object label, int position, int imgId) {
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * One selectable charge item row. The checkbox reflects the cache count for the item, while
     * clicks toggle the item's own count field and write the item back to the cache.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mBgWrap;
        TextView mName;
        CheckBox mSelect;
        TextView mCount;
        TextView mTvPrice;
        ImageView mLine;
        ConfigChargeCache.ConfigItem _configItem;

        public ItemViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_item, viewGroup, false));
            // The binding must run before the listeners below use mSelect.
            BindView.bindView(this, itemView);
            itemView.setOnClickListener(v -> {
                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The row and the checkbox share one handler, so either tap toggles the item exactly
            // once.
            mSelect.setOnClickListener(v -> {
                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        void onBind(ConfigChargeCache.ConfigItem configItem) {
            _configItem = configItem;
            mName.setText(configItem.itemName);
            mTvPrice.setText(Tools.getPrice(configItem.price));
            // The checked state is read from the cache by item id, so a recycled row shows the
            // selection stored in the cache rather than leftover view state.
            if (_configChargeCache.getItemCount(configItem.id) > 0) {
                mSelect.setChecked(true);
            } else {
                mSelect.setChecked(false);
            }

        }


        void onSelectClicked() {
            // The count toggles between 0 and 1: an unselected item becomes 1, and any nonzero
            // count, 3 for example, drops to 0.
            if (_configItem.count == 0) {
                _configItem.count = 1;
                mSelect.setChecked(true);
            } else {
                _configItem.count = 0;
                mSelect.setChecked(false);
            }
            // The item is written to the cache before totals are recomputed, so onCountChage
            // already sees the new selection.
            _configChargeCache.resetItem(_configItem);
            onCountChage();
        }
    }

    /**
     * Recomputes the office's subtotal from the cache, fills the count, discounted price, discount
     * and struck-through original price, and redraws both lists so checkmarks and badges follow
     * the cache.
     */
    void onCountChage() {
        ConfigChargeCache.Subtotal subtotal = _configChargeCache.getSubTotal(_data.officeId);
        mTotalCount.setText(String.valueOf((int) subtotal.count));
        mDiscountPrice.setText(FormatUtils.formatMoney(subtotal.discountPrice, 14, 18, 10));
        // totalDiscount is a fraction, so a value of 0.85 passes 85 to formatPercent before "折" is
        // appended.
        mTvDiscount.setText(FormatUtils.formatPercent(subtotal.totalDiscount * 100, 8) + "折");
        mTotalPrice.getPaint().setAntiAlias(true);
        // The strike-through flag is OR-ed into the paint's existing flags, so repeated calls
        // leave it set and keep the other flags.
        mTotalPrice.getPaint().setFlags(mTotalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTotalPrice.setText(FormatUtils.formatMoney(subtotal.totalPrice, 14, 14, 14));
        mChildList.getAdapter().notifyDataSetChanged();
        mCatagoryList.getAdapter().notifyDataSetChanged();
        // The discount row is hidden only when the discount factor is exactly 1, meaning no
        // discount.
        if (subtotal.totalDiscount == 1) {
            mDiscountWrap.setVisibility(View.GONE);
        } else {
            mDiscountWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State kept across view recreation: the fetcher, the cached config, its groups, the flat list
     * of headers and items, the header list, and the selected category index.
     */
    static class Data {

        ChargeConfigFetcher configFetcher;
        ConfigChargeCache.Config config;
        List<ConfigChargeCache.ConfigGroup> configGroups = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> configItems = new ArrayList<>();
        ArrayList group = new ArrayList();
        List<Header> headers = new ArrayList<>();
        int _postion = 0;

        long officeId;
        Context _context;


        Data(Context context) {
            _context = context;
            configFetcher = new ChargeConfigFetcher(context);
        }

        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
        }

        /**
         * Reads the office's config from the cache and, when one exists, flattens it. For groups A
         * with 3 items and B with 2, group becomes [HA, a1, a2, a3, HB, b1, b2], and A.index and
         * HA.position are 0 while B.index and HB.position are 4.
         */
        void init() {
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
            ConfigChargeCache.getInstance(_context).getSubTotal(officeId);
            if (config != null) {
                configGroups.clear();
                configGroups.addAll(config.groups);
                configItems.clear();
                for (int i = 0; i < configGroups.size(); i++) {
                    ConfigChargeCache.ConfigGroup group = configGroups.get(i);
                    group.index = this.group.size();
                    // A group without a name gets an empty label, so SHHeader's toString never
                    // runs on null.
                    Header header = new Header(group.name == null ? "" : group.name, this.group.size(), 0);
                    headers.add(header);
                    this.group.add(header);
                    this.group.addAll(group.items);
                }
            }
        }

    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData responseData = (ResponseData) dataWrapper.data;
            // A non-null response is stored in the cache for the office, and Data is rebuilt from
            // it before the totals and lists refresh. A null response leaves the lists as they are
            // and shows the failure state.
            if (responseData != null) {
                _configChargeCache.buildConfig(_data.officeId, (List) responseData.getData());
                _data.init();
                onCountChage();
                loadingOk();
            } else {
                loadFail();
            }
        }
    }



    ConfigChargeCache _configChargeCache;
    Data _data;


    void onNextClicked() {
        if (!_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            ((FragmentTransaction) getActivity()).transactionToNext(CreateChargeFragment.this, ConfirmChargeFragment.getFragment());
        } else {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        }
    }


    void onEditClicked() {
        // The edit step opens only when the cache holds at least one item for this office;
        // otherwise a toast asks the user to select at least one item.
        if (!_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            ((FragmentTransaction) getActivity()).transactionToNext(CreateChargeFragment.this, EditChargeFragment.getFragment());
        } else {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        }
    }

}
