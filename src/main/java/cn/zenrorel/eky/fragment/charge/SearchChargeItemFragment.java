/*
 * Lets the user search the current office's charge items, step their quantities up or down and see
 * running totals. Text typed in the search box is sent to ConfigChargeCache, the results fill
 * Data.configItems, and ItemAdaper draws them as ItemViewHolder rows. Quantities live in the
 * shared cache keyed by item id, not in the rows, so each add or sub goes to the cache and
 * onCountChage then rereads the office subtotal and redraws both the footer and the list. The edit
 * and next buttons move on only when the cache holds at least one selected item.
 */
package cn.zenrorel.eky.fragment.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnBackPressListener;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索收费项目界面
 */

public class SearchChargeItemFragment extends FragmentX implements OnBackPressListener {

    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle and an empty
     * string as the last argument.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, SearchChargeItemFragment.class, new Bundle(), "");
    }

    public static SearchChargeItemFragment getFragment() {
        return new SearchChargeItemFragment();
    }

    @Bind(R.id.total_count)
    TextView _totalCount; //合计件数
    @Bind(R.id.total_price)
    TextView _totalPrice; // 合计金额
    @Bind(R.id.discount_price)
    TextView _discountPrice; //优惠后金额
    @Bind(R.id.tv_discount)
    TextView _tvDiscount; //折扣
    @Bind(R.id._list)
    CompoundedRecyclerView _compoundedRecyclerView;
    /**
     * Not bound by ButterKnife; it is taken from _compoundedRecyclerView in onViewCreated.
     */
    RecyclerView _recyclerView;
    @Bind(R.id.search_name)
    EditText _searchName;
    @Bind(R.id.discount_wrap)
    View _discountWrap;

    Data _data;
    ConfigChargeCache _configChargeCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single cache instance is shared by the search box, the footer totals and every row.
        _configChargeCache = ConfigChargeCache.getInstance(getContext());
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Rerun whenever the fragment becomes visible, so totals and row counts reflect any cache
        // changes made while it was hidden.
        onCountChage();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_charge_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any bound field is used below; until then those fields are null.
        ButterKnife.bind(this, view);

        _data = (Data) restoreInstanceData();

        // Only a newly built Data is initialized and saved; a restored one keeps its office id and
        // search results.
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();

            saveInstanceData(_data);
        }

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list changes only through the search box and the stepper buttons, never by pulling.
        _compoundedRecyclerView.setPullToRefreshEnabled(false);

        _recyclerView.setAdapter(new ItemAdaper());

        _searchName.addTextChangedListener(new TextWatcher() {
            // Seeded with the text present when the watcher is added, so a search runs only once
            // the text really differs from it.
            String _lastSearchString = _searchName.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.equals(_lastSearchString, s)) {
                    _lastSearchString = s.toString();
                    // 更新搜索
                    _data.configItems.clear();
                    // The list is cleared and refilled in place because the adapter reads this
                    // same list; results are limited to officeId.
                    _data.configItems.addAll(_configChargeCache.searchItems(_data.officeId, _lastSearchString));
                    updateView();
                }
            }
        });

        // Unless Data was restored, configItems is still empty here, so the first updateView shows
        // the no-data view.
        updateView();
        onCountChage();
    }

    public void updateView() {
        // The adapter's count is configItems.size(); both branches notify it so rows are redrawn
        // or cleared alongside the error view change.
        if (_recyclerView.getAdapter().getItemCount() > 0) {
            _compoundedRecyclerView.hideErrorView();
            _recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            _recyclerView.getAdapter().notifyDataSetChanged();
            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无数据");
        }
    }

    /**
     * 更新界面数据
     */
    void onCountChage() {
        // Totals cover every selected item of the office, not just the rows of the current search,
        // so picks from earlier searches still count.
        ConfigChargeCache.Subtotal subtotal = _configChargeCache.getSubTotal(_data.officeId);
        _totalCount.setText(String.valueOf((int) subtotal.count));
        _discountPrice.setText(FormatUtils.formatMoney(subtotal.discountPrice, 14, 18, 10));
        // totalDiscount is a fraction scaled by 100 before formatting: 0.85 is passed as 85, and 折
        // is appended to the result.
        _tvDiscount.setText(FormatUtils.formatPercent(subtotal.totalDiscount * 100, 8) + "折");
        _totalPrice.getPaint().setAntiAlias(true);// 抗锯齿
        // OR-ing the flag keeps the paint's other flags and leaves strike-through set however
        // often this runs.
        _totalPrice.getPaint().setFlags(_totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        _totalPrice.setText(FormatUtils.formatMoney(subtotal.totalPrice, 14,14,14));
        // Rows read their counts from the cache in onBind, so every row must be rebound after any
        // add or sub.
        _recyclerView.getAdapter().notifyDataSetChanged();

        // Exact float comparison: only a value of exactly 1.0f hides the discount wrap, while
        // 0.95f shows it.
        if (subtotal.totalDiscount == 1.0f) {
            _discountWrap.setVisibility(View.GONE);
        } else {
            _discountWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any view attached to the window supplies a valid token for hiding the soft keyboard.
     */
    public void invisiableInput(View view) {
        InputMethodManager _InputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统的输入法服务对象
        _InputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);//隐藏软键盘
    }


    @OnClick(R.id.cancel)
    void onCancelClicked() {
        // The keyboard is hidden before the fragment leaves; the hosting activity is then cast to
        // FragmentTransaction to pop the back stack.
        InputMethodManager _InputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统的输入法服务对象
        _InputMethodManager.hideSoftInputFromWindow(_searchName.getWindowToken(),0);//隐藏软键盘

        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @OnClick(R.id.button_warp)
    void onEditClicked() {
        // Checks the cache's selection for the office, not the visible list; with nothing selected
        // it only shows a toast.
        if (_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        } else {
            ((FragmentTransaction) getActivity()).transactionToNext(this, EditChargeFragment.getFragment());
        }
    }

    @OnClick(R.id.next)
    void onNextClicked() {
        // Same guard as onEditClicked; only the destination differs.
        if (_configChargeCache.getCacheItems(_data.officeId).isEmpty()) {
            Toast.makeText(getContext(), "请至少选择一个项目", Toast.LENGTH_SHORT).show();
        } else {
            ((FragmentTransaction) getActivity()).transactionToNext(this, ConfirmChargeFragment.getFragment());
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Back press takes the cancel path, which already pops the back stack, then returns false.
        onCancelClicked();
        return false;
    }

    /**
     * Static, so it keeps no fragment reference; it holds its own context for init.
     */
    static class Data {
        List<ConfigChargeCache.ConfigItem> configItems = new ArrayList<>();

        ConfigChargeCache.Config config;
        long officeId;
        Context _context;

        Data(Context context) {
            _context = context;
        }

        // 初始化 officeId 与收费配置
        void init() {
            // officeId comes from the cache's creator info and keys every later cache call in this
            // fragment.
            officeId = ConfigChargeCache.getInstance(_context).getCreatorInfo().officeId;
            config = ConfigChargeCache.getInstance(_context).getConfig(officeId);
        }
    }

    class ItemAdaper extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // position is always below configItems.size(), since getItemCount reports that size.
            holder.onBind(_data.configItems.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.configItems.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView _name; /* 项目名称 */
        @Bind(R.id.price)
        TextView _price; /* 价格 */
        @Bind(R.id.sub)
        TextView _sub; /* 减操作 */
        @Bind(R.id.add)
        TextView _add; /* 加操作 */
        @Bind(R.id.count)
        TextView _count; /* 数量 */

        /**
         * Kept so the stepper clicks know which item id to change; replaced on each bind because
         * holders are reused.
         */
        ConfigChargeCache.ConfigItem _configItem;

        public ItemViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_item, parent, false));
            ButterKnife.bind(this, itemView);
        }


        void onBind(ConfigChargeCache.ConfigItem configItem) {
            _configItem = configItem;

            _name.setText(configItem.itemName);
            _price.setText(FormatUtils.formatMoney(configItem.price,15,16,8));
            // The count comes from the cache by item id, so it stays right when a holder is
            // recycled or the search changes.
            _count.setText(String.valueOf(_configChargeCache.getItemCount(_configItem.id)));
        }

        @OnClick(R.id.sub)
        void onSubClicked() {
            // The cache changes first; onCountChage then refreshes the footer and rebinds every
            // row, this count included.
            _configChargeCache.subItem(_configItem.id);
            invisiableInput(_sub);
            onCountChage();
        }

        @OnClick(R.id.add)
        void onAddClicked() {
            // Mirrors onSubClicked using addItem instead.
            _configChargeCache.addItem(_configItem.id);
            invisiableInput(_sub);
            onCountChage();
        }
    }
}
