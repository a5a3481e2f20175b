/*
 * Shows a paged, filterable list of e-signature document logs and lets the user select several of
 * them and sign them in one batch. The filters (status, initiator, document type) and the page
 * index are fragment fields that every request to the EsignFetcher in Data reads. Results come
 * back through onData, which resets the list and the selection when page 1 arrives and appends
 * otherwise. The selection lives in mSelectEsignLogs and leaves out logs whose platformUuid is in
 * the cached patch-sign id list. Signing goes from the confirm dialog to the presenter's batch
 * submit, then to onSignResponse, which calls the BJCA SDK, caches the signed ids and reloads page
 * 1.
 */
package cn.zenrorel.account.fragment.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.fragment.dlg.PatchSignDialogFragment;
import cn.zenrorel.account.mvp.presenter.EsignListPresenter;
import cn.zenrorel.account.mvp.view.EsignListView;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.service.SingleChoicePop;
import cn.zenrorel.service.SingleChoicePop.Item;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignDocumentLog;
import cn.zenrorel.service.bean.account.EsignPatchSubmitResult;
import cn.zenrorel.service.fetcher.EsignFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignaturePatchListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData<PageWrap>>>,EsignListView {
    /**
     * Argument key that onCreate reads into _type, which defaults to 1 when the key is absent.
     */
    public static final String ARG_TYPE ="type";

    /**
     * Bottom bar holding the select-all and sign buttons; it is shown for status 1 and hidden when
     * the status filter picks 2.
     */
    private View mBottom;
    /**
     * Builds the arguments for a new instance; the int passed here becomes _type in onCreate.
     */
    public static Bundle buildPickBundle(int type){
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE,type);
        return bundle;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on the root element are not
        // applied against the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_patch_signature_list,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the receiver of fetcher results while it is resumed; onPause
        // passes null in its place.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        _type = Utils.getArgumentInt(this, ARG_TYPE, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses a Data object returned by restoreInstanceData when there is one, which keeps logs
        // that were already loaded; otherwise it starts empty. This runs before onResume, which
        // needs _data to be non-null.
        _data = (Data) restoreInstanceData();

        if (_data == null) _data = new Data(getContext());
        // onBind compares this with each log's submitUserId to decide whether to show the marker
        // for requests started by other users.
        _saasUserId = Session.getInstance(getContext()).getSassUser().getId();

        _esignListPresenter = new EsignListPresenter(this);

        _compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);

        mLStatus = view.findViewById(R.id.l_status);
        mTvStatus = (TextView) view.findViewById(R.id.t_status);
        mIvArrow1 = (ImageView) view.findViewById(R.id.iv_arrow1);
        mLInitiator = view.findViewById(R.id.l_initiator);
        mTvInitiator = (TextView) view.findViewById(R.id.t_initiator);
        mIvArrow2 = (ImageView) view.findViewById(R.id.iv_arrow2);
        mLDocType = view.findViewById(R.id.l_doc_type);
        mTvDocType = (TextView) view.findViewById(R.id.t_doc_type);
        mIvArrow3 = (ImageView) view.findViewById(R.id.iv_arrow3);
        _errorView = (ErrorView) view.findViewById(R.id.__error_view);
        mWaitLabel = (TextView) view.findViewById(R.id.wait_label);
        mTvAll = (TextView) view.findViewById(R.id.tv_all);
        mTvSign = (TextView) view.findViewById(R.id.tv_sign);
        mBottom = view.findViewById(R.id.bottom);
        mBottom.setVisibility(View.VISIBLE);

        // The document-type filter is offered only when this session config flag is set; while it
        // is hidden, _docType stays -1.
        if(Session.getInstance(getContext()).getV2Config().saas_esign_batch_enable_v1){
            mLDocType.setVisibility(View.VISIBLE);
        }else {
            mLDocType.setVisibility(View.GONE);
        }

        final RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        // Pull to refresh always restarts from page 1, and onData then clears both the list and
        // the selection.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _pageIndex = 1;
                loadData();
            }
        });

        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page after the last one that onData recorded; _pageIndex is
                // advanced only when that page arrives. Example: with pages 1 and 2 loaded,
                // _pageIndex is 2 and this requests page 3.
                _data.esignFetcher.getDocumentLogs(_status, _pageIndex + 1, _userType, _docType);
            }
        });

        mTvAll.setOnClickListener(v->{
            onAllClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvSign.setOnClickListener(v->{
            onSignClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // autoRefresh triggers the PtrHandler above, so the first load is also a page 1 request
        // with the default filters.
        scheduleOnShow(new Runnable() {
            @Override
            public void run() {
                _compoundedRecyclerView.getSwipeRefreshLayout().autoRefresh();
            }
        });
        // initPopData fills the item lists that the click handlers read. Those lists are read only
        // when a popup is opened or an item is picked, so filling them after the handlers are
        // wired is enough.
        initPopView();
        initPopClick();
        initPopData();
    }

    /**
     * Item ids are the filter values sent to getDocumentLogs: status 1 or 2; initiator -1 for all,
     * then 0 or 1; document type -1 for all, then 1 to 3. The order in which items are added is
     * the index order that each popup's item click uses.
     */
    private void initPopData(){
        mStatus.add(new SingleChoicePop.Item(1, "待我签"));
        mStatus.add(new SingleChoicePop.Item(2, "已签名"));
        mInitiators.add(new SingleChoicePop.Item(-1, "全部"));
        mInitiators.add(new SingleChoicePop.Item(0, "自己发起"));
        mInitiators.add(new SingleChoicePop.Item(1, "他人发起"));
        mDocTypes.add(new SingleChoicePop.Item(-1, "全部"));
        mDocTypes.add(new SingleChoicePop.Item(1, "电子病历"));
        mDocTypes.add(new SingleChoicePop.Item(2, "患者文档"));
        mDocTypes.add(new SingleChoicePop.Item(3, "患者知情同意书"));
    }

    private ImageView mIvArrow1;
    private TextView  mTvStatus;

    private ImageView mIvArrow2;
    private TextView  mTvInitiator;

    private ImageView mIvArrow3;
    private TextView  mTvDocType;

    private TextView  mTvAll;
    private TextView  mTvSign;

    private View mLStatus;
    private View mLInitiator;
    private View mLDocType;

    private SingleChoicePop mStatusPop;
    private SingleChoicePop mInitiatorPop;
    private SingleChoicePop mDocTypePop;

    /**
     * Each popup restores its down arrow when it is dismissed; the blue text color set when it
     * opened stays.
     */
    private void initPopView(){
        mStatusPop = new SingleChoicePop(getContext());
        mStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow1.setImageResource(R.drawable.down_black_arrow);
            }
        });
        mStatusPop.setItemClick(new SingleChoicePop.ItemClick() {
            @Override
            public void onItemClick(int index) {
                // index is a position in mStatus, the list that setList hands to this popup before
                // it is shown.
                Item item = mStatus.get(index);
                mTvStatus.setText(item.name);
                // Any filter change restarts at page 1 and keeps the other two filters as they
                // are.
                _status = item.id;
                _pageIndex = 1;
                loadData();
                // Status 2 hides the batch bar, and onBind also drops the select icon while that
                // filter is active.
                if(item.id == 2){
                    mBottom.setVisibility(View.GONE);
                }else {
                    mBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        mInitiatorPop = new SingleChoicePop(getContext());
        mInitiatorPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow2.setImageResource(R.drawable.down_black_arrow);
            }
        });
        mInitiatorPop.setItemClick(new SingleChoicePop.ItemClick() {
            @Override
            public void onItemClick(int index) {
                Item item = mInitiators.get(index);
                mTvInitiator.setText(item.name);
                _userType = item.id;
                _pageIndex = 1;
                loadData();
            }
        });

        mDocTypePop = new SingleChoicePop(getContext());
        mDocTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow3.setImageResource(R.drawable.down_black_arrow);
            }
        });
        mDocTypePop.setItemClick(new SingleChoicePop.ItemClick() {
            @Override
            public void onItemClick(int index) {
                Item item = mDocTypes.get(index);
                mTvDocType.setText(item.name);
                _docType = item.id;
                _pageIndex = 1;
                loadData();
            }
        });
    }

    List<Item>  mStatus      = new ArrayList<>();
    List<Item>  mInitiators  = new ArrayList<>();
    List<Item>  mDocTypes    = new ArrayList<>();

    private void initPopClick(){
        mLStatus.setOnClickListener(v->{
            // The list is set again on every open, right before the popup is shown.
            mStatusPop.setList(mStatus);
            mStatusPop.showAsDropDown(mTvStatus);
            mIvArrow1.setImageResource(R.drawable.up_blue_arrow);
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLInitiator.setOnClickListener(v->{
            mInitiatorPop.setList(mInitiators);
            mInitiatorPop.showAsDropDown(mTvInitiator);
            mIvArrow2.setImageResource(R.drawable.up_blue_arrow);
            mTvInitiator.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLDocType.setOnClickListener(v->{
            mDocTypePop.setList(mDocTypes);
            mDocTypePop.showAsDropDown(mTvDocType);
            mIvArrow3.setImageResource(R.drawable.up_blue_arrow);
            mTvDocType.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void onAllClick() {
        // Nothing can be selected when no logs are loaded.
        if(ListUtils.isEmpty(_data.esignDocumentLogs))return;
        Drawable selected = getContext().getResources().getDrawable(R.drawable.ic_single_selected);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        Drawable unselect = getContext().getResources().getDrawable(R.drawable.ic_single_unselect);
        unselect.setBounds(0, 0, unselect.getMinimumWidth(), unselect.getMinimumHeight());

        // Toggles the selection: if it does not already cover every selectable log, all selectable
        // logs are selected; otherwise the selection is cleared. Example: 5 loaded logs with 2 of
        // their platformUuids cached gives 3 selected, and a second tap clears all 3.
        if(!isAllSelect()){
            mSelectEsignLogs.clear();
            mSelectEsignLogs.addAll(getCanSelect());
            mTvAll.setCompoundDrawables(selected, null, null, null);
        }else {
            mSelectEsignLogs.clear();
            mTvAll.setCompoundDrawables(unselect, null, null, null);
        }

        // A full rebind makes each row redraw its select icon from mSelectEsignLogs.
        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        mTvSign.setText(String.format("立即签署(%d)",mSelectEsignLogs.size()));
    }
    private void onSignClick(){
        if(ListUtils.isEmpty(mSelectEsignLogs)){
            ToastUtil.setToast(getContext(),"请选择病历");
            return;
        }
        PatchSignDialogFragment dialogFragment = new PatchSignDialogFragment();

        Bundle bundle = new Bundle();
        // The dialog receives only the count; the logs stay in mSelectEsignLogs until the confirm
        // callback reads them.
        bundle.putInt("count",mSelectEsignLogs.size());

        dialogFragment.setArguments(bundle);
        dialogFragment.setOnDismissListener(new PatchSignDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(PatchSignDialogFragment dialogFragment, boolean isSure) {
                if(isSure){
                    List<Long> list  = new ArrayList<>();
                    List<String> uuids = new ArrayList<>();
                    // Logs without a platformUuid are submitted by documentLogId and the rest by
                    // platformUuid, so each log goes into exactly one of the two lists.
                    for (EsignDocumentLog log : mSelectEsignLogs){
                        if (TextUtils.isEmpty(log.platformUuid)){
                            list.add(log.documentLogId);
                        }else {
                            uuids.add(log.platformUuid);
                        }
                    }
                    // The result of the batch submit arrives through onSignResponse.
                    _esignListPresenter.esignBatchSubmit(list,uuids);
                }
            }
        });
        dialogFragment.show(getFragmentManager(),"");
    }

    /**
     * Sends the current filters together with _pageIndex; callers set _pageIndex to 1 first when
     * they want to reload from the top.
     */
    public void loadData() {
        _data.esignFetcher.getDocumentLogs(_status, _pageIndex, _userType, _docType);
    }

    public void refresh() {
        // Posting to the view's message queue makes autoRefresh run on the UI thread after any
        // work already queued there.
        _compoundedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                _compoundedRecyclerView.autoRefresh();
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<PageWrap>>> fetcher, DataWrapper<ResponseData<PageWrap>> data) {
        //停止加载更多
        _compoundedRecyclerView.setInProgress(false);
        //加载数据展示完成
        loadingOk();

        // A null payload, or one that carries an error, shows the recycler's own error view and
        // leaves the loaded list untouched.
        if (data.data != null && data.data.getError() == null) {
            PageWrap page = data.data.getData();
            if (page != null) {
                List couponList = page.items;
                // The page index is taken from the response rather than the request, and load more
                // uses this value to ask for the next page.
                _pageIndex = page.pageIndex;
                // Page 1 means a fresh load, so the old logs and the selection are dropped and the
                // sign button label loses its count.
                if (_pageIndex == 1) {
                    //刷新数据 清空原有数据
                    _data.esignDocumentLogs.clear();
                    mSelectEsignLogs.clear();
                    mTvSign.setText("立即签署");
                }
                if (couponList != null) {
                    _data.esignDocumentLogs.addAll(couponList);
                }
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                // An empty or missing item list ends paging with the no-more message; a non-empty
                // page leaves load more open.
                if (page.items != null && !page.items.isEmpty()) {
                    _compoundedRecyclerView.completeLoadMore(false, "");
                } else {
                    _compoundedRecyclerView.completeLoadMore(false, "没有更多");
                }
            }
            // The check runs against the whole accumulated list, so an empty later page keeps the
            // error view hidden.
            if(_data.esignDocumentLogs.isEmpty()){
                showErrorView(R.drawable.ic_result_data,"暂无数据");
            }else {
                hideErrorView();
            }
        } else {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data,"获取数据失败");
        }
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        // unSigned counts loaded logs whose platformUuid is in the cached patch-sign list, and the
        // wait label is shown when there is at least one.
        if(unSigned()>0){
            mWaitLabel.setVisibility(View.VISIBLE);
        }else {
            mWaitLabel.setVisibility(View.GONE);
        }
    }

    public void showErrorView(@DrawableRes int iconResId, String errorMsg) {
        _errorView.setIcon(iconResId);
        _errorView.setText(errorMsg);
        _errorView.setVisibility(View.VISIBLE);

    }

    public void hideErrorView() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        _errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Rows are read directly from _data.esignDocumentLogs, so that list must change only together
     * with a notifyDataSetChanged call, as onData and onAllClick do.
     */
    class ItemAdapter extends RecyclerView.Adapter<SignatureHolder> {
        @Override public SignatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignatureHolder(SignaturePatchListFragment.this, parent);
        }

        @Override public void onBindViewHolder(SignatureHolder holder, int position) {
            holder.onBind(_data.esignDocumentLogs.get(position));
        }

        @Override public int getItemCount() {
            return _data.esignDocumentLogs.size();
        }
    }

    public class SignatureHolder extends RecyclerView.ViewHolder {
        TextView       mDocumentName;
        TextView       mDocumentTime;
        TextView       mOtherApply;
        TextView       mPatientName;
        TextView       mPatientPassportNo;
        FrameLayout   mFSelect;
        LinearLayout  mLContent;
        ImageView     mIvSelect;

        /**
         * Each holder has its own formatter; time strings are turned into dates by
         * RestHelper.getDate before they are formatted.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        public SignatureHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patch_signature_info, parent, false));
            BindView.bindView(this, itemView);
            itemView.setOnClickListener(v->{
                // For a status 1 log whose platformUuid is already in the cached patch-sign list,
                // a tap is tracked but does not open the detail screen. documentLog is the field
                // set by the latest onBind.
                if(documentLog.status == 1){
                    List<String> list = Cache.getInstance(context).getPatchSignLogIds();
                    if(list.contains(documentLog.platformUuid)){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                // Request code 1. Any RESULT_OK from the detail screen makes onActivityResult
                // reload page 1 with the current filters.
                fragment.startActivityForResult(SignatureDetailFragment.buildViewIntent(fragment.getContext(),documentLog.toJsonString()),1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(EsignDocumentLog documentLog){
            this.documentLog = documentLog;
            mDocumentName.setText(documentLog.documentName);
            mPatientName.setVisibility(View.GONE);
            // Status 2 rows show the signing code and the sign time, falling back to the request
            // time when signTime is empty; all other rows show only the request time.
            if(documentLog.status == 2){
                mPatientPassportNo.setVisibility(View.VISIBLE);
                mPatientPassportNo.setText("签名编码:"+documentLog.uuid);
                if(!TextUtils.isEmpty(documentLog.signTime)){
                    mDocumentTime.setText("签名时间:"+format.format(RestHelper.getDate(documentLog.signTime)));
                }else{
                    mDocumentTime.setText("发起时间:"+format.format(RestHelper.getDate(documentLog.requestTime)));
                }
            }else {
                mDocumentTime.setText("发起时间:"+format.format(RestHelper.getDate(documentLog.requestTime)));
                mPatientPassportNo.setVisibility(View.GONE);
            }
            // This reads the fragment's current status filter, not the log's own status; with
            // filter 2 the select icon is hidden and the content gets a 15 dp left margin in its
            // place.
            if(_status==2){
                mIvSelect.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams)mLContent.getLayoutParams()).leftMargin = DimenUtils.dip2px(context,15);
            }else {
                ((LinearLayout.LayoutParams)mLContent.getLayoutParams()).leftMargin = 0;
                mIvSelect.setVisibility(View.VISIBLE);
                if(mSelectEsignLogs.contains(documentLog)){
                    mIvSelect.setImageResource(R.drawable.ic_sign_select);
                }else{
                    mIvSelect.setImageResource(R.drawable.ic_sign_unselect);
                }

                // A cached platformUuid replaces the selected or unselected icon with a disabled
                // one and makes the select area unclickable.
                List<String> list = Cache.getInstance(context).getPatchSignLogIds();
                if(list.contains(documentLog.platformUuid)){
                    mIvSelect.setImageResource(R.drawable.ic_sign_select_unable);
                    mFSelect.setClickable(false);
                }else {
                    mFSelect.setClickable(true);
                }

            }
            // Compares the log's submitter with the logged-in user's id that onViewCreated stored.
            if(documentLog.submitUserId != _saasUserId){
                mOtherApply.setVisibility(View.VISIBLE);
            }else {
                mOtherApply.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it captures the log this row shows now.
            mFSelect.setOnClickListener(v->{
                // The cache is checked again on click because it can change after the row was
                // bound.
                List<String> list = Cache.getInstance(context).getPatchSignLogIds();
                if(list.contains(documentLog.platformUuid)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // contains and remove rely on the equality of EsignDocumentLog.
                if(mSelectEsignLogs.contains(documentLog)){
                    mSelectEsignLogs.remove(documentLog);
                    mIvSelect.setImageResource(R.drawable.ic_sign_unselect);
                }else {
                    mSelectEsignLogs.add(documentLog);
                    mIvSelect.setImageResource(R.drawable.ic_sign_select);
                }

                Drawable selected = getContext().getResources().getDrawable(R.drawable.ic_single_selected);
                selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
                Drawable unselect = getContext().getResources().getDrawable(R.drawable.ic_single_unselect);
                unselect.setBounds(0, 0, unselect.getMinimumWidth(), unselect.getMinimumHeight());

                // isAllSelect compares only sizes, so the select-all icon follows the number of
                // selected logs against the number of selectable ones.
                if(isAllSelect()){
                    mTvAll.setCompoundDrawables(selected, null, null, null);
                }else {
                    mTvAll.setCompoundDrawables(unselect, null, null, null);
                }

                mTvSign.setText(String.format("立即签署(%d)",mSelectEsignLogs.size()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        private EsignDocumentLog documentLog;
    }

    /**
     * Returns false for an empty selection, so select-all reads as off when nothing is selected.
     * Example: with 3 selectable logs and 3 selected, it returns true.
     */
    private boolean isAllSelect(){
        if (ListUtils.isEmpty(mSelectEsignLogs)) return false;
        return mSelectEsignLogs.size()==getCanSelect().size();
    }

    /**
     * Selectable logs are the loaded logs whose platformUuid is not in the cached patch-sign list;
     * the result is a new list in load order.
     */
    private List<EsignDocumentLog> getCanSelect() {
        List<EsignDocumentLog> list = new ArrayList<>();
        List<String> patchSignLogIds = Cache.getInstance(getContext()).getPatchSignLogIds();
        for (EsignDocumentLog log : _data.esignDocumentLogs) {
            if(!patchSignLogIds.contains(log.platformUuid)){
                list.add(log);
            }
        }
        return list;
    }

    /**
     * Returns 0 when no logs are loaded or the cached list is empty; otherwise it counts loaded
     * logs whose platformUuid is in the cache. Example: 4 loaded logs with 1 cached match returns
     * 1.
     */
    private int unSigned(){
        if(ListUtils.isEmpty(_data.esignDocumentLogs)){
            return 0;
        }
        List<String> selected = Cache.getInstance(getContext()).getPatchSignLogIds();
        if(ListUtils.isEmpty(selected)){
            return  0;
        }
        int result = 0;
        for (EsignDocumentLog log : _data.esignDocumentLogs) {
            if(selected.contains(log.platformUuid)){
                result++;
            }
        }
        return result;
    }

    /**
     * Holds the loaded logs and the fetcher. As a static class it keeps no reference to the
     * fragment, and it is the object that restoreInstanceData may hand back.
     */
    static class Data {
        final List<EsignDocumentLog> esignDocumentLogs = new ArrayList<>();
        final EsignFetcher esignFetcher;

        Data(Context context) {
            esignFetcher = new EsignFetcher(context);
        }

        /**
         * Forwards the view to the fetcher; the fragment calls this from onResume with itself and
         * from onPause with null.
         */
        void takeView(Fetcher.View view) {
            esignFetcher.takeView(view);
        }
    }

    private ErrorView _errorView;
    Data _data;
    /**
     * Shown by onData when at least one loaded log's platformUuid is in the cache.
     */
    private TextView mWaitLabel;
    //分页
    int _pageIndex = 0;
    /**
     * Set from the arguments in onCreate.
     */
    public int _type = 1;

    //默认 待我签
    int _status = 1;
    //谁发的请求 -1,默认为全部0: 我发起请求用户，1: 他人请求用户
    int _userType = -1;
    /**
     * -1 means all document types, matching the first item of the document-type filter.
     */
    int _docType = -1;

    //默认登录用户id信息
    long _saasUserId;

    private ItemAdapter               itemAdapter;
    private CompoundedLoadRecyclerView _compoundedRecyclerView;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK keeps the list as it is.
        if(resultCode == Activity.RESULT_OK){
            _pageIndex = 1;
            loadData();
        }
    }

    private EsignListPresenter     _esignListPresenter;

    /**
     * Selection shared by the rows, select-all and signing; it is cleared on every page 1 load and
     * after a successful signature.
     */
    List<EsignDocumentLog> mSelectEsignLogs = new ArrayList<>();

    @Override
    public void onSignResponse(EsignPatchSubmitResult esignPatchSubmitResult, List<String> uuids) {
        // The ids to sign are the platformUuids passed in, plus the platformUuid of each
        // successful log in the submit result.
        List<String> list = new ArrayList<>();
        if(uuids!=null){
            list.addAll(uuids);
        }
        if(esignPatchSubmitResult!=null){
            if(esignPatchSubmitResult.successCount>0){
                for(EsignDocumentLog log: esignPatchSubmitResult.successLogs){
                    list.add(log.platformUuid);
                }
            }
        }
        // The SDK reports back through callback with a JSON string, which is parsed into
        // SignatureTimeFragment.Response; a status of "0" is treated as success.
        BJCASDK.getInstance().sign(getActivity(), BJCAValues.getClientId(getContext()), list, new YWXListener() {
            @Override
            public void callback(String jsonStr) {
                SignatureTimeFragment.Response response = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(
                        jsonStr, SignatureTimeFragment.Response.class);

                if ("0".equals(response.status)) {
                    // Stores the signed ids, which disables selection on those rows, leaves them
                    // out of select-all and counts them in unSigned.
                    Cache.getInstance(getContext()).setPatchSignLogIds(list);
                    ToastUtil.setToast(getContext(),"签名成功");
                    mTvSign.setText("立即签署");
                    mSelectEsignLogs.clear();
                    // Reloads page 1 after 1500 ms through a Handler on the current thread's
                    // looper, with the filters unchanged.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _pageIndex = 1;
                            loadData();
                        }
                    },1500);


                } else {
                    // For any other status the response message is shown, and the selection is
                    // kept.
                    ToastUtil.setToast(getContext(), response.message);
                }
            }
        });
    }
}
