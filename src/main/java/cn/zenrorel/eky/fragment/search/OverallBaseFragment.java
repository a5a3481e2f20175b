/*
 * Shared base for the search tabs. It shows either past search keywords or a result list, and
 * leaves the actual request to the subclass through searchFetcher. Keywords are loaded in onCreate
 * from the SearchHistory store that matches the concrete subclass, shown through HistoryAdapter,
 * added by addHistory and wiped after a confirmation dialog. search records the keyword and page
 * in IData, starts the subclass fetch and then lets isVisialbeHistory pick the visible panel; the
 * views it touches are bound only in onViewCreated.
 */
package cn.zenrorel.eky.fragment.search;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.SearchHistory;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.widget.CustomRecyclerView;

import java.util.ArrayList;

public abstract class OverallBaseFragment<T> extends FragmentX implements YesNoDialogFragment.OnDismissListener
{
	public static final int PAGE_SIZE = 20;
	protected RecyclerView _list;
	@Bind(R.id.history_list)
	CustomRecyclerView _historyList;
	@Bind(R.id.history_layout)
	RelativeLayout _historyLayout;
	@Bind(R.id.compounded_list)
	CompoundedRecyclerView _compoundedRecyclerView;
	/**
	 * The items list is final and the subclasses' result adapters read it directly, so it is only
	 * changed in place.
	 */
	protected IData<T> _iData;

	protected SearchHistory _searchHistory;
	protected ArrayList<String> _historys = new ArrayList<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loaded before any view exists, so the history adapter already has entries when
		// onViewCreated attaches it.
		getHistory();
	}

	@Override
	protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_overall_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		inVisiableActionBar();
		ButterKnife.bind(this, view);
		// Whatever restoreInstanceData returns is reused as the search state; only on null is a
		// fresh IData made and passed to saveInstanceData.
		_iData = restoreInstanceData();
		if (_iData == null)
		{
			_iData = new IData<>();
			saveInstanceData(_iData);
		}
		HistoryAdapter _historyAdapter = new HistoryAdapter();
		_historyList.setAdapter(_historyAdapter);
		_historyList.setLayoutManager(new LinearLayoutManager(getContext()));
		_compoundedRecyclerView.setPullToRefreshEnabled(false);
		_list = _compoundedRecyclerView.getRecyclerView();
		_list.setLayoutManager(new WrapContentLinearLayoutManager(context));
	}

	class HistoryHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.name)
		TextView _name;
		@Bind(R.id.icon)
		View _icon;
		@Bind(R.id.line)
		View _line;
		int _postion;

		public HistoryHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void onBind(int position)
		{
			_postion = position;
			// With 3 keywords, positions 0 to 2 show them and position 3, the last of
			// getItemCount's 4 rows, becomes the centred clear-history row without a divider.
			if (position < _historys.size() && position < 10)
			{
				_line.setVisibility(View.VISIBLE);
				_name.setGravity(Gravity.LEFT);
				_name.setText(_historys.get(position));
				_name.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			else
			{
				_line.setVisibility(View.GONE);
				_name.setGravity(Gravity.CENTER);
				_name.setTextColor(getResources().getColor(R.color.style_blue_3_0));
				_name.setText("清除历史记录");
			}
		}

		@OnClick(R.id.layout_wrap)
		void onItemClicked()
		{
			// Uses the position saved by onBind. A keyword row copies its text into the parent
			// OverallSearchFragment's search box with the cursor at the end, so the parent must be
			// that class; the clear row asks for confirmation instead.
			if (_postion < _historys.size() && _postion < 10)
			{
				((OverallSearchFragment)getParentFragment())._searchText.setText(_historys.get(_postion));
				((OverallSearchFragment)getParentFragment())._searchText.setSelection(_historys.get(_postion).length());
			}
			else
			{
				clearHistory();
			}
		}

	}

	public void isVisialbeHistory()
	{
		// With no keyword, an empty history still shows the results panel, but filled with the
		// no-history view.
		if (!TextUtils.isEmpty(_iData.keyword))
		{
			_historyLayout.setVisibility(View.GONE);
			_compoundedRecyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			if (_historys.isEmpty())
			{
				_historyLayout.setVisibility(View.GONE);
				_compoundedRecyclerView.setVisibility(View.VISIBLE);
				_compoundedRecyclerView.showErrorView(R.drawable.ic_search_no_data, R.string.no_history);
			}
			else
			{
				_historyLayout.setVisibility(View.VISIBLE);
				_compoundedRecyclerView.setVisibility(View.GONE);
			}

		}
	}

	public void search(String keyword)
	{
		if (_iData != null)
		{
			// An empty keyword clears the keyword and results without fetching, so the call below
			// returns to the history panel.
			if(TextUtils.isEmpty(keyword))
			{
				_iData.keyword = keyword;
				_iData.items.clear();
			}
			else
			{
				if (_iData.keyword != null)
				{
					// Repeating the current keyword returns early, skipping even the visibility
					// update.
					if(_iData.keyword.equals(keyword))
					{
						return;
					}
				}
				_iData.keyword = keyword;
				// The first page index is 1 for OverallPatientFragment and 0 for the other tabs.
				if (this instanceof OverallPatientFragment)
				{
					_iData.currentPage = 1;
				}
				else
				{
					_iData.currentPage = 0;
				}
				searchFetcher();
				_compoundedRecyclerView.setInProgress(true);
				_compoundedRecyclerView.hideErrorView();
			}
			isVisialbeHistory();
		}

	}

	public abstract void searchFetcher();

	class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder>
	{

		@Override
		public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new HistoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false));
		}

		@Override
		public void onBindViewHolder(HistoryHolder holder, int position)
		{
			holder.onBind(position);
		}

		@Override
		public int getItemCount()
		{
			// At most ten keywords plus the clear row: 14 keywords give 11 rows, and an empty
			// history gives the clear row alone.
			return (_historys.size() > 10 ? 10 : _historys.size()) + 1;
		}
	}

	/**
	 * 获取搜索历史记录
	 */
	public void getHistory()
	{
		_searchHistory = SearchHistory.getInstance(context);
		// Any subclass outside these four keeps an empty history; the same instanceof chain picks
		// the store in onDismiss and addHistory.
		if (this instanceof OverallPatientFragment)
		{
			if (!_searchHistory.getPatientHistory().isEmpty())
			{
				_historys.addAll(_searchHistory.getPatientHistory());
			}
		}
		else if (this instanceof OverallTrainningFragment)
		{
			if (!_searchHistory.getTrainningHistory().isEmpty())
			{
				_historys.addAll(_searchHistory.getTrainningHistory());
			}
		}
		else if (this instanceof OverallConsumerFragment)
		{
			if (!_searchHistory.getConsumerHistory().isEmpty())
			{
				_historys.addAll(_searchHistory.getConsumerHistory());
			}
		}
		else if (this instanceof OverallPostFragment)
		{
			if (!_searchHistory.getPostHistory().isEmpty())
			{
				_historys.addAll(_searchHistory.getPostHistory());
			}

		}

	}

	/**
	 * 清除搜索历史
	 */
	public void clearHistory()
	{
		new YesNoDialogFragment().show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "是否要清除搜索记录");
	}

	@Override
	public void onDismiss(YesNoDialogFragment fragment, boolean yes)
	{
		// After clearing the list and store, isVisialbeHistory shows the no-history view unless a
		// keyword is active.
		if (yes)
		{
			if (this instanceof OverallPatientFragment)
			{
				_searchHistory.clearPatientHistory();
			}
			else if (this instanceof OverallTrainningFragment)
			{
				_searchHistory.clearTrainningHistory();
			}
			else if (this instanceof OverallConsumerFragment)
			{
				_searchHistory.clearConsumerHistory();
			}
			else if (this instanceof OverallPostFragment)
			{
				_searchHistory.clearPostHistory();
			}
			_historys.clear();
			_historyList.getAdapter().notifyDataSetChanged();
			isVisialbeHistory();
		}
	}

	public void addHistory()
	{
		if (!TextUtils.isEmpty(_iData.keyword))
		{
			if (this instanceof OverallPatientFragment)
			{
				_searchHistory.addPatientHistory(_iData.keyword);
			}
			else if (this instanceof OverallTrainningFragment)
			{
				_searchHistory.addTrainningHistory(_iData.keyword);
			}
			else if (this instanceof OverallConsumerFragment)
			{
				_searchHistory.addConsumerHistory(_iData.keyword);
			}
			else if (this instanceof OverallPostFragment)
			{
				_searchHistory.addPostHistory(_iData.keyword);
			}
			// The store receives the keyword even when it is already listed; the in-memory list
			// prepends it only when absent, so a repeated keyword keeps its place and no duplicate
			// appears.
			if (!_historys.contains(_iData.keyword))
			{
				_historys.add(0, _iData.keyword);
				_historyList.getAdapter().notifyDataSetChanged();
			}
		}

	}

	static public class IData<T>
	{
		protected final ArrayList<T> items = new ArrayList<>();
		protected int currentPage;
		protected String keyword;
	}
}
