/*
 * Fills seven view fields of PurchaseReceivedFragment by finding each id in the given source
 * through the Finder and casting it to the field's type.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseReceivedFragment$$ViewInject implements Bind<PurchaseReceivedFragment> {
  
  /**
   * The fragment's onViewCreated sets up the list, the store-in button and the red-package button
   * from these fields, so binding has to run before that setup.
   */
  public void bindView(final PurchaseReceivedFragment target, Object source, Finder finder) {
    
    target.mOrderNumber = (TextView) finder.findView(source, R.id.order_number);
    target.mGoToRedPackage = (ImageView) finder.findView(source, R.id.go_to_red_package);
    target.mCountLabel = (TextView) finder.findView(source, R.id.count_label);
    target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.recycler_view);
    target.mButtomWrap = (LinearLayout) finder.findView(source, R.id.buttom_wrap);
    // The cast throws ClassCastException if the layout's select_all view is not an
    // AppCompatRadioButton.
    target.mSelectAll = (AppCompatRadioButton) finder.findView(source, R.id.select_all);
    target.mStoreIn = (TextView) finder.findView(source, R.id.store_in);
  }

}
