/*
 * Shows a performance report chart for the logged-in user and, for users with role 2 or 3 or the
 * admin job string, a drop-down picker that switches the chart between company, clinic and
 * personal records. onCreate builds the selectable report objects from the session and picks the
 * initial one. initView and addActionBarCenterView both read that choice, so they rely on onCreate
 * having run first. The picker is an expandable list backed by MyAdapter, whose groups run
 * company, clinics, personal, skipping any that are absent. The child-click listener maps
 * positions back to objects in that same order and passes the result to the chart view.
 */
package cn.zenrorel.eky.fragment.reports;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/workflow/ComplexReportFragment")
public class ComplexReportFragment extends FragmentX {
    /**
     * Picker list; it slides down from above the content when opened and is set to GONE when
     * closed.
     */
    private ExpandableListView mExpand;
    /**
     * Shown and hidden together with the picker; tapping it closes the picker.
     */
    private View mBg;
    private TextView mTitleView;
    // 业绩员的东西
    private ObjectObj mPersonalObjectObj;
    /**
     * Clinics the user may pick. It is filled only for role 2, role 3 or the admin job, and its
     * order is the child order of the clinic group.
     */
    private List<ObjectObj> mClinicObjectObjects = new ArrayList<>();

    /**
     * Created only for role 3; when non-null, the company group takes group position 0 and shifts
     * the others down by one.
     */
    private ObjectObj mCompanyObjectObj;
    /**
     * Initial selection, fixed in initObjects; later picks go straight to the chart view and title
     * without updating this field.
     */
    private ObjectObj mCurrentObject;

    private SassUser mSassUser;

    private ComplexReportChartViewWithDateCategoryChoose mComplexReportChartViewWithDateCategoryChoose;

    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle.
     */
    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, ComplexReportFragment.class,
                new Bundle(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化角色的对应 对象
        initObjects();
    }

    /**
     * Tints the status and navigation bars with the same gradient drawable that initView puts on
     * the action bar.
     */
    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintDrawable(getResources().getDrawable(R.drawable.shape_bg_common_gradient));
    }

    /**
     * Runs from onCreate, before the views are built, because initView and addActionBarCenterView
     * read mCurrentObject.
     */
    private void initObjects() {
        Session instance = Session.getInstance(context);
        Office office = instance.getCurrentOffice();
        mSassUser = instance.getSassUser();
        Doctor provider = mSassUser.getProvider();

        // 角色为 3 时需要一个总公司的对象
        if (mSassUser.getRole() == 3) {
            mCompanyObjectObj = new ObjectObj(ObjectType.COMPANY, mSassUser.getTenantName()
                    , mSassUser.getTenantId());
        }

        // 角色为 2、3 或职位为管理员时，为其设置可以选择的诊所
        if (mSassUser.getRole() == 2 || mSassUser.getRole() == 3 || "管理员".equals(provider.getJob())) {
            // 角色为 0 时只能查看本诊所的业绩
            // 其他有权限查看业绩的人，可以挑选其他诊所
            if (mSassUser.getRole() == 0) {
                mCurrentObject = new ObjectObj(ObjectType.CLINIC, office.getAbbreviation(),
                        String.valueOf(office.getId()));
                mClinicObjectObjects.add(mCurrentObject);
            } else {
                // Each working office becomes a clinic entry. The one whose id matches the
                // session's current office becomes the initial selection, so the picker opens on
                // the office in use.
                List<Office> offices = provider.getWorkingOffices();
                for (int i = 0; i < offices.size(); i++) {
                    Office tmpOffice = offices.get(i);
                    ObjectObj obj = new ObjectObj(ObjectType.CLINIC, tmpOffice.getAbbreviation(),
                            String.valueOf(tmpOffice.getId()));
                    if (office.getId() == tmpOffice.getId()) {
                        mCurrentObject = obj;
                    }
                    mClinicObjectObjects.add(obj);
                }
            }
        }

        // The personal report becomes the selection only if no clinic matched, so a clinic match
        // takes priority.
        if (JobHelper.getJob(getContext()) != JobHelper.Job.Other) {
            // 如果是业绩员(医生)，那一定是查看自己的东西
            mPersonalObjectObj = new ObjectObj(ObjectType.PERSONAL, "我的业绩",
                    String.valueOf(mSassUser.getProvider().getId()),JobHelper.getJob(getContext()));
            if (mCurrentObject == null) {
                mCurrentObject = mPersonalObjectObj;
            }
        }

        // Without a matching clinic or a personal report, fall back to the first clinic, then the
        // company.
        if (mCurrentObject == null) {
            mCurrentObject = !mClinicObjectObjects.isEmpty() ? mClinicObjectObjects.get(0) : mCompanyObjectObj;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The action bar gets the same gradient as the tinted system bars.
        _actionBar.setVisibility(View.VISIBLE);
        _actionBar.setBackground(getResources().getDrawable(R.drawable.shape_bg_common_gradient));
        View rootView = inflater.inflate(R.layout.layout_operate_analysis_fragment, null);
        mBg = rootView.findViewById(R.id.bg);
        mExpand = (ExpandableListView) rootView.findViewById(R.id.lv_pop);
        FrameLayout flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        // The chart view is built with the initial selection; later picks reach it through
        // disPatchObject.
        mComplexReportChartViewWithDateCategoryChoose = new ComplexReportChartViewWithDateCategoryChoose(context, mCurrentObject);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContent.addView(mComplexReportChartViewWithDateCategoryChoose, params);

        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissExpandView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Doctor provider = mSassUser.getProvider();
        if (mSassUser.getRole() == 3 || mSassUser.getRole() == 2 || "管理员".equals(provider.getJob())) {
            // Constructor arguments are (child, group). The child is the initial object's index in
            // the clinic list, and the group is 1 when a company group sits at position 0,
            // otherwise 0. For example, a role 3 user whose current office is the second clinic
            // gets child 1 in group 1 highlighted. When the initial object is personal or company,
            // indexOf gives -1, so no row is highlighted.
            final MyAdapter adapter = new MyAdapter(mClinicObjectObjects.indexOf(mCurrentObject), mSassUser.getRole() == 3 ? 1 : 0);
            mExpand.setAdapter(adapter);
            int groupCount = adapter.getGroupCount();
            // Every group is expanded up front, so all choices show as soon as the picker opens.
            for (int i = 0; i < groupCount; i++)
                mExpand.expandGroup(i);
            mExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                @SensorsDataInstrumented
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    MyAdapter adapter = (MyAdapter) mExpand.getExpandableListAdapter();
                    // Tapping the row that is already selected does nothing apart from the
                    // tracking call below.
                    if (adapter.mSelectedGroupPosition != groupPosition || adapter.mSelectedChildPosition != childPosition) {
                        adapter.mSelectedGroupPosition = groupPosition;
                        adapter.mSelectedChildPosition = childPosition;
                        // Redraws rows so that getChildView moves the highlight to the new
                        // selection.
                        adapter.notifyDataSetChanged();
                        dismissExpandView();
                        ObjectObj objectObj = null;
                        // 有公司
                        if (mCompanyObjectObj != null) {
                            // 公司对象
                            if (groupPosition == 0) {
                                objectObj = mCompanyObjectObj;
                            } else if (groupPosition == 1) {
                                objectObj = mClinicObjectObjects.get(childPosition);
                            }

                            // 如果是业绩员 加上我的业绩
                            if (mPersonalObjectObj != null)
                                if (groupPosition == 2)
                                    objectObj = mPersonalObjectObj;
                        } else {
                            // Without a company, clinics take group 0 and the personal report
                            // group 1. With no clinics, the only group is the personal report.
                            if (!mClinicObjectObjects.isEmpty()) {
                                if (groupPosition == 0) {
                                    objectObj = mClinicObjectObjects.get(childPosition);
                                }
                                if (mPersonalObjectObj != null) {
                                    if (groupPosition == 1) {
                                        objectObj = mPersonalObjectObj;
                                    }
                                }
                            } else {
                                objectObj = mPersonalObjectObj;
                            }
                        }
                        mTitleView.setText(objectObj.name);
                        mComplexReportChartViewWithDateCategoryChoose.disPatchObject(objectObj);
                    }
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    // Returning false reports the click as not handled by this listener.
                    return false;
                }
            });
        }

        // Starts the first data load for the initial selection once the chart view is in place.
        mComplexReportChartViewWithDateCategoryChoose.requestData(true);
        return rootView;
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.back_white);
        return back;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back arrow closes the whole hosting activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        mTitleView = new TextView(this.context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Needs mCurrentObject, which initObjects sets in onCreate.
        mTitleView.setText(mCurrentObject.name);
        Doctor provider = mSassUser.getProvider();
        // Only users who can see the picker get the down-arrow icon and a title that toggles it;
        // for others the title is plain text.
        if (mSassUser.getRole() == 3 || mSassUser.getRole() == 2 || "管理员".equals(provider.getJob())) {
            mTitleView.setCompoundDrawablePadding(DimenUtils.dip2px(this.context, 4));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
            mTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The picker counts as open whenever it is not GONE, so a tap during the
                    // closing animation starts another close.
                    if (mExpand.getVisibility() == View.GONE) {
                        showExpandView();
                    } else {
                        dismissExpandView();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The activity title mirrors the initial selection. It is not changed when the user later
        // picks another object.
        getActivity().setTitle(mTitleView.getText());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleView.setLayoutParams(params);
        return mTitleView;
    }

    private void dismissExpandView() {
        // Slides the list up by its own height over 300 ms. It is hidden only at the end, so the
        // slide stays visible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mExpand, "translationY", 0, -mExpand.getHeight());
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExpand.setVisibility(View.GONE);
                mBg.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    private void showExpandView() {
        // Starts one full height above and slides into place. Both views become visible at
        // animation start, so the slide can be seen.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mExpand, "translationY", -mExpand.getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mExpand.setVisibility(View.VISIBLE);
                mBg.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }


    /**
     * Backs the picker. Group and child content comes straight from the fragment's fields rather
     * than from getGroup or getChild.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        /**
         * Together with mSelectedGroupPosition, marks the highlighted row; the child-click
         * listener updates both.
         */
        int mSelectedChildPosition;
        int mSelectedGroupPosition;


        public MyAdapter(int selectedChildPosition, int selectedGroupPosition) {
            this.mSelectedChildPosition = selectedChildPosition;
            this.mSelectedGroupPosition = selectedGroupPosition;
        }

        @Override
        public int getGroupCount() {
            // One group each for the company, the personal report and a non-empty clinic list. For
            // example, role 3 with clinics and a personal report gives 3.
            int count = 0;
            if (mCompanyObjectObj != null) {
                count++;
            }
            if (mPersonalObjectObj != null) {
                count += 1;
            }

            if (!mClinicObjectObjects.isEmpty()){
                count ++;
            }
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // 有公司的角色
            if (mCompanyObjectObj != null) {
                // 公司信息
                if (groupPosition == 0) {
                    return 1;
                } else if (groupPosition == 1) {
                    //诊所个数
                    return mClinicObjectObjects.size();
                }

                // 公司跟诊所都有了 如果还有业绩员的角色
                if (mPersonalObjectObj != null)
                    if (groupPosition == 2)
                        return 1;
            }

            // Reached without a company, or with a company at a position past its sections. Any
            // position not matched here falls through to a single row.
            if (!mClinicObjectObjects.isEmpty()) {
                // 如果有诊所 也肯定是第一个layout
                if (groupPosition == 0) {
                    return mClinicObjectObjects.size();
                }
                // 如果有业绩员则第二个展开业绩员业绩
                if (mPersonalObjectObj != null) {
                    if (groupPosition == 1) {
                        return 1;
                    }
                }
            }

            // 其余情况只展示一项
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so the list does not track
            // rows across changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled group row when one is given and inflates a new one otherwise.
            convertView = (convertView == null ?
                    LayoutInflater.from(context).inflate(R.layout.layout_chart_check_obj_group, parent, false) : convertView);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_group);
            ImageView arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            // The arrow points up for an expanded group and down for a collapsed one.
            arrowView.setImageResource(isExpanded ? R.drawable.ic_up_arrow2 : R.drawable.ic_down_arrow);
            // 公司
            if (mCompanyObjectObj!= null) {
                if (groupPosition == 0) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_company, 0, 0, 0);
                    titleView.setText("查看公司汇总");
                } else if (groupPosition == 1) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                    titleView.setText("请选择诊所");
                }
                if (mPersonalObjectObj != null)
                    if (groupPosition == 2) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                        titleView.setText("查看个人业绩");
                    }
            } else {
                if (!mClinicObjectObjects.isEmpty()) {
                    // 如果有诊所 也肯定是第一个layout
                    if (groupPosition == 0) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                        titleView.setText("请选择诊所");
                    }
                    // 如果有业绩员则第二个展开业绩员业绩
                    if (mPersonalObjectObj != null) {
                        if (groupPosition == 1) {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                            titleView.setText("查看个人业绩");
                        }
                    }
                } else {
                    // 如果既没有公司也没有诊所 则只展示业绩Layout
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle_clinic, 0, 0, 0);
                    titleView.setText("查看个人业绩");
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The child layout's root view must be a TextView, because the inflated or recycled
            // view is cast directly.
            TextView titleView = (TextView) (convertView == null ?
                    LayoutInflater.from(context).inflate(R.layout.layout_chart_check_obj_child, parent, false) : convertView);
            // The selected row gets the gradient background and white text; every other row gets a
            // plain background colour and a fixed text colour.
            titleView.setBackgroundResource(mSelectedGroupPosition == groupPosition && mSelectedChildPosition == childPosition ? R.drawable.shape_bg_common_gradient : R.color.color_f4f9fc);
            titleView.setTextColor(mSelectedGroupPosition == groupPosition && mSelectedChildPosition == childPosition ? Color.WHITE : Color.parseColor("#3d3d3d"));
            // The company and clinic rows show each object's name, while the personal row shows a
            // fixed label.
            if (mCompanyObjectObj != null) {
                if (groupPosition == 0) {
                    titleView.setText(mCompanyObjectObj.name);
                } else if (groupPosition == 1) {
                    titleView.setText(mClinicObjectObjects.get(childPosition).name);
                }
                if (mPersonalObjectObj != null)
                    if (groupPosition == 2)
                        titleView.setText("我的业绩");
            } else {
                if (!mClinicObjectObjects.isEmpty()) {
                    // 如果有诊所 也肯定是第一个layout
                    if (groupPosition == 0) {
                        titleView.setText(mClinicObjectObjects.get(childPosition).name);
                    }
                    // 如果有业绩员则第二个展开业绩员业绩
                    if (mPersonalObjectObj != null) {
                        if (groupPosition == 1) {
                            titleView.setText("我的业绩");
                        }
                    }
                } else {
                    // 如果既没有公司也没有诊所 则只展示业绩Layout
                    titleView.setText("我的业绩");
                }
            }
            return titleView;
        }
    }
}
