/*
 * Shows one follow-up visit record for a patient and lets the user edit, execute, cancel or delete
 * it, inside a container activity opened with the record id in its arguments. Once the view
 * exists, widgets are bound, the overflow popup and click handlers are wired, and a
 * DetailPresenter is asked for the record. Its responseDetail callback fills the screen and stores
 * the record in mDetail. Every action checks a named permission and then notAuthority, which needs
 * mDetail loaded, before it opens an editor or a confirm dialog. Edits made in other screens and a
 * confirmed cancel trigger a fresh load of the same id, while a successful delete closes the
 * activity with RESULT_OK.
 */
package cn.zenrorel.visit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.PatientHeaderView;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.PatientPrivateTag;
import cn.zenrorel.visit.bean.PatientTags;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.mvp.presenter.DetailPresenter;
import cn.zenrorel.visit.mvp.view.DetailView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReVisitDetailFragment extends FragmentX implements DetailView, YesNoDialogFragment.OnDismissListener,OnBackPressListener{

    /**
     * Widget fields have no access modifier and are filled by the $$ViewInject binder in this
     * package rather than by findViewById here. They are null until onViewCreated binds them.
     */
    TextView mTvApprovalStatus;
    PatientHeaderView mHeaderInfo;

    LinearLayout mPlanTime;
    TextView mTvDate;

    LinearLayout mPersonWrap;
    TextView mTvPerson;

    LinearLayout mRvTypeWrap;
    TextView mRvTvType;

    LinearLayout mRevisitPersonWrap1;
    TextView mTvRevisitPerson1;

    TextView mTvNote;

    LinearLayout mExcutoreWrap;
    TextView mExcutortime;
    LinearLayout mEditWrap;

    LinearLayout mRevisitPersonWrap2;
    TextView mTvRevisitPerson2;
    LinearLayout mContactWrap;
    TextView mTvContact;
    LinearLayout mItemWrap;
    TextView mTvItem;
    LinearLayout mContentWrap;
    TextView mTvContent;



    LinearLayout mTagsWrap;
    LinearLayout mPTagWrap;
    TextView mPTagRequire;
    TextView mAddPTag;
    FlowLayout mPTagLayout;
    LinearLayout mMTagWrap;
    TextView mAddTagRequire;
    TextView mAddMyTag;
    FlowLayout mMyTagLayout;

    LinearLayout mBottomWrap;
    TextView mTvLeft;
    TextView mTvRight;
    /**
     * Created in addActionBarRightView rather than bound from the layout, and used as the anchor
     * of the overflow popup in onActionBarRightClick.
     */
    ImageView mMore;

    PopupWindow mPopupWindow;
    DetailPresenter mDetailPresenter;

    /**
     * Last record passed to fillUI. It is null until the first non-null response, which is why
     * notAuthority blocks every action before a load completes.
     */
    RevisitDetail mDetail;

    /**
     * Tags passed to YesNoDialogFragment.show. onDismiss compares sender.getTag() against them to
     * decide whether a confirmed dialog deletes or cancels.
     */
    final static String TAG_DELETE = "delete";
    final static String TAG_CANCEL = "cancel";

    /**
     * Packs the record id under Args.REVISITID. Every later read of that argument uses a default
     * of -1, so an intent built without it loads id -1.
     */
    public static Intent buildPickIntent(Context context,long revisitID) {
        Bundle argument = new Bundle();
        argument.putLong(Args.REVISITID,revisitID);
        return ContainerActivity.buildIntent(context, ReVisitDetailFragment.class, argument, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setText("回访详情");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        mMore = new ImageView(getContext());
        mMore.setImageResource(R.drawable.ic_more);
        return mMore;
    }

    @Override
    public void onActionBarLeftClick() {
        // Both the back arrow and the hardware back key report RESULT_OK, whether or not anything
        // was changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // Drops the popup 24 pixels below the more icon. mPopupWindow must already exist, and
        // buildPopuWindow creates it during onViewCreated.
        mPopupWindow.showAsDropDown(mMore,0,24);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on its root element are not
        // resolved against the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_revisit_detail,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. bindView must fill the widget fields before buildPopuWindow and
        // initOnclick attach listeners to them. setPresenter comes last, so the load starts only
        // once the screen is wired to show the result.
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this,view);
        buildPopuWindow();
        initOnclick();
        setPresenter();
    }

    void buildPopuWindow() {
        mPopupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_revisit_detail_more,null);
        View editFollowView = view.findViewById(R.id.edit_follow);
        // Read once and captured by the edit lambda. The other reads of this argument use the same
        // -1 default.
        final long revisitId = Utils.getArgumentLong(this, Args.REVISITID,-1);
        editFollowView.setOnClickListener(v ->{
            mPopupWindow.dismiss();
            ValidateUtil instance = ValidateUtil.getInstance(getContext());
            // Edit first needs the editRevisit permission. The office check then guards mDetail:
            // notAuthority returns true while mDetail is null, so the dereference in
            // startActivityForResult never runs before a load.
            if (!instance.isHasPermission("patientMgmt.editRevisit", false)){
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可编辑其他诊所的回访", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startActivityForResult(ReVisitPlanBuildFragment.buildPickIntent(getContext(),true,revisitId,mDetail.patientId,mDetail.officeId,false),Args.REQUEST_CODE_RVD_PLAN_EDIT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.delete_followup).setOnClickListener(v ->{
            mPopupWindow.dismiss();
            // The permission for delete depends on the record. A record whose stateText equals the
            // 待计划 text needs deleteRevisitPlanRecord. Any other record, including one not loaded
            // yet, needs deleteRevisitRecord.
            if(mDetail != null && "待计划".equals(mDetail.stateText)){
                if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.deleteRevisitPlanRecord", false)){
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }else {
                if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.deleteRevisitRecord", false)){
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可删除其他诊所的回访", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Deletion waits for this dialog, and onDismiss performs it only if the user confirms.
            new YesNoDialogFragment().show(getChildFragmentManager(),TAG_DELETE,"确定要删除随访吗?");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable settings lets a
        // tap outside the popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    private void initOnclick() {
        // Editing an executed record and executing a pending one both open ReVisitExecuteFragment
        // with the current mDetail and share one request code, so onActivityResult handles them
        // the same way.
        mEditWrap.setOnClickListener(v -> {
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.editExecutedRevisit", false)){
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可编辑其他诊所的回访", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startActivityForResult(ReVisitExecuteFragment.buildPickIntent(getContext(),mDetail),Args.REQUEST_CODE_RVD_EXCUTER_EDIT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvRight.setOnClickListener(v -> {
            // Access is denied only when the user lacks executeRevisit and canExcute also returns
            // false. Either one on its own allows execution, which matches the visibility rule in
            // bindExecute.
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit", false) && !canExcute()){
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可执行其他诊所的回访", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startActivityForResult(ReVisitExecuteFragment.buildPickIntent(getContext(),mDetail),Args.REQUEST_CODE_RVD_EXCUTER_EDIT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvLeft.setOnClickListener(v -> {
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.cancelRevisit", false)){
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可取消其他诊所的回访", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Cancel waits for confirmation. onDismiss then calls revisitCancle, and
            // responseCancle reloads the record.
            new YesNoDialogFragment().show(getChildFragmentManager(),TAG_CANCEL,"确定要取消回访吗?");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        mHeaderInfo.setOnClickListener(v -> {
            // Opens the patient that fillUI set on the header, which is built from the loaded
            // record's id and name.
            FragmentHelpWorkflow.startCustomerDetailFragment(mHeaderInfo.getPatient());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setPresenter() {
        mDetailPresenter = new DetailPresenter(this);
        // Starts the request and shows the loading state. responseDetail calls loadingOk when the
        // record arrives.
        mDetailPresenter.visitDetail(Utils.getArgumentLong(this,Args.REVISITID,-1));
        loading();
    }



    /**
     * Users with role 0 are never blocked. Any other role is blocked when the record's officeId
     * differs from the current office's id. Every role is blocked while no detail has been
     * loaded.
     */
    private boolean notAuthority() {
        // && binds tighter than ||, so the expression reads as: no record, or (non-zero role and a
        // different office). For example, with role 2, record officeId 7 and current office id 7,
        // the result is false and the action is allowed.
        return mDetail == null || Session.getInstance(getContext()).getSassUser().getRole() != 0 && mDetail.officeId !=Session.getInstance(getContext()).getCurrentOffice().getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the plan editor or the execute screen triggers a reload. Any other
        // request code or result leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Args.REQUEST_CODE_RVD_PLAN_EDIT) {
                mDetailPresenter.visitDetail(Utils.getArgumentLong(this,Args.REVISITID,-1));
            }else if (requestCode == Args.REQUEST_CODE_RVD_EXCUTER_EDIT) {
                mDetailPresenter.visitDetail(Utils.getArgumentLong(this,Args.REVISITID,-1));
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Finishes with RESULT_OK, like the back arrow, and returns true to report the press as
        // handled.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }

    @Override
    public void responseEdit(RevisitDetail response) {

    }


    private void fillUI(RevisitDetail revisitDetail) {
        if (revisitDetail!= null){
            // Stores the record first, so later clicks and dialog callbacks see it. A null
            // response leaves both mDetail and the screen unchanged.
            mDetail = revisitDetail;
            // The header receives only the id and name; other Patient fields keep their defaults.
            Patient patient = new Patient();
            patient.id = revisitDetail.patientId;
            patient.name = revisitDetail.patientName;
            mHeaderInfo.setContext(this);
            mHeaderInfo.setPatient(patient);
            mTvApprovalStatus.setText(revisitDetail.stateText);
            // States 0 and 3 show the first visitor row, and any other state shows the second.
            // Both rows are given the same visitorName below.
            if (mDetail.state == 0 || mDetail.state == 3){
                mRevisitPersonWrap1.setVisibility(View.VISIBLE);
                mRevisitPersonWrap2.setVisibility(View.GONE);
            }else {
                mRevisitPersonWrap2.setVisibility(View.VISIBLE);
                mRevisitPersonWrap1.setVisibility(View.GONE);
            }
            // Runs on every load, so the visibility of the execute controls follows the current
            // permission and job title.
            bindExecute();
            // An empty or null plan time leaves the previous date text in place. Otherwise the
            // time is parsed as ISO and shown in year/month/day hour:minute form.
            if (!TextUtils.isEmpty(revisitDetail.planTime)) {
                mTvDate.setText(DateTime.parse(revisitDetail.planTime).toString("yyyy/MM/dd HH:mm"));
            }
            mTvPerson.setText(revisitDetail.recordCreatedUserName);
            mRvTvType.setText(revisitDetail.type);
            mTvNote.setText(revisitDetail.notes);
            mTvRevisitPerson1.setText(revisitDetail.visitorName);
            mTvRevisitPerson2.setText(revisitDetail.visitorName);
            mTvContact.setText(revisitDetail.method);
            mTvItem.setText(revisitDetail.transactionNames);
            mTvContent.setText(revisitDetail.content);
            if (!TextUtils.isEmpty(revisitDetail.visitTime)) {
                mExcutortime.setText("执行记录 "+DateTime.parse(revisitDetail.visitTime).toString("yyyy/MM/dd HH:mm"));
            }
            // State 0 shows only the bottom action bar. States 1 and 2 show the execution record
            // and tags instead. State 3 hides all three. Any other state keeps the visibility
            // these views already had.
            if (revisitDetail.state == 0){
                mBottomWrap.setVisibility(View.VISIBLE);
                mExcutoreWrap.setVisibility(View.GONE);
                mTagsWrap.setVisibility(View.GONE);
            }else if (revisitDetail.state == 1){
                mBottomWrap.setVisibility(View.GONE);
                mExcutoreWrap.setVisibility(View.VISIBLE);
                mTagsWrap.setVisibility(View.VISIBLE);
            }else if (revisitDetail.state == 2){
                mBottomWrap.setVisibility(View.GONE);
                mExcutoreWrap.setVisibility(View.VISIBLE);
                mTagsWrap.setVisibility(View.VISIBLE);
            }else if (mDetail.state == 3){
                mBottomWrap.setVisibility(View.GONE);
                mExcutoreWrap.setVisibility(View.GONE);
                mTagsWrap.setVisibility(View.GONE);
            }
            // Tag chips are rebuilt on every load. A missing private tag object becomes an empty
            // list, which still clears the old chips.
            setLayoutTags(mPTagLayout,PatientTags.listToTags(mDetail.patientTags));
            PatientPrivateTag patientPrivateTag = mDetail.patientPrivateTag;
            if (patientPrivateTag != null){
                setLayoutTags(mMyTagLayout,patientPrivateTag.toTagStringList());
            }else {
                setLayoutTags(mMyTagLayout,new ArrayList<>());
            }
            // The add buttons are hidden after every load, so tags can only be viewed on this
            // screen.
            mAddMyTag.setVisibility(View.GONE);
            mAddPTag.setVisibility(View.GONE);
        }
    }

    void bindExecute() {
        // The execute button and the edit-execution row appear when the user has executeRevisit or
        // holds one of the job titles accepted by canExcute.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit", false) || canExcute()){
            mTvRight.setVisibility(View.VISIBLE);
            mEditWrap.setVisibility(View.VISIBLE);
        }else {
            mTvRight.setVisibility(View.GONE);
            mEditWrap.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment sender, boolean confirm) {
        if (confirm){
            if (TAG_DELETE.equals(sender.getTag())){
                showProgressDialog("正在删除回访...");
                // Only the delete path shows a progress dialog, and responseDelete dismisses it.
                // mDetail is non-null here because both dialogs open only after notAuthority has
                // passed.
                mDetailPresenter.delete(mDetail.id,mDetail.officeId);
            }else if (TAG_CANCEL.equals(sender.getTag())){
                mDetailPresenter.revisitCancle(mDetail.id,mDetail.officeId);
            }
        }
    }

    <T>void setLayoutTags(FlowLayout flowLayout, List<T> tags) {
        // Clears old chips so that repeated loads do not stack tags. An empty list leaves the
        // layout empty.
        flowLayout.removeAllViews();
        if (!ListUtils.isEmpty(tags)){
            for (T t : tags){
                // Inflating with the FlowLayout as parent but without attaching applies its layout
                // params, and addView below attaches the chip exactly once.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_patient_tag_data, flowLayout,false);
                TextView name = (TextView) view.findViewById(R.id.name);
                view.findViewById(R.id.tag_delete).setVisibility(View.GONE);
                // Elements of type Tags show their name, and String elements show the string
                // itself. Any other element type gets a chip with no text set.
                if (t instanceof Tags){
                    name.setText(((Tags) t).name);
                }else if (t instanceof String){
                    name.setText((String)t);
                }
                flowLayout.addView(view);
            }

        }
    }

    @Override
    public void responseDetail(RevisitDetail response) {
        // loadingOk runs before fillUI, so the loading state clears even when the response is
        // null.
        loadingOk();
        fillUI(response);
    }

    @Override
    public void responseCancle(boolean result) {
        if (result){
            // A successful cancel reloads the record so the new state and visibility take effect.
            // A failed cancel changes nothing and shows no message.
            mDetailPresenter.visitDetail(Utils.getArgumentLong(this,Args.REVISITID,-1));
        }
    }

    @Override
    public void responseDelete(boolean result) {
        dismissProgressDialog();
        // On success the activity closes with RESULT_OK and an empty intent. On failure the screen
        // stays open and shows a toast.
        if (result){
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else {
            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true when the session provider's job exactly equals one of three fixed title
     * strings. Any other title, including null, gives false.
     */
    boolean canExcute() {
        Doctor provider = Session.getInstance(getContext()).getProvider();
        if ("前台".equals(provider.getJob())){
            return true;
        }
        if ("咨询师".equals(provider.getJob())){
            return true;
        }
        if ("网电营销".equals(provider.getJob())){
            return true;
        }
        return false;
    }
}
