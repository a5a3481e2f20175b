/*
 * Lets the user pick which items of the current charge order to refund, and how many units of
 * each, then hands the selection to a confirmation screen. onViewCreated restores or creates a
 * Data holder that outlives view recreation through saveInstanceData, and only a new holder
 * fetches the office's charge configs. onData stores the configs in ConfigChargeCache, and
 * Data.init copies the order's items into Data.items. The adapter and each row read and change
 * those shared items, and every change calls updateTotalView. onResume and onPause attach and
 * detach the fragment as the fetcher's view.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.charge.ChargeItem;
import cn.zenrorel.common.bean.charge.ConfigCharge;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.imlib.GSONUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderFragment extends FragmentX implements  Fetcher.View<DataWrapper> {
    /**
     * Request code for the confirmation screen; a RESULT_OK answer under this code closes this
     * screen as well.
     */
    public static final int REQUEST_CODE_REFUND = 1;
    @Bind(R.id.recycler)
    RecyclerView _recyclerView;

    @Bind(R.id.refund_price)
    TextView _refundPrice;

    @Bind(R.id.is_checked)
    CheckBox _checkBox;


    /**
     * Set in onViewCreated, which runs before onResume and onPause use it.
     */
    Data _data;

    public static Intent buildIntent(Context context){

        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context,RefundOrderFragment.class,bundle,"");
    }

    public static EditChargeFragment getFragment()
    {
        return new EditChargeFragment();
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
        TextView textView = new TextView(getContext());
        textView.setText("选择退费项目");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment receives fetcher results only while resumed; onPause detaches it so no
        // result reaches a paused fragment.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_charge_refund, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        boolean isLoading = false;
        // A restored Data already holds its items, so no fetch starts and only the totals are
        // redrawn.
        _data = (Data) restoreInstanceData();

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isLoading = true;
        }

        ButterKnife.bind(this, view);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdaper());
        _data.officeId = ConfigChargeCache.getInstance(getContext()).getCreatorInfo().officeId;
        if (isLoading) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }
        else
        {
            updateTotalView();
        }

    }

    /**
     * Builds a new list of the items whose isSelect flag is set, in list order; the items in it
     * are the same objects as in Data.items.
     */
    public List<ChargeItem> getRefundItems()
    {
        List<ChargeItem> items = new ArrayList<>();
        for (ChargeItem chargeItem : _data.items)
        {
            if (chargeItem.isSelect)
            {
                items.add(chargeItem);
            }
        }
        return items;
    }

    public void updateTotalView() {

        List<ChargeItem> chargeItems = getRefundItems();
        // Select-all is ticked only when every item is selected; with an empty list both sizes are
        // 0, so it shows ticked.
        if (chargeItems.size() == _data.items.size()) {
            _checkBox.setChecked(true);
        }
        else
        {
            _checkBox.setChecked(false);
        }

        float refundPrice= 0;
        for (ChargeItem item : chargeItems) {
            // A full refund adds the actual price, as RefundConfirmFragment submits it.
            if (item.getCount() == item.srcCount) {
                refundPrice = NubmerCalculation.create(refundPrice).add(item.getActualPrice()).getValue();
                continue;
            }
            // For example, with a computed price of 20 and an actual price of 15, 15 is added to
            // the total.
            float price = NubmerCalculation.create(item.getCount()).ride(item.planRefundPrice).getValue();
            // an item's refund never exceeds what was actually paid for it
            refundPrice = NubmerCalculation.create(refundPrice).add(price >item.getActualPrice()?item.getActualPrice():price).getValue();
        }
        _refundPrice.setText(FormatUtils.formatMoney(refundPrice, 16, 16, 12));
    }


    /**
     * Shows Data.items one row each without copying them, so a change to the list needs a notify
     * call, as in onData and onCheckBoxClicked.
     */
    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder>
    {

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

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {

        // Results from other fetcher types are ignored, and a null payload counts as a failed
        // load.
        if (fetcher instanceof ChargeConfigFetcher) {

            ResponseData<List<ConfigCharge>> configs = (ResponseData<List<ConfigCharge>>) dataWrapper.data;

            if (configs != null) {

                // The cache is filled before init, which builds the items from the cache's charge
                // order.
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, configs.getData());
                _data.init();
                _recyclerView.getAdapter().notifyDataSetChanged();
                updateTotalView();
                loadingOk();
            }
            else
            {
                loadFail();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REFUND)
        {
            getActivity().finish();
        }

    }

    /**
     * Runs after the box has toggled, so isChecked is the new state; it selects or clears every
     * item, redraws all rows and recomputes the total.
     */
    @OnClick(R.id.is_checked)
    void onCheckBoxClicked()
    {
        if (_checkBox.isChecked())
        {
            for (ChargeItem item :_data.items)
            {
                item.isSelect = true;
            }
        }
        else
        {
            for (ChargeItem item :_data.items)
            {
                item.isSelect = false;
            }
        }

        _recyclerView.getAdapter().notifyDataSetChanged();

        updateTotalView();
    }

    @OnClick(R.id.next)
    void onNextClicked()
    {
        if (getRefundItems().isEmpty())
        {
            Toast.makeText(getContext(), "请选择项目", Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected items go to RefundConfirmFragment; onActivityResult closes this screen when
        // that returns RESULT_OK.
        startActivityForResult(RefundConfirmFragment.buildIntent(getContext(), getRefundItems()), REQUEST_CODE_REFUND);
    }


    /**
     * Working state that survives view recreation: editable copies of the order's items, the
     * config fetcher and the office id. Only init fills items.
     */
    static class Data
    {
        List<ChargeItem> items = new ArrayList<>();

        Context _context;

        ChargeConfigFetcher configFetcher;

        long officeId;

        Doctor refundMan;

        ConfigChargeCache configChargeCache;

        Data (Context context)
        {
            _context = context;

            configChargeCache = ConfigChargeCache.getInstance(_context);

            configFetcher = new ChargeConfigFetcher(context);

        }

        void takeView(Fetcher.View view)
        {
            configFetcher.takeView(view);
        }


        public void init() {
            items.clear();
            // Items with a count of 0 are left out, which also keeps the division below from
            // dividing by zero.
            for (ChargeItem chargeItem : configChargeCache.getChargeOrder().getItems())
            {
                if (chargeItem.getCount() != 0){
                    // work on a JSON copy so the cached order stays untouched
                    ChargeItem item = (ChargeItem) RestHelper.getInstanceByJSON(GSONUtil.toJsonString(chargeItem),ChargeItem.class);
                    // planRefundPrice is the plan price per unit: a plan price of 30 over a count
                    // of 3 gives 10. srcCount keeps the starting count as the ceiling for addItem
                    // and as the full-refund test in updateTotalView.
                    item.planRefundPrice = NubmerCalculation.create(item.getPlanPrice()).div(item.getCount()).getValue();
                    item.srcCount = item.getCount();
                    items.add(item);
                }
            }
        }

        /**
         * Raises the count by one but never above srcCount: with srcCount 3, a count of 3 stays 3.
         */
        public void addItem(ChargeItem itemViewHolder) {

            float count = itemViewHolder.getCount() + 1;

            if (count > itemViewHolder.srcCount) {
                return;
            }

            itemViewHolder.setCount(count);
        }

        /**
         * Lowers the count by one but never below 0: a count of 0 stays 0.
         */
        public void subItem(ChargeItem itemViewHolder) {

            float count = itemViewHolder.getCount();

            if (count > 0)
            {
                count --;
            }

            if (count <0)
            {
                count = 0;
            }

            itemViewHolder.setCount(count);
        }
    }

    /**
     * Being an inner class, the holder reaches the fragment's _data, getContext and
     * updateTotalView directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView _name;

        @Bind(R.id.price)
        TextView _price;

        @Bind(R.id.sub)
        TextView _sub;

        @Bind(R.id.add)
        TextView _add;

        @Bind(R.id.count)
        TextView _count;

        @Bind(R.id.select)
        CheckBox _checkBox;

        @Bind(R.id.received)
        TextView _received;

        @Bind(R.id.owe_price)
        TextView _owePrice;
        /**
         * The item this row shows now; rows are reused, so onBind replaces it and the click
         * handlers act on the latest one.
         */
        ChargeItem _Item;

        public ItemViewHolder(ViewGroup parent) {
            // Inflating with attach set to false takes layout params from the parent but leaves
            // adding the view to RecyclerView.
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_refund_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void onBind(ChargeItem item) {
            _Item = item;
            _name.setText(item.itemName);
            _price.setText(FormatUtils.formatMoney(item.price, 16, 16, 12));
            _received.setText(FormatUtils.formatMoney(item.getActualPrice(), 14, 14, 14));
            _owePrice.setText(FormatUtils.formatMoney(item.getOverdue(), 14, 14, 14));
            updateView();
        }


        /**
         * Refreshes only what a click can change, the count and the selection; name and prices
         * stay as onBind set them.
         */
        public void updateView() {
            _count.setText(String.valueOf(_Item.getCount()));
            _checkBox.setChecked(_Item.isSelect);
        }

        @OnClick(R.id.sub)
        void onSubClicked() {
            // Changes the shared item, redraws only this row, then recomputes the fragment's total
            // and select-all state.
            _data.subItem(_Item);
            this.updateView();
            updateTotalView();
        }

        @OnClick(R.id.add)
        void onAddClicked() {
            _data.addItem(_Item);
            this.updateView();
            updateTotalView();
        }

        @OnClick(R.id.select)
        void onDeleteClicked() {


            // Flips the item's isSelect; updateView then sets the row's box from the item rather
            // than from the click.
            if (_Item.isSelect)
            {
                _Item.isSelect = false;
            }
            else
            {
                _Item.isSelect = true;
            }
            this.updateView();
            updateTotalView();
        }
    }
}
