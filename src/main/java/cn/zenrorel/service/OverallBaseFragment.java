/*
 * Abstract base for a search screen that shows either a list of past search keywords or a paged
 * results list, depending on the current keyword. Subclasses supply the history and fetching
 * through the abstract methods: getHistory runs in onCreate, before onViewCreated has set any view
 * fields, and searchFetcher runs from search after the keyword and page in _iData are reset.
 * search then calls isVisialbeHistory to choose which panel is visible. Tapping a history row
 * hands its text to the parent fragment through OverallSearchHistoryRest. The trailing row opens a
 * YesNoDialogFragment, whose dismissal is reported through the OnDismissListener this class
 * declares.
 */
package cn.zenrorel.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.CustomRecyclerView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.util.SearchHistory;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public abstract class OverallBaseFragment<T> extends FragmentX implements YesNoDialogFragment.OnDismissListener {

    public static final int PAGE_SIZE = 20;
    protected CompoundedRecyclerView _compoundedRecyclerView;
    protected RecyclerView _list;
    protected CustomRecyclerView _historyList;
    protected SearchHistory _searchHistory;
    /**
     * Read by the history adapter and holders, which show at most its first 10 entries. Nothing in
     * this class adds to it, so its contents come from subclass code.
     */
    protected ArrayList<String> _historys = new ArrayList<>();
    protected RelativeLayout _historyLayout;
    /**
     * Stays null until onViewCreated, so search returns early if it is called before the view
     * exists.
     */
    protected IData<T> _iData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHistory();
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overall_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();
        _historyList = (CustomRecyclerView) view.findViewById(R.id.history_list);
        _historyLayout = (RelativeLayout) view.findViewById(R.id.history_layout);
        _compoundedRecyclerView = (CompoundedRecyclerView) view.findViewById(R.id.compounded_list);
        // A fresh IData is created each time the view is built, so a recreated view starts with no
        // keyword, page or items.
        _iData = new IData<>();
        HistoryAdapter historyAdapter = new HistoryAdapter();
        _historyList.setAdapter(historyAdapter);
        _historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedRecyclerView.setPullToRefreshEnabled(false);

        // The results list is the RecyclerView inside the compound widget. Its adapter is not set
        // here, so search null-checks it before notifying.
        _list = _compoundedRecyclerView.getRecyclerView();
        _list.setLayoutManager(new LinearLayoutManager(context));
    }


    class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            holder.onBind(position);
        }

        /**
         * For example, 3 entries give 4 rows with the clear row at index 3, and 15 entries give 11
         * rows with the clear row at index 10.
         */
        @Override
        public int getItemCount() {
            // at most 10 history entries plus the trailing "clear history" row
            return (_historys.size() > 10 ? 10 : _historys.size()) + 1;
        }
    }


    /**
     * Keeps the adapter position from the last onBind so the click handler knows whether its row
     * is a keyword or the clear row.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView _name;
        View _icon;
        View _line;
        int _postion;

        public HistoryHolder(View itemView) {
            super(itemView);
            _name = (TextView) itemView.findViewById(R.id.name);
            _icon = itemView.findViewById(R.id.icon);
            _line = itemView.findViewById(R.id.line);
            itemView.findViewById(R.id.layout_wrap).setOnClickListener(v -> {
                onItemClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(int position) {
            this._postion = position;
            // Uses the same bound as getItemCount: positions below min(size, 10) are keywords and
            // the one after is the clear row. With 2 entries, positions 0 and 1 show keywords and
            // position 2 shows the clear row.
            if (position < _historys.size() && position < 10) {
                _line.setVisibility(View.VISIBLE);
                _name.setGravity(Gravity.LEFT);
                _name.setText(_historys.get(position));
                _name.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                _line.setVisibility(View.GONE);
                _name.setGravity(Gravity.CENTER);
                _name.setTextColor(getResources().getColor(R.color.main_blue));
                _name.setText("清除历史记录");
            }
        }

        void onItemClicked() {
            // The parent fragment must implement OverallSearchHistoryRest, otherwise this cast
            // throws ClassCastException when a keyword row is tapped.
            if (_postion < _historys.size() && _postion < 10) {
                ((OverallSearchHistoryRest)getParentFragment()).setHistory(_historys.get(_postion));
            } else {
                clearHistory();
            }
        }
    }


    /**
     * With no keyword, the history panel shows if there are entries, otherwise the results list
     * shows a no-history error view. With a keyword, the results list always shows.
     */
    public void isVisialbeHistory() {
        if (TextUtils.isEmpty(_iData.keyword)) {
            if (_historys.isEmpty()) {
                _historyLayout.setVisibility(View.GONE);
                _compoundedRecyclerView.setVisibility(View.VISIBLE);
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有历史搜索记录");
            } else {
                _historyLayout.setVisibility(View.VISIBLE);
                _compoundedRecyclerView.setVisibility(View.GONE);
            }
        } else {
            _historyLayout.setVisibility(View.GONE);
            _compoundedRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only asks for confirmation. The history is cleared, if at all, by whatever handles the
     * dialog's dismissal.
     */
    public void clearHistory() {
        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
        yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "是否要清除搜索记录");
    }


    public abstract void addHistory();

    public abstract void getHistory();

    public abstract void searchFetcher();

    public void search(String keyword) {
        if (_iData == null) return;
        // An empty or null keyword is stored as given and clears the results without fetching,
        // which lets isVisialbeHistory bring back the history panel.
        if (TextUtils.isEmpty(keyword)) {
            _iData.keyword = keyword;
            _iData.items.clear();
            if (_list != null && _list.getAdapter() != null) {
                _list.getAdapter().notifyDataSetChanged();
            }
        } else {
            // Repeating the current keyword returns at once, so no refetch happens and the panel
            // visibility is not recomputed.
            if (_iData.keyword != null && _iData.keyword.equals(keyword)) return;
            _iData.keyword = keyword;
            // Reset to the first page before searchFetcher runs, because the fetcher reads its
            // paging state from _iData.
            _iData.currentPage = _iData.firstPageIndex;
            searchFetcher();
            _compoundedRecyclerView.setInProgress(true);
            _compoundedRecyclerView.hideErrorView();
        }
        isVisialbeHistory();
    }

    /**
     * Paging and result state shared by the base class and the subclass fetcher. items is final,
     * so it is cleared and refilled in place rather than replaced.
     */
    public static class IData<T> {
        public int firstPageIndex = 0;
        public int currentPage;
        public String keyword;
        public final ArrayList<T> items = new ArrayList<T>();
    }
}
