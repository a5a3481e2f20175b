/*
 * Copies nine views found in the given source into the fragment's fields: the scroll view, the
 * line chart, the previous and next containers with their images, and the three entry rows for
 * store distribution, supplier type and product type.
 */
package cn.zenrorel.report.fragment.purchase;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseMainFragment$$ViewInject implements Bind<PurchaseMainFragment> {

    @Override
    public void bindView(PurchaseMainFragment instance, Object source, Finder finder) {
         instance.mScrollView = (ScrollView)finder.findView(source, R.id.scroll_view);
         instance.mLineChartView = (LineChartView)finder.findView(source, R.id.line_chart_view);
         instance.mPreview = (FrameLayout)finder.findView(source, R.id.preview);
         instance.mPreviewImage = (ImageView)finder.findView(source, R.id.preview_image);
         // mPreview and mNext take the paging clicks, and mNextImage is the icon whose drawable
         // changes with the last loaded date.
         instance.mNext = (FrameLayout)finder.findView(source, R.id.next);
         instance.mNextImage = (ImageView)finder.findView(source, R.id.next_image);
         instance.mStoreDistribution = (LinearLayout)finder.findView(source, R.id.store_distribution);
         instance.mSupplierType = (LinearLayout)finder.findView(source, R.id.supplier_type);
         instance.mProductType = (LinearLayout)finder.findView(source, R.id.product_type);
    }
}
