/*
 * Lists envelope movements in a paged RecyclerView. loadData asks the presenter for page
 * _pageIndex of 20 rows, and onRedEnvelopesResponse appends the result and advances to the next
 * page. The first request comes from onViewCreated, and later ones come from the list's load-more
 * callback. Page 0 differs in both outcomes: its failure shows the whole-page failure state, and
 * its success starts the list afresh.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.mvp.presenter.RedEnvelopesDetailPresenter;
import cn.zenrorel.account.mvp.view.ViewRedEnvelopesDetail;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;

import java.util.ArrayList;

/**
 * "查看明细": the red-envelope account's movements (received and withdrawn), page by page.
 */
public class RedEnvelopesDetailFragment extends FragmentX implements ViewRedEnvelopesDetail {

    CompoundedLoadRecyclerView mListView;
    RedEnvelopesDetailPresenter _presenter;
    /**
     * Index of the next page to request, advanced only after a successful response, so a failed
     * page is asked for again on the next load-more.
     */
    int _pageIndex = 0;
    /**
     * The adapter's backing list; pages are appended in the order they arrive.
     */
    final ArrayList<RedEnvelopes> _items = new ArrayList<>();

    public static Intent buildPickIntent(Context context) {
        // Opens this fragment inside ContainerActivity with empty arguments and the given title.
        return ContainerActivity.buildIntent(context, RedEnvelopesDetailFragment.class, new Bundle(), "红包明细");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _presenter = new RedEnvelopesDetailPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_envelopes_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        setTitle("红包明细");
        mListView = view.findViewById(R.id.list_view);
        RecyclerView recyclerView = mListView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The anonymous adapter reads _items directly and is refreshed with notifyDataSetChanged
        // after each page.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A bare holder: onBindViewHolder looks up the three TextViews on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_red_envelopes_detail, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Amounts are in fen and shown as yuan, so 350 is bound as "3.5".
                RedEnvelopes item = _items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.title);
                ((TextView) holder.itemView.findViewById(R.id.time)).setText(item.createdAt);
                ((TextView) holder.itemView.findViewById(R.id.amount)).setText(String.valueOf(item.amount / 100f));
            }

            @Override
            public int getItemCount() {
                return _items.size();
            }
        });
        // Every load-more fetches the page at the current _pageIndex.
        mListView.setLoadMoreListener(this::loadData);
        loading();
        loadData();
    }

    void loadData() {
        _presenter.getRedEnvelopes(_pageIndex, 20);
    }

    @Override
    public void onRedEnvelopesResponse(PageWrap<RedEnvelopes> data) {
        // Null means the request failed; the page index stays where it is.
        if (data == null) {
            if (_pageIndex == 0) {
                loadFail();
            } else {
                mListView.completeLoadMore(false, "获取失败");
            }
            return;
        }
        loadingOk();
        // The first page starts from an empty list.
        if (_pageIndex == 0) {
            _items.clear();
        }
        // The index advances even for an empty page: after pages 0 and 1 have loaded, the next
        // request asks for page 2.
        _pageIndex++;
        if (data.items != null) {
            _items.addAll(data.items);
        }
        // A null or empty page reads "没有更多", and any other page reads "获取完成".
        mListView.completeLoadMore(false, data.items == null || data.items.isEmpty() ? "没有更多" : "获取完成");
        mListView.getRecyclerView().getAdapter().notifyDataSetChanged();
        // After a successful load with nothing in the list at all, the no-data view is shown in
        // its place.
        if (_items.isEmpty()) {
            mListView.showErrorView(R.drawable.ic_no_data, "暂无数据");
        } else {
            mListView.hideErrorView();
        }
    }
}
