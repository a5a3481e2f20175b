/*
 * Screen for searching the item catalogue by keyword, with recent searches shown while the field
 * is empty. Typing, pull-to-refresh and load-more all go through search, which asks the commodity
 * fetcher held in IData for one page of results. The fetcher answers through onData, which fills
 * IData.products for TheAdapter to display. _index holds the current page number and is shared
 * between search and onData to decide between replacing and appending. History is loaded from
 * Settings into _historys for HistoryAdapter and grows when the user submits from the keyboard.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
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
import cn.zenrorel.eky.view.stock.CommodityViewHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fetcher.stock.CommodityFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class TemplateSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys written by buildPickArgs and read in onCreate.
     */
    private static final String ARG_POP = "pop";
    private static final String ARG_TYPE = "type";

    @Bind(R.id.history_list)
    RecyclerView _historyList;
    @Bind(R.id.search_title)
    View _title;
    @Bind(R.id.detail_list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    @Bind(R.id.search_name)
    TextView _searchText;
    @Bind(R.id.clear_search)
    ImageView _clearSearch;

    /**
     * _adapter renders search results, _settings stores search history, and _iData owns the
     * fetcher and the result list.
     */
    TheAdapter _adapter;
    Settings _settings;
    IData _iData;

    /**
     * Decides whether the right action-bar button goes back or opens a new-item editor; it is also
     * passed to every result row.
     */
    @State
    boolean _needPop;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView iconImageView = new ImageView(getContext());
        iconImageView.setImageResource(R.drawable.ic_back_blue);
        return iconImageView;
    }

    /**
     * Besides building the title view, this also sets the activity title to the same text.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("从物品库中添加");
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @TargetApi(23)
    @Override
    protected View addActionNoCareRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("直接新建");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        hideSoftInput();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    /**
     * With _needPop set the button only goes back; otherwise it opens the item editor with an
     * empty Product.
     */
    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        if (_needPop) {
            ((FragmentTransaction) this.getActivity()).popBackStack();
        } else {
            ((FragmentTransaction) this.getActivity())
                    .transactionToNext(this, EditCommodityFragment.buildPickArgs(0, true, new Product()));
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        hideSoftInput();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    /**
     * Type and pop flag come from the arguments set by buildPickArgs, defaulting to 0 and false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _iData = new IData(getContext());
        _settings = Settings.getInstance(getContext());
        _type = Utils.getArgumentInt(this, ARG_TYPE, 0);
        _needPop = Utils.getArgumentBoolean(this, ARG_POP, false);
    }

    /**
     * Registers this fragment as the fetcher's view while resumed; onPause detaches it by passing
     * null.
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

    @Override
    protected View initView(LayoutInflater inflater,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_template_search, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        _historyList.setAdapter(new HistoryAdapter());
        _historyList.setLayoutManager(new LinearLayoutManager(getContext()));

        _adapter = new TheAdapter();
        // _list is the compound widget's inner RecyclerView, where TheAdapter renders results.
        _list = _compoundedLoadRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedLoadRecyclerView.getRecyclerView().setAdapter(_adapter);

        _searchText.addTextChangedListener(new TextWatcher() {
            // Seeded with the text present when the listener is attached, so only a later real
            // change triggers a search.
            String _lastSearchString = _searchText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows history and hides the clear button; any text switches to
                // results.
                if (s.length() == 0) {
                    isVisialbeHistory(true);
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    isVisialbeHistory(false);
                    _clearSearch.setVisibility(View.VISIBLE);
                }
                // Searches on every distinct change, including clearing the field, which searches
                // with an empty keyword from page 1.
                if (!TextUtils.equals(_lastSearchString, s)) {
                    _lastSearchString = s.toString();
                    search(_lastSearchString, 0);
                }
            }
        });
        _searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the send action or an Enter key. Non-empty text is saved to history and
                // the history list is reloaded from Settings. True is returned even for empty
                // text, consuming the event; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        ) {
                    if (!TextUtils.isEmpty(_searchText.getText().toString())) {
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
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from page 1 by passing 0.
                search(_searchText.getText().toString(), 0);
            }
        });
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Passes the last loaded page, and search adds one, so after page 1 this requests
                // page 2.
                search(_searchText.getText().toString(), _index);
            }
        });
        // History is rebuilt from Settings each time the view is created.
        _historys.clear();
        if (!_settings.getHistory().isEmpty()) {
            _historys.addAll(_settings.getHistory());
        }
        isVisialbeHistory(true);
        // If the field already holds text when the view is built, results are fetched at once and
        // history is hidden.
        if (!TextUtils.isEmpty(_searchText.getText().toString())) {
            search(_searchText.getText().toString(), 0);
            _clearSearch.setVisibility(View.VISIBLE);
            isVisialbeHistory(false);
        }
        _searchText.requestFocus();
        openSoftInput();
    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        _searchText.setText("");
    }

    /**
     * History appears only when requested and non-empty. Otherwise the result list is shown with
     * the no-history placeholder, which search hides when a request starts. For example, after all
     * history is cleared, passing true still shows the result list.
     */
    void isVisialbeHistory(boolean isVisialbe) {
        if (isVisialbe && !_historys.isEmpty()) {
            _historyList.setVisibility(View.VISIBLE);
            _title.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.setVisibility(View.GONE);
        } else {
            _historyList.setVisibility(View.GONE);
            _title.setVisibility(View.GONE);
            _compoundedLoadRecyclerView.setVisibility(View.VISIBLE);
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_history);
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload is treated as a failed load.
        if (data.data == null) {
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
        } else {
            // Only replies from this fragment's own fetcher fill the list; other replies fall
            // through to the progress reset below.
            if (fetcher == _iData.fetcher) {
                ResponseData<PageWrap<Product>> responseData =
                        (ResponseData<PageWrap<Product>>) data.data;
                // A server error is shown as a toast, but processing continues, so any page data
                // is still used.
                if (responseData.getError() != null) {
                    Toast.makeText(getContext(), _iData.fetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_SHORT).show();
                }
                PageWrap<Product> page = responseData.getData();
                // _index 1 means the first page, so earlier results are dropped; later pages are
                // appended.
                if (_index == 1) {
                    _iData.products.clear();
                }
                if (page != null && page.items != null && !page.items.isEmpty()) {
                    _iData.products.addAll(page.items);
                }
                if (_iData.products.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                }
                // The first page redraws the whole list. For later pages, a page of 10 items
                // (PAGE_COUNT) counts as possibly having more, while a page of 7 ends load-more.
                if (_index == 1) {
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    boolean hasMore = page != null && page.items != null && page.items.size() >= PAGE_COUNT;
                    _compoundedLoadRecyclerView.completeLoadMore(hasMore, "没有更多");
                }
            }
        }
        // Runs on every reply path and clears both progress indicators.
        _compoundedLoadRecyclerView.setInProgress(false);
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * index is the last page loaded, and _index becomes the page to fetch, so 0 gives page 1.
     * onData reads _index when the reply arrives, so a second search before that reply changes how
     * it is handled.
     */
    void search(String keyword, int index) {
        this._index = index + 1;
        // Turns the widget's in-progress state off while pull-to-refresh is active and on
        // otherwise.
        if (_compoundedLoadRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compoundedLoadRecyclerView.setInProgress(false);
        } else {
            _compoundedLoadRecyclerView.setInProgress(true);
        }
        _compoundedLoadRecyclerView.hideErrorView();
        _iData.fetcher.getTemplateCommodity(keyword, _index, PAGE_COUNT);
    }

    /**
     * Renders IData.products; each row holder receives the fragment plus _type and _needPop.
     */
    class TheAdapter extends RecyclerView.Adapter<CommodityViewHolder> {

        @Override
        public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(TemplateSearchFragment.this, parent, _type, _needPop);
        }

        @Override
        public void onBindViewHolder(CommodityViewHolder holder, int position) {
            holder.onBind(position, _iData.products.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.products.size();
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.item_search,
                                    parent,
                                    false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            holder.onBind(position);
        }

        // 最多显示10条历史记录，最后一行为“清除历史记录”
        @Override
        public int getItemCount() {
            // For example, 3 entries give 4 rows with row 3 as the clear row, and 15 entries give
            // 11 rows. Zero entries still yield one row, though isVisialbeHistory hides the list
            // then.
            return _historys.size() > 10 ? 10 + 1 : _historys.size() + 1;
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
         * Remembers the bound row so the click handler can tell a saved entry from the clear row.
         */
        int _postion;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int postion) {
            this._postion = postion;
            // Rows below both the entry count and 10 show a saved search; the remaining row is
            // styled as the centered clear action without a divider.
            if (postion < _historys.size() && postion < 10) {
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
            // Tapping an entry puts it in the search field, which fires the text watcher and a
            // search. The clear row wipes stored and displayed history and switches to the result
            // list.
            if (_postion < _historys.size() && _postion < 10) {
                _searchText.setText(_name.getText());
            } else {
                _settings.clearHistory();
                _historys.clear();
                _historyList.getAdapter().notifyDataSetChanged();
                isVisialbeHistory(true);
            }
        }
    }

    /**
     * Page size requested from the server and the threshold for expecting another page.
     */
    private final int PAGE_COUNT = 10;
    /**
     * In-memory copy of saved searches shown by HistoryAdapter.
     */
    ArrayList<String> _historys = new ArrayList<>();
    RecyclerView _list;
    @State
    int _type;
    int PAGE_SIZE = 10;
    /**
     * Page number of the latest request, starting at 1; it is 0 before any search.
     */
    @State
    int _index = 0;

    public TemplateSearchFragment() {
    }

    /**
     * Owns the commodity fetcher and the accumulated product list; onData writes the list and
     * TheAdapter reads it.
     */
    static class IData {
        final CommodityFetcher fetcher;

        ArrayList<Product> products = new ArrayList<>();

        IData(Context context) {
            this.fetcher = new CommodityFetcher(context);
        }

        void takeView(Fetcher.View v) {
            this.fetcher.takeView(v);
        }
    }

    /**
     * Builds the fragment with the arguments onCreate reads: type as an int and needPop as a
     * boolean.
     */
    public static TemplateSearchFragment buildPickArgs(boolean needPop, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_POP, needPop);
        TemplateSearchFragment fragment = new TemplateSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
