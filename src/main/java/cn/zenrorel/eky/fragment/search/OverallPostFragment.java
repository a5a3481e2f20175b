/*
 * Post tab of the search screen: it fetches articles matching the keyword page by page through
 * PostV2Fetcher and shows them in the community mixed adapter. searchFetcher requests the page set
 * by search, reaching the bottom of the list requests the next one, and onData merges each
 * response into the shared IData items. Search and result-click analytics events are posted along
 * the way.
 */
package cn.zenrorel.eky.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.view.community.CommunityAdapters;
import cn.zenrorel.eky.view.community.CommunityHolders;

import java.util.List;

public class OverallPostFragment extends OverallBaseFragment<PostV2> implements Fetcher.View<DataWrapper>
{
	private PostV2Fetcher fetcher;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fetcher = new PostV2Fetcher(context);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The adapter wraps _iData.items itself, so onData's changes show after
		// notifyDataSetChanged; each holder also posts a click event with the post's id and title.
		final CommunityAdapters.MixAdapter adapter = new CommunityAdapters.MixAdapter(this, _iData.items)
		{
			@Override
			public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType)
			{
				CommunityHolders.BaseHolder baseHolder = super.onCreateViewHolder(parent, viewType);
				baseHolder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener()
				{
					@Override
					public void OnItemClick(PostV2 post)
					{
						new EventBuilder("SearchResultClick")
								.put("keyword", _iData.keyword)
								.put("search_type", "文章")
								.put("postID", String.valueOf(post.getId()))
								.put("post_name", post.getTitle())
								.postEvent();
					}
				});
				return baseHolder;
			}
		};
		_list.setAdapter(adapter);
		_list.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// load the next page once the list has been scrolled to the bottom
				if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1) && !fetcher.isRequesting())
				{
					fetcher.getArticles(_iData.keyword, _iData.currentPage + 1, PAGE_SIZE);
				}
			}
		});
		isVisialbeHistory();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		fetcher.takeView(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		fetcher.takeView(null);
	}

	@Override
	public void searchFetcher()
	{
		// Requests page 0, as set by search, which onData treats as a fresh result list.
		fetcher.getArticles(_iData.keyword, _iData.currentPage, PAGE_SIZE);
	}

	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data)
	{
		_compoundedRecyclerView.setInProgress(false);
		loadingOk();
		if (data.data != null && ((ResponseData<?>) data.data).getError() == null)
		{
			new EventBuilder("Search")
					.put("keyword", _iData.keyword)
					.put("search_type","文章")
					.put("is_blank", false)
					.postEvent();
			ResponseData<PageWrap<PostV2>> postV2ResponseData = (ResponseData<PageWrap<PostV2>>)data.data;
			if (postV2ResponseData.getError()==null)
			{
				PageWrap<PostV2> postV2PageWrap = postV2ResponseData.getData();
				if (postV2PageWrap != null)
				{
					List<PostV2> latest = postV2PageWrap.items;
					// The server's pageIndex replaces the local one, so the next scroll asks for
					// pageIndex + 1; page 0 drops earlier results and scrolls to the top first.
					_iData.currentPage = postV2PageWrap.pageIndex;
					if (_iData.currentPage == 0)
					{
						_iData.items.clear();
						_list.scrollToPosition(0);
					}
					_iData.items.addAll(latest);
					_list.getAdapter().notifyDataSetChanged();
				}
				if (_iData.items.isEmpty())
				{
					_compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "没有搜索结果");
				}
				else
				{
					_compoundedRecyclerView.hideErrorView();
				}
			}
		}
		else
		{
			new EventBuilder("Search")
					.put("keyword", _iData.keyword)
					.put("search_type","文章")
					.put("is_blank", true)
					.postEvent();
			// A failed first page clears the keyword so search accepts the same word again; a
			// failed later page keeps loaded items and only shows a toast.
			if (_iData.currentPage == 0)
			{
				_iData.keyword = null;
				_compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
			}
			else
			{
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				loadingOk();
			}
		}

	}
}
