/*
 * Hosts the app-wide search screen, where one text box drives a set of tabbed result pages, each
 * an OverallBaseFragment. Typed text is debounced and passed to the page currently shown.
 * Switching tabs runs the current text again on the newly selected page. Which tabs exist depends
 * on a permission and on whether a post fragment is available. setHistory lets a page put a past
 * keyword back into the box, and the keyword then goes through the same text-change path.
 */
package cn.zenrorel.eky.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.OverallSearchHistoryRest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/profile/OverallSearchFragment")
public class OverallSearchFragment extends FragmentX implements OverallSearchHistoryRest {


    public static final String ARG_CHANNEL = "channel";

    /**
     * Opens this fragment in a container activity, passing the channel that OverallPatientFragment
     * reads from its parent's arguments.
     */
    public static Intent buildPickIntent(Context context, String _channel) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CHANNEL, _channel);
        return ContainerActivity.buildIntent(context, OverallSearchFragment.class, bundle, "");
    }

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    @Bind(R.id.search_name)
    EditText _searchText;
    @Bind(R.id.clear_search)
    ImageView _clearSearch;
    @Bind(R.id.ll_search)
    View _llSearch;

    /**
     * _titles and _fragmentList run in parallel: index i of each holds the title and the fragment
     * of tab i, and currentPage indexes into both.
     */
    private List<String> _titles = new ArrayList<>();
    private ArrayList<OverallBaseFragment> _fragmentList = new ArrayList<>();
    private int currentPage;
    /**
     * Last text sent to a page. It lets a repeat of the same debounced text skip a new search.
     */
    String _lastSearchString;
    private Subscription _searchSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overall_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invisibleActionBar();
        ButterKnife.bind(this, view);

        _llSearch.setVisibility(View.VISIBLE);
        // Text changes are debounced by 500 ms and observed on the main thread, and the clear icon
        // shows only for non-empty text. Example: typing "abc" quickly gives a single emission of
        // "abc" after the pause, and it is searched only if it differs from the last value sent.
        _searchSubscription = RxTextView.textChanges(_searchText).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map(CharSequence::toString)
                .subscribe(t -> {
                    if (t.length() == 0) {
                        _clearSearch.setVisibility(View.INVISIBLE);
                    } else {
                        _clearSearch.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.equals(_lastSearchString, t)) {
                        _lastSearchString = t.toString();
                        _fragmentList.get(currentPage).search(t);
                    }
                });
        _searchText.setHint("搜索文章、用户");
        // Tabs are added only when the list is empty. When the view is created again, the existing
        // page fragments are reused rather than added twice.
        boolean fill = _fragmentList.isEmpty();
        // The patient tab comes first and appears only with the global patient search permission;
        // the hint changes to match.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.globalSearch", false)) {
            _searchText.setHint("搜索患者、文章、用户");
            if (fill) {
                _titles.add("患者");
                _fragmentList.add(new OverallPatientFragment());
            }
        }
        FragmentHelpCommunity.getOverallTrainningFragment();
        Fragment postFragment = FragmentHelpCommunity.getOverallPostFragment();
        // The article tab appears only if the helper returns a fragment, and that fragment is cast
        // to OverallBaseFragment.
        if (fill && postFragment != null) {
            _titles.add("文章");
            _fragmentList.add((OverallBaseFragment) postFragment);
        }

        if (fill) {
            _titles.add("用户");
            _fragmentList.add(new OverallConsumerFragment());
        }
        // A limit of 3 covers every tab here, since at most three are added, so pages keep their
        // results while the user switches between them.
        _viewPager.setOffscreenPageLimit(3);
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return _fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return _titles.get(position);
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Runs the box's current text again on the new tab, but only while this fragment
                // is resumed.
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
    }


    @Override
    public void onDestroyView() {
        // Unsubscribing stops debounced text events from reaching views and pages that are being
        // torn down.
        if (_searchSubscription != null) {
            _searchSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void setHistory(String s) {
        // Empty values are ignored. Otherwise the text is set with the cursor at its end, and the
        // text subscription then runs the search.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        _searchText.setText(s);
        _searchText.setSelection(s.length());
    }

    @OnClick(R.id.clear_search)
    void clearSearch() {
        _searchText.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        getActivity().finish();
    }
}
