/*
 * Lets the user pick stock items for an outbound order, browsing by category or by search, and
 * then passes the picked items and their total price to the new outbound-order screen. onCreate
 * reads the warehouse argument and replaces the inherited group list with the categories held in
 * Session, which onNextClick later walks. The buildPickIntent overloads all go through the
 * four-argument version, which packs the warehouse, category and arg_new_in_out_come flag as
 * arguments for the hosting activity. onNewIntent sets arg_new_in_out_come, onNextClick clears it,
 * and onBackPressed reads it to decide whether back reopens an empty outbound-order screen.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.OutOrderChooseProductActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OutOrderChooseProductFragment extends InOutOrderBaseChooseProductFragment
        implements OnFragmentNewIntent ,OnBackPressListener{

    /**
     * Argument key for the warehouse; OutOrderGroupChooseProductFragment reads the same key from
     * its own arguments.
     */
    public static final String Bundle_Warehouse = "Warehouse";

    /**
     * Null when no warehouse was passed in; onNextClick then takes the warehouse of the first
     * picked item.
     */
    private CommonIdNameBean mWarehouse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWarehouse = (CommonIdNameBean) Utils.getArgumentSerializable(this, Bundle_Warehouse);
        // Runs after super.onCreate, so the session's categories replace whatever group the base
        // class set up.
        group = Session.getInstance(context).getNewProductCategories();
    }

    public static Intent buildPickIntent(Context context, CommonIdNameBean warehouse) {
        // Shorter overloads default the category to an empty string and the flag to false.
        return buildPickIntent(context, warehouse, "",false);
    }

    public static Intent buildPickIntent(Context context, CommonIdNameBean warehouse,boolean arg_new_in_out_come) {
        return buildPickIntent(context, warehouse, "",arg_new_in_out_come);
    }

    public static Intent buildPickIntent(Context context, CommonIdNameBean warehouse, String category) {
        return buildPickIntent(context, warehouse, category,false);
    }

    public static Intent buildPickIntent(Context context, CommonIdNameBean warehouse, String category,boolean arg_new_in_out_come) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(Bundle_Warehouse, warehouse);
        arguments.putString("category", category);
        arguments.putBoolean("arg_new_in_out_come",arg_new_in_out_come);
        return OutOrderChooseProductActivity.buildIntent(
                context,
                OutOrderChooseProductFragment.class,
                arguments, "");
    }

    @Override
    protected String initFragmentName() {
        return OutOrderGroupChooseProductFragment.class.getName();
    }

    @Override
    protected String getSearchFragmentName() {
        return OutOrderSearchChooseProductFragment.class.getName();
    }

    /**
     * 点击下一步直接覆盖下一步的实现
     */
    @Override
    protected void onNextClick() {
        // Builds the list and total in three passes: each category's secondary lists, then that
        // category's search picks, then the uncategorised items.
        List<StockItem> stockItemList = new ArrayList<>();
        double price = 0d;
        for (StockConfig.ProductCategoriesBean categoriesBean : group) {
            for (int i = 0; i < categoriesBean.secondary.size(); i++) {
                // Secondary lists are read by position with valueAt, and a null or empty childs
                // list is skipped.
                if (!ListUtils.isEmpty(categoriesBean.secondary.valueAt(i).childs)) {
                    for (StockItem stockItem : categoriesBean.secondary.valueAt(i).childs) {
                        if (stockItem.selected) {
                            stockItemList.add(stockItem);
                            // Items browsed by category are priced with outOrderBatchPrice, for
                            // example a count of 3 at 2.5 adds 7.5.
                            price += stockItem.outOrderCount * stockItem.outOrderBatchPrice;
                        }
                    }
                }
            }
            // 加入搜索的物品
            if (!ListUtils.isEmpty(categoriesBean.searchSelectedItems)) {
                for (StockItem stockItem : categoriesBean.searchSelectedItems) {
                    if (stockItem.selected) {
                        stockItemList.add(stockItem);
                        // Search picks and uncategorised items are priced with price instead of
                        // outOrderBatchPrice.
                        price += stockItem.price * stockItem.outOrderCount ;
                    }
                }
            }
        }

        // 加入未分组的物品
        List<StockItem> noGroups = mNoProductCategoriesBean.noGroupItems;
        if (!ListUtils.isEmpty(noGroups)) {
            for (StockItem stockItem : noGroups) {
                // Uncategorised items are added as they are, with no check of their selected flag.
                stockItemList.add(stockItem);
                price += stockItem.price * stockItem.outOrderCount;
            }
        }
        // Cleared so that a later back press falls through to the activity unless onNewIntent sets
        // the flag again.
        arg_new_in_out_come = false;
        // An explicit warehouse takes precedence over the fallback; when nothing is picked the
        // warehouse can stay null.
        if (mWarehouse == null && !stockItemList.isEmpty()) {
            mWarehouse = stockItemList.get(0).warehouse;
        }
        Intent intent = NewOutOrderFragment.buildPickIntent(context, stockItemList, price, mWarehouse);
        // Reorder-to-front brings an existing instance of the target activity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the flag is taken from the new intent; the warehouse and categories keep the values
        // from onCreate.
        Bundle bundle = intent.getBundleExtra("fragmentArgs");

        arg_new_in_out_come = bundle.getBoolean("arg_new_in_out_come",false);

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // While the flag is set, back opens the outbound-order screen with an empty list, zero
        // price and the current warehouse, and returns true to consume the press; otherwise false
        // leaves it to the activity.
        if(arg_new_in_out_come){
            arg_new_in_out_come = false;
            Intent intent = NewOutOrderFragment.buildPickIntent(context, true,new ArrayList<StockItem>(),0d,mWarehouse);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            getActivity().overridePendingTransition(0, R.anim.slide_out_right);
            return true;
        } else {
            return false;
        }
    }
}
