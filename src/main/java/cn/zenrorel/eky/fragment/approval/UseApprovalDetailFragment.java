/*
 * Shows one use approval, fetched by id: its products, its header fields, a single history row and
 * optional approve/reject buttons. The static builders pack the id, an operation flag and a title
 * into the fragment arguments. onViewCreated binds the views, reuses or creates a Data holding a
 * WorkFlowFetcher, and defers loadData. onResume and onPause attach and detach the fragment as the
 * fetcher's view, so results reach onData only while it is resumed. onData stores the UseApproval
 * in _approval, then updateView fills the views, and both adapters read that same shared field
 * whenever they build rows.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.UseApproval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class UseApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<UseApproval>>> {

    /**
     * Argument keys: buildPickBundle writes them, while loadData, onData, updateView and
     * addActionBarCenterView read them back.
     */
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";

    /**
     * Returns an intent that opens this fragment inside ContainerActivity, using the bundle built
     * below as its arguments.
     */
    public static Intent buildPickIntent(Context context, long id, boolean needOperation, String title) {
        return ContainerActivity.buildIntent(context, UseApprovalDetailFragment.class, buildPickBundle(id, needOperation, title), "");
    }

    /**
     * The id becomes both the fetch key and the approval's referenceId, needOperation decides
     * whether the bottom buttons may stay visible, and title is the action bar text.
     */
    public static Bundle buildPickBundle(long id, boolean needOperation, String title) {
        Bundle b = new Bundle();
        b.putLong(ARG_ID, id);
        b.putBoolean(ARG_OPERATION, needOperation);
        b.putString(ARG_TITLE, title);
        return b;
    }

    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;

    @Bind(R.id.ll_products)
    SimulateListView ll_products;

    @Bind(R.id.title_content_code)
    TitleContentWithLine title_content_code;

    @Bind(R.id.title_content_time)
    TitleContentWithLine title_content_time;

    @Bind(R.id.title_content_clinic)
    TitleContentWithLine title_content_clinic;

    @Bind(R.id.title_content_applicantName)
    TitleContentWithLine title_content_applicantName;

    @Bind(R.id.title_content_note)
    TitleContentWithLine title_content_note;

    @Bind(R.id.history_label)
    View _historyLabel;

    @Bind(R.id.history_list)
    CustomListView _customListView;

    @Bind(R.id.tv_left)
    TextView _btnLeft;

    @Bind(R.id.tv_right)
    TextView _btnRight;

    @Bind(R.id.bottom_wrap)
    View _bottomWrap;

    /**
     * Set only by a successful onData and null until then; updateView and the history adapter
     * check it, while ProductAdapter relies on getCount returning 0 while it is null.
     */
    UseApproval _approval;
    /**
     * Recovered from restoreInstanceData in onViewCreated when possible, otherwise created fresh
     * there, so it is non-null before onResume uses it.
     */
    Data _data;
    private ProductAdapter mProductAdapter;

    /**
     * Owns the fetcher so that it can be kept as a single object across restores instead of being
     * rebuilt with the fragment.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Passing null detaches the current view, which is how onPause stops delivery.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);

        return iv;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        TextPaint tp = tv.getPaint();
        // Falls back to an empty title when the argument is absent.
        tv.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        tp.setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));

        return tv;
    }

    /**
     * Casts the host activity to FragmentTransaction, so this fragment must be hosted by an
     * activity implementing that interface.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches as the fetcher's view so that results are delivered to onData; paired with the
        // detach in onPause.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches so that results arriving while paused are not delivered to this fragment.
        _data.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because ll_products is used a few lines below.
        ButterKnife.bind(this, view);
        super.visibleActionBar();

        Object obj = restoreInstanceData();
        if (obj instanceof Data) _data = (Data) obj;
        if (_data == null) _data = new Data(getContext());

        // The product adapter exists before any load, so updateView's notifyDataSetChanged always
        // has a target; until _approval is set it reports zero rows.
        mProductAdapter = new ProductAdapter();
        ll_products.setAdapter(mProductAdapter);

        // Defers the first fetch to scheduleOnShow; refesh later repeats the same path.
        scheduleOnShow(this::loadData);
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_use_approval_detail, container, false);
    }

    @Override
    protected void refesh() {
        this.loadData();
    }

    public void loadData() {
        // Enters the loading state first; onData ends it with loadingOk or loadFail.
        loading();
        // A missing id argument requests id 0.
        _data.workFlowFetcher.getUseApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0L));
    }

    public void updateView() {
        // Does nothing until an approval has been loaded.
        if (_approval != null) {
            // Status 1 hides the history, shows the left button with the reject text and gives the
            // right button the approve text; _bottomWrap is left visible here unless the operation
            // check below hides it.
            if (_approval.status == 1) {
                _tvApprovalStatus.setText("待审批");

                _historyLabel.setVisibility(View.GONE);
                _customListView.setVisibility(View.GONE);

                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");

                _btnRight.setText("批准");
            } else {
                // Any status other than 1 shows a one-row history list and hides the buttons,
                // whatever the operation argument says.
                _customListView.setVisibility(View.VISIBLE);
                _customListView.setAdapter(new Adapter());
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                // Only 2 gets the approved text; every other value outside 1 falls through to the
                // rejected text.
                if (_approval.status == 2) {
                    _tvApprovalStatus.setText("已批准");
                } else {
                    _tvApprovalStatus.setText("已拒绝");
                }
                _bottomWrap.setVisibility(View.GONE);
            }

            title_content_code.setContent(_approval.orderNumber);
            // Reformats applicationTime from dash-separated with a literal T to slash-separated
            // with a space; a value that does not match the pattern makes DateTime.parse throw.
            title_content_time.setContent(DateTime.parse(_approval.applicationTime,
                    DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).toString("yyyy/MM/dd HH:mm:ss"));
            title_content_clinic.setContent(_approval.officeName);
            title_content_applicantName.setContent(_approval.applicantName);
            title_content_note.setContent(_approval.notes);

            // Runs after the status branch, so without the operation argument the buttons stay
            // hidden even for status 1.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                _bottomWrap.setVisibility(View.GONE);
            }
            // Redraws the product rows now that _approval.items is available to getCount.
            mProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<UseApproval>>> fetcher, DataWrapper<ResponseData<UseApproval>> dataWrapper) {
        // Success needs both a body and no error; anything else shows the failure message and
        // leaves _approval unchanged.
        if (dataWrapper.data != null && dataWrapper.data.getError() == null) {
            _approval = dataWrapper.data.getData();
            // Overwrites referenceId with the argument id (0 if absent) before the approval is
            // handed to setAppoval.
            _approval.referenceId = Utils.getArgumentLong(this, ARG_ID, 0L);

            setAppoval(_approval);
            updateView();
            loadingOk();
        } else {
            loadFail("加载错误");
        }
    }

    @OnClick(R.id.tv_copy)
    void onCopyClick() {
        // Copies the order number to the clipboard through the base class's context field; it
        // relies on _approval having been loaded.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(_approval.orderNumber);

        ToastUtil.setToast("复制成功");
    }

    /**
     * Always one row, built from the task fields on _approval rather than from a list.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, which costs little
            // with a single row.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, viewGroup, false);
            TextView tv_approval_status = (TextView) view.findViewById(R.id.tv_approval_status);
            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            TextView tv_approval_date = (TextView) view.findViewById(R.id.tv_approval_date);
            TextView tv_notes = (TextView) view.findViewById(R.id.tv_notes);

            if (_approval != null) {
                // Status 2 gets the approved text with the blue background; any other value gets
                // the rejected text with the other drawable.
                if (_approval.status == 2) {
                    tv_approval_status.setText("已批准");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else {
                    tv_approval_status.setText("已拒绝");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_black_radius_2);
                }

                tv_user_name.setText(_approval.taskExecutorName);
                // An empty execution time leaves the date view as it was inflated.
                if (!TextUtils.isEmpty(_approval.taskExecutionTime)) {
                    tv_approval_date.setText(_approval.taskExecutionTime);
                }
                tv_notes.setText(Tools.getNoNullString(_approval.taskNotes));
            }

            return view;
        }
    }

    /**
     * One row per entry in _approval.items; getCount returns 0 while the approval is null or its
     * list is empty, so getView is only reached once items exist.
     */
    class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return _approval != null && !ListUtils.isEmpty(_approval.items) ? _approval.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Safe to dereference here only because getCount returned 0 until _approval and its
            // items were present.
            UseApproval.UseProduct product = _approval.items.get(position);

            // convertView is ignored, so every call inflates a new row.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_use_product_item, parent, false);
            ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            // Glide is tied to this fragment, so the load follows its lifecycle; the placeholder
            // shows until the image arrives.
            Glide.with(UseApprovalDetailFragment.this)
                    .load(product.imgUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into(iv_picture);
            ((TextView) view.findViewById(R.id.tv_name)).setText(product.name);
            ((TextView) view.findViewById(R.id.tv_producer)).setText(context.getString(R.string.brand, product.producer));
            ((TextView) view.findViewById(R.id.tv_specification)).setText(context.getString(R.string.specification, product.specification));
            ((TextView) view.findViewById(R.id.tv_code)).setText(context.getString(R.string.inner_code, TextUtils.isEmpty(product.code) ? "暂无" : product.code));
            // The count and then the unit fill the unit_with_num format string, in that order.
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_num.setText(context.getString(R.string.unit_with_num, product.count,product.unit ));

            return view;
        }
    }
}
