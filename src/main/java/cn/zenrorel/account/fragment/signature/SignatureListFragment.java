/*
 * Shows a paged list of e-sign document logs filtered by the type passed in the arguments. The
 * Data object holds the fetcher and the loaded items and may be restored across view recreation.
 * Pull-to-refresh loads page 1, and load-more asks for the page after _pageIndex. onData takes the
 * page number from the server's reply, so _pageIndex always follows the last page actually
 * received. A RESULT_OK activity result, as sent after signing, reloads from page 1.
 */
package cn.zenrorel.account.fragment.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.view.SignatureListHolder;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignDocumentLog;
import cn.zenrorel.service.fetcher.EsignFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SignatureListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData<PageWrap>>> {

    private CompoundedLoadRecyclerView _compoundedRecyclerView;
    /**
     * Starts at 0, but the first automatic refresh sets it to 1 before any request. Load-more
     * never changes it, only onData and a refresh do.
     */
    int _pageIndex = 0;

    /**
     * Created or restored in onViewCreated, which runs before onResume uses it in takeView.
     */
    Data _data;
    ItemAdapter itemAdapter;

    public static final String ARG_TYPE  = "type";
    /**
     * Defaults to 1 and is replaced in onCreate by the ARG_TYPE argument, which buildPickBundle
     * sets.
     */
    public int _type = 1;


    public static Bundle buildPickBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE,type);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();

        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _type =  Utils.getArgumentInt(this, ARG_TYPE, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_signature_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses a Data object kept from an earlier instance, with its fetcher and loaded items,
        // and builds a new one only when none was kept.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
        }

        _compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _pageIndex = 1;
                loadData();
            }
        });

        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the next page without moving _pageIndex. For example, after page 2 has
                // arrived the request is for page 3, and _pageIndex becomes 3 only when onData
                // receives that page.
                _data.esignFetcher.getDocumentLogs(_type,_pageIndex + 1,-1,-1);
            }
        });

        this.scheduleOnShow(new Runnable() {
            @Override
            public void run() {
                // Runs once the fragment is shown. The auto refresh fires onRefreshBegin, which
                // loads page 1.
                _compoundedRecyclerView.getSwipeRefreshLayout().autoRefresh();
            }
        });
    }

    public void loadData() {
        _data.esignFetcher.getDocumentLogs(_type,_pageIndex,-1,-1);
    }

    public void refresh() {
        // Posting defers the refresh until the list view processes its message queue.
        _compoundedRecyclerView.post(new Runnable() {
            @Override public void run() {
                _compoundedRecyclerView.autoRefresh();
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<PageWrap>>> fetcher, DataWrapper<ResponseData<PageWrap>> d) {
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();

        if (d.data != null && d.data.getError() == null) {

            PageWrap pw = d.data.getData();
            if (pw != null) {
                List items = pw.items;
                // A reply with pageIndex 1 clears the list before adding, so a refresh replaces
                // the items while later pages append. If the list were not cleared, a reload would
                // show duplicates.
                _pageIndex = pw.pageIndex;
                if (_pageIndex == 1) {
                    _data.esignDocumentLogs.clear();
                }
                if (items != null) {
                    _data.esignDocumentLogs.addAll(items);
                }
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                // An empty or missing page shows the "没有更多" text in the load-more footer, while a
                // non-empty page clears that text. Both calls pass false.
                if (pw.items == null || pw.items.isEmpty()) {
                    _compoundedRecyclerView.completeLoadMore(false, "没有更多");
                } else {
                    _compoundedRecyclerView.completeLoadMore(false, "");
                }
            }

            // The empty state depends on the whole accumulated list, not on the last page. An
            // empty page 3 after two full pages still hides the error view.
            if (_data.esignDocumentLogs.isEmpty())  {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            } else {
                _compoundedRecyclerView.hideErrorView();
            }

        } else {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
        }
        // Runs on success and on failure, so the pull-to-refresh header always closes.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result, such as after signing in SignatureDetailFragment, reloads the
        // list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            _pageIndex = 1;
            loadData();
        }
    }

    private void onSignClick() {
    }

    private void onSelfClick() {
    }

    private void onAllClick() {

    }

    /**
     * Reads _data.esignDocumentLogs directly, so onData must call notifyDataSetChanged after each
     * change to that list.
     */
    class ItemAdapter extends RecyclerView.Adapter<SignatureListHolder> {

        @Override public SignatureListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignatureListHolder(SignatureListFragment.this, parent);
        }

        @Override public void onBindViewHolder(SignatureListHolder holder, int position) {
            holder.onBind(_data.esignDocumentLogs.get(position));
        }

        @Override public int getItemCount() { return _data.esignDocumentLogs.size(); }
    }

    /**
     * A static nested class holds no reference to the fragment, so a kept instance does not hold
     * an old fragment or its views.
     */
    static class Data {
        final EsignFetcher esignFetcher;
        final List<EsignDocumentLog> esignDocumentLogs = new ArrayList<>();
        Data(Context context) {
            this.esignFetcher = new EsignFetcher(context);
        }
        void takeView(Fetcher.View view) {
            esignFetcher.takeView(view);
        }
    }

}
