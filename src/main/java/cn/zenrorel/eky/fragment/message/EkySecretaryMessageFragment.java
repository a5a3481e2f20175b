/*
 * Shows the assistant's messages as a chat-like list with the newest at the bottom, and loads
 * older pages when the user pulls down. NewMessageFetcher delivers each page to onData, which
 * tracks the page in mPageIndex and sets it to -1 once the last page has arrived. The adapter
 * picks one of three row layouts from each item's payload type. App-update rows start a version
 * check through CheckAutoUpdateFetcher2, whose result view, registered in onCreate, offers a
 * download dialog. EventBus posts can open a community post, and a settings result is passed up to
 * the hosting activity; both fetcher views and the bus registration are set in onCreate and
 * cleared in onDestroy.
 */
package cn.zenrorel.eky.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.eky.fragment.dlg.UpdateDialog2Fragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.EkySecretaryMessageList;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.system.Update;
import cn.zenrorel.service.event.PostEvent;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher2;
import cn.zenrorel.service.util.DownloadService2;
import cn.zenrorel.service.util.NavigationUtil;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * e看牙管理助手消息
 */
public class EkySecretaryMessageFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {

    /**
     * Request code for the settings screen; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int REQ_CODE_SETTING = 101;

    @Override
    protected String getTitle() {
        return "e看牙管理助手";
    }


    private NewMessageFetcher mNewMessageFetcher;
    private EkySecretaryMessageAdapter mAdapter;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    /**
     * Zero-based number of the last requested page: 0 means the first load is in progress or done,
     * and -1 means no older pages remain.
     */
    private int mPageIndex = 0;

    /**
     * Shared by the update rows in the adapter, which start a check, and the result view set up in
     * onCreate.
     */
    private CheckAutoUpdateFetcher2 _fetcher;

    public EkySecretaryMessageFragment() {
    }

    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, EkySecretaryMessageFragment.class, null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewMessageFetcher = new NewMessageFetcher(context);
        // The same constant 194 is the threshold that onData below compares update.getVersion()
        // against.
        _fetcher = new CheckAutoUpdateFetcher2(getContext(), 194);
        mNewMessageFetcher.takeView(this);
        _fetcher.takeView(new Fetcher.View<Update>() {
            @Override
            public void onData(Fetcher<Update> fetcher, Update update) {
                dismissProgressDialog();
                // When the fragment is not resumed, the result is dropped after the progress
                // dialog closes, so no dialog or toast appears over another screen.
                if (!isResumed()) {
                    return;
                }
                // The dialog appears only for a non-null update whose version exceeds 194; a null
                // result also leads to the "already latest" toast.
                if (update != null && update.getVersion() > 194) {
                    UpdateDialog2Fragment dialogFragment = new UpdateDialog2Fragment();
                    dialogFragment.show(getFragmentManager(), ""
                            , update.getVersionName()
                            , update.getDesc()
                            , false);
                    dialogFragment.setOnDismissListener(new UpdateDialog2Fragment.OnDismissListener() {
                        @Override
                        public void onDismiss(UpdateDialog2Fragment fragment, boolean sureIsClicked) {
                            // The download starts only when the dialog closed through its confirm
                            // button; any other dismissal does nothing.
                            if (sureIsClicked) {
                                DownloadService2.downloadNewVersion(
                                        getContext(),
                                        update.getEspectiveUrl(getContext()),
                                        update.getVersion(), update.getDesc());

                                Toast.makeText(getContext(), "检测到新版本, 下载完成后将提示安装", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "您已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Paired with unregister in onDestroy; the default bus keeps registered subscribers until
        // they are unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null detaches this fragment from both fetchers, reversing the takeView calls in
        // onCreate.
        mNewMessageFetcher.takeView(null);
        _fetcher.takeView(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加右边ActionBar View
     */
    @Override
    protected View addActionBarRightView() {
        ImageView iv_setting = new ImageView(context);
        iv_setting.setImageResource(R.drawable.xiaoxishezhi);

        return iv_setting;
    }

    @Override
    public void onActionBarRightClick() {
        Intent intent = EkySecretaryMessageSettingFragment.buildViewIntent(context);
        // Started for a result so that onActivityResult can forward RESULT_OK from the settings
        // screen to this screen's caller.
        startActivityForResult(intent, REQ_CODE_SETTING);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_refresh, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCompoundedLoadRecyclerView = view.findViewById(R.id.list);

        RecyclerView mRecyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new EkySecretaryMessageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Pulling down does not reload; it fetches the next older page. At -1 it only shows a
        // toast and closes the refresh header.
        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mPageIndex == -1) {
                    ToastUtil.setToast("暂无更多");
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                } else {
                    // Pre-increment: after the first load of page 0, the first pull requests page
                    // 1, the next requests page 2, and so on.
                    mNewMessageFetcher.getEkySecretaryMessageList(++mPageIndex);
                }
            }
        });

        // The first load always requests page 0 under the full-page loading state, which onData
        // ends through loadingOk or loadFail.
        loading();
        mNewMessageFetcher.getEkySecretaryMessageList(mPageIndex);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload shows the empty state on the first page and ends the refresh on later ones.
        if (data.data != null) {
            EkySecretaryMessageList ekySecretaryMessageList = (EkySecretaryMessageList) data.data;

            // A value of 0 marks the first page; later pages arrive with mPageIndex of 1 or more
            // because the pull handler increments it before requesting.
            if (mPageIndex == 0) {
                loadingOk();

                if (ListUtils.isEmpty(ekySecretaryMessageList.items)) {
                    loadFail("暂无数据");
                    return;
                }

                // 倒序展示, 最新的消息在底部
                Collections.reverse(ekySecretaryMessageList.items);
                mAdapter.setItems(ekySecretaryMessageList.items);
                mAdapter.notifyDataSetChanged();

                // After the reversal the last row is the newest message, so the list opens at the
                // bottom.
                mCompoundedLoadRecyclerView
                        .getRecyclerView()
                        .scrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();

                // Older pages are reversed and then prepended, so the whole list stays
                // oldest-first. Example: page 0 returns [10,9,8] and is shown as [8,9,10]; page 1
                // returns [7,6,5], which becomes [5,6,7] and is inserted at 0, giving
                // [5,6,7,8,9,10].
                Collections.reverse(ekySecretaryMessageList.items);
                mAdapter.addItems(ekySecretaryMessageList.items);
                mAdapter.notifyDataSetChanged();
            }

            // pageIndex is zero-based, so with pageCount 3 the page with pageIndex 2 gives 3 <= 3,
            // and later pulls only show "暂无更多". A single-page result (pageCount 1, pageIndex 0)
            // stops paging at once.
            if (ekySecretaryMessageList.pageCount <= ekySecretaryMessageList.pageIndex + 1) {
                mPageIndex = -1;
            }
        } else if (mPageIndex == 0) {
            loadFail("暂无数据");
        } else {
            mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }


    @Subscribe
    public void onEventMainThread(PostEvent event) {
        // Only events flagged as assistant messages are handled. The navigation is handed to
        // scheduleOnResume instead of running directly in the handler.
        if (event.ekySecretaryMessage) {
            scheduleOnResume(() -> {
                PostV2 post = event.postV2;
                if (post != null) {
                    // Posts with the "train" topic open a training detail, using the first screen
                    // when there is no live source and the V2 screen otherwise; every other topic
                    // opens the usual note detail.
                    if ("train".equals(post.getTopic())) {
                        if (post.getLiveSource() == null) {
                            FragmentHelpCommunity.startTrainingDetailFragment(post.getId());
                        } else {
                            FragmentHelpCommunity.startTrainingDetailV2Fragment(post.getId());
                        }
                    } else {
                        FragmentHelpCommunity.startNoteDetailUsuallyFragment(post);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. The settings fragment sets it when its "up" option is
        // toggled, so the caller of this screen also receives OK.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Holds the messages oldest-first and takes each row's view type from the item's payload type.
     */
    private class EkySecretaryMessageAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<EkySecretaryMessageList.ItemsBean> items;

        /**
         * These values are compared with payload.type. Any other value gets the text layout in
         * onCreateViewHolder and the text binding in onBindViewHolder's default branch.
         */
        public static final int payload_type_text = 0;
        public static final int payload_type_image = 1;
        public static final int payload_type_app = 2;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case payload_type_image:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eky_secretary_message, parent, false);
                    break;
                case payload_type_app:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_update, parent, false);
                    break;
                default: //payload_type_text
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eky_secret_only_text_message, parent, false);
                    break;
            }
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Only the last row gets 20dp of bottom padding, so there is space below the newest
            // message and none between rows.
            if (position == getItemCount() - 1) {
                holder.itemView.setPadding(
                        DimenUtils.dip2px(context, 16),
                        DimenUtils.dip2px(context, 16),
                        DimenUtils.dip2px(context, 16),
                        DimenUtils.dip2px(context, 20));
            } else {
                holder.itemView.setPadding(
                        DimenUtils.dip2px(context, 16),
                        DimenUtils.dip2px(context, 16),
                        DimenUtils.dip2px(context, 16),
                        0);
            }

            EkySecretaryMessageList.ItemsBean ekySecretaryBean = items.get(position);

            switch (getItemViewType(position)) {
                case payload_type_image://图片
                    holder.tv_title.setText(ekySecretaryBean.title);

                    Glide.with(context)
                            .load(ekySecretaryBean.image)
                            .into(holder.mIvAvatar);
                    // 继续绑定时间、内容和点击跳转
                case payload_type_text://文本
                default:
                    // at must be a string DateTime.parse accepts; it is shown in yyyy/MM/dd HH:mm
                    // form.
                    holder.mTvTime.setText(DateTime.parse(ekySecretaryBean.at).toString("yyyy/MM/dd HH:mm"));
                    holder.tv_content.setText(ekySecretaryBean.content);

                    String tUrl = null;
                    if (!TextUtils.isEmpty(ekySecretaryBean.link)) {//跳转e看app
                        tUrl = ekySecretaryBean.link;
                    } else if (!TextUtils.isEmpty(ekySecretaryBean.content)) {
                        int index = ekySecretaryBean.content.indexOf("eky-preview");
                        int index1 = ekySecretaryBean.content.indexOf("eky");
                        if (index != -1) {
                            tUrl = ekySecretaryBean.content.substring(index);
                        } else if (index1 != -1) {//跳转e看h5
                            tUrl = ekySecretaryBean.content.substring(index1);
                        }
                    }

                    // Copied into a final local because the anonymous listener cannot capture
                    // tUrl, which is reassigned above.
                    String finalTUrl = tUrl;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NavigationUtil.handle(context, finalTUrl);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case payload_type_app: //应用升级
                    holder.mTvTime.setText(DateTime.parse(ekySecretaryBean.at).toString("yyyy/MM/dd HH:mm"));
                    // payload is non-null here because getItemViewType returns type 2 only from a
                    // payload; a null payload maps to text.
                    holder.tv_title.setText(context.getString(R.string.app_update, ekySecretaryBean.payload.appVersion));
                    holder.tv_content.setText(ekySecretaryBean.content);

                    holder.tv_big_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The result goes to the update view registered in onCreate. That view
                            // dismisses this progress dialog.
                            _fetcher.go(ThisApplication.UPDATE_URI);
                            showProgressDialog("正在检查新版本...");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    holder.update_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The post carries only the id from payload.postId, and that id is all
                            // the note detail is given.
                            PostV2 post = new PostV2<>();
                            post.setId(ekySecretaryBean.payload.postId);
                            FragmentHelpCommunity.startNoteDetailUsuallyFragment(post);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so the adapter can be attached before
            // setItems runs.
            return ListUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            EkySecretaryMessageList.ItemsBean itemsBean = items.get(position);

            return itemsBean.payload != null ? itemsBean.payload.type : payload_type_text;
        }

        public void setItems(List<EkySecretaryMessageList.ItemsBean> items) {
            // Stores the given list itself, and addItems later inserts into that same list.
            // addItems therefore needs setItems to have run first with a list that supports
            // insertion at index 0.
            this.items = items;
        }

        public void addItems(List<EkySecretaryMessageList.ItemsBean> items) {
            this.items.addAll(0, items);
        }

    }

    /**
     * Every layout is searched for all six ids; onBindViewHolder uses only the views that its row
     * type binds.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_title;
        public TextView mTvTime;
        public ImageView mIvAvatar;

        public View tv_big_button;

        public View update_detail;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.tv_content);
            tv_title = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAvatar = itemView.findViewById(R.id.iv_image);
            tv_big_button = itemView.findViewById(R.id.tv_big_button);
            update_detail = itemView.findViewById(R.id.update_detail);
        }
    }


}
