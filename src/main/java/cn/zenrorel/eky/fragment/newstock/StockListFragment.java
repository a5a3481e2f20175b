/*
 * Shows a paged stock list that can be narrowed by warehouse and by search conditions, chosen in
 * two pickers hosted by one SJJPickerView. The initial load, a picker choice, pull-to-refresh and
 * load-more all go through StockFetcher.getStockList with the warehouse, search-extra and page
 * held in the shared mStockListRequest. Results reach onData only while the fragment is resumed,
 * because it registers with the fetcher in onResume and unregisters in onPause. onData replaces
 * the list on page 1 and appends on later pages, advancing pageIndex while more pages remain.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonMultiplePickerView;
import cn.zenrorel.core.widget.CommonSinglePickerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomLineLayout;
import cn.zenrorel.core.widget.SJJPickerView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.newstock.StockList;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class StockListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
  private StockFetcher mStockFetcher;
  private CustomLineLayout mCustomLineLayout;
  private SJJPickerView mPickerView;
  private CommonSinglePickerView mWarehousesPickerView;
  private CommonMultiplePickerView mFilterPickerView;
  /**
   * Which picker to open once the current one finishes dismissing: 0 for warehouses, 1 for filter,
   * -1 for none.
   */
  private int dismissShowlineIndex = -1;

  private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
  private StockListAdapter mAdapter;
  /**
   * Same list object the adapter holds after a first-page load; item clicks index into it.
   */
  private List<StockItem> mItems;

  /**
   * Single shared query state: every load path reads warehouseId, searchExtra and pageIndex from
   * here, and onData uses pageIndex and isShowDialog to decide how to apply the response.
   */
  private StockListRequest mStockListRequest = new StockListRequest();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mStockFetcher = new StockFetcher(context);

    mWarehousesPickerView = new CommonSinglePickerView(context);
    Session session = Session.getInstance(context);
    // The all-warehouses entry is inserted at position 0 with id -1, matching StockListRequest's
    // default warehouseId, and is preselected. It goes into the list returned by the session.
    if (!ListUtils.isEmpty(session.getWarehouses())) {
      List items = session.getWarehouses();
      CommonIdNameBean bean = new CommonIdNameBean(-1, "所有仓库");
      items.add(0, bean);
      mWarehousesPickerView.setData(items, 0);
    }
    mWarehousesPickerView.setOnSinglePickerCheckedListener(new CommonSinglePickerView.OnSinglePickerCheckedListener() {
      @Override
      public void onCheckedItemData(ListItemNameGet item) {
        mPickerView.dismiss();
        CommonIdNameBean bean = (CommonIdNameBean) item;
        mCustomLineLayout.setText(0, bean.getName());

        // A new warehouse restarts paging at page 1 with the blocking progress view, so onData
        // replaces the list instead of appending.
        mStockListRequest.warehouseId = bean.id;
        mStockListRequest.pageIndex = 1;
        mStockListRequest.isShowDialog = true;
        mCompoundedLoadRecyclerView.setInProgress(true);
        mStockFetcher.getStockList(mStockListRequest.warehouseId, null, mStockListRequest.searchExtra, null, mStockListRequest.pageIndex);
      }
    });

    mFilterPickerView = new CommonMultiplePickerView(context);
    if (!ListUtils.isEmpty(session.mStockConfigs)) {
      mFilterPickerView.setData(session.getProductSearchConditions());
    }
    mFilterPickerView.setOnMultiplePickerCheckedListener(new CommonMultiplePickerView.OnMultiplePickerCheckedListener() {
      @Override
      public void onCheckedIndex(List<ListItemNameGet> checkedIndex) {
        mPickerView.dismiss();
        StringBuilder stringBuilder = new StringBuilder();
        for (ListItemNameGet listItemNameGet : checkedIndex) {
          StockConfig.InventoryProductSearchConditionsBean bean = (StockConfig.InventoryProductSearchConditionsBean) listItemNameGet;
          stringBuilder.append(bean.value);
          stringBuilder.append(",");
        }
        // Joins the chosen condition values with commas and drops the trailing one, e.g. values a
        // and b give "a,b"; no selection gives an empty string.
        mStockListRequest.searchExtra = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : stringBuilder.toString();

        mStockListRequest.pageIndex = 1;
        mStockListRequest.isShowDialog = true;
        mCompoundedLoadRecyclerView.setInProgress(true);
        mStockFetcher.getStockList(mStockListRequest.warehouseId, null, mStockListRequest.searchExtra, null, mStockListRequest.pageIndex);
      }
    });
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_stock_list, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mCustomLineLayout = (CustomLineLayout) view.findViewById(R.id.my_LinearLayout);

    // Cell 0 opens the warehouse picker and cell 1 the filter picker; this order must match the
    // position checks in the click listener below.
    View linearLayout = mCustomLineLayout.buildCell("所有仓库");
    mCustomLineLayout.addCell(linearLayout);
    linearLayout = mCustomLineLayout.buildCell("筛选");
    mCustomLineLayout.addCell(linearLayout);

    mPickerView = (SJJPickerView) view.findViewById(R.id.picker_view);
    mPickerView.setCancelable(true);

    mCustomLineLayout.setOnItemClickListener(new CustomLineLayout.OnItemClickListener() {
      @Override
      public void onClicked(int position) {
        // While a picker is open, any tap closes it; tapping the other cell also records which
        // picker to reopen. E.g. with the filter open, tapping cell 0 sets 0, so onDismiss then
        // shows the warehouse picker.
        if (mPickerView.isShowing()) {
          if (position == 0) {
            if (mPickerView.getContentView() == mFilterPickerView) {
              dismissShowlineIndex = 0;
            }
          } else {
            if (mPickerView.getContentView() == mWarehousesPickerView) {
              dismissShowlineIndex = 1;
            }
          }
          mPickerView.dismiss();
          return;
        }

        if (position == 0) {
          mPickerView.show(mWarehousesPickerView);
        } else {
          mPickerView.show(mFilterPickerView);
        }
      }
    });

    mPickerView.setOnDismissListener(new SJJPickerView.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Reset after use so a plain dismiss does not reopen a picker.
        if (dismissShowlineIndex != -1) {
          mPickerView.show(dismissShowlineIndex == 0 ? mWarehousesPickerView : mFilterPickerView);
          dismissShowlineIndex = -1;
        }
      }
    });

    mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.ptr_recyclerView);
    RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
    mAdapter = new StockListAdapter();
    recyclerView.setAdapter(mAdapter);
    mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
      @Override
      public void onItemClick(int index) {
        // The adapter's index refers into mItems, the same list the adapter shows.
        StockItem stockItem = mItems.get(index);

        Intent intent = StockDetailFragment.buildPickIntent(context, stockItem.warehouse.id, stockItem.product.productId);
        startActivity(intent);
      }
    });

    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reloads page 1 without the progress view, so onData ends the refresh
        // spinner instead.
        mStockListRequest.pageIndex = 1;
        mStockListRequest.isShowDialog = false;
        mStockFetcher.getStockList(mStockListRequest.warehouseId, null, mStockListRequest.searchExtra, null, mStockListRequest.pageIndex);
      }
    });

    mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
      @Override public void loadMore() {
        // Uses pageIndex as onData left it, which already points at the next page to load.
        mStockListRequest.isShowDialog = false;
        mStockFetcher.getStockList(mStockListRequest.warehouseId, null, mStockListRequest.searchExtra, null, mStockListRequest.pageIndex);
      }
    });

    // Initial load uses StockListRequest's defaults: page 1 and warehouseId -1.
    mStockListRequest.isShowDialog = true;
    mCompoundedLoadRecyclerView.setInProgress(true);
    mStockFetcher.getStockList(mStockListRequest.warehouseId, null, mStockListRequest.searchExtra, null, mStockListRequest.pageIndex);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Results reach onData only while this fragment is the fetcher's view, from resume to pause.
    mStockFetcher.takeView(this);
  }

  @Override
  public void onPause() {
    super.onPause();

    mStockFetcher.takeView(null);
  }

  @Override
  public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
    // Ignores data from any other fetcher.
    if (mStockFetcher == fetcher) {
      if (data.restResponse.responseBody != null) {
        String dataJson = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
        if (!TextUtils.isEmpty(dataJson)) {
          StockList stockList = GSONUtil.buildGson().fromJson(dataJson, StockList.class);

          // Page 1 responses come from the initial load, a picker choice or pull-to-refresh;
          // isShowDialog tells which indicator to stop.
          if (mStockListRequest.pageIndex == 1) {
            //dialog or ptr
            if (mStockListRequest.isShowDialog) {
              mCompoundedLoadRecyclerView.setInProgress(false);
            } else {
              mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
            // Replaces the whole list; an empty first page shows the no-data view instead.
            mItems = stockList.items;
            if (ListUtils.isEmpty(mItems)) {
              mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            } else {
              mCompoundedLoadRecyclerView.hideErrorView();
              mAdapter.setItems(mItems);

              // pageIndex advances only while more pages remain, so it always names the next page
              // to fetch. E.g. with pageCount 3: page 1 leaves 2, page 2 leaves 3, and page 3
              // calls loadComplete and leaves 3.
              if (stockList.pageCount > mStockListRequest.pageIndex) {
                mStockListRequest.pageIndex++;
                mAdapter.notifyDataSetChanged();
                mCompoundedLoadRecyclerView.completeLoadMore(4, "");
              } else {
                mCompoundedLoadRecyclerView.loadComplete();
              }
            }
          } else {
            // the adapter shares mItems, so adding through it also updates this list
            mAdapter.addItems(stockList.items);

            // Same paging rule as for the first page.
            if (stockList.pageCount > mStockListRequest.pageIndex) {
              mStockListRequest.pageIndex++;
              mAdapter.notifyDataSetChanged();
              mCompoundedLoadRecyclerView.completeLoadMore(4, "");
            } else {
              mCompoundedLoadRecyclerView.loadComplete();
            }
          }
          return;
        }
        // Reached when the body has no non-empty data field; a null body fails below.
        loadFail();
        return;
      }
      loadFail();
    }
  }

  /**
   * Replaces the warehouse choices and preselects index 0; unlike onCreate, it adds no
   * all-warehouses entry.
   */
  public void setWarehouses(List<? extends ListItemNameGet> items) {
    mWarehousesPickerView.setData(items, 0);
  }

  public void setInventoryProductSearchConditions(List<? extends ListItemNameGet> items) {
    mFilterPickerView.setData(items);
  }
}
