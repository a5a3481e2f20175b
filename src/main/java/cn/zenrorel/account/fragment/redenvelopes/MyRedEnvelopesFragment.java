/*
 * Shows the user's red envelope balance and a paged list of envelopes, and lets the user claim an
 * envelope or start a withdrawal. The fragment asks MyRedEnvelopesPresenter for the account
 * summary and for pages of envelopes. The presenter answers through onRedEnvelopesDetailResponse
 * and onRedEnvelopesResponse, which store the results in _redEnvelopesAccount and _redEnvelopes
 * and redraw. _pageIndex is shared by loadData and the list callback: it picks the page to request
 * and decides whether the account is fetched too. A claim from a row's dialog and a withdrawal
 * that returns through onActivityResult both refetch the account.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.bean.RedEnvelopes;
import cn.zenrorel.account.bean.RedEnvelopesAccount;
import cn.zenrorel.account.mvp.presenter.MyRedEnvelopesPresenter;
import cn.zenrorel.account.mvp.view.ViewRedEnvelopes;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.ArrayList;

/**
 * Registers the fragment under this router path, so other modules can open it through the router
 * without a class reference.
 */
@Route(path = "/newAccount/MyRedEnvelopesFragment")
public class MyRedEnvelopesFragment extends FragmentX implements ViewRedEnvelopes {


    /**
     * The view fields from here to mGoStore are filled by MyRedEnvelopesFragment$$ViewInject and
     * are null until onViewCreated calls BindView.bindView.
     */
    CompoundedLoadRecyclerView mListView;

    AppBarLayout mAppBar;

    CollapsingToolbarLayout mToolbarCollapse;

    TextView mAmount;

    TextView mReceiveLabel;

    TextView mReceiveAmount;

    TextView mPutForward;

    TextView mHowToGet;

    TextView mGoStore;

    /**
     * Holds mListView's inner RecyclerView, cached in onViewCreated so the adapter can be reached
     * when new data arrives.
     */
    RecyclerView _recyclerView;


    /**
     * Counts the pages loaded so far, which is also the page requested next. At 0 the next
     * response replaces the list and the account is fetched with it. It rises only after a
     * non-null page response.
     */
    @State
    int _pageIndex = 0;

    /**
     * Holds the latest account summary. It is null until the presenter answers, and updateView
     * draws nothing while it is null.
     */
    @State
    RedEnvelopesAccount _redEnvelopesAccount;

    /**
     * Backs the adapter, whose rows index into this list directly, so the list must change only
     * together with notifyDataSetChanged.
     */
    @State
    ArrayList<RedEnvelopes> _redEnvelopes = new ArrayList<>();

    @State
    MyRedEnvelopesPresenter _presenter;

    /**
     * Request code for the withdrawal screen; onActivityResult matches it to refetch the balance.
     */
    public static final int REQUEST_CODE_DEPOSIT = 1;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    /**
     * Also sets the activity title to the same text, so the host window carries it.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView v = new TextView(getContext());
        v.setText("我的红包");
        getActivity().setTitle(v.getText());
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(16);
        v.setTextColor(getResources().getColor(R.color.main_text_color));
        return v;
    }

    @Override
    protected View addActionNoCareRightView() {
        TextView v = new TextView(getContext());
        v.setText("查看明细");
        v.setTextSize(14);
        v.setTextColor(getResources().getColor(R.color.color_a4a5a9));
        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * Starts the detail screen without a request code, so no result returns here.
     */
    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        startActivity(RedEnvelopesDetailFragment.buildPickIntent(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates a new presenter on every onCreate, after super, so the presenter holds this
        // fragment instance as its view.
        _presenter = new MyRedEnvelopesPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_red_envelopes, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the action bar and hides its bottom line before binding. bindView must come before
        // the first use of mListView below.
        visibleActionBar();
        invisibleTopLine();
        BindView.bindView(this,view);

        _recyclerView = mListView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Returning false from checkCanDoRefresh keeps the pull gesture from starting a refresh,
        // which is why onRefreshBegin is empty. New pages come only through load-more.
        mListView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        // Each load-more asks for page _pageIndex, which the previous successful response has
        // already advanced.
        mListView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });
        // The adapter reads _redEnvelopes live, so its item count and rows follow whatever the
        // response handler last put in the list.
        _recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                holder.onBind(_redEnvelopes.get(position));
            }

            @Override
            public int getItemCount() {
                return _redEnvelopes.size();
            }
        });

        // A personal session gets a toast asking it to bind an employee account instead of the
        // withdrawal screen. Otherwise the screen is started for a result, so a finished
        // withdrawal refreshes the balance here.
        mPutForward.setOnClickListener(v -> {
            if(Session.getInstance(getContext()).isPersonal()){
                ToastUtil.setToast(getContext(),"请绑定saas员工账号");
            }else {
                startActivityForResult(PutForwardFragment.buildPickIntent(getContext()), REQUEST_CODE_DEPOSIT);
            }
            // Tracking runs after either branch, so every tap is recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        mHowToGet.setOnClickListener(v -> {
            PostV2 postV2 = new PostV2<>();
            // Picks the article id from the test-mode setting alone: one fixed id in test mode and
            // the other outside it.
            postV2.setId(Settings.getInstance(getContext()).getTestMode() ? 2643L : 5022L);
            postV2.setTitle("文章详情");
            FragmentHelpCommunity.startNoteDetailUsuallyFragment(postV2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGoStore.setOnClickListener(v -> {
            FragmentHelpProfile.startStoreFragment(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Shows the loading state first, then sends the first requests (page 0, so the account
        // too). updateView then draws whatever account is already held and does nothing while it
        // is null.
        loading();
        loadData();
        updateView();
    }

    /**
     * When _pageIndex is 0 it fetches the account and page 0; when _pageIndex is 2 it fetches only
     * page 2. Each page request asks for 20 items.
     */
    public  void loadData(){
        if(_pageIndex == 0){
            _presenter.getRedEnvelopesAccount();
        }
        _presenter.getRedEnvelopes(_pageIndex,20);
    }

    public  void updateView(){
        if(_redEnvelopesAccount != null){
            // The balance is stored in hundredths and shown divided by 100, so 1234 shows as
            // ￥12.34. A balance of 0 hides the amount and greys the withdraw button. Only the look
            // changes; the button's click handler is the same in both cases.
            if(_redEnvelopesAccount.fund.balance == 0){
                mReceiveLabel.setText("暂无可提现金额");
                mReceiveAmount.setText("");
                mReceiveAmount.setVisibility(View.GONE);
                mPutForward.setBackgroundResource(R.drawable.bg_gray_r20);
                mPutForward.setTextColor(getResources().getColor(R.color.line_gray));
            }else {
                mReceiveLabel.setText("当前可提现");
                mReceiveAmount.setVisibility(View.VISIBLE);
                mReceiveAmount.setText("￥"+_redEnvelopesAccount.fund.balance/100f);
                mPutForward.setBackgroundResource(R.drawable.bg_orange_r20);
                mPutForward.setTextColor(getResources().getColor(R.color.color_ff8a00));
            }
            // The total received is also divided by 100 and turned into text by float
            // concatenation, so 1500 shows as 15.0.
            mAmount.setText(_redEnvelopesAccount.fund.receivedBalance/100f+"");
        }
    }

    @Override
    public void onRedEnvelopesResponse(PageWrap<RedEnvelopes> redEnvelopesPageWrap) {
        // Ends any refresh indicator first, whether or not the page arrived.
        mListView.getSwipeRefreshLayout().refreshComplete();
        // A null page means the request failed. On the first page the whole screen shows the load
        // failure; on later pages only the load-more footer reports it. _pageIndex stays put, so
        // the next load-more retries the same page.
        if(redEnvelopesPageWrap == null){
            if(_pageIndex == 0){
                loadFail();
            }else {
                mListView.completeLoadMore(false,"获取失败");
            }
        }else {
           loadingOk();
            // Page 0 replaces the list and later pages append. After a successful page 0,
            // _pageIndex becomes 1 and the next load-more asks for page 1.
            if(_pageIndex == 0){
                _redEnvelopes.clear();
            }
            _pageIndex++;
            if(redEnvelopesPageWrap.items != null){
                _redEnvelopes.addAll(redEnvelopesPageWrap.items);
            }
            // A missing or empty items list marks the end. Both branches pass false to
            // completeLoadMore; only the message differs.
            if(redEnvelopesPageWrap.items == null || redEnvelopesPageWrap.items.isEmpty()){
                mListView.completeLoadMore(false,"没有更多");
            }else {
                mListView.completeLoadMore(false,"获取完成");
            }
        }
        // Runs after success and failure alike. An empty list then swaps in the no-data view, so a
        // failed first page with nothing loaded shows that view as well.
        _recyclerView.getAdapter().notifyDataSetChanged();
        if(_redEnvelopes.isEmpty()){
            mListView.showErrorView(R.drawable.ic_no_data,"暂无数据");
        }else {
            mListView.hideErrorView();
        }
    }

    @Override
    public void onRedEnvelopesDetailResponse(RedEnvelopesAccount redEnvelopesAccount) {
        _redEnvelopesAccount = redEnvelopesAccount;
        updateView();
    }


    /**
     * A non-static inner class, so it uses the fragment's context, resources, presenter and child
     * fragment manager. Its view fields are filled by
     * MyRedEnvelopesFragment$ViewHolder$$ViewInject. _redEnvelopes is the item bound last, the
     * same object that sits in the fragment's list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mTopLine;

        TextView mTitle;

        TextView mOrderNumber;

        TextView mReceive;

        RedEnvelopes _redEnvelopes;
        public ViewHolder(@NonNull ViewGroup group) {
            // Inflates against the parent without attaching, then binds, so mReceive exists before
            // its listener is set.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_red_envelopes,group,false));
            BindView.bindView(this,itemView);
            mReceive.setOnClickListener(v -> {
                // Tapping an expired envelope only records tracking, which is why tracking runs
                // before this early return.
                if(_redEnvelopes.isExpired){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only status 0 opens the claim dialog; any other status falls through to tracking
                // alone.
                if(_redEnvelopes.status == 0){
                    ReceiveRedEnvelopesDialogFragment dialog = new ReceiveRedEnvelopesDialogFragment();
                    // The dialog is not cancelable, so it closes only through its own dismiss
                    // path, which reports whether the claim went through.
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new ReceiveRedEnvelopesDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(ReceiveRedEnvelopesDialogFragment fragment, boolean ok) {
                            // On success the balance is refetched and the item is marked claimed
                            // in place. Because that object sits in the fragment's list, later
                            // rebinds keep the claimed style without loading a new page.
                            if(ok){
                                _presenter.getRedEnvelopesAccount();
                                _redEnvelopes.status = 1;
                                mReceive.setText("已领取");
                                mReceive.setTextColor(getResources().getColor(R.color.color_9397a2));
                                mReceive.setBackgroundResource(R.drawable.bg_gray_r16);
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(),"",_redEnvelopes.id,_redEnvelopes.amount);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Checks expiry before status, so an expired envelope shows the expired style whatever its
         * status. Status 0 gets the claim button and every other status gets the claimed style.
         */
        void onBind(RedEnvelopes redEnvelopes){
            _redEnvelopes = redEnvelopes;
            mTitle.setText(_redEnvelopes.title);
            mOrderNumber.setText("订单号："+_redEnvelopes.orderNo);
            if(redEnvelopes.isExpired){
                mReceive.setText("已过期");
                mReceive.setTextColor(getResources().getColor(R.color.color_9397a2));
                mReceive.setBackgroundResource(R.drawable.bg_gray_r16);
            }else if(redEnvelopes.status == 0){
                mReceive.setText("领取红包");
                mReceive.setTextColor(getResources().getColor(R.color.main_white));
                mReceive.setBackgroundResource(R.drawable.bg_orange_gradient_introduce_r16);
            }else {
                mReceive.setText("已领取");
                mReceive.setTextColor(getResources().getColor(R.color.color_9397a2));
                mReceive.setBackgroundResource(R.drawable.bg_gray_r16);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the deposit request code refetches the account. PutForwardFragment
        // sets that result after a successful withdrawal; any other result changes nothing.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_DEPOSIT:
                    _presenter.getRedEnvelopesAccount();
                    break;
            }
        }
    }
}
