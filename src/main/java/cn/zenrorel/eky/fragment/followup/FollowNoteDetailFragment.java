/*
 * Shows one follow-up record, loaded by an id taken from the fragment arguments, and lets the user
 * cancel, execute, edit or delete it. onViewCreated binds the views, builds the overflow popup and
 * asks FollowNoteDetailPresenter for the detail. responseDetail passes the result to fillUI, which
 * stores it in mFollowup and asks for the patient shown in the header. Cancel, execute, edit and
 * delete first check notAuthority, so mFollowup must be loaded before they run. Cancel and delete
 * confirm through a YesNoDialogFragment whose tag onDismiss reads. Cancel then goes through the
 * presenter, and delete goes through DeleteReviewFetcher, whose result arrives in onData.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailReviewListFragment;
import cn.zenrorel.eky.mvp.presenter.followup.FollowNoteDetailPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteDetailView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.DeleteReviewFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

@Route(path = "/workflow/FollowNoteDetailFragment")
public class FollowNoteDetailFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, FollowNoteDetailView {

    /**
     * Argument key for the follow-up id. onViewCreated reads it with 0 as the fallback value.
     */
    public static final String ID = "id";
    DeleteReviewFetcher deleteReviewFetcher;
    /**
     * Status labels compared against the record's status text. Index 0 shows the bottom action
     * bar, indexes 1 and 2 show the executor section, and index 3 is the value written when the
     * user cancels.
     */
    static final String[] STATUS = {"待计划","随访完成","未成功","已取消"};

    /**
     * Puts the id into a Bundle under ID and asks ContainerActivity for an Intent that hosts this
     * fragment with those arguments.
     */
    public static Intent buildIntent(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(ID, id);
        return ContainerActivity.buildIntent(context, FollowNoteDetailFragment.class, bundle, "");
    }

    @Bind(R.id.tv_approval_status)
    TextView mApprovalStatus;
    @Bind(R.id.header_info)
    PatientHeaderView mHeaderInfo;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_person)
    TextView mTvPerson;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_follow_date)
    TextView mTvFollowData;
    @Bind(R.id.tv_doctor)
    TextView mTvDoctor;
    @Bind(R.id.tv_follow_staff)
    TextView mTvStaff;
    @Bind(R.id.tv_item)
    TextView mTvItem;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.tv_excutor)
    TextView mTvExcutor;
    @Bind(R.id.tv_contact)
    TextView mTvContact;
    @Bind(R.id.et_note)
    TextView mETNote;
    @Bind(R.id.tv_result)
    TextView  mTvResult;
    @Bind(R.id.excutortime)
    TextView mTvExcutorTime;
    @Bind(R.id.bottom_wrap)
    LinearLayout  mBottomwrap;
    @Bind(R.id.excutore_wrap)
    LinearLayout  mExcutorewrap;
    @State
    FollowupV2 mFollowup;

    @State
    Doctor mProvider;

    static final String TAG_DELETE = "delete";
    static final String TAG_CANCEL = "cancel";
    static final int REQUEST_CODE_EXCUTER_EDIT = 1;
    static final int REQUEST_CODE_DETAIL_EDIT = 2;

    FollowNoteDetailPresenter presenter;

    /**
     * Holds the record's status from just before a cancel request, so responseEdit can put it back
     * if the edit fails. It is null at any other time.
     */
    String mStatusBeforeCancel;

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @NonNull
    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.setText("随访详情");
        // Also copies the title to the host activity, so the activity title matches the action bar
        // text.
        getActivity().setTitle(textView.getText());
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        mMore = new ImageView(getContext());
        mMore.setImageResource(R.drawable.ic_more);
        return mMore;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // The popup's actions read mFollowup, so the menu opens only after the detail has loaded.
        // It drops 24 pixels below the more icon.
        if (mFollowup != null)
        mPopupWindow.showAsDropDown(mMore, 0, 24);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followup_detail, container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views are bound before anything else can touch the fields. The presenter is created
        // before the detail request, and the loading state stays until responseDetail calls
        // loadingOk.
        ButterKnife.bind(this, view);
        buildPopuWindow();
        deleteReviewFetcher = new DeleteReviewFetcher(getContext());
        presenter = new FollowNoteDetailPresenter(this);
        presenter.followupsDetail(Utils.getArgumentLong(this, ID, 0L));
        loading();

    }
    PopupWindow mPopupWindow;
    ImageView mMore;
    /**
     * Builds the overflow menu once per view creation. Its edit and delete items check access when
     * tapped, not when the menu is built.
     */
    void buildPopuWindow(){
        mPopupWindow = new PopupWindow(getContext());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_follow_up_detail_more, null);
        view.findViewById(R.id.edit_follow).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            // Edit dismisses the popup before its office check, while delete below dismisses only
            // after both checks pass. Every path, early returns included, reports the click to the
            // analytics helper.
            if(notAuthority()){
                Toast.makeText(getContext(), "不可编辑其他诊所的随访记录", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The edit screen gets the current record and the header's patient. A RESULT_OK return
            // with REQUEST_CODE_DETAIL_EDIT triggers a reload in onActivityResult.
            startActivityForResult(FollowNoteEditFragment.buildIntent(getContext(), mFollowup, mHeaderInfo.getPatient()), REQUEST_CODE_DETAIL_EDIT);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.delete_followup).setOnClickListener(v -> {
            // Delete needs the followup.delete permission as well as the office check. The
            // permission is tested first.
            if(!ValidateUtil.getInstance(getContext()).isHasPermission("followup.delete")) {
                Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(notAuthority()){
                Toast.makeText(getContext(), "不可删除其他诊所的随访记录", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mPopupWindow.dismiss();
            // The dialog tag TAG_DELETE is what onDismiss uses to tell this confirmation apart
            // from the cancel one.
            new YesNoDialogFragment().show(getChildFragmentManager(), TAG_DELETE, "确定要删除随访吗?");

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus focusable and outside-touchable settings let a tap outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is the delete fetcher's view only between onResume and onPause.
        deleteReviewFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Icepick writes the @State fields, mFollowup and mProvider, into the outgoing Bundle
        // through the generated injector.
        Icepick.saveInstanceState(this, outstate);
    }


    @Override
    public void onPause() {
        super.onPause();
        deleteReviewFetcher.takeView(null);
    }

    @OnClick(R.id.header_info)
    void onHeadClicked() {
        // The patient is null until responsePatient has run, so a tap before then does nothing.
        if (mHeaderInfo.getPatient() != null)
            startActivity(CustomerDetailFragment.buildPickIntent(getContext(), mHeaderInfo.getPatient()));
    }

    @OnClick(R.id.tv_left)
    void onCancleClicked() {
        if(notAuthority()){
            Toast.makeText(getContext(), "不可取消其他诊所的随访记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cancel itself happens in onDismiss, and only if the user confirms.
        new YesNoDialogFragment().show(getChildFragmentManager(), TAG_CANCEL, "确定要取消随访吗?");
    }

    @OnClick(R.id.tv_right)
    void onExcuterClicked() {
        if(notAuthority()){
            Toast.makeText(getContext(), "不可执行其他诊所的随访记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // The final false opens the execute screen for a new execution, while onEditClick passes
        // true for the existing record. Both use the same request code, so either success reloads
        // the detail.
        Intent intent = FollowExecuteEditFragment.buildIntent(getContext(), mFollowup, false);
        startActivityForResult(intent, REQUEST_CODE_EXCUTER_EDIT);
    }

    @OnClick(R.id.edit_wrap)
    void onEditClick() {
        if(notAuthority()){
            Toast.makeText(getContext(), "不可编辑其他诊所的执行记录", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = FollowExecuteEditFragment.buildIntent(getContext(), mFollowup, true);
        startActivityForResult(intent, REQUEST_CODE_EXCUTER_EDIT);
    }

    // user type 0 may act on follow-ups of any office
    private boolean notAuthority(){
        // Reads mFollowup, so it needs a loaded record. For example, with user type 2, a record in
        // office 7 and current office 3, it returns true and the action is refused. With user type
        // 0, it returns false whatever the offices are.
        return Session.getInstance(getContext()).getUserType() != 0 && mFollowup.getOfficeId() != Session.getInstance(getContext()).getCurrentOffice().getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the child screen reports RESULT_OK for one of the two request codes.
        // The id comes from mFollowup, which fillUI set, rather than from the arguments.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_EXCUTER_EDIT || requestCode == REQUEST_CODE_DETAIL_EDIT)) {
            presenter.followupsDetail(mFollowup.getId());
        }
    }

    @Override
    public void responseDetail(FollowupV2 followupV2) {
        // Loading is ended even when the result is null. In that case the screen keeps its
        // previous content.
        loadingOk();
        if (followupV2 != null) {
            fillUI(followupV2);
        }
    }

    @Override
    public void responseEdit(boolean isSuccess) {
        // On success the screen reloads and agenda listeners are notified. A failed edit puts
        // back the status that cancel replaced.
        if (isSuccess) {
            presenter.followupsDetail(mFollowup.getId());
            EventBus.getDefault().post(new AgendFollowupUpdateEvent());
        } else if (mStatusBeforeCancel != null) {
            mFollowup.setStatus(mStatusBeforeCancel);
        }
        // Cleared after every response, so a later plain edit result cannot restore an old status.
        mStatusBeforeCancel = null;
    }

    @Override
    public void responsePatient(Patient patient) {
        // The header gets this fragment as its context before it receives the patient, which the
        // header click handler then reads.
        mHeaderInfo.setContext(this);
        mHeaderInfo.setPatient(patient);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        // The progress dialog from the delete confirmation is closed for any fetcher result. Only
        // results from deleteReviewFetcher are acted on.
        dismissProgressDialog();
        AgendaEvent agendaEvent = new AgendaEvent();
        if (deleteReviewFetcher == fetcher) {
            // A non-null response body counts as a successful delete. Anything else shows the
            // failure toast and keeps the screen open.
            if (wrapper.restResponse.responseBody != null) {
                EventBus.getDefault().post(new AgendFollowupUpdateEvent());
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // When this screen sits on a back stack, it pops itself and refreshes the review
                // list fragment that was registered under its class name, if one exists.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    Fragment fragment = getFragmentManager().findFragmentByTag(CustomerDetailReviewListFragment.class.getName());
                    if (fragment instanceof CustomerDetailReviewListFragment) {
                        ((CustomerDetailReviewListFragment) fragment).refresh();
                    }
                }
                // The caller receives RESULT_OK with a delete flag of true. Agenda listeners get
                // two events: the follow-up update posted above and this AgendaEvent with isModify
                // set.
                Intent returnIntent = new Intent();
                //返回删除随访的标志
                returnIntent.putExtra("delete", true);
                //通知日程界面
                agendaEvent.isModify = true;
                EventBus.getDefault().post(agendaEvent);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isPositiveChecked) {
        if (isPositiveChecked) {
            // The dialog tag decides the action. A negative answer or an unknown tag does nothing.
            if (TAG_DELETE.equals(dialog.getTag())) {
                showProgressDialog("正在删除随访...");
                // The delete request carries the record's office id along with its id.
                deleteReviewFetcher.go(mFollowup.getId(), mFollowup.getOfficeId());
            }else if(TAG_CANCEL.equals(dialog.getTag())){
                // The old status is saved before the in-memory record is overwritten with
                // STATUS[3]. responseEdit uses it to undo the change on failure.
                mStatusBeforeCancel = mFollowup.getStatus();
                mFollowup.setStatus(STATUS[3]);
                presenter.followupsEdit(mFollowup);
            }
        }
    }

    private void fillUI(FollowupV2 followup) {
        if(followup != null) {
            // Replacing mFollowup here means later actions and reloads use the fresh record. The
            // patient request ends in responsePatient, which fills the header.
            mFollowup = followup;
            presenter.patient(followup.getPid());
            mApprovalStatus.setText(followup.getStatus());
            // Dates are parsed with Joda's ISO parser and reformatted for display. An empty value
            // is skipped, so the view keeps its earlier text.
            if (!TextUtils.isEmpty(followup.getExamDateTime()))
                mTvDate.setText(DateTime.parse(followup.getExamDateTime()).toString("yyyy/MM/dd HH:mm"));

            mTvPerson.setText(followup.creatorName);
            mTvType.setText(followup.category);
            if (!TextUtils.isEmpty(followup.getVisitDateTime()))
                mTvFollowData.setText(DateTime.parse(followup.getVisitDateTime()).toString("yyyy/MM/dd"));
            mTvDoctor.setText(followup.getDoctorName());
            mTvStaff.setText(followup.getOtherProviderName());
            mTvItem.setText(followup.subject);
            mTvContent.setText(followup.getVisitContent());
            mTvExcutor.setText(followup.executorName);
            mTvContact.setText(followup.channel);
            mETNote.setText(followup.notes);
            mTvResult.setText(followup.getVisitResult());
            if(!TextUtils.isEmpty(followup.executeTime))
                mTvExcutorTime.setText("执行记录 " + DateTime.parse(followup.executeTime).toString("yyyy/MM/dd"));
            // Visibility follows the status text. Index 0 shows the cancel and execute bar,
            // indexes 1 and 2 show the executor section, and index 3 hides both. Any other text
            // leaves both views as they were.
            if(STATUS[0].equals(followup.getStatus())){
                mBottomwrap.setVisibility(View.VISIBLE);
                mExcutorewrap.setVisibility(View.GONE);
            }else if(STATUS[1].equals(followup.getStatus())){
                mBottomwrap.setVisibility(View.GONE);
                mExcutorewrap.setVisibility(View.VISIBLE);
            }else if(STATUS[2].equals(followup.getStatus())){
                mBottomwrap.setVisibility(View.GONE);
                mExcutorewrap.setVisibility(View.VISIBLE);
            }
            else if(STATUS[3].equals(followup.getStatus())){
                mBottomwrap.setVisibility(View.GONE);
                mExcutorewrap.setVisibility(View.GONE);
            }
        }
    }
}
