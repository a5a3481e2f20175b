/*
 * Lists the items of the cached charge order so the user can choose what to refund and how many
 * units of each, shows a running refund total, and opens a confirmation screen. On first view
 * creation a Data holder is created, stored with saveInstanceData, and charge configs are
 * requested for the office. onData rebuilds the cache config, copies the items into Data.items,
 * and refreshes the list and total. A restored Data skips the request and only redraws the total.
 * A RESULT_OK from the confirmation screen closes the host activity.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Passed to startActivityForResult in onNextClicked and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_REFUND = 1;

    /**
     * Hosts this fragment in ContainerActivity with an empty argument bundle and an empty string
     * argument.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, RefundOrderFragment.class, new Bundle(), "");
    }


    RecyclerView        _recyclerView;
    /**
     * Holds the working item list and fetcher, and survives view recreation through
     * saveInstanceData and restoreInstanceData.
     */
    Data _data;

    /**
     * Master checkbox. updateTotalView checks it exactly when every item is selected.
     */
    CheckBox _checkBox;
    TextView _refundPrice;


    public static EditChargeFragment getFragment() {
        return new EditChargeFragment();
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView _backImg = new ImageView(getContext());
        _backImg.setImageResource(R.drawable.ic_back_blue);
        return _backImg;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView _title = new TextView(getContext());
        _title.setText("选择退费项目");
        // Copies the same text into the activity title so it matches the action bar header.
        getActivity().setTitle(_title.getText());
        _title.getPaint().setFakeBoldText(true);
        _title.setTextSize(16);
        _title.setTextColor(getResources().getColor(R.color.main_text_color));
        return _title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishes the whole host activity, not just this fragment, after the base handling.
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view. _data is set in onViewCreated, which runs
        // before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches by passing null, so the fetcher holds no reference to a paused fragment.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_charge_refund, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        boolean shouldLoadData;

        // A null result means no Data was saved, so a new one is made and the configs must be
        // fetched.
        _data = (Data) restoreInstanceData();
        shouldLoadData = _data == null;

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        _recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        _refundPrice = (TextView) view.findViewById(R.id.refund_price);
        _checkBox = (CheckBox) view.findViewById(R.id.is_checked);

        view.findViewById(R.id.is_checked).setOnClickListener(view1 -> {
            onCheckBoxClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        view.findViewById(R.id.next).setOnClickListener(view1 -> {
            onNextClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdaper());

        // officeId is read again from the cache on every view creation, including when Data was
        // restored.
        _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;

        if (shouldLoadData) {
            // The loading state stays until onData calls loadingOk or loadFail.
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        } else {
            // Restored items keep their counts and selections and the new adapter reads them
            // directly, so only the total needs redrawing.
            updateTotalView();
        }
    }

    /**
     * Builds a fresh list of the selected items in list order on each call. It is empty when
     * nothing is selected.
     */
    public List<ChargeItem> getRefundItems() {
        List<ChargeItem> objects = new ArrayList<>();

        for (ChargeItem item: _data.items) {
            if (item.isSelect) {
                objects.add(item);
            }
        }

        return objects;
    }

    /**
     * Recomputes the refund sum and syncs the master checkbox. With an empty list both sizes are
     * 0, so the box is checked. Example: srcCount 3, count 2, planRefundPrice 10, actual price 15
     * gives 2×10 = 20, capped to 15. With count 3 the actual price 15 is added directly.
     */
    public void updateTotalView() {
        List<ChargeItem> items=  getRefundItems();
        if (items.size() == _data.items.size()) {
            _checkBox.setChecked(true);
        } else {
            _checkBox.setChecked(false);
        }
        double sum = 0;
        for (ChargeItem item: items)  {
            // A full refund adds the actual price, as RefundConfirmFragment submits it
            if (item.getCount() == item.srcCount) {
                sum = NubmerCalculation.create(sum).add(item.getActualPrice()).getValue();
                continue;
            }
            double value = NubmerCalculation.create(item.getCount()).ride(item.planRefundPrice).getValue();
            // An item never refunds more than was actually paid for it
            sum = NubmerCalculation.create(sum).add(value > item.getActualPrice() ? item.getActualPrice(): value).getValue();
        }

        _refundPrice.setText(FormatUtils.formatMoney(sum, 16, 16, 12));
    }

    /**
     * Results from other fetcher types are ignored. A null response puts the screen into the
     * failed state.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper objectWrapper) {
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData response = (ResponseData) objectWrapper.data;
            if (response != null) {
                // Rebuilds the cached config from the response list. init must run after this
                // because it reads the charge order back from the same cache.
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, (List) response.getData());
                _data.init();
                _recyclerView.getAdapter().notifyDataSetChanged();
                updateTotalView();
                loadingOk();
            } else {
                loadFail();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);

        // Only RESULT_OK for the refund request closes the screen. Any other result leaves the
        // selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND) {
                getActivity().finish();
            }
        }
    }



    /**
     * Keeps the shared cache, the config fetcher and working copies of the order items across view
     * recreation.
     */
    static class Data {
        Context _context;
        long officeId;
        List<ChargeItem> items = new ArrayList<>();
        Doctor          refundMan;
        ConfigChargeCache        configChargeCache;
        ChargeConfigFetcher configFetcher;
        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            configFetcher = new ChargeConfigFetcher(context);
        }

        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
        }

        /**
         * Clears first so repeated calls do not duplicate rows. Items with count 0 are skipped,
         * which also avoids dividing by zero. Example: planPrice 30 with count 3 gives
         * planRefundPrice 10 and srcCount 3.
         */
        public void init() {
            items.clear();
            List<ChargeItem> items1copy = configChargeCache.getChargeOrder().getItems();
            for (ChargeItem i: items1copy) {
                if (i.getCount() == 0) continue;
                // Work on a copy so the cached order stays untouched
                ChargeItem item = (ChargeItem) RestHelper.getInstanceByJSON(GSONUtil.toJsonString(i), ChargeItem.class);
                item.planRefundPrice = NubmerCalculation.create(item.getPlanPrice()).div(item.getCount()).getValue();
                item.srcCount = item.getCount();
                items.add(item);

            }
        }

        /**
         * Caps the count at srcCount. With count 3 and srcCount 3, the value 4 is rejected and the
         * count stays 3.
         */
        public void addItem(ChargeItem item) {
            double value = item.getCount() + 1;
            if (value > item.srcCount) return;
            item.setCount(value);
        }

        /**
         * Floors the count at 0. Counts are doubles, so 0.5 becomes -0.5 and is then clamped to 0.
         */
        public void subItem(ChargeItem item) {
            double value = item.getCount();
            if (value > 0) {
                value -= 1;
            }
            if (value < 0) value = 0;
            item.setCount(value);
        }
    }


    /**
     * The CheckBox has already toggled when its click listener runs, so every item takes the new
     * checked state.
     */
    void onCheckBoxClicked() {
        if (_checkBox.isChecked()) {
            for (ChargeItem item: _data.items) {
                item.isSelect = true;
            }
        } else {
            for (ChargeItem item: _data.items) {
                item.isSelect = false;
            }
        }

        _recyclerView.getAdapter().notifyDataSetChanged();
        updateTotalView();
    }

    /**
     * Requires at least one selected item. The selected list is passed to RefundConfirmFragment
     * and its result comes back under REQUEST_CODE_REFUND.
     */
    void onNextClicked() {
        if (getRefundItems().isEmpty()) {
            Toast.makeText(getContext(), "请选择项目", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivityForResult(RefundConfirmFragment.buildIntent(getContext(), getRefundItems()), REQUEST_CODE_REFUND);
    }


    /**
     * A row bound to one ChargeItem. Its buttons change that item inside _data directly, then
     * refresh the row and the total.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ChargeItem      _Item;
        /**
         * Field initializers run after the super constructor, so itemView already exists when
         * these lookups execute.
         */
        TextView _name           = (TextView) itemView.findViewById(R.id.name),
                 _price          = (TextView) itemView.findViewById(R.id.price),
                 _sub            = (TextView) itemView.findViewById(R.id.sub),
                 _add            = (TextView) itemView.findViewById(R.id.add),
                  _count      = (TextView) itemView.findViewById(R.id.count),
                 _received       = (TextView) itemView.findViewById(R.id.received),
                 _owePrice       = (TextView) itemView.findViewById(R.id.owe_price);

        CheckBox _checkBox = (CheckBox) itemView.findViewById(R.id.select);
        View _modifyWrap = itemView.findViewById(R.id.modify_wrap);

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_refund_item, parent, false));

            _sub.setOnClickListener(view -> {
                onSubClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            _add.setOnClickListener(view -> {
                onAddClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            _checkBox.setOnClickListener(view -> {
                onDeleteClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // When the cached order type is "simple", the modify_wrap view is hidden for each row
            // created.
            if (TextUtils.equals("simple", _data.configChargeCache.getChargeOrder().getOrderType())) {
                _modifyWrap.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the item reference so the click handlers change the same object that is held in
         * _data.items.
         */
        void onBind(ChargeItem itemViewDto) {
            _Item = itemViewDto;
            _name.setText(itemViewDto.itemName);
            _price.setText(FormatUtils.formatMoney(itemViewDto.price, 16, 16, 12));
            _received.setText(FormatUtils.formatMoney(itemViewDto.getActualPrice(), 14, 14, 14));
            _owePrice.setText(FormatUtils.formatMoney(itemViewDto.getOverdue(), 14, 14, 14));

            updateView();
        }

        public void updateView() {
            // The count is a double, so it shows with a decimal part, for example 2.0.
            _count.setText(String.valueOf(_Item.getCount()));
            _checkBox.setChecked(_Item.isSelect);
        }

        void onSubClicked() {
            _data.subItem(_Item);
            updateView();
            updateTotalView();
        }

        void onAddClicked() {
            _data.addItem(_Item);
            updateView();
            updateTotalView();
        }

        /**
         * Despite the name, this toggles the item's selection. updateTotalView then resyncs the
         * master checkbox.
         */
        void onDeleteClicked() {
            _Item.isSelect = !_Item.isSelect;
            updateView();
            updateTotalView();
        }
    }

    /**
     * Reads _data.items live, so changes made by init or by the master checkbox need
     * notifyDataSetChanged to appear.
     */
    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.onBind(_data.items.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.items.size();
        }
    }
}
