/*
 * Shows three post-list tabs in a pager and a side drawer of study labels that only the middle tab
 * can open. Labels come from a fetcher kept in instance data that outlives the view, so a
 * recreated view reuses what was already fetched. The fetcher pushes results to onData, which
 * filters them into the list behind the drawer adapter. Picking a drawer row passes its label to
 * the visible child fragment of post class 2, records the checked row for state saving, and closes
 * the drawer.
 */
package cn.zenrorel.eky.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.web.StudyNavDrawerFragment;
import cn.zenrorel.eky.fragment.web.StudyPostListFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Label;
import cn.zenrorel.service.fetcher.StudyFetchLabelListFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

/*
  Study fragment: tabbed post lists with a label drawer.
 */
public class StudyFragment extends FragmentX implements Fetcher.View<DataWrapper>, AdapterView.OnItemClickListener, OnBackPressListener {

    /**
     * Always the first drawer row; built in onCreate because its name needs a Context. Its id of 0
     * would fail the onData filter, so no fetched label duplicates it.
     */
    Label DEFAULT_LABEL;

    /**
     * Argument key for the tab to select when the view is first created; it is removed after use
     * in onCreateView.
     */
    public static final String ARG_TAB_INDEX = "tabIndex";

    @Bind(R.id.drawer_layout)
    DrawerLayout _drawerLayout;
    @Bind(R.id.nav_drawer)
    ListView _drawerView;
    @Bind(R.id.tab)
    TabLayout _tab;
    @Bind(R.id.pager)
    ViewPager _pager;

    Adapter _adapter;
    /**
     * Drawer row to check; saved and restored through the Icepick state holder, and reset to 0
     * when it is past the current row count.
     */
    @State
    int _checkedPosition = 0;
    /**
     * Holds the labels and their fetcher across view recreation through the instance-data store.
     */
    IData _idata;

    public StudyFragment() {
        // Lets the fragment contribute menu items; onPageSelected invalidates the menu on each
        // page change so they are rebuilt.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEFAULT_LABEL = new Label(0L, getContext().getString(R.string.zonghe_xuexi), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores _checkedPosition before it is clamped and applied to the drawer below.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // When instance data comes back, its labels and fetcher are reused and no new fetch
        // starts; otherwise a new holder is stored and its fetch begins.
        _idata = (IData) restoreInstanceData();
        if (_idata == null) {
            _idata = new IData(getContext());
            saveInstanceData(_idata);
            _idata.fetcher.go();
        }
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        ButterKnife.bind(this, view);

        // Pager positions 0, 1 and 2 map to post classes 1, 2 and 3, so the drawer tab at position
        // 1 holds class 2, the class that callback looks for.
        final int[] POST_CLASSES = {1, 2, 3};
        final int[] TITLES = new int[]{R.string.conf_edu, R.string.oral_med, R.string.news};
        _pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Each page gets a new list fragment carrying its post class; FragmentPagerAdapter
                // calls this only when it has no fragment for that position yet.
                Bundle bundle = new Bundle();
                bundle.putInt("class", POST_CLASSES[position]);

                Fragment fragment = new StudyPostListFragment();
                fragment.setArguments(bundle);

                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Tabs take their titles from getPageTitle and stay in step with the pager in both
        // directions.
        _tab.setupWithViewPager(_pager);

        Bundle args = getArguments();
        // The requested tab is selected once and its key removed, so a later view recreation keeps
        // the tab the user moved to instead of jumping back.
        if (args != null && args.containsKey(ARG_TAB_INDEX)) {
            int tabIndex = args.getInt(ARG_TAB_INDEX, 0);
            _tab.getTabAt(tabIndex).select();

            args.remove(ARG_TAB_INDEX);
        }

        _pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /* do nothing */
            }

            @Override
            public void onPageSelected(int position) {
                /* refresh option_menu */
                getActivity().supportInvalidateOptionsMenu();

                // Only page 1 (post class 2) may open the drawer; every other page locks it
                // closed, so labels are offered only where callback can deliver them.
                switch (position) {
                    case 1:
                        _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        break;
                    default:
                        _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /* do nothing */
            }
        });

        // Sets the lock for the starting page, because the listener was added after any tab
        // selection above and fires only on later changes.
        if (_pager.getCurrentItem() == 1) {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        _adapter = new Adapter();
        _drawerView.setAdapter(_adapter);

        // Attached only after _adapter exists, because onData notifies it.
        _idata.fetcher.takeView(this);
        _drawerView.setOnItemClickListener(this);

        // A restored row can be past the end when fewer labels are loaded now. For example, a
        // saved 4 with 2 labels gives a count of 3, so it falls back to row 0, which always
        // exists.
        if (_checkedPosition >= _adapter.getCount()) {
            _checkedPosition = 0;
        }
        _drawerView.setItemChecked(_checkedPosition, true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with takeView(this) in onCreateView: the retained fetcher has no view attached
        // between view destruction and recreation.
        _idata.fetcher.takeView(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is sent before the checked row is updated; if no matching child is visible,
        // the click still records the row and closes the drawer.
        callback(position);
        _checkedPosition = position;
        _drawerLayout.closeDrawer(_drawerView);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        // A response with null data leaves the current labels as they are; otherwise the list is
        // rebuilt from scratch.
        if (data.data != null) {

            _idata.labels.clear();
            for (Label label : (List<Label>) data.data) {
                // Keeps labels with non-zero status, a non-empty name and a positive id. For
                // example, of three active, named labels with ids 5, 0 and 7, only 5 and 7 stay,
                // giving three drawer rows with the default.
                if (label.getIsStatus() != 0 && !TextUtils.isEmpty(label.getLabelName()) && label.getId() > 0L)
                    _idata.labels.add(label);
            }

            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drawer rows: the default label at position 0, then each kept label shifted down by one.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the label count for the default row, so the count is never below 1.
            return _idata.labels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) return DEFAULT_LABEL;
            else return _idata.labels.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Reuses a recycled row when the list supplies one; otherwise inflates a new row
                // without attaching it, since the list adds it itself.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_item, parent, false);
            }

            Label item = (Label) getItem(position);

            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(item.getLabelName());

            return convertView;
        }
    }

    /**
     * State that must outlive the fragment's view: the filtered labels and the fetcher that loads
     * them.
     */
    static class IData {
        final List<Label> labels = new ArrayList<>();
        final StudyFetchLabelListFetcher fetcher;

        IData(Context context) {
            fetcher = new StudyFetchLabelListFetcher(context);
        }
    }

    boolean callback(int position) {
        // Rejects positions outside the drawer rows; returns true only when a child fragment
        // received the label.
        if (position < 0 || position >= _adapter.getCount()) return false;

        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Delivers to the first child that listens for labels, is visible, and holds post
            // class 2, which is the fragment at pager position 1.
            if (fragment instanceof StudyNavDrawerFragment.OnLabelCheckedListener && fragment.isVisible() && Utils.getArgumentInt(fragment, "class", 0) == 2) {
                ((StudyNavDrawerFragment.OnLabelCheckedListener) fragment).onLabelChecked((Label) _adapter.getItem(position));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Consumes Back only to close an open drawer; returning false leaves Back to the host.
        if (_drawerLayout.isDrawerOpen(_drawerView)) {
            _drawerLayout.closeDrawer(_drawerView);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes _checkedPosition for the restore at the start of onCreateView.
        Icepick.saveInstanceState(this, outState);
    }
}
