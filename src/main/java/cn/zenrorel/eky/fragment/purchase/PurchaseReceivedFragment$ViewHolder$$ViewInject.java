/*
 * Fills the six view fields of one package row in PurchaseReceivedFragment.ViewHolder by finding
 * each id through the Finder.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseReceivedFragment$ViewHolder$$ViewInject implements Bind<PurchaseReceivedFragment.ViewHolder> {
  
  /**
   * ViewHolder's constructor calls this right after inflating its row and before adding the click
   * listener that uses mItemCheck.
   */
  public void bindView(final PurchaseReceivedFragment.ViewHolder target, Object source, Finder finder) {
    
    target.mItemCheck = (ImageView) finder.findView(source, R.id.item_check);
    target.mItemName = (TextView) finder.findView(source, R.id.item_name);
    target.mWillName = (TextView) finder.findView(source, R.id.will_name);
    target.mWillNumber = (TextView) finder.findView(source, R.id.will_number);
    target.mPackageList = (LinearLayout) finder.findView(source, R.id.package_list);
    target.mViewMore = (TextView) finder.findView(source, R.id.view_more);
  }

}
