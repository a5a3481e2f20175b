/*
 * Lists the items of one in-stock order and redraws when a newer order arrives over EventBus.
 * onCreate decodes the order from a JSON string argument, which getBundle produces, and registers
 * the fragment on the default bus. onDestroy unregisters it. onViewCreated wires the list to an
 * adapter that reads _inStockOrder.items and turns pull-to-refresh off. An InStockOrderEvent with
 * action 2 swaps in its order and notifies the adapter.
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
import cn.zenrorel.eky.view.stock.CommodityStockInHolder;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.stock.InStockOrder;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommodityStockListFragment extends FragmentX {

    /**
     * The argument key that holds the order as a JSON string.
     */
    static final String ARG_ORDER_IN = "order_in";
    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    /**
     * Replaced whole by onEventMainThread, and the adapter always reads whichever order is
     * current.
     */
    InStockOrder _inStockOrder;
    RecyclerView _recyclerView;
    class Adapter extends RecyclerView.Adapter<CommodityStockInHolder> {

        @Override
        public CommodityStockInHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityStockInHolder(CommodityStockListFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommodityStockInHolder holder, int position) {
            holder.onBind(position, _inStockOrder.items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null items list counts as empty, so the list shows no rows instead of failing.
            return _inStockOrder.items == null ? 0 : _inStockOrder.items.size();
        }
    }

    /**
     * Produces the arguments that onCreate decodes. orderInStr is expected to be JSON for an
     * InStockOrder.
     */
    public static Bundle getBundle(String orderInStr) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ORDER_IN, orderInStr);
        return bundle;
    }

    public static CommodityStockListFragment buildPickBundle() {
        CommodityStockListFragment fragment = new CommodityStockListFragment();
        Bundle b = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no argument, "{}" is decoded, giving an order with default fields.
        _inStockOrder = (InStockOrder) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_IN, "{}"), InStockOrder.class);
        // Registering in onCreate is matched by unregistering in onDestroy, keeping one
        // subscription for the fragment's lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_load_list, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(InStockOrderEvent event) {
        // Only events with action 2 replace the order. Null events and any other action are
        // ignored.
        if (event != null && event.action == 2) {
            _inStockOrder = event.inStockOrder;
            _recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
