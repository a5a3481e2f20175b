/*
 * Runs a stock product search screen where the text field decides what is shown: the saved search
 * history when it is empty, the paged result list otherwise. Each change of text issues a new
 * search through StockCommodityFetcher. Requests carry a 1-based page number kept in _index, and
 * results come back through onData, which replaces the product list for page 1 and appends to it
 * for later pages. The fetcher is given this fragment as its view in onResume and null in onPause.
 * History entries come from Settings, are added on Send or Enter, and can be wiped from the
 * history list's last row.
 */
package cn.zenrorel.eky.fragment.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.stock.StockViewHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.fetcher.stock.StockCommodityFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class StockSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private static final String ARG_TYPE = "type";

    @State
    int _type;

    /**
     * The type goes under ARG_TYPE; onCreate reads it back into _type, with 0 when the argument is
     * absent.
     */
    public static StockSearchFragment buildPickArgs(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        StockSearchFragment fragment = new StockSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.history_list)
    RecyclerView _historyList;

    /**
     * 搜索结果列表
     */
    @Bind(R.id.detail_list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    @Bind(R.id.search_name)
    TextView _searchText;

    @Bind(R.id.clear_search)
    ImageView _clearSearch;

    @Bind(R.id.search_title)
    View _title;

    /**
     * Filled from Settings on each view creation and each submitted search. Only the first
     * PAGE_COUNT entries are ever shown.
     */
    ArrayList<String> _historys = new ArrayList<>();
    RecyclerView _list;
    /**
     * Holds the fetcher and the loaded products. It is created once in onCreate, so the products
     * outlive a recreated view.
     */
    IData _iData;
    Settings _settings;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());
        _settings = Settings.getInstance(getContext());
        _type = Utils.getArgumentInt(this, ARG_TYPE, 0);
    }

    /**
     * Hides the keyboard before leaving. The host activity must implement FragmentTransaction, or
     * the cast throws ClassCastException.
     */
    @OnClick(R.id.cancel)
    void onCancelClicked() {
        hideSoftInput();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    /**
     * The fetcher is pointed at this fragment on resume and at null on pause; onData receives
     * results through this pairing.
     */
    @Override
    public void onResume() {
        super.onResume();
        _iData.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _iData.takeView(null);
    }

    TheAdapter _adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_search, null);
    }

    /**
     * Caps the history rows; entries past the first ten stay in Settings but get no row.
     */
    final private int PAGE_COUNT = 10;
    /**
     * 1-based page number of the most recent search call. search writes it, and onData and
     * load-more read it. Icepick saves it across state restore.
     */
    @State
    int _index;
    /**
     * Number of products requested per page.
     */
    int PAGE_SIZE = 10;

    /**
     * Views must be bound before any adapter or listener uses them. History must be loaded before
     * isVisialbeHistory(true), since that method tests _historys for emptiness.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        _historyList.setAdapter(new HistoryAdapter());
        _historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        _adapter = new TheAdapter();

        _list = _compoundedLoadRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedLoadRecyclerView.getRecyclerView().setAdapter(_adapter);
        _searchText.addTextChangedListener(new TextWatcher() {
            // Seeded with the text present when the watcher is attached. A search runs only when
            // the text differs from the last searched text.
            String _lastSearchString = _searchText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the history and hides the clear button; any other text shows
                // the results view.
                if (s.length() == 0) {
                    isVisialbeHistory(true);
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    isVisialbeHistory(false);
                    _clearSearch.setVisibility(View.VISIBLE);
                }

                // TextUtils.equals compares contents, so going from "ab" to "a" runs search("a",
                // 0), which requests page 1. Emptying the field is also a change, so search runs
                // with an empty key.
                if (!TextUtils.equals(_lastSearchString, s)) {
                    _lastSearchString = s.toString();
                    search(_lastSearchString, 0);
                }
            }
        });

        _searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Send action and an Enter key store non-empty text in Settings and
                // refresh _historys from it, and the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(_searchText.getText().toString())) {
                        _settings.addHistory(_searchText.getText().toString());
                        _historys.clear();
                        _historys.addAll(_settings.getHistory());
                        _historyList.getAdapter().notifyDataSetChanged();
                    }
                    return true;
                }
                // Other editor actions are not consumed.
                return false;
            }
        });

        _searchText.setHint("物品名称、规格");

        // Pull-to-refresh restarts from page 1 with the current text.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                search(_searchText.getText().toString(), 0);
            }
        });
        // Load-more passes _index, the last page requested, and search adds one: after page 2 it
        // fetches page 3.
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                search(_searchText.getText().toString(), _index);
            }
        });

        // Cleared first so that a recreated view does not append the stored history a second time
        // to the list kept in the fragment.
        _historys.clear();
        if(!_settings.getHistory().isEmpty()) {
            _historys.addAll(_settings.getHistory());
        }

        isVisialbeHistory(true);
        // Text already in the field at this point is searched again from page 1, and the results
        // view is shown.
        if (!TextUtils.isEmpty(_searchText.getText().toString())) {
            search(_searchText.getText().toString(), 0);
            _clearSearch.setVisibility(View.VISIBLE);
            isVisialbeHistory(false);
        }
        _searchText.requestFocus();
        openSoftInput();
    }

    class TheAdapter extends RecyclerView.Adapter<StockViewHolder> {

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a StockViewHolder bound to the product at the same position in
            // _iData.products.
            return new StockViewHolder(StockSearchFragment.this, parent, 0);
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            holder.onBind(position, _iData.products.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.products.size();
        }
    }

    /**
     * Lists the history strings plus one trailing clear row. With 3 entries getItemCount is 4 and
     * position 3 is the clear row; with 15 entries it is 11 and position 10 is the clear row.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // up to PAGE_COUNT history entries plus the "clear history" row
            return Math.min(_historys.size(), PAGE_COUNT) + 1;
        }
    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        _searchText.setText("");
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView _name;

        @Bind(R.id.icon)
        View _icon;

        @Bind(R.id.line)
        View _line;

        /**
         * Position from the last onBind, read by onItemClicked to tell the clear row from an
         * entry.
         */
        int _postion;
        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int position) {
            this._postion = position;
            // Uses the same test as onItemClicked: a position past the list or at PAGE_COUNT or
            // beyond is the trailing clear row. That row is styled centered, in blue, with no
            // divider line.
            if (position >= _historys.size() || position >= PAGE_COUNT) {
                _line.setVisibility(View.GONE);
                _name.setGravity(Gravity.CENTER);
                _name.setTextColor(getResources().getColor(R.color.style_blue_3_0));
                _name.setText("清除历史记录");
            } else {
                _line.setVisibility(View.VISIBLE);
                _name.setGravity(Gravity.LEFT);
                _name.setText(_historys.get(position));
                _name.setTextColor(getResources().getColor(R.color.main_text_color));
            }
        }

        @OnClick(R.id.layout_wrap)
        void onItemClicked() {
            // The clear row wipes Settings and the in-memory list. isVisialbeHistory(true) then
            // finds the list empty and switches to the results view with the no_history message.
            if (_postion >= _historys.size() || _postion >= PAGE_COUNT) {
                _settings.clearHistory();
                _historys.clear();
                _historyList.getAdapter().notifyDataSetChanged();
                isVisialbeHistory(true);
            } else {
                // Putting the entry in the field fires afterTextChanged, which runs a search for
                // it.
                _searchText.setText(_name.getText());
            }
        }
    }

    /**
     * History is shown only when requested and non-empty. Otherwise the results view is shown with
     * the no_history error view, which a following search call clears through hideErrorView.
     */
    void isVisialbeHistory(boolean isVisialbe) {
        if (!isVisialbe || _historys.isEmpty()) {
            _historyList.setVisibility(View.GONE);
            _title.setVisibility(View.GONE);
            _compoundedLoadRecyclerView.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_history);
        } else {
            _historyList.setVisibility(View.VISIBLE);
            _title.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // Null data shows loading_fail. Otherwise only responses from stockCommodityFetcher are
        // handled. An error is shown as a toast, but any page data in the same response is still
        // used.
        if (dataWrapper.data != null) {
            if (fetcher == _iData.stockCommodityFetcher) {
                ResponseData msg = (ResponseData) dataWrapper.data;
                if (msg.getError() != null) {
                    Toast.makeText(getContext(), _iData.stockCommodityFetcher.getErrorMessage(msg.getError()), Toast.LENGTH_SHORT).show();
                }

                PageWrap pageWrap = (PageWrap) msg.getData();
                // _index is the page of the most recent search call, so page 1 replaces the list
                // and later pages append to it.
                if (_index == 1) {
                    _iData.products.clear();
                }

                if (pageWrap != null && pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    _iData.products.addAll(pageWrap.items);
                }

                if (_iData.products.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                }

                // Page 1 redraws the whole list; later pages end the load-more state and pass the
                // "no more" text.
                if (_index == 1) {
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    _compoundedLoadRecyclerView.completeLoadMore(true, "没有更多");
                }
            }
        } else {
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
        }

        // Both indicators are reset whatever the outcome, including null data or a response from
        // another fetcher.
        _compoundedLoadRecyclerView.setInProgress(false);
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Turns the caller's last page into the next page: 0 gives page 1, and _index gives the page
     * after it.
     */
    void search(String key, int index) {
        _index = index + 1;
        // During a pull-to-refresh the in-progress state is cleared rather than set, leaving the
        // refresh header as the only indicator.
        if (_compoundedLoadRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compoundedLoadRecyclerView.setInProgress(false);
        } else {
            _compoundedLoadRecyclerView.setInProgress(true);
        }
        _compoundedLoadRecyclerView.hideErrorView();
        _iData.stockCommodityFetcher.getStockCommodity(key, 0L, false, false, _index, PAGE_SIZE);
    }

    /**
     * Static, so it holds no reference to the fragment; the fragment reaches the fetcher only
     * through takeView.
     */
    static class IData {

        final StockCommodityFetcher stockCommodityFetcher;
        ArrayList<StockProduct> products = new ArrayList<>();

        IData(Context context) {
            stockCommodityFetcher = new StockCommodityFetcher(context);
        }

        void takeView(Fetcher.View view) {
            stockCommodityFetcher.takeView(view);
        }
    }
}
