/*
 * Search screen for picking a patient source type, with one tab per top-level source type of an
 * office. buildPickIntent builds the intent for FocusContainerActivity, carrying this fragment's
 * class name and the office id. onViewCreated loads the office preset, creates one
 * SouceTypeFragment per top source type, and shows them in a ViewPager linked to a TabLayout.
 * Typed text goes to the fragment on the current page, and switching pages reruns the selected
 * page's search with the current text. Cancel finishes the activity, and clear empties the box,
 * which sets off the same text watcher.
 */
package cn.zenrorel.eky.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.FocusContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.system.Item;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Utils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SouceTypeSearchFragment extends FragmentX {

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    @Bind(R.id.ll_search)
    View ll_search;

    @Bind(R.id.search_name)
    EditText _searchText;

    @Bind(R.id.clear_search)
    ImageView _clearSearch;


    /**
     * _titles and _fragmentList are index-aligned: entry i is the tab title and the fragment for
     * page i.
     */
    private List<String> _titles = new ArrayList<>();
    private ArrayList<OverallBaseFragment> _fragmentList = new ArrayList<>();
    /**
     * Index of the selected page, set by the page change listener and used by the text watcher to
     * choose which fragment to search.
     */
    private int currentPage;
    public static final String ARG_OFFICE = "office";
    /**
     * Argument that picks the first tab shown. buildPickIntent does not set it, so such intents
     * open on tab 0.
     */
    public static final String ARG_CHANNEL = "channel";
    private List<Item> _items = new ArrayList<>();

    public static Intent buildPickIntent(final Context context, final long officeId) {
        final Bundle args = new Bundle();
        args.putLong(SouceTypeSearchFragment.ARG_OFFICE, officeId);
        // The fragment class name and its argument bundle are passed as intent extras.
        final Intent intent = new Intent(context.getApplicationContext(), FocusContainerActivity.class);
        intent.putExtra("fragmentClassName", SouceTypeSearchFragment.class.getName());
        intent.putExtra("fragmentArgs", args);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overall_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        invisibleActionBar();
        ButterKnife.bind(this, view);
        _searchText.addTextChangedListener(new TextWatcher() {
            // The watcher keeps its own last string, starting from the current text, so only a
            // real change in content starts a search.
            String _lastSearchString = _searchText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides both the clear button and ll_search, and any text shows them.
                if (s.length() == 0) {
                    ll_search.setVisibility(View.INVISIBLE);
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    _clearSearch.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.equals(_lastSearchString, s)) {

                    _lastSearchString = s.toString();
                    // With no preset there are no tabs, and currentPage 0 is not below size 0, so
                    // nothing is searched.
                    if (currentPage < _fragmentList.size()) {
                        _fragmentList.get(currentPage).search(_lastSearchString);
                    }
                }
            }
        });
        _searchText.requestFocus();
        // The keyboard request is posted with a 300 ms delay, so it runs after requestFocus and
        // after the current frame has been handled.
        _searchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(_searchText, 0);
            }
        }, 300);

        _searchText.setHint("搜索患者来源");

        // The office id comes from ARG_OFFICE, defaulting to 0. A null preset leaves _items empty,
        // and the screen then has no tabs.
        Preset preset = PresetDataManage.getInstance(getContext()).getPreset(Utils.getArgumentLong(SouceTypeSearchFragment.this, ARG_OFFICE, 0));
        if (preset != null) {
            _items.clear();
            List<Item> groups = preset.getTopSourceType();
            _items.addAll(groups);
        }


        // Each item gives a tab titled itemName and a SouceTypeFragment whose ARG_TYPE is the
        // item's id.
        for (Item icon : _items) {
            _titles.add(icon.itemName);
            SouceTypeFragment fragment = new SouceTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putString(SouceTypeFragment.ARG_TYPE, icon.id);
            fragment.setArguments(bundle);
            _fragmentList.add(fragment);
        }
        // Setting the offscreen limit to the tab count keeps every page's fragment alive while the
        // user switches tabs.
        _viewPager.setOffscreenPageLimit(_titles.size());
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                // super.instantiateItem may return a fragment the fragment manager already holds
                // instead of the one from getItem. Storing it keeps _fragmentList pointing at the
                // attached instance, so search calls reach the visible fragment.
                _fragmentList.set(position, (OverallBaseFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return _fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int pos) {
                return _titles.get(pos);
            }
        });
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page selections made before this fragment is resumed, such as the setCurrentItem
                // below, do not start a search here.
                if (isResumed()) {
                    _fragmentList.get(currentPage).search(_searchText.getText().toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);

        // Maps the channel to the first tab: empty gives 0, "train" gives 1, "case" gives 2 and
        // any other value gives 3.
        String channel = Utils.getArgumentString(this, ARG_CHANNEL, "");
        if (TextUtils.isEmpty(channel)) {
            _viewPager.setCurrentItem(0);
        } else if ("train".equals(channel)) {
            _viewPager.setCurrentItem(1);
        } else if ("case".equals(channel)) {
            _viewPager.setCurrentItem(2);
        } else {
            _viewPager.setCurrentItem(3);
        }
    }


    @OnClick(R.id.cancel)
    void onCancelClicked() {
        // Closes the hosting activity without setting a result.
        getActivity().finish();
    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        // Setting empty text fires afterTextChanged. That hides the clear button and ll_search,
        // and if the text changed it sends "" to the current tab, which reloads its full list.
        _searchText.setText("");
    }

}
