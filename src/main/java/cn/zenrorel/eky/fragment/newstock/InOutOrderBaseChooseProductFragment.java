/*
 * Hosts the stock in/out product picking screen and keeps the state its child fragments share
 * through IBaseChooseProduct: the category list group, the ungrouped bucket, and a next button
 * that shows the selected total. On view creation it puts the fragment named by initFragmentName
 * into fl_group_or_search; onSearchClick hides that fragment and adds the search fragment on the
 * back stack, so going back returns to the grouping view. Subclasses provide both fragment class
 * names and what onNextClick does.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockConfig;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class InOutOrderBaseChooseProductFragment extends FragmentX implements IBaseChooseProduct {
    protected List<StockConfig.ProductCategoriesBean> group;
    /**
     * Created fresh in onCreate; holds the products whose category name matches no entry in group.
     */
    protected StockConfig.NoProductCategoriesBean mNoProductCategoriesBean;
    protected View fl_next;
    protected TextView mTv_next;

    protected static final String ARG_CATEGORY = "category";
    protected static final String ARG_NEW_IN_OUT_COME = "arg_new_in_out_come";
    protected boolean arg_new_in_out_come = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoProductCategoriesBean = new StockConfig.NoProductCategoriesBean();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_in_out_order_base_choose_product, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fl_next = view.findViewById(R.id.fl_next);
        mTv_next = view.findViewById(R.id.tv_next);
        // The tag carries the selected total; starting it at 0 makes a click before any selection
        // show the prompt instead of calling onNextClick.
        mTv_next.setTag(0);
        mTv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int num = (int) v.getTag();
                if (num <= 0) {
                    ToastUtil.setToast("请选择物品");
                } else {
                    onNextClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //先加载分组
        Fragment fragment = Fragment.instantiate(context, initFragmentName(), getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.fl_group_or_search, fragment, initFragmentName()).commit();
    }

    protected abstract String initFragmentName();

    protected abstract String getSearchFragmentName();

    @Override
    public List<StockConfig.ProductCategoriesBean> getProductGroup() {
        return group;
    }

    @Override
    public void onSearchClick() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = Fragment.instantiate(context, getSearchFragmentName(), getArguments());
        // The grouping fragment is hidden rather than removed, so it keeps its state, and
        // addToBackStack lets a back press bring it back.
        Fragment current = fragmentManager.findFragmentByTag(initFragmentName());
        fragmentManager.beginTransaction()
                .hide(current)
                .add(R.id.fl_group_or_search, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLeftClick() {
        getActivity().onBackPressed();
    }

    protected abstract void onNextClick();

    //实时更新mTv_next
    @Override
    public void notifyNextChange() {
        int num = 0;
        // Sums selectedNum over every category plus the ungrouped bucket, e.g. 2 and 3 in
        // categories plus 1 ungrouped gives 6, which is shown and stored in the tag for the click
        // check.
        for (StockConfig.ProductCategoriesBean productCategoriesBean : this.group) {
            num += productCategoriesBean.selectedNum;
        }
        num += mNoProductCategoriesBean.selectedNum;
        mTv_next.setTag(num);
        if (num > 0) {
            mTv_next.setText(context.getString(R.string.next_product_num, num));
        } else {
            mTv_next.setText(context.getString(R.string.next));
        }
    }

    @Override
    public void notifyGroupChange() {
        //搜索时物品有选中时通知分组页
        Fragment groupFragment = getChildFragmentManager().findFragmentByTag(initFragmentName());
        // A null result or a fragment that does not implement IGroupChanged fails the instanceof
        // test and is skipped.
        if (groupFragment instanceof IGroupChanged) {
            ((IGroupChanged) groupFragment).onGroupChange();
        }
    }

    @Override
    public StockConfig.NoProductCategoriesBean getNoGroupItems() {
        return mNoProductCategoriesBean;
    }
}
