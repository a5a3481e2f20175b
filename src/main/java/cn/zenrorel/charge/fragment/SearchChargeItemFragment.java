/*
 * Shows a searchable list of charge items for the creator's office, lets the user select or
 * deselect items, keeps a running count and price summary, and moves on to an edit or confirm
 * screen. Typing in the search box runs a cache search for the office and replaces the list
 * contents, then redraws. Tapping a row flips the item's count between zero and one, writes the
 * item back to the shared ConfigChargeCache, and recomputes the totals. The state in Data is saved
 * as instance data, so a recreated view keeps the current office and results.
 */
package cn.zenrorel.charge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.util.FormatUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class SearchChargeItemFragment extends FragmentX implements OnBackPressListener {
    TextView _totalCount;
    TextView _totalPrice;
    TextView _discountPrice;
    TextView _tvDiscount;
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;

    /**
     * Shared cache set in onCreate; every search, subtotal, selection check and item update goes
     * through it, keyed by _data.officeId.
     */
    ConfigChargeCache _configChargeCache;
    EditText _searchName;

    /**
     * Holds the visible search results and the office id, and is restored in onViewCreated rather
     * than rebuilt each time.
     */
    Data _data;
    View _discountWrap;
    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle.
     */
    public static Intent buildIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, SearchChargeItemFragment.class, args, "");
    }

    public static SearchChargeItemFragment getFragment() {
        SearchChargeItemFragment fragment = new SearchChargeItemFragment();
        return fragment;
    }

    /**
     * configItems starts empty, so the list shows the no-data view until a search returns items.
     */
    static class Data {
        List<ConfigChargeCache.ConfigItem> configItems = new ArrayList<>();
        ConfigChargeCache.Config config;
        long officeId;
        Context _context;

        Data(Context context) {
            _context = context;
        }

        /**
         * The office id read here keys every later cache call the fragment makes.
         */
        void init() {
            officeId = ConfigChargeCache.getInstance(_context).getCreatorInfo().officeId;
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _configChargeCache = ConfigChargeCache.getInstance(getContext());
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Recomputes the totals from the cache each time the fragment becomes visible, so the
        // summary matches the cache's current state.
        onCountChage();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(cn.zenrorel.charge.R.layout.fragment_search_charge_item, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new Data is created and initialized only when nothing was saved. It is then saved at
        // once, so a recreated view reuses the earlier search results and office.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
        }
        _totalCount = (TextView) view.findViewById(cn.zenrorel.charge.R.id.total_count);
        _totalPrice = (TextView)view.findViewById(cn.zenrorel.charge.R.id.total_price);
        _discountPrice = (TextView)view.findViewById(cn.zenrorel.charge.R.id.discount_price);
        _tvDiscount = (TextView)view.findViewById(cn.zenrorel.charge.R.id.tv_discount);
        _compoundedRecyclerView = (CompoundedRecyclerView)view.findViewById(cn.zenrorel.charge.R.id._list);
        _searchName = (EditText)view.findViewById(cn.zenrorel.charge.R.id.search_name);
        _discountWrap = view.findViewById(cn.zenrorel.charge.R.id.discount_wrap);

        view.findViewById(cn.zenrorel.charge.R.id.cancel).setOnClickListener(view1 -> {
            onCancelClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        view.findViewById(cn.zenrorel.charge.R.id.button_warp).setOnClickListener(view1 -> {
            onEditClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        view.findViewById(cn.zenrorel.charge.R.id.next).setOnClickListener(view1 -> {
            onNextClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        // Tapping the total count does the same as the edit button: it shows a toast while the
        // office has no cached items, and otherwise opens EditChargeFragment.
        view.findViewById(cn.zenrorel.charge.R.id.total_count).setOnClickListener(view1 -> {
            if (_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
                Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
            } else {
                ((FragmentTransaction) (getActivity())).transactionToNext(SearchChargeItemFragment.this, EditChargeFragment.getFragment());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        // Pull-to-refresh is turned off, so the list changes only when the search text changes.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedRecyclerView.setPullToRefreshEnabled(false);
        _recyclerView.setAdapter(new ItemAdaper());
        _searchName.addTextChangedListener(new TextWatcher() {
            // Seeded with the field's text when the watcher is attached, so text that is set again
            // without change does not start a new search.
            String _lastSearchString = _searchName.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares by content. For example, a last value of "ab" and new text "abc"
                // differ, so a search for "abc" runs.
                if (!TextUtils.equals(_lastSearchString, s)) {
                    _lastSearchString = s.toString();
                    // The list is replaced in place because the adapter reads this same list;
                    // updateView then notifies the adapter.
                    _data.configItems.clear();
                    _data.configItems.addAll(_configChargeCache.searchItems(_data.officeId, _lastSearchString));
                    updateView();
                }
            }
        });
        updateView();
        onCountChage();
    }

    /**
     * Hides the keyboard before popping the back stack so it does not stay open over the previous
     * screen.
     */
    void onCancelClicked() {
        // hide keyboard
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_searchName.getWindowToken(), 0);
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    void onEditClicked() {
        // Checks the office's items in the cache, not the visible search results, so items
        // selected under an earlier search also count.
        if (_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        } else {
            // 编辑
            ((FragmentTransaction) (getActivity())).transactionToNext(SearchChargeItemFragment.this, EditChargeFragment.getFragment());
        }
    }

    /**
     * Uses the same empty check as the edit button, but moves to ConfirmChargeFragment.
     */
    void onNextClicked() {
        // 确认支付
        if (_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        } else {
            // 收费
            ((FragmentTransaction) (getActivity())).transactionToNext(SearchChargeItemFragment.this, ConfirmChargeFragment.getFragment());
        }
    }

    public void updateView() {
        // With zero items only the error view is shown. The adapter is notified in both cases so
        // it never keeps stale rows.
        _recyclerView.getAdapter().notifyDataSetChanged();
        if (_recyclerView.getAdapter().getItemCount() > 0) {
            _compoundedRecyclerView.hideErrorView();
        } else {
            _compoundedRecyclerView.showErrorView(cn.zenrorel.charge.R.drawable.ic_no_data, "暂无数据");
        }
    }

    /**
     * Reads the subtotal for the office from the cache and redraws the whole summary and the list.
     */
    void onCountChage() {
        // 更新合计信息
        ConfigChargeCache.Subtotal subTotal =  _configChargeCache.getSubTotal(_data.officeId);

        // The count is cast to int before it is shown, so any fraction is dropped.
        _totalCount.setText(String.valueOf((int)subTotal.count));
        _discountPrice.setText(FormatUtils.formatMoney(subTotal.discountPrice, 14, 18, 10));
        // totalDiscount is a fraction scaled by 100 before formatting, so 0.85 is passed as 85,
        // and a suffix character is appended.
        _tvDiscount.setText(FormatUtils.formatPercent(subTotal.totalDiscount * 100, 8) + "折");
        _totalPrice.getPaint().setAntiAlias(true);
        // OR-ing the flag keeps the existing paint flags and adds strike-through, so repeated
        // calls leave the total price struck through as before.
        _totalPrice.getPaint().setFlags(_totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        _totalPrice.setText(FormatUtils.formatMoney(subTotal.totalPrice, 14, 14, 14));
        // Redraws the rows so their checkboxes match the counts after a change.
        _recyclerView.getAdapter().notifyDataSetChanged();
        // Only an exact 1 hides the discount row; any other value, such as 0.9, shows it.
        if (subTotal.totalDiscount == 1) {
            _discountWrap.setVisibility(View.GONE);
        } else {
            _discountWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard for the window that the given view belongs to.
     */
    public void invisiableInput(View view) {
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads _data.configItems directly without copying, so every change to that list must be
     * followed by a notify call.
     */
    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Rebinding a recycled holder replaces its item, so click handlers always act on the
            // row currently shown.
            holder.onBind(_data.configItems.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.configItems.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mBgWrap;

        TextView mName;

        CheckBox mSelect;

        TextView mCount;

        TextView mTvPrice;

        ImageView mLine;

        ConfigChargeCache.ConfigItem _configItem;

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(cn.zenrorel.charge.R.layout.layout_charge_item, parent, false));
            // Must run before the listeners below, because mSelect is null until this binding
            // fills it.
            BindView.bindView(this, itemView);
            // The row and the checkbox share one handler, so either one toggles the item.
            itemView.setOnClickListener(view -> {
                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            mSelect.setOnClickListener(view -> {
                onSelectClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        void onBind(ConfigChargeCache.ConfigItem configItem) {
            _configItem = configItem;
            mName.setText(configItem.itemName);
            mTvPrice.setText(Tools.getPrice(configItem.price));
            // Any positive count, such as 2, shows as checked; only zero shows as unchecked.
            if (_configItem.count > 0) {
                mSelect.setChecked(true);
            } else {
                mSelect.setChecked(false);
            }
        }

        /**
         * Any nonzero count, such as 3, drops to 0, and 0 becomes 1. setChecked overrides the
         * checkbox's own click toggle so it matches the new count. The item is then written back
         * to the cache, and onCountChage recomputes the totals and redraws the list.
         */
        void onSelectClicked() {
            if (_configItem.count == 0) {
                _configItem.count = 1;
                mSelect.setChecked(true);
            } else {
                _configItem.count = 0;
                mSelect.setChecked(false);
            }
            _configChargeCache.resetItem(_configItem);
            onCountChage();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        onCancelClicked();
        return false;
    }
}
