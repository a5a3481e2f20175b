/*
 * Lists the items of one inventory order, which arrives as a JSON string in the arguments. The
 * list is a vertical RecyclerView inside a pull-to-refresh container whose refresh is turned off.
 * onCreate parses the order and registers with EventBus. onViewCreated binds the container and
 * attaches the layout manager and the inner Adapter, which reads rows straight from the order's
 * items list. An InStockOrderEvent with action 2 only redraws the list from the same order object,
 * without replacing it.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.InStockOrderEvent;
import cn.zenrorel.eky.view.stock.CommodityInventoryHolder;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.InventoryOrder;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityInventoryListFragment extends FragmentX {

    /**
     * Arguments key for the order's JSON text, read in onCreate.
     */
    static final String ARG_ORDER_IN = "order_in";

    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    /**
     * The inner RecyclerView taken from the bound container. It is kept so the event handler can
     * reach its adapter.
     */
    RecyclerView _recyclerView;

    /**
     * Parsed once in onCreate and never reassigned. The adapter reads its items for every row.
     */
    InventoryOrder _inventoryOrder;

    /**
     * Only builds the arguments bundle. The caller must attach it to a fragment before onCreate
     * runs.
     */
    public static Bundle getBundle(String InventoryOrder) {
        Bundle data = new Bundle();
        data.putString(ARG_ORDER_IN, InventoryOrder);
        return data;
    }

    public CommodityInventoryListFragment() {
    }

    /**
     * Returns a fragment with no arguments set, so onCreate parses the "{}" fallback.
     */
    public static CommodityInventoryListFragment buildPickBundle() {
        CommodityInventoryListFragment fragment = new CommodityInventoryListFragment();
        Bundle pickBundle = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "{}" when no order was supplied, so parsing gets an empty JSON object.
        String jsonInventoryOrder = Utils.getArgumentString(this, ARG_ORDER_IN, "{}");
        _inventoryOrder = (InventoryOrder) RestHelper.getInstanceByJSON(jsonInventoryOrder, InventoryOrder.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        // Vertical linear list with one holder per order item.
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Adapter adapter = new Adapter();
        _recyclerView.setAdapter(adapter);

        // checkCanDoRefresh always returns false, so a pull never starts a refresh and
        // onRefreshBegin is never needed.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent aopEvent) {
        if (aopEvent != null) {
            // action 2: order was updated
            if (aopEvent.action == 2) {
                // The order object is not replaced here. Only changes already made to that same
                // object's items become visible.
                _recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Row count and row data both come from _inventoryOrder.items, so positions always index that
     * list.
     */
    class Adapter extends RecyclerView.Adapter<CommodityInventoryHolder> {

        @Override
        public CommodityInventoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder receives the fragment along with the parent view.
            return new CommodityInventoryHolder(CommodityInventoryListFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommodityInventoryHolder holder, int position) {
            // Positions run from 0 to getItemCount() - 1. For example, with 3 items, rows 0, 1 and
            // 2 map to items.get(0) through items.get(2).
            holder.onBind(position, _inventoryOrder.items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null items list shows an empty list instead of failing. An order parsed from "{}"
            // may take this path.
            return _inventoryOrder.items == null ? 0 : _inventoryOrder.items.size();
        }
    }
}
