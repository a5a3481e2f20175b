/*
 * Shows the posts under one label, loading pages through PostLabelFetcher as the user pulls to
 * refresh or scrolls to the bottom. The label arrives as JSON in the arguments and is parsed in
 * onCreate. The first page is requested in onViewCreated. The fragment is registered with the
 * fetcher in onResume and replaced with null in onPause. onData handles two result kinds. A
 * GET_POSTS result merges the page into _postList and advances _pageIndex, and if needLoadFollow
 * is set it also asks for the label's follows. A FOLLOWS result replaces _postLabel with the
 * returned Item and redraws the list.
 */
package cn.zenrorel.community.fragment.label;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityAdapters;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.CustomToggleButton;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 标签首页
 */
public class LabelHomeFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    /**
     * Argument keys shared by buildPickIntent, which writes them, and onCreate, which reads them.
     */
    private static String POST_LABEL = "post_label";
    private static String LOAD_FOLLOW = "load_follow";
    private static final int PAGE_SIZE = 10;

    private PostLabelFetcher _postLabelFetcher;
    CompoundedRecyclerView _compoundedRecyclerView;
    private CommunityAdapters.MixAdapter _mixAdapter;
    private ArrayList<PostV2> _postList = new ArrayList<>();
    /**
     * Index of the next page to request, set to one past the page index of the last posts
     * response.
     */
    private int _pageIndex;
    private Item _postLabel;
    private RecyclerView _recyclerView;
    /**
     * When true, every posts response is followed by a follows request for the label.
     */
    private boolean needLoadFollow;
    private CustomToggleButton _customToggleButton;
    private TextView _accountStatus;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("标签");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionNoCareRightView() {
        // Looks up the toggle and status text views in the inflated bar, but the method returns
        // null, so the action bar gets no right view from it.
        View bar = LayoutInflater.from(getContext()).inflate(R.layout.bar_conversation_status, null);
        _customToggleButton = bar.findViewById(R.id.toggle_button);
        _accountStatus = bar.findViewById(R.id.tv_status_text);
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    public static Intent buildPickIntent(Context context, Item postLabel) {
        // Defaults to loading the label's follows.
        return buildPickIntent(context, postLabel, true);
    }

    public static Intent buildPickIntent(Context context, Item postLabel, boolean needLoadFollow) {
        Bundle bundle = new Bundle();
        // The label travels as a JSON string, and onCreate rebuilds the Item from it.
        bundle.putString(POST_LABEL, postLabel.toJsonString());
        bundle.putBoolean(LOAD_FOLLOW, needLoadFollow);
        return ContainerActivity.buildIntent(context, LabelHomeFragment.class, bundle, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no argument the JSON falls back to an empty object, which is parsed into the Item.
        String postLabelString = Utils.getArgumentString(this, POST_LABEL, "{}");
        _postLabel = (Item) RestHelper.getInstanceByJSON(postLabelString, Item.class);
        // A missing flag means false here, unlike the two-argument buildPickIntent, which passes
        // true.
        needLoadFollow = Utils.getArgumentBoolean(this, LOAD_FOLLOW, false);
        _postLabelFetcher = new PostLabelFetcher(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _compoundedRecyclerView = view.findViewById(R.id.list);
        visibleActionBar();
        _mixAdapter = new CommunityAdapters.MixAdapter(this, _postList);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sets a transparent gap of 1 dp, converted to pixels, between rows.
        _recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1)));
        _recyclerView.setAdapter(_mixAdapter);
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the page so that the page-0 response clears _postList before adding the
                // new posts.
                _pageIndex = 0;
                _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
            }
        });

        _recyclerView.addOnScrollListener((new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true only when the list can still scroll up, so a
                // list too short to scroll never triggers a load here; this branch runs only after
                // the user has scrolled to the bottom.
                if (_recyclerView.canScrollVertically(-1) && !_recyclerView.canScrollVertically(1)) {
                    //滑动到底部且没有请求进行中时加载
                    if (!_postLabelFetcher.isRequesting()) {
                        // Requests _pageIndex, which onData sets to the page after the page index
                        // in the last response.
                        _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
                    }
                }
            }
        }));
        loading();
        // _pageIndex starts at 0 here because the field's default is 0.
        _postLabelFetcher.getPosts(_postLabel.getId(), _pageIndex, PAGE_SIZE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed matches onPause, which clears the view again.
        _postLabelFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper dataWrapper) {
        // The loading state ends on every callback, whether or not the data is usable.
        loadingOk();
        if (fetcher instanceof PostLabelFetcher) {
            if (dataWrapper.what == PostLabelFetcher.GET_POSTS) {
                if (dataWrapper.data != null) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if (responseData.getError() == null) {
                        PageCommonInfo info = (PageCommonInfo) responseData.getData();
                        // Only a page-0 response clears the list and decides between the empty
                        // view and the list.
                        if (info.getPageIndex() == 0) {
                            _postList.clear();
                            if (info.getItems() == null || info.getItems().isEmpty()) {
                                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "无数据");
                            } else {
                                _compoundedRecyclerView.hideErrorView();
                            }
                        }
                        // For example, a response for page 2 sets _pageIndex to 3, so the next
                        // scroll-to-bottom load asks for page 3.
                        _pageIndex = info.getPageIndex() + 1;
                        // Null items still advance the page index but add no rows.
                        if (info.getItems() != null) {
                            _postList.addAll(info.getItems());
                        }

                    } else {
                        // A response that carries an error keeps the current rows and shows the
                        // failure view over them.
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "获取数据失败");
                    }
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                }
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                // This runs after every posts response, including failed ones.
                if (needLoadFollow){
                    _postLabelFetcher.getFollows(_postLabel.getId());
                }
            } else if (dataWrapper.what == PostLabelFetcher.FOLLOWS) {
                if (dataWrapper.data != null) {
                    ResponseData responseData = (ResponseData) dataWrapper.data;
                    if (responseData.getError() == null) {
                        Item item = (Item) responseData.getData();
                        if (item != null) {
                            // The follows result replaces the whole label object, so later page
                            // requests use the id of the returned Item.
                            _postLabel = item;
                            _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                    }
                }

            }
        }

    }
}
