/*
 * Fills AgendaFragment's view fields by looking up each layout id in the given source through the
 * Finder and casting the result to the field's declared widget type. It must run after the
 * fragment's layout exists and before any of those fields is read, since each one stays null until
 * assigned here.
 */
package cn.zenrorel.agenda.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.AgendMenuView;
import cn.zenrorel.core.widget.NoScrollViewPager;

import privivex.api.Bind;
import privivex.api.Finder;

public class AgendaFragment$$ViewInject implements Bind<AgendaFragment> {

    /**
     * Each cast throws ClassCastException if the layout holds a different widget class under that
     * id, so layout and field types must change together.
     */
    @Override
    public void bindView(AgendaFragment target, Object source, Finder finder) {
        target.mDrawerLayout = (DrawerLayout) finder.findView(source, R.id.drawer_layout);
        target.mContainerView = (NoScrollViewPager) finder.findView(source, R.id.container_view);
        target.mTabHostWrap = (LinearLayout) finder.findView(source, R.id.tab_host_wrap);
        target.mBack = (RelativeLayout) finder.findView(source, R.id.back);
        target.mSelectAppt = (RelativeLayout) finder.findView(source, R.id.select_appt);
        target.mLabel1 = (TextView) finder.findView(source, R.id.label_1);
        // Assigned without a cast because the target field is declared as a plain View; the same
        // holds for the second underline.
        target.mLabel1Line = finder.findView(source, R.id.label_1_line);
        target.mSelectFollowup = (RelativeLayout) finder.findView(source, R.id.select_followup);
        target.mLabel2 = (TextView) finder.findView(source, R.id.label_2);
        target.mLabel2Line = finder.findView(source, R.id.label_2_line);
        target.mProcessLoading = (ProgressBar) finder.findView(source, R.id.process_loading);
        target.mMenu = (RelativeLayout) finder.findView(source, R.id.menu);
        target.mIcMenu = (ImageView) finder.findView(source, R.id.ic_menu);
        target.mMenuView = (AgendMenuView) finder.findView(source, R.id.menu_view);
    }
}
