/*
 * Shows an operations analysis screen whose body is an OperateChooseWrapper of report tabs, with
 * the action bar title acting as a dropdown for picking which clinic, or the whole company, the
 * reports cover. onCreate refreshes AnalysisPermissionHelper and builds the company and clinic
 * targets from the session, then picks a starting target. initView and addActionBarCenterView hand
 * that target to the wrapper and to the title. Each tab selection reported by the wrapper works
 * out whether the company group may appear, then creates or reindexes the expandable list. Picking
 * a row highlights it, closes the dropdown, retitles the screen and dispatches the chosen target
 * back to the wrapper.
 */
package cn.zenrorel.eky.fragment.reports;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.eky.fragment.reports.obj.ObjectType;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets the screen be opened through ARouter as well as through the buildViewIntent
 * helpers.
 */
@Route(path = "/workflow/OperationsAnalysisFragment")
public class OperationsAnalysisFragment extends FragmentX implements OnBackPressListener {

    /**
     * Adapter for the dropdown: an optional company group at index 0 holding one row, then a
     * clinic group with one row per working office. Rows are read by position straight from the
     * fragment's mCompanyObjectObj and mClinicObjectObjects, and canShowCompany decides the group
     * count, so those fields must change together and be followed by notifyDataSetChanged.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        /**
         * Group and child index of the highlighted row; a value of -1 matches no row, so nothing
         * is highlighted.
         */
        int mSelectedGroupPosition;
        int mSelectedChildPosition;

        MyAdapter(int groupIndex, int childIndex) {
            mSelectedGroupPosition = groupIndex;
            mSelectedChildPosition = childIndex;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean b, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_chart_check_obj_group, viewGroup, false);
            }
            TextView mGroupTv = (TextView) contentView.findViewById(R.id.tv_group);
            ImageView mArrowIv = (ImageView) contentView.findViewById(R.id.iv_arrow);
            mArrowIv.setImageResource(b ? R.drawable.ic_up_arrow2 : R.drawable.ic_down_arrow);
            if (canShowCompany && groupPosition == 0) {
                mGroupTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_company, 0, 0, 0);
                mGroupTv.setText("查看公司汇总");
            } else {
                mGroupTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                mGroupTv.setText("请选择诊所");
            }
            return contentView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean b, View contentView, ViewGroup viewGroup) {
            TextView mChildTv = null;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_chart_check_obj_child, viewGroup, false);
            }
            mChildTv = (TextView) contentView;
            mChildTv.setBackgroundResource(mSelectedGroupPosition == groupPosition && mSelectedChildPosition == childPosition ? R.drawable.shape_bg_common_gradient : R.color.color_f4f9fc);
            mChildTv.setTextColor(mSelectedGroupPosition == groupPosition && mSelectedChildPosition == childPosition ? Color.WHITE : Color.parseColor("#3d3d3d"));
            if (canShowCompany && groupPosition == 0) {
                mChildTv.setText(mCompanyObjectObj.name);
            } else {
                mChildTv.setText(mClinicObjectObjects.get(childPosition).name);
            }

            return contentView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getGroupCount() {
            // Two groups when the company group is allowed, otherwise the clinic group alone.
            return canShowCompany ? 2 : 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (canShowCompany && groupPosition == 0) {
                return 1;
            }
            // The clinic group size follows the working offices, so with no offices it is empty.
            return mClinicObjectObjects.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }
    }

    /**
     * Hosts the report tabs; it receives the starting target at creation and each later pick
     * through dispatchObject.
     */
    private OperateChooseWrapper mOperateChooseWrapper;
    private ExpandableListView mExpand;
    /**
     * Argument key under which an OperateType is stored; initView reads it back and passes it to
     * the wrapper.
     */
    public static final String TYPE = "type";
    private View mBg;
    /**
     * Whether the company group is present for the selected report type; it stays false until the
     * first tab selection.
     */
    private boolean canShowCompany;
    private MyAdapter mAdapter;
    private TextView mTitleView;
    /**
     * Company target, created only when AnalysisPermissionHelper allows the company business
     * report; otherwise it stays null.
     */
    private ObjectObj mCompanyObjectObj;
    private List<ObjectObj> mClinicObjectObjects = new ArrayList<>();
    /**
     * Target shown on first open: the clinic of the session's current office, else the first
     * clinic, else null when the user has no working offices.
     */
    private ObjectObj mCurrentObject;

    /**
     * Opens the screen inside ContainerActivity with an empty argument bundle, so no TYPE entry is
     * present.
     */
    public static Intent buildViewIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, OperationsAnalysisFragment.class, args, "");
    }

    /**
     * Same as above, but stores the requested report type under TYPE so initView can pass it to
     * the wrapper.
     */
    public static Intent buildViewIntent(Context context, OperateType type) {
        Bundle args = new Bundle();
        args.putSerializable(TYPE, type);
        return ContainerActivity.buildIntent(context, OperationsAnalysisFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission refresh must run before initObjects, which asks the helper whether the
        // company target exists, and before any tab selection reads permissionFlag.
        AnalysisPermissionHelper.update(getContext());
        Log.d("OperationsAnalysis", "AnalysisPermissionHelper.permissionFlag:" + AnalysisPermissionHelper.permissionFlag);
        initObjects();
    }

    @Override
    protected void updateStarBar() {
        // Tints both the status bar and the navigation bar with the same gradient as the action
        // bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shape_bg_common_gradient));
    }


    /**
     * Builds the selectable targets once per fragment from the session: the tenant becomes the
     * company target, and each working office of the user's provider becomes a clinic target.
     */
    private void initObjects() {

        Session session = Session.getInstance(context);
        Office office = session.getCurrentOffice();
        SassUser sassUser = session.getSassUser();
        if (AnalysisPermissionHelper.canShowCompanyBusinessReport()) {
            mCompanyObjectObj = new ObjectObj(ObjectType.COMPANY, sassUser.getTenantName(), sassUser.getTenantId());
        }
        List<Office> workingOffices = sassUser.getProvider().getWorkingOffices();
        for (int i = 0; i < workingOffices.size(); ++i) {
            Office office1 = workingOffices.get(i);
            // The clinic label prefers the abbreviation and falls back to the full name when the
            // abbreviation is empty; the office id is stored as a string.
            ObjectObj clinicObjectObj = new ObjectObj(ObjectType.CLINIC, TextUtils.isEmpty(office1.getAbbreviation()) ? office1.getName() : office1.getAbbreviation(), String.valueOf(office1.getId()));
            // Only the office matching the session's current office becomes the initial target.
            // If none matches, the first clinic is taken below.
            if (office.getId() == office1.getId()) {
                mCurrentObject = clinicObjectObj;
            }
            mClinicObjectObjects.add(clinicObjectObj);
        }
        // Falls back to the first clinic; with no working offices mCurrentObject stays null and
        // the title is left blank.
        if (mCurrentObject == null && !mClinicObjectObjects.isEmpty()) {
            mCurrentObject = mClinicObjectObjects.get(0);
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _actionBar.setVisibility(View.VISIBLE);
        _actionBar.setBackground(getResources().getDrawable(R.drawable.shape_bg_common_gradient));
        View contentView = inflater.inflate(R.layout.layout_operate_analysis_fragment, null);
        // The shortcut to the main report is revealed only when the preset for the current office
        // reports the payment type upgrade as finished; otherwise it keeps the visibility the
        // layout gives it.
        if (PresetDataManage.getInstance(getContext()).getPreset(Session.getInstance(getContext()).getCurrentOffice().getId()).isPaymentTypeUpgradeFinished()) {
            contentView.findViewById(R.id.new_report).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.new_report).setOnClickListener(v -> {
                        FragmentHelpReport.startMainReportFragment();
                    }
            );
        }
        FrameLayout mContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
        mBg = contentView.findViewById(R.id.bg);
        mExpand = (ExpandableListView) contentView.findViewById(R.id.lv_pop);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // This listener is the only caller of updateExpandableListView in the fragment, so the
        // dropdown has no adapter until the wrapper reports its first tab selection.
        mOperateChooseWrapper = new OperateChooseWrapper(getContext(), new OperateChooseWrapper.OnTabSelectedListener() {
            @Override
            public void onTabSelected(OperateType type) {
                updateExpandableListView(type);
            }
        }, mCurrentObject, (OperateType) Utils.getArgumentSerializable(this, TYPE));
        mContent.addView(mOperateChooseWrapper, layoutParams);


        mExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView elv, View view, int groupPosition, int childPosition, long l) {
                MyAdapter adapter = (MyAdapter) mExpand.getExpandableListAdapter();
                // Tapping the row that is already highlighted does nothing: the dropdown stays
                // open and no target is dispatched.
                if (adapter.mSelectedGroupPosition == groupPosition && adapter.mSelectedChildPosition == childPosition) {
                    return false;
                }
                adapter.mSelectedGroupPosition = groupPosition;
                adapter.mSelectedChildPosition = childPosition;
                adapter.notifyDataSetChanged();
                // The selection is stored and redrawn before the dropdown closes. The target is
                // then resolved by the same group rules the adapter uses: the company row at group
                // 0 maps to mCompanyObjectObj, and any other row maps to the clinic at
                // childPosition.
                dismissExpandView();
                ObjectObj objectObj;
                if (canShowCompany && groupPosition == 0) {
                    objectObj = mCompanyObjectObj;
                } else {
                    objectObj = mClinicObjectObjects.get(childPosition);
                }
                mTitleView.setText(objectObj.name);
                mOperateChooseWrapper.dispatchObject(objectObj);
                return false;
            }
        });

        // Tapping the dimmed background behind the dropdown closes it.
        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissExpandView();
            }
        });

        return contentView;
    }


    /**
     * Called on each tab change from the wrapper; types other than the three listed keep the
     * previous canShowCompany. Worked example: with permissionFlag 0x7, APPOINTMENT gives 0x7 &
     * 0x3 = 0x3, so the company group shows, while PATIENT gives 0x7 & 0xc = 0x4, which is not
     * 0xc, so it is hidden.
     */
    private void updateExpandableListView(OperateType type) {
        boolean presentCanShowCompany = canShowCompany;
        // The company group is shown only when both permission bits of the selected report type are set
        switch (type) {
            case APPOINTMENT:
                canShowCompany = (AnalysisPermissionHelper.permissionFlag & 0x3) == 0x3;
                break;
            case PATIENT:
                canShowCompany = (AnalysisPermissionHelper.permissionFlag & 0xc) == 0xc;
                break;
            case FINANCE:
                canShowCompany = (AnalysisPermissionHelper.permissionFlag & 0x30) == 0x30;
                break;
        }
        if (mAdapter == null) {
            // The initial selection is mCurrentObject inside the clinic group, the current office
            // or else the first clinic.
            mAdapter = new MyAdapter(canShowCompany ? 1 : 0, mClinicObjectObjects.indexOf(mCurrentObject));
            mExpand.setAdapter(mAdapter);
            // Every group is expanded once on creation, so the rows of both groups are listed as
            // soon as the dropdown opens.
            for (int i = 0; i < mAdapter.getGroupCount(); ++i) {
                mExpand.expandGroup(i);
            }
        } else {
            // Adding or removing the company group at index 0 shifts the clinic group between
            // indexes 0 and 1. Only the group index is moved so the same clinic stays highlighted;
            // the child index is left alone. A selected company row keeps group -1 while hidden.
            if (presentCanShowCompany != canShowCompany) {
                boolean clinicSelected = mAdapter.mSelectedGroupPosition == (presentCanShowCompany ? 1 : 0);
                // Example: with the company group shown and clinic row 2 selected (group 1),
                // hiding the company group moves the selection to group 0, row 2. When the company
                // group returns, a stored -1 is not the clinic index 0, so the selection goes back
                // to group 0, the company row.
                mAdapter.mSelectedGroupPosition = clinicSelected ? (canShowCompany ? 1 : 0) : (canShowCompany ? 0 : -1);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected View addActionBarLeftView() {
        ImageView mBack = new ImageView(getContext());
        mBack.setImageResource(R.drawable.back_white);
        return mBack;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back arrow closes the hosting activity outright, unlike the back key, which first
        // closes an open dropdown through onBackPressed.
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        // The title starts on mCurrentObject, so initObjects in onCreate must already have run; it
        // is also copied to the activity title, while later picks update only this view's text.
        mTitleView.setText(mCurrentObject != null ? mCurrentObject.name : "");
        getActivity().setTitle(mTitleView.getText());
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setCompoundDrawablePadding(DimenUtils.dip2px(context, 4));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the dropdown by visibility: GONE opens it, and any other state
                // closes it.
                if (mExpand.getVisibility() == View.GONE) {
                    showExpandView();
                } else {
                    dismissExpandView();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mTitleView.setLayoutParams(layoutParams);
        return mTitleView;
    }

    private void dismissExpandView() {
        // Slides the list up by its own height over 300 ms and hides both the list and the dimmed
        // background only when the animation ends, so the list stays visible while it slides out.
        ObjectAnimator dismissAni = ObjectAnimator.ofFloat(mExpand, "translationY", 0, -mExpand.getHeight());
        dismissAni.setDuration(300);
        dismissAni.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mExpand.setVisibility(View.GONE);
                mBg.setVisibility(View.GONE);
            }
        });
        dismissAni.start();
    }

    private void showExpandView() {
        // Mirrors dismissExpandView: the list and background become visible as the animation
        // starts, then the list slides down from one height above into place.
        ObjectAnimator showAni = ObjectAnimator.ofFloat(mExpand, "translationY", -mExpand.getHeight(), 0);
        showAni.setDuration(300);
        showAni.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mExpand.setVisibility(View.VISIBLE);
                mBg.setVisibility(View.VISIBLE);
            }
        });
        showAni.start();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returns true to consume the back press while the dropdown is visible, closing it instead
        // of leaving the screen; otherwise false leaves the press to the host.
        if (mExpand.getVisibility() == View.VISIBLE) {
            dismissExpandView();
            return true;
        }
        return false;
    }
}
