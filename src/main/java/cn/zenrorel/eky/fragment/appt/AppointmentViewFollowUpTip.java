/*
 * Runnable that points a one-item tip at the follow-up count area. When run, it measures that
 * view's current on-screen bounds, wraps them with fixed text and a downward direction, and hands
 * the single item to the fragment's floating alert dialog.
 */
package cn.zenrorel.eky.fragment.appt;

import android.graphics.RectF;

import cn.zenrorel.core.widget.GrayBackgroundView;

import java.util.ArrayList;
import java.util.List;

class AppointmentViewFollowUpTip implements Runnable {
  final AppointmentViewFragment fragment;

  AppointmentViewFollowUpTip(AppointmentViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    List<GrayBackgroundView.ShowItem> showItems = new ArrayList<>();

    int[] loc = new int[2];
    // The coordinates are read at run time, so the view must already be laid out; before layout
    // its width and height are zero and the rect collapses to a point.
    fragment._followUpCountWrap.getLocationOnScreen(loc);

    RectF rectF = new RectF(loc[0], loc[1], loc[0] + fragment._followUpCountWrap.getWidth(), loc[1] + fragment._followUpCountWrap.getHeight());

    GrayBackgroundView.ShowItem showItem = new GrayBackgroundView.ShowItem();
    showItem.content = "点击查看更多全天事件：随访, 待定预约...";
    showItem.dir = GrayBackgroundView.DIR.DOWN;
    showItem.rectF = rectF;
    showItems.add(showItem);

    // The list holds exactly one item here, built from the rect above.
    fragment._floatingAlertDialog.showTips(1, showItems);
  }
}
