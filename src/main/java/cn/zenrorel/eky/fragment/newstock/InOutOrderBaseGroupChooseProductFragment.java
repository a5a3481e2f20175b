/*
 * Base fragment for picking products by category, shared by inbound and outbound orders. It shows
 * a list of top-level categories, an optional strip of secondary categories with a popup picker,
 * and a load-more list of items whose adapter and loading come from the subclass. The parent
 * fragment implementing IBaseChooseProduct supplies the category list and handles search, back and
 * change notifications. Choosing a group or a secondary category writes currentSecondaryId into
 * that category bean. refreshChild then either redraws the children already held there or asks the
 * subclass to load them through requestDate.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.SJJPickerView;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CommonGroupPickerView;
import cn.zenrorel.eky.widget.CommonLoadMoreView;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.eky.widget.RecycleViewDivider;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一个类, 入库出库复用
 */
public abstract class InOutOrderBaseGroupChooseProductFragment extends BackTitleFragment implements Fetcher.View<DataWrapper>, IGroupChanged {

    /**
     * Obtained from the parent in onCreate; the adapters and listeners below read and change the
     * beans in it, such as currentSecondaryId.
     */
    protected List<StockConfig.ProductCategoriesBean> group;
    protected IBaseChooseProduct mIBaseChooseProduct;

    protected RecyclerView mRecyclerView;
    protected CommonLoadMoreView mCommonLoadMoreView;

    protected GroupAdapter mGroupAdapter;

    /**
     * Assigned only in onViewCreated, so the picker callback set up in onCreate relies on the view
     * having been created before it fires.
     */
    private SJJPickerView mSjjPickerView;
    private CommonGroupPickerView mCommonGroupPickerView;
    /**
     * Group selected when the view is built; subclasses may change it or override
     * getInitGroupIndex.
     */
    protected int mGroupInitIndex = 0;

    protected static final int req_code = 100;

    protected View rl_secondary;
    protected SimulateListView ll_secondary;
    private SecondaryAdapter mSecondaryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a parent implementing IBaseChooseProduct, group stays null and the check at the
        // end of onCreate finishes the activity.
        if (getParentFragment() instanceof IBaseChooseProduct) {
            mIBaseChooseProduct = (IBaseChooseProduct) getParentFragment();
            group = mIBaseChooseProduct.getProductGroup();
        }
        mCommonGroupPickerView = new CommonGroupPickerView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCommonGroupPickerView.setLayoutParams(params);
        // Picking a secondary category in the popup takes effect only when it differs from the
        // current one. secondary is looked up with indexOfKey by id, so picking id 7 stored at
        // index 2 selects row 2 of the strip before the children are refreshed.
        mCommonGroupPickerView.setOnSinglePickerCheckedListener(new CommonGroupPickerView.OnSinglePickerCheckedListener() {
            @Override
            public void onCheckedItemData(ListItemNameGet itemNameGet) {
                mSjjPickerView.dismiss();
                StockConfig.SecondaryProductCategoriesBean bean = (StockConfig.SecondaryProductCategoriesBean) itemNameGet;
                StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                if (productCategoriesBean.currentSecondaryId != bean.id) {
                    productCategoriesBean.currentSecondaryId = bean.id;
                    mSecondaryAdapter.notifyDataSetChanged();
                    ll_secondary.setSelection(productCategoriesBean.secondary.indexOfKey(bean.id));
                    refreshChild(productCategoriesBean);
                }
            }
        });
        // With no categories the user sees a short message and the activity is finished;
        // onViewCreated also returns early in this case.
        if (group == null || group.isEmpty()) {
            Toast.makeText(getContext(), "无物品类别", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_out_order_base_group_choose_product, null);
    }

    /**
     * Hook for subclasses; when true, a create button is added to the action bar.
     */
    protected boolean showCreate() {
        return false;
    }

    /**
     * Hook for subclasses; when true, a search icon that calls the parent's onSearchClick is
     * added.
     */
    protected boolean showSearch() {
        return true;
    }

    /**
     * Each control added here gets layout weight 1, so when both are shown they split the width
     * equally.
     */
    @Override
    protected View addActionBarRightView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showCreate()) {
            TextView textView = new TextView(getContext());
            textView.setText("新建");
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.main_blue));
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(v -> {
                // Opens the product edit route and posts an analytics event for the click.
                ARouter.getInstance().build("/product/edit").navigation();
                new EventBuilder("ItemaddClick").postEvent();
            });
            layout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        }
        if (showSearch()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_search_blue);
            imageView.setOnClickListener(v -> mIBaseChooseProduct.onSearchClick());
            layout.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        }
        return layout;
    }

    @Override
    public void onActionBarLeftClick() {
        mIBaseChooseProduct.onLeftClick();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        RecyclerView recycle_parent = view.findViewById(R.id.recycler_parent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle_parent.setLayoutManager(linearLayoutManager);
        recycle_parent.addItemDecoration(new RecycleViewDivider(context));
        // Returning here leaves the group adapter, picker, secondary strip and child list without
        // adapters or listeners.
        if (group == null || group.isEmpty()) {
            return;
        }
        mGroupAdapter = new GroupAdapter();
        recycle_parent.setAdapter(mGroupAdapter);
        // Fires from setSelectedIndex, including the initial selection at the end of this method.
        // The secondary strip is shown only when a group has more than one secondary category, but
        // the child list is refreshed in every case.
        mGroupAdapter.setOnGroupItemSelectedListener(new OnGroupItemSelectedListener() {
            @Override
            public void onGroupItemSelected(int oldPosition, int newPosition) {
                if (mSjjPickerView.isShowing()) {
                    mSjjPickerView.dismiss();
                }
                StockConfig.ProductCategoriesBean bean = group.get(newPosition);
                if (bean.secondary.size() > 1) {
                    rl_secondary.setVisibility(View.VISIBLE);
                    mSecondaryAdapter.notifyDataSetChanged();
                } else {
                    rl_secondary.setVisibility(View.GONE);
                }
                refreshChild(bean);
            }
        });
        // onChanged is called for notifyDataSetChanged, as in onGroupChange, not for the
        // notifyItemChanged calls made on selection, so only full redraws reach the parent's
        // notifyNextChange.
        mGroupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mIBaseChooseProduct.notifyNextChange();
            }
        });
        mSjjPickerView = view.findViewById(R.id.picker_view);
        mSjjPickerView.setCancelable(true);
        // The icon toggles the picker. When opening, it lists the selected group's secondary
        // categories in the order they are stored and pre-checks the current one.
        view.findViewById(R.id.iv_icon).setOnClickListener(v -> {
            if (mSjjPickerView.isShowing()) {
                mSjjPickerView.dismiss();
            } else {
                StockConfig.ProductCategoriesBean bean = group.get(mGroupAdapter.getSelectedIndex());
                List<ListItemNameGet> listItemNameGets = new ArrayList<>();
                for (int i = 0, size = bean.secondary.size(); i<size; i++) {
                    listItemNameGets.add(bean.secondary.valueAt(i));
                }
                mCommonGroupPickerView.setData(listItemNameGets, bean.secondary.indexOfKey(bean.currentSecondaryId));
                mSjjPickerView.show(mCommonGroupPickerView);
            }
        });

        rl_secondary = view.findViewById(R.id.rl_secondary);
        ll_secondary = view.findViewById(R.id.ll_secondary);
        mSecondaryAdapter = new SecondaryAdapter();
        ll_secondary.setAdapter(mSecondaryAdapter);

        // position indexes secondary in the same order SecondaryAdapter draws its rows, so
        // valueAt(position) is the clicked category.
        ll_secondary.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                StockConfig.ProductCategoriesBean bean = group.get(mGroupAdapter.getSelectedIndex());
                if (bean.currentSecondaryId != bean.secondary.valueAt(position).id) {
                    bean.currentSecondaryId = bean.secondary.valueAt(position).id;
                    mSecondaryAdapter.notifyDataSetChanged();
                    refreshChild(bean);
                }
            }
        });

        // Pull-to-refresh is turned off, and the item adapter comes from the subclass.
        mCommonLoadMoreView = view.findViewById(R.id.recycler_child);
        mCommonLoadMoreView.setPtrEnable(false);
        mRecyclerView = mCommonLoadMoreView.getRecyclerView();
        mCommonLoadMoreView.setLayoutManager(new LinearLayoutManager(context));
        mCommonLoadMoreView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        BaseChildAdapter childAdapter = createChildAdapter();
        mCommonLoadMoreView.setAdapter(childAdapter);
        // Load more asks the subclass for another page only while the current secondary category
        // reports hasMore; otherwise it just ends the loading state.
        if (flagLoadMore()) {
            mCommonLoadMoreView.setOnLoadMoreListener(new CommonLoadMoreView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    StockConfig.ProductCategoriesBean categoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                    if (categoriesBean.secondary.get(categoriesBean.currentSecondaryId).hasMore) {
                        requestDate(categoriesBean);
                    } else {
                        mCommonLoadMoreView.loadMoreComplete();
                    }
                }
            });
        }
        // Must run after every view above is assigned, because the selection listener it triggers
        // uses rl_secondary, mSecondaryAdapter and mCommonLoadMoreView to show the first group's
        // children.
        if (group != null) {
            mGroupAdapter.setSelectedIndex(getInitGroupIndex());
            linearLayoutManager.scrollToPosition(getInitGroupIndex());
        }
    }

    protected int getInitGroupIndex() {
        return mGroupInitIndex;
    }

    /**
     * An empty or null childs list shows the progress state and requests data, so a category whose
     * list stays empty is requested again on every visit. A filled list is redrawn and scrolled
     * back to the top.
     */
    private void refreshChild(StockConfig.ProductCategoriesBean bean) {
        if (ListUtils.isEmpty(bean.secondary.get(bean.currentSecondaryId).childs)) {
            mCommonLoadMoreView.progressLoading();
            requestDate(bean);
        } else {
            mCommonLoadMoreView.showContent();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onGroupChange() {
        mGroupAdapter.notifyDataSetChanged();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    interface OnGroupItemSelectedListener {

        void onGroupItemSelected(int oldItem, int newItem);
    }

    /**
     * Draws the top-level categories and tracks the selected one; mSelectedIndex is -1 until the
     * first selection.
     */
    protected class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

        private int mSelectedIndex = -1;
        private OnGroupItemSelectedListener mOnGroupItemSelectedListener;

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public void setOnGroupItemSelectedListener(OnGroupItemSelectedListener onGroupItemSelectedListener) {
            mOnGroupItemSelectedListener = onGroupItemSelectedListener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_in_order_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.tv_name.setText(group.get(position).getName());
            // The selected row gets the main text colour, a white background and a visible tag;
            // other rows are grey, transparent and without a tag.
            holder.tv_name.setTextColor(context.getResources().getColor(mSelectedIndex == position ? R.color.main_text_color : R.color.color_9397a2));
            holder.itemView.setBackgroundColor(mSelectedIndex == position ? 0xffffffff : Color.TRANSPARENT);
            holder.tag.setVisibility(mSelectedIndex == position ? View.VISIBLE : View.INVISIBLE);
            holder.tv_num.setText(String.valueOf(group.get(position).selectedNum));
            // The count badge is hidden when selectedNum is zero or negative.
            holder.tv_num.setVisibility(group.get(position).selectedNum <= 0 ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens, so a holder rebound to another row
                // still selects the row it now shows.
                int adapterPosition = holder.getLayoutPosition();
                setSelectedIndex(adapterPosition);
            });
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(group) ? 0 : group.size();
        }

        /**
         * Selecting the current index again does nothing. Otherwise the old row, unless it is -1,
         * and the new row are redrawn, and the listener gets old as -1 on the first selection.
         */
        public void setSelectedIndex(int selectedIndex) {
            if (mSelectedIndex != selectedIndex) {
                int old = mSelectedIndex;
                mSelectedIndex = selectedIndex;
                if (old != -1) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(mSelectedIndex);
                if (mOnGroupItemSelectedListener != null) {
                    mOnGroupItemSelectedListener.onGroupItemSelected(old, mSelectedIndex);
                }
            }
        }


        class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_name, tv_num;
            public View tag;

            private MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.name);
                tv_num = itemView.findViewById(R.id.count);
                tag = itemView.findViewById(R.id.tag);
            }
        }
    }

    protected boolean flagLoadMore() {
        return true;
    }

    /**
     * Supplies the adapter for the item list.
     */
    protected abstract BaseChildAdapter createChildAdapter();

    /**
     * Called for the first load when a secondary category has no children yet, and again on load
     * more while hasMore is set; which page to fetch is left to the subclass.
     */
    protected abstract void requestDate(StockConfig.ProductCategoriesBean bean);

    @Override
    public void onActionBarRightClick() {

    }

    /**
     * Rows follow the stored order of the selected group's secondary map. The count is 0 until a
     * group is selected or when secondary is null.
     */
    private class SecondaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mGroupAdapter.getSelectedIndex() < 0) {
                return 0;
            }
            StockConfig.ProductCategoriesBean bean = group.get(mGroupAdapter.getSelectedIndex());
            return bean.secondary != null ? bean.secondary.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockConfig.ProductCategoriesBean bean = group.get(mGroupAdapter.getSelectedIndex());
            StockConfig.SecondaryProductCategoriesBean secondaryBean = bean.secondary.valueAt(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_common_ll_single_picker_item, parent, false);
            }
            ((TextView)convertView).setText(secondaryBean.name);
            // Marks the row of the current secondary category as selected.
            convertView.setSelected(secondaryBean.id == bean.currentSecondaryId);
            return convertView;
        }
    }
}
