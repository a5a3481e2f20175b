/*
 * Shows the detail of one overdue-discount approval, fetched by id, and lets the user approve,
 * reject or recall it through a comment screen. onViewCreated binds the views, reuses or creates
 * the Data holder with its WorkFlowFetcher, fills fixed item titles and schedules loadData. While
 * the fragment is resumed it is registered as the fetcher's view, so onData receives the result,
 * stores the Approval, passes it to setAppoval and redraws through updateView. A one-row history
 * list appears only after the approval has left the pending status 1.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

public class ApprovalArrearsDiscountFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<Approval>>> {

    /**
     * These keys are written by buildPickBundle and read back in addActionBarCenterView, loadData
     * and updateView.
     */
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";

    @Bind(R.id.tv_approval_status)TextView _tvApprovalStatus;
    @Bind(R.id.tv_user_name) TextView _tvUserName;
    @Bind(R.id.tv_patient_id) TextView _tvPatientId;
    @Bind(R.id.tv_charge_detail) TextView _tvChargeDetail;
    @Bind(R.id.tv_private_id) TextView _tvPrivateId;
    @Bind(R.id.tv_overdue_price) TextView _tvOverduePrice;
    @Bind(R.id.tv_discount) TextView _tvDiscount;
    @Bind(R.id.tv_discount_price) TextView _tvDiscountPrice;
    @Bind(R.id.request_date) ClickableItemView _requestDate;
    @Bind(R.id.request_type) ClickableItemView _requestType;
    @Bind(R.id.request_man) ClickableItemView _requestMan;
    @Bind(R.id.history_label) View _historyLabel;
    @Bind(R.id.history_list) CustomListView _customListView;
    @Bind(R.id.tv_left) TextView _btnLeft;
    @Bind(R.id.tv_right) TextView _btnRight;
    @Bind(R.id.bottom_wrap) View _bottomWrap;

    /**
     * Created in addActionBarCenterView; updateView later overwrites the argument title with the
     * workflow name.
     */
    private TextView mCenterView;

    /**
     * Used by both updateView and the history row to print server times as year/month/day and
     * 24-hour hours:minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Holds the fetcher. A restored instance is reused across view recreation, so an in-flight
     * request is not lost.
     */
    Data _data;


    /**
     * Wraps the argument bundle in an intent that opens this fragment class inside
     * ContainerActivity; the last argument is an empty string.
     */
    public static Intent buildPickIntent(Context context,long id,boolean needOperation,String title){
        return ContainerActivity.buildIntent(context, ApprovalArrearsDiscountFragment.class,buildPickBundle(id,needOperation,title),"");
    }

    /**
     * needOperation decides whether the bottom action buttons stay visible. title is shown in the
     * action bar until loaded data replaces it.
     */
    public static Bundle buildPickBundle(long id,boolean needOperation,String title){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID,id);
        bundle.putBoolean(ARG_OPERATION,needOperation);
        bundle.putString(ARG_TITLE,title);
        return bundle;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        // An empty title is shown when no title argument was supplied.
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }


    /**
     * Casts the host activity to FragmentTransaction, so hosting this fragment in any other
     * activity throws ClassCastException on back.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed, and passing null in onPause, keeps fetch results from
        // reaching a paused fragment.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        visibleActionBar();
        // Anything other than a Data instance, including null, is ignored and a fresh holder is
        // built below.
        Object data = restoreInstanceData();

        if(data instanceof Data){
            _data = (Data) data;
        }

        if(_data == null){
            _data = new Data(getContext());
        }

        _requestDate.setTitle("申请时间");
        // These three items only display values, so clicks on them are turned off.
        _requestDate.setClickable(false);
        _requestType.setTitle("申请门诊");
        _requestType.setClickable(false);
        _requestMan.setTitle("申请人");
        _requestMan.setClickable(false);
        // The first adapter reports zero rows because _approval is still null at this point.
        _customListView.setAdapter(new Adapter());

        // The load is handed to scheduleOnShow rather than run immediately.
        scheduleOnShow(this::loadData);
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_approval_arrears_discount,container,false);
    }

    @Override
    protected void refesh() {
        // A refresh simply repeats the full detail request.
        loadData();
    }

    public void loadData(){
        loading();
        // A missing id argument sends 0 to the fetcher.
        _data.workFlowFetcher.getOverdueDiscountApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    /**
     * Does nothing until an approval has loaded. Status 1 is treated as pending and shows reject
     * and approve buttons. Status 2 is approved, and every other status is shown as rejected; in
     * both of those cases only the right button remains, relabelled as recall.
     */
    public void updateView(){

        if(_approval != null){
            mCenterView.setText(_approval.workflowName_);

            if(_approval.getStatus() == 1){//待审批
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                _tvApprovalStatus.setText("待审批");
                _tvApprovalStatus.setBackgroundResource(R.color.color_ffc021);
                _historyLabel.setVisibility(View.GONE);
                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");
                _btnRight.setText("批准");
            }else{
                _tvApprovalStatus.setVisibility(View.VISIBLE);

                if(_approval.getStatus() == 2){
                    _tvApprovalStatus.setText("已批准");
                    _tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
                }else {
                    _tvApprovalStatus.setText("已拒绝");
                    _tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
                }

                _btnLeft.setVisibility(View.GONE);
                _btnRight.setText("撤销");
            }

            _tvUserName.setText("患者: "+_approval.getPatientName());
            _tvPrivateId.setText(_approval.privateId);
            _tvOverduePrice.setText(Tools.getPrice(_approval.overdue));
            // The discount value is printed as-is with a percent sign, so 80 shows as "80%".
            _tvDiscount.setText(_approval.discount+"%");
            _tvDiscountPrice.setText(Tools.getPrice(_approval.amountAfterDiscount));

            // The date value is left unchanged when no application time is present.
            if(!TextUtils.isEmpty(_approval.getApplicationTime())){
                _requestDate.setValue(format.format(RestHelper.getDate(_approval.getApplicationTime())));
            }

            _requestType.setValue(_approval.getOfficeName());
            _requestMan.setValue(_approval.getApplicant());

            // The bottom bar is hidden when the operation flag is false or absent; nothing here
            // shows it again.
            if(!Utils.getArgumentBoolean(this, ARG_OPERATION,false)){
                _bottomWrap.setVisibility(View.GONE);
            }
            // A new adapter makes the list re-read getCount, which depends on the freshly stored
            // _approval.
            _customListView.setAdapter(new Adapter());

        }
    }

    /**
     * Stays null until the first successful onData. The click handlers read it directly, so they
     * assume a load has already succeeded.
     */
    Approval _approval;

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<Approval>>> fetcher, DataWrapper<ResponseData<Approval>> data) {
        // Success requires a non-null payload with no error; any other response shows the
        // load-failure state.
        if(data.data != null && data.data.getError() == null){
            Approval approval = data.data.getData();
            // The reference id is set to the charge order id before the approval is handed to
            // setAppoval.
            _approval = approval; _approval.setReferenceId(_approval.chargeOrderId);
            setAppoval(approval);
            updateView();
            loadingOk();
        }else{
            loadFail("加载错误");
        }
    }

    @OnClick(R.id.tv_charge_detail)
    void onChargeDetailClicked(){
        // A non-zero sourceChargeOrderId wins. For example, a source id of 0 falls back to
        // getChargeOrderId().
        FragmentHelpCharge.startApprovalChargeFragment( _approval.sourceChargeOrderId !=0? _approval.sourceChargeOrderId: _approval.getChargeOrderId(),true);

    }

    @OnClick(R.id.tv_left)
    void onLeftClicked(){
        // Every action opens the same comment screen. Only the request code tells the result
        // handling which action was chosen.
        startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()),REQUEST_CODE_REJECT);
    }

    @OnClick(R.id.tv_right)
    void onRightClicked(){
        // A pending approval (status 1) is approved from the right button; any other status is
        // recalled.
        if(_approval.getStatus() == 1){
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()),REQUEST_CODE_AGREE);
        }else{
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()),REQUEST_CODE_RECALL);
        }
    }

    /**
     * Lists at most one history entry, built entirely from the approval's own task fields.
     */
    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            // For example, status 2 gives one row and status 1 gives none.
            return (_approval != null && _approval.getStatus() != 1) ? 1 : 0;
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
            // A fresh row is inflated on every call, and convertView is not reused.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history,parent,false);
            TextView tv_approval_status = (TextView) v.findViewById(R.id.tv_approval_status);
            TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
            TextView tv_approval_date = (TextView) v.findViewById(R.id.tv_approval_date);
            TextView tv_notes = (TextView) v.findViewById(R.id.tv_notes);

            if(_approval != null){
                // As in updateView, every status other than 2 is labelled as rejected.
                if(_approval.getStatus() == 2){
                    tv_approval_status.setText("已批准");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                }else {
                    tv_approval_status.setText("已拒绝");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_black_radius_2);
                }

                tv_user_name.setText(_approval.getTaskExecutorName());

                if(!TextUtils.isEmpty(_approval.getTaskExecutionTime())){
                    tv_approval_date.setText(format.format(RestHelper.getDate(_approval.getTaskExecutionTime())));
                }

                // getNoNullString guards the notes text before it is concatenated into a string.
                tv_notes.setText(""+ Tools.getNoNullString(_approval.getTaskNotes()));
            }
            return v;
        }
    }

    /**
     * Being static, Data holds no reference to the fragment. takeView switches which view, or
     * none, receives the fetcher's results.
     */
    static class Data{
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context){
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        void takeView(Fetcher.View view){
            workFlowFetcher.takeView(view);
        }
    }
}
