/*
 * Shows a searchable, paged list of purchase orders for one office, opened through buildPickIntent
 * with the office id in its arguments. Each text change, pull-to-refresh or load-more calls
 * search, which advances _index and asks the PurchaseFetcher held in IData for that page. Results
 * come back through onData, which replaces the list on page 1 and appends on later pages. The
 * adapter and each ViewHolder read the same IData.products list, and a row's stock-in button opens
 * either a logistics screen or a new in-order screen.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.newstock.NewInOrderFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderProduct;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSearchFragment extends FragmentX
	implements Fetcher.View<DataWrapper> {
	/**
	 * Bundle key under which buildPickIntent stores the office id and onCreate reads it back.
	 */
	static final String ARG_ID = "_id";
	@State
	int _type;

	@Bind(R.id.detail_list)
	CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
	@Bind(R.id.search_name)
	TextView _searchText;
	@Bind(R.id.clear_search)
	ImageView _clearSearch;
	RecyclerView _list;
	TheAdapter _adapter;
	/**
	 * Page size sent with every request through PAGE_SIZE, which starts equal to it.
	 */
	private final int PAGE_COUNT = 10;
	IData _iData;
	int PAGE_SIZE = PAGE_COUNT;
	/**
	 * One-based number of the page most recently requested; search sets it and onData compares it
	 * with 1 to tell a fresh list from an appended page.
	 */
	@State int _index = 0;
	String _officeId;

	/**
	 * Packs the office id under ARG_ID and asks ContainerActivity to build an intent that hosts
	 * this fragment.
	 */
	public static Intent buildPickIntent(Context context, String officeId) {
		Bundle bundle = new Bundle();
		bundle.putString(ARG_ID, officeId);
		return ContainerActivity.buildIntent(context, PurchaseSearchFragment.class, bundle, "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_iData = new IData(getContext());
		// Falls back to "-1" when no office id was passed, and that value is still sent with every
		// search request.
		_officeId = Utils.getArgumentString(this, ARG_ID, "-1");
	}

	@OnClick(R.id.cancel)
	void onCancelClicked(){
		hideSoftInput();
		((FragmentTransaction)getActivity()).popBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause, which hands the fetcher null, so the fetcher holds this fragment as
		// its view only while it is resumed.
		_iData.takeView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		_iData.takeView(null);
	}

	@Override
	protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Inflated without a parent, so layout params on the root of the layout file are not
		// applied.
		return layoutInflater.inflate(R.layout.fragment_purchase_search,null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		_adapter = new TheAdapter();
		_list = _compoundedLoadRecyclerView.getRecyclerView();
		_list.setLayoutManager(new LinearLayoutManager(getContext()));
		_compoundedLoadRecyclerView.getRecyclerView().setAdapter(_adapter);
		_searchText.addTextChangedListener(new TextWatcher() {
			// Starts as the text present when the listener is added, so afterTextChanged only
			// searches when the text really differs from what was last searched.
			String _lastSearchString = _searchText.getText().toString();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() == 0) {
					_clearSearch.setVisibility(View.INVISIBLE);
				} else {
					_clearSearch.setVisibility(View.VISIBLE);
				}
				// Setting the same text again, for example clearing an already empty field, sends
				// no request; a real change restarts at page 1.
				if (!TextUtils.equals(_lastSearchString, s)) {
					_lastSearchString = s.toString();
					search(_lastSearchString, 0);
				}
			}
		});
		_searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes the send action and the Enter key without searching, since a search
				// already runs on each text change; other actions fall through to default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return true;
				}
				return false;
			}
		});
		_searchText.setHint("订单编号");

		_compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh reloads page 1 for the current text; search then hides the
				// progress overlay because the refresh header is showing.
				search(_searchText.getText().toString(), 0);
			}
		});
		_compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Passing the current _index makes search request the next page, e.g. after page 2
				// it asks for page 3.
				search(_searchText.getText().toString(), _index);
			}
		});
		// Loads page 1 right away for whatever text the field holds, then sets the clear button to
		// match and opens the keyboard.
		search(_searchText.getText().toString(), 0);
		_clearSearch.setVisibility(_searchText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
		_searchText.requestFocus();
		openSoftInput();
	}

	@OnClick(R.id.clear_search)
	void clearSearch() {
		_searchText.setText("");
	}

	class TheAdapter extends RecyclerView.Adapter<ViewHolder> {

		@Override
		public PurchaseSearchFragment.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return new ViewHolder(viewGroup);
		}

		@Override
		public void onBindViewHolder(PurchaseSearchFragment.ViewHolder viewHolder, int i) {
			// Rows come straight from IData.products, which onData clears or extends before
			// notifying this adapter.
			viewHolder.onBind(_iData.products.get(i));
		}

		@Override
		public int getItemCount() {
			return _iData.products.size();
		}
	}

	/**
	 * Holds the fetcher and the accumulated order list for the life of the fragment instance,
	 * apart from its views.
	 */
	static class IData {
		final PurchaseFetcher purchaseFetcher;
		ArrayList<OrderSimple> products = new ArrayList<>();

		IData(Context context) {
			purchaseFetcher = new PurchaseFetcher(context);
		}

		void takeView(Fetcher.View view) {
			purchaseFetcher.takeView(view);
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.order_name)
		TextView _orderName;
		@Bind(R.id.status_name)
		TextView _statusName;
		@Bind(R.id.count)
		TextView _count;
		@Bind(R.id.price)
		TextView _price;
		@Bind(R.id.freight)
		TextView _freight;
		@Bind(R.id.order_number)
		TextView _orderNumber;
		@Bind(R.id.stock_in)
		TextView _stockIn;
		@Bind(R.id.custom_list_view)
		CustomListView _customListView;
		OrderSimple _orderSimple;

		public ViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(PurchaseSearchFragment.this.getContext()).inflate(R.layout.item_purchase, parent, false));
			ButterKnife.bind(this, this.itemView);
			// Tapping a row opens the detail screen for the payment order last bound to this
			// holder.
			this.itemView.setOnClickListener(view -> {
				PurchaseSearchFragment.this.startActivity(PurchaseDetailFragment.buildPickIntent(PurchaseSearchFragment.this.getContext(), _orderSimple.getPayOrderId()));
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			});
		}

		void onBind(OrderSimple orderSimple) {
			_orderSimple = orderSimple;
			_orderName.setText(orderSimple.getDealer());
			_statusName.setText(orderSimple.getStatusName());//状态
			_count.setText("共" + orderSimple.getTotalCount() + "件商品  实付:");//总数
			_price.setText(FormatUtils.formatMoney(_orderSimple.getActualAmount(), 12, 12, 12));//实付
			_freight.setText("(运费: " + FormatUtils.formatMoney(_orderSimple.getFreight(), 12, 12, 12) + ")");//运费
			_orderNumber.setText("订单编号: " + orderSimple.getPayOrderNo());//订单编号
			// Holders are reused, so product views from the previous order are removed before this
			// order's products are added.
			_customListView.removeAllViews();
			if (orderSimple.getProducts() != null) {
				for (OrderProduct op : orderSimple.getProducts()) {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					View view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
					_customListView.addView(view, params);
					ImageView image = view.findViewById(R.id.image);
					// The product view is already added, so an entry with no product stays in the
					// list with only its default layout content.
					if (op.getProduct() == null) {
						continue;
					}
					((TextView) view.findViewById(R.id.name)).setText(op.getProduct().getName());//名称
					((TextView) view.findViewById(R.id.type)).setText("规格:" + op.getProduct().getSpecification());//规格
					((TextView) view.findViewById(R.id.brand)).setText("品牌:" + op.getProduct().getProducer());//品牌
					Glide.with(getContext())
						.load(op.getProduct().getPictureUrl())
						.centerCrop()
						.placeholder(R.drawable.ic_order_default)
						.into(image);
					((TextView) view.findViewById(R.id.count)).setText("x " + op.getCount() + " " + op.getProduct().getUnit());//数量
				}
			}
			if (orderSimple.isWaitIn()) {
				_stockIn.setVisibility(View.VISIBLE);//可以入库
			} else {
				_stockIn.setVisibility(View.GONE);//不可以入库
			}
		}

		@OnClick(R.id.stock_in)
		void stockIn() {
			// Orders of type 1 go to the logistics screen with the whole order; others build the
			// stock-in list here.
			if (_orderSimple.getType() == 1) {
				startActivity(PurchaseLogisticsFragment.buildPickIntent(PurchaseSearchFragment.this.getContext(), _orderSimple));
			} else {
				List<StockItem> items = new ArrayList<>();
				float price = 0;
				for (OrderBill ob : _orderSimple.getWaybills()) {
					if (ob.getProducts() != null)
					for (OrderProduct op : ob.getProducts()) {
						StockItem item = op.toStockItem();
						// Only lines with units still waiting for storage are carried over, and
						// only their amounts add to price; e.g. amounts 5 and 3 where just the
						// first has units left give 5.
						if (item.unInStorageNum > 0) {
							items.add(item);
							price += op.getAmount();
						}
					}
				}
				// The order id is narrowed to int for the next screen.
				startActivity(NewInOrderFragment.buildPickIntent(PurchaseSearchFragment.this.getContext(), items, price, _orderSimple.getOrderNo(), (int) _orderSimple.getOrderId(), _orderSimple.getDealer()));
			}
		}
	}

	/**
	 * lastCount is the page last loaded, so the request is for lastCount+1: 0 gives page 1 for a
	 * new search or refresh, and load-more passes _index to get the next page.
	 */
	void search(String name, int lastCount) {
		_index = lastCount + 1;
		// While pull-to-refresh is active its own header shows progress, so the overlay is turned
		// off; otherwise the overlay appears only for page 1, and later pages load without it.
		if (_compoundedLoadRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
			_compoundedLoadRecyclerView.setInProgress(false);
		} else if (_index == 1) {
			_compoundedLoadRecyclerView.setInProgress(true);
		}
		_compoundedLoadRecyclerView.hideErrorView();
		_iData.purchaseFetcher.getSearchList(_officeId, name, _index, PAGE_SIZE);
	}

	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
		// A null payload is handled as a failure for any fetcher. On a later page _index is
		// stepped back so the next load-more asks for the same page again: failing page 3 leaves
		// _index at 2, and load-more then requests 3.
		if (data.data == null) {
			_compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
			if (_index > 1) {
				_index--;
				_compoundedLoadRecyclerView.completeLoadMore(true, "没有更多");
			}
		} else {
			if (fetcher == _iData.purchaseFetcher) {
				// The cast relies on this fetcher delivering paged order data; the type is not
				// checked.
				ResponseData<PageWrap<OrderSimple>> responseData = (ResponseData<PageWrap<OrderSimple>>) data.data;
				PageWrap<OrderSimple> pageWrap = responseData.getData();
				// Page 1 replaces the list; later pages append to it, and an empty or missing page
				// adds nothing.
				if (_index == 1) {
					_iData.products.clear();
				}
				if (pageWrap != null && pageWrap.items != null && !pageWrap.items.isEmpty()) {
					_iData.products.addAll(pageWrap.items);
				}
				if (_iData.products.isEmpty()) {
					_compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
				} else {
					_compoundedLoadRecyclerView.hideErrorView();
				}
				// Every response notifies the adapter here. Later pages also end the
				// load-more state.
				_compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
				if (_index != 1) {
					_compoundedLoadRecyclerView.completeLoadMore(true, "没有更多");
				}
			}
		}
		// Both indicators are reset after every response, success or failure.
		_compoundedLoadRecyclerView.setInProgress(false);
		_compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
	}
}
