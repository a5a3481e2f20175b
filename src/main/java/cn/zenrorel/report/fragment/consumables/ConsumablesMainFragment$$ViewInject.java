/*
 * Fills the host fragment's nine view fields by asking the Finder for each layout id inside the
 * given root object and casting the result to the field's declared type. The host's fields stay
 * unset until bindView runs. Each cast must match the widget in the layout, or a
 * ClassCastException is thrown at bind time.
 */
package cn.zenrorel.report.fragment.consumables;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ConsumablesMainFragment$$ViewInject implements Bind<ConsumablesMainFragment> {
	@Override
	public void bindView(ConsumablesMainFragment host, Object o, Finder finder) {
		host.mScrollView = (ScrollView) finder.findView(o, R.id.scroll_view);
		host.mConsumablesList = (LinearLayout) finder.findView(o, R.id.consumables_list);
		host.mLineChartView = (LineChartView) finder.findView(o, R.id.line_chart_view);
		host.mPreview = (FrameLayout) finder.findView(o, R.id.preview);
		host.mPreviewImage = (ImageView) finder.findView(o, R.id.preview_image);
		host.mNext = (FrameLayout) finder.findView(o, R.id.next);
		host.mNextImage = (ImageView) finder.findView(o, R.id.next_image);
		host.mStoreDistribution = (LinearLayout) finder.findView(o, R.id.store_distribution);
		host.mConsumablesReceive = (LinearLayout) finder.findView(o, R.id.consumables_receive);
	}

}
