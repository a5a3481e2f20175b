/*
 * Runs a commodity search as the user types and pages the results into a load-more list, showing
 * saved search history while the box is empty. Each text change calls search, which advances the
 * shared page counter _index and asks the CommodityFetcher held in IData for that page. onData
 * then replaces the product list on page 1 or appends to it on later pages. The history pane reads
 * _historys, a copy of the Settings history, and its extra last row clears that history. _type and
 * _index carry the Icepick @State marker that the state injector reads.
 */
package cn.zenrorel.eky.fragment.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import cn.zenrorel.eky.view.stock.CommodityViewHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fetcher.stock.CommodityFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CommoditySearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * The key under which buildPickArgs stores the type and onCreate reads it back.
     */
    private static final String ARG_TYPE = "type";
    @Bind(R.id.history_list)
    RecyclerView _historyList;
    TheAdapter _adapter;
    RecyclerView _list;

    Settings _settings;

    /**
     * Copy of the saved history, taken in onViewCreated and after each submitted search. History
     * rows read from this list, not from Settings.
     */
    ArrayList<String> _historys = new ArrayList<>();

    @State
    int _type;

    @Bind(R.id.search_title)
    View _title;

    @Bind(R.id.detail_list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    @Bind(R.id.search_name)
    TextView _searchText;

    @Bind(R.id.clear_search)
    ImageView _clearSearch;

    Drawable _malePhoto, _femalePhoto;


    /**
     * Serves both as the page size sent to the fetcher and as the cap on how many history entries
     * are listed.
     */
    private final int PAGE_COUNT = 10;

    int PAGE_SIZE = 10;


    /**
     * Holds the fetcher and the accumulated products. It is created in onCreate because onResume
     * and every search use it.
     */
    IData _iData;

    /**
     * Builds the fragment with the type in its arguments, so onCreate can read it back from the
     * arguments.
     */
    public static CommoditySearchFragment buildPickArgs(int type) {
        Bundle b = new Bundle();
        b.putInt(ARG_TYPE, type);
        CommoditySearchFragment fragment = new CommoditySearchFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());
        _settings = Settings.getInstance(getContext());
        // The type comes from the arguments, with 0 passed as the fallback.
        _type = Utils.getArgumentInt(this, ARG_TYPE, 0);
    }

    @OnClick(R.id.cancel)
    void onCancelClicked(){
        hideSoftInput();
    }

    public void onResume() {
        super.onResume();
        // The fragment is attached as the fetcher's view in onResume and replaced by null in
        // onPause, tying the registration to the resumed period.
        _iData.takeView(this);
    }

    public void onPause() {
        super.onPause();
        _iData.takeView(null);
    }

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not applied from a
        // container.
        View v = inflater.inflate(R.layout.fragment_stock_search, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This bind must run before any bound field is touched below.
        ButterKnife.bind(this, view);
        _historyList.setAdapter(new HistoryAdapter());
        _historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        _adapter = new TheAdapter();
        _list = _compoundedLoadRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedLoadRecyclerView.getRecyclerView().setAdapter(_adapter);
        _searchText.addTextChangedListener(new TextWatcher() {
            // The watcher starts from the text present when it is installed, so only a real change
            // triggers a search.
            String _lastSearchString = _searchText.getText().toString();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows history and hides the clear icon. INVISIBLE keeps the icon's
                // space so the layout does not shift.
                if (s.length() == 0) {
                    isVisialbeHistory(true);
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    isVisialbeHistory(false);
                    _clearSearch.setVisibility(View.VISIBLE);
                }


                // The text is compared with the last searched text so that an identical setText
                // does not search again. Deleting "ab" to "a" searches "a" from page 1, and
                // clearing the box searches the empty string.
                if (!TextUtils.equals(_lastSearchString, s)){
                    _lastSearchString = s.toString();
                    search(_lastSearchString, 0);
                }
            }
        });
        _searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action or the Enter key stores non-empty text in Settings history,
                // refreshes _historys from it and consumes the event. The search itself already
                // ran from the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(_searchText.getText().toString())){
                        _settings.addHistory(_searchText.getText().toString());
                        _historys.clear();
                        _historys.addAll(_settings.getHistory());
                        _historyList.getAdapter().notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }
        });
        _searchText.setHint("物品名称、规格");

        // Pull-to-refresh restarts at page 1 with the current text.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                search(_searchText.getText().toString(), 0);
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Passing the current _index requests the next page: after page 2 has loaded,
                // search sets _index to 3.
                search(_searchText.getText().toString(), _index);
            }
        });
        // _historys must be filled before isVisialbeHistory(true), because that call checks
        // whether the list is empty.
        _historys.clear();
        if (!_settings.getHistory().isEmpty()) {
            _historys.addAll(_settings.getHistory());
        }
        isVisialbeHistory(true);
        // If the box already holds text when the view is created, results are fetched at once and
        // the results pane is shown.
        if (!TextUtils.isEmpty(_searchText.getText().toString())) {
            search(_searchText.getText().toString(), 0);
            _clearSearch.setVisibility(View.VISIBLE);
            isVisialbeHistory(false);
        }
        _searchText.requestFocus();
        this.openSoftInput();

    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        // Setting empty text fires the watcher, which shows history, hides this icon and searches
        // the empty string.
        _searchText.setText("");
    }

    /**
     * The history pane appears only when it is requested and _historys is non-empty. Otherwise the
     * results pane shows a no-history error view, which search hides before fetching.
     */
    void isVisialbeHistory(boolean b) {
        if (b && !_historys.isEmpty()) {
            _historyList.setVisibility(View.VISIBLE);
            _title.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.setVisibility(View.GONE);
        } else {
            _historyList.setVisibility(View.GONE);
            _title.setVisibility(View.GONE);
            _compoundedLoadRecyclerView.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data,
                    R.string.no_history);
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // A reply with null data shows the loading-failure view. A reply from any other fetcher is
        // ignored, but the progress and refresh indicators below still stop.
        if (dataWrapper.data != null) {
            if (fetcher == _iData.commodityFetcher) {
                ResponseData response = (ResponseData) dataWrapper.data;

                // An error only raises a toast; the page data is still read and applied below.
                if (response.getError() != null) {
                    Toast.makeText(getContext(), _iData.commodityFetcher.getErrorMessage(response.getError()), Toast.LENGTH_SHORT).show();
                }
                PageWrap<Product> wrap = (PageWrap<Product>) response.getData();
                // Page 1 replaces the list, and later pages append to it, so a new query never
                // mixes with old results.
                if (_index == 1) {
                    _iData.products.clear();
                }
                if (wrap != null && wrap.items != null && !wrap.items.isEmpty()) {
                    _iData.products.addAll(wrap.items);
                }
                if (_iData.products.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data,
                            R.string.no_data);
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                }
                // For page 1 the adapter is redrawn in full. For later pages the load-more footer
                // is completed with the given label instead.
                if (_index == 1) {

                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    _compoundedLoadRecyclerView.completeLoadMore(true, "没有更多");
                }
            }
        } else {
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data,
                    R.string.loading_fail);
        }
        // Runs on every path, so both the inline progress indicator and the pull-to-refresh header
        // always stop.
        _compoundedLoadRecyclerView.setInProgress(false);
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }


    /**
     * The page number of the latest request: 0 before any search, then 1-based.
     */
    @State
    int _index = 0;
    /**
     * Pairs the commodity fetcher with the product list that TheAdapter displays.
     */
    static class IData {
        final CommodityFetcher commodityFetcher;
        ArrayList<Product> products = new ArrayList<Product>();

        IData(Context context) {
            commodityFetcher = new CommodityFetcher(context);
        }

        void takeView(Fetcher.View view) {
            commodityFetcher.takeView(view);
        }
    }

    /**
     * Always moves _index to lastIndex + 1: a refresh passes 0 and gets page 1. The inline
     * progress is turned off when a pull-to-refresh is running and on otherwise, and any error
     * view is cleared before the request.
     */
    void search(String key, int lastIndex) {
        _index = lastIndex + 1;
        boolean isRefresh = _compoundedLoadRecyclerView.getSwipeRefreshLayout().isRefreshing();
        if (isRefresh) {
            _compoundedLoadRecyclerView.setInProgress(false);
        } else {
            _compoundedLoadRecyclerView.setInProgress(true);
        }

        _compoundedLoadRecyclerView.hideErrorView();
        // The key, an empty second argument, the page number and PAGE_COUNT are sent to the
        // fetcher.
        _iData.commodityFetcher.getCommoditys(key, "", _index, PAGE_COUNT);
    }

    class TheAdapter extends RecyclerView.Adapter<CommodityViewHolder> {

        @Override
        public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(CommoditySearchFragment.this, parent, 0);
        }

        @Override
        public void onBindViewHolder(CommodityViewHolder holder, int position) {
            // Rows map one-to-one onto _iData.products, which onData fills.
            holder.onBind(position, _iData.products.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.products.size();
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int i) {
            holder.onBind(i);
        }

        @Override
        public int getItemCount() {
            // History rows are capped at PAGE_COUNT, plus one clear row: 3 entries give 4 rows,
            // and 15 entries give 11.
            return 1 + (_historys.size() <= PAGE_COUNT ? _historys.size() : PAGE_COUNT);
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.icon)
        View _icon;

        @Bind(R.id.line)
        View _line;

        /**
         * Keeps the bound position so that onItemClicked can tell an entry from the clear row.
         */
        int _postion;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int postion) {
            _postion = postion;
            // Positions inside both the history size and the cap show an entry. The one remaining
            // last position becomes the centred clear-history row without a divider.
            if (postion < _historys.size() && postion < PAGE_COUNT) {
                _line.setVisibility(View.VISIBLE);
                _name.setGravity(Gravity.LEFT);
                _name.setText(_historys.get(postion));
                _name.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                _line.setVisibility(View.GONE);
                _name.setGravity(Gravity.CENTER);
                _name.setTextColor(getResources().getColor(R.color.style_blue_3_0));
                _name.setText("清除历史记录");
            }
        }

        @OnClick(R.id.layout_wrap)
        void onItemClicked() {
            // Tapping an entry puts its text in the box, and the watcher then searches it and
            // hides history. Tapping the clear row empties Settings and the copy, so
            // isVisialbeHistory(true) falls back to the results pane.
            if (_postion < _historys.size() && _postion < PAGE_COUNT) {
                _searchText.setText(_name.getText());
            } else {
                _settings.clearHistory();
                _historys.clear();
                _historyList.getAdapter().notifyDataSetChanged();
                isVisialbeHistory(true);
            }
        }
    }

}
