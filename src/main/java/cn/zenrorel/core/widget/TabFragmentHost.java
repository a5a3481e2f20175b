/*
 * Hosts fragment-backed tabs in a TabHost. addTab records a TabInfo per tab, and the TabHost's
 * tab-change callback, registered to this class, drives doTabChanged, which builds one transaction
 * that detaches the last tab's fragment and adds or reattaches the new one. mAttached gates all
 * fragment work: changes made while detached are only recorded, and onAttachedToWindow reconciles
 * fragments the FragmentManager already holds under the tab tags before showing the current tab. A
 * listener set through setOnTabChangedListener hears each change after the fragment work.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments. Each tab names a fragment class; the fragment is created the
 * first time its tab is shown, added to the container under the tab's tag, and detached (kept
 * with its state) while another tab is shown. Call setup(context, fragmentManager, containerId)
 * before adding tabs. Fragments change only while the host is attached to a window; a tab chosen
 * before that is shown on attach.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order added; every change looks up its tag here.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is shown now, or null before any is shown.
     */
    private TabInfo mLastTab;
    private boolean mAttached;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the fragment is created, or found by tag in the FragmentManager.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tab content of every tab: an empty view, since the fragment shows in the container instead.
     */
    static class EmptyTabFactory implements TabContentFactory {
        private final Context mContext;

        EmptyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabFragmentHost(Context context) {
        super(context, null);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before addTab, which uses the context and manager stored here; the views are
     * ensured first because TabHost.setup looks them up.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // The host listens to itself through super; the override below keeps any outside listener
        // separately.
        super.setOnTabChangedListener(this);
    }

    /**
     * TabHost.setup needs a TabWidget (android:id/tabs) and a FrameLayout (android:id/tabcontent);
     * they are added when the layout has none.
     */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) != null) return;
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        FrameLayout fl = new FrameLayout(context);
        fl.setId(android.R.id.tabcontent);
        ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(mContext));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (mAttached) {
            // A fragment left from an earlier host (state restore) is detached until its tab shows.
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                mFragmentManager.beginTransaction().detach(info.fragment).commit();
            }
        }
        // The TabInfo is stored before the TabHost tab is added because adding the first tab makes
        // it current and fires onTabChanged, which must find it in mTabs.
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        mTabs.clear();
        // The shown fragment is detached so its view leaves the container along with the tabs.
        if (mAttached && mLastTab != null && mLastTab.fragment != null) {
            mFragmentManager.beginTransaction().detach(mLastTab.fragment).commit();
        }
        mLastTab = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fragments may already exist under the tab tags, such as after state restore; the current
        // tab's one is adopted as shown, the others are detached, and the switch to the current
        // tab joins the same transaction.
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : mTabs) {
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) ft = mFragmentManager.beginTransaction();
                    ft.detach(tab.fragment);
                }
            }
        }
        mAttached = true;
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the transaction at once so the shown fragment is in place right after attach.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached only the listener hears the change; onAttachedToWindow shows whatever tab
        // is current by then.
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) ft.commit();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Returns the transaction it was given, a new one when the tab changed, or null when nothing
     * changed and none was given. A tag matching no tab leaves only the detach of the old
     * fragment.
     */
    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tag)) newTab = tab;
        }
        if (mLastTab != newTab) {
            if (ft == null) ft = mFragmentManager.beginTransaction();
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.detach(mLastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Created once from its class name and args and added under the tab tag so
                    // findFragmentByTag finds it later; after that the tab reattaches the same
                    // instance with its state.
                    newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            mLastTab = newTab;
        }
        return ft;
    }
}
