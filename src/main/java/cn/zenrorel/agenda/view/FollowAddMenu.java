/*
 * Manages a floating add menu laid over the activity's content. addMask inflates the menu layout
 * once, wires its buttons, and attaches it to android.R.id.content; removeMask detaches it again.
 * The add button checks a permission, then toggles between openMenu and closeMenu. The plan and
 * note entries each start a follow-up screen, close the menu and log an event. isAdd prevents
 * attaching the overlay twice, and isOpen records whether the menu is expanded.
 */
package cn.zenrorel.agenda.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zenrorel.agenda.R;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FollowAddMenu {
    Activity activity;
    public FollowAddMenu(Activity activity){this.activity = activity;}
    private View mView = null;
    private ImageView mAdd = null;
    private View mAddNote = null;
    private View mAddWrap = null;
    private View mAddPlan = null;
    private View mMaskView = null;
    private ViewGroup mContentView = null;
    boolean isAdd;
    boolean isOpen;
    public void removeMask(){//移除禁止任何操作的遮罩层
        // mView is only non-null after addMask, which also sets mContentView, so the removal has a
        // container to work on.
        if (mView != null){
            mContentView.removeView(mView);
            isAdd = false;
        }
    }
    public void addMask(){//添加禁止任何操作的遮罩层
        // Adding the same view again while it already has a parent would throw, so a repeat call
        // does nothing.
        if (isAdd) return;
        mContentView = activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated and wired only once; later calls re-attach the same view, keeping
        // its listeners and its open or closed state.
        if (mView == null) {
            mView = LayoutInflater.from(activity).inflate(R.layout.layout_add_menu,null,false);
            mAdd = mView.findViewById(R.id.add);
            mAddNote = mView.findViewById(R.id.add_note);
            mAddPlan = mView.findViewById(R.id.add_plan);
            mMaskView = mView.findViewById(R.id.mask);
            mAddWrap = mView.findViewById(R.id.add_wrap);

            mAdd.setOnClickListener(v -> {
                // Without the permission a toast is shown and the menu state stays unchanged, but
                // the click is still tracked.
                if((!ValidateUtil.getInstance(activity).isHasPermission("patientFollowup.create"))){
                    Toast.makeText(activity, "暂无权限", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (isOpen) {
                    closeMenu();
                } else {
                    openMenu();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            mAddPlan.setOnClickListener(v -> {
                FragmentHelpWorkflow.startFollowPlanBuildFragment();
                closeMenu();
                ApptBoardEventBuilder.addnewschedule("新建随访计划");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            mAddNote.setOnClickListener(v -> {
                FragmentHelpWorkflow.startFollowNoteBuildFragment();
                closeMenu();
                ApptBoardEventBuilder.addnewschedule("新建随访记录");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mMaskView.setOnClickListener(v -> {
                closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        mContentView.addView(mView,lp);
        isAdd = true;
    }

    /**
     * Both openMenu and closeMenu write to views found in addMask, so addMask must have run at
     * least once before either is called.
     */
    public void openMenu() {
        mMaskView.setVisibility(View.VISIBLE);
        mAddWrap.setVisibility(View.VISIBLE);
        mAdd.setImageResource(R.drawable.cancle);
        isOpen = true;
    }

    public void closeMenu() {
        isOpen = false;
        mMaskView.setVisibility(View.GONE);
        mAddWrap.setVisibility(View.GONE);
        mAdd.setImageResource(R.drawable.ic_agenda_add_appt);
    }
}
