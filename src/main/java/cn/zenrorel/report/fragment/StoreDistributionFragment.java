/*
 * Shows how a report metric for one office and date range splits across its sub-offices as a pie
 * chart, with drill-down into nested charts. buildIntent packs the office, metric type, overdue
 * type and dates into arguments; onViewCreated binds the views and asks the presenter for data,
 * which comes back through responseData. buildOffice turns that list into an OfficeBuild tree in
 * which each node holds one level's slices and the container where the next level's chart goes.
 * Tapping a slice draws that office's children below it, while tapping the merged slice opens
 * OtherChoiceFragment, whose result redraws the chosen office's chart.
 */
package cn.zenrorel.report.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.mvp.presenter.StoreDistributionPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 门店分布
 */

public class StoreDistributionFragment extends FragmentX implements ViewReponseList<OfficeData> {
    private static final String ARG_OFFICE = "office";
    private static final String ARG_TYPE = "type";
    private static final String ARG_START = "start";
    private static final String ARG_END = "end";
    private static final String ARG_OVERDUE_TYPE = "overdue_type";
    /**
     * The top-level and the nested merged slices both launch with this same code, so
     * onActivityResult finds the chosen office by searching the whole tree by id.
     */
    private static final int REQ_CODE_ONE = 1;
    protected Office mOffice = null;

    /**
     * Metric selectors: the appointment and patient types chart count and show integer values, the
     * overdue type charts one of two overdue amounts, and the rest chart amount.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_CASH = 2;
    public static final int TYPE_ADVANCE = 3;
    public static final int TYPE_OVERDUE = 4;
    public static final int TYPE_APPT = 6;
    public static final int TYPE_PATIENT = 7;

    PieChartView mPieChartView;
    LinearLayout mChildPie;
    private StoreDistributionPresenter mPresenter;
    private int mType = TYPE_INCOME;
    /**
     * Root of the tree built by buildOffice; it stays null until the first non-empty response.
     */
    private OfficeBuild mRootBuild;

    public static Intent buildIntent(Context context, Office office, int type, String startDate, String endDate) {
        // Passes overdue type 0, which every overdue_type check treats as not 1, so an overdue
        // chart opened this way uses payoverdueAmount.
        return buildIntent(context, office, type, 0, startDate, endDate);
    }

    public static Intent buildIntent(Context context, Office office, int type, int overDueType, String startDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        bundle.putString("start", startDate);
        bundle.putString("end", endDate);
        bundle.putInt("type", type);
        bundle.putInt("overdue_type", overDueType);
        // The fragment is hosted by ContainerActivity and reads these values back as its
        // arguments.
        return ContainerActivity.buildIntent(context, StoreDistributionFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_back_blue);
        return icon;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("门店分布");
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOffice = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "office", "{}"), Office.class);
        mPresenter = new StoreDistributionPresenter(this);
        mType = Utils.getArgumentInt(this, "type", TYPE_INCOME);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_store, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        BindView.bindView(this, view);

        if (mType == TYPE_APPT || mType == TYPE_PATIENT) {
            mPieChartView.setIntValue(true);
        }

        // A value of -1 is handled as the merged slice, matching the id buildOffice gives it, and
        // opens the list of small offices. Any other value is looked up among the root's children
        // by id, and that child's chart replaces whatever was shown below.
        mPieChartView.setOnPieSelectListener((position, data) -> {
            //进入other界面
            if (position == -1) {
                startActivityForResult(
                        OtherChoiceFragment.buildIntent(getViewContext(), mRootBuild.otherData), REQ_CODE_ONE);
            } else {
                OfficeBuild build = mRootBuild.getOfficeBuild(position);
                // Clearing first keeps a single child chart per level and also removes any deeper
                // charts nested inside it.
                mChildPie.removeAllViews();
                if (build != null) {
                    addChildPieView(mChildPie, build);
                }
            }
        });
        loading();
        mPresenter.getDistributionData(mOffice.getId(), Utils.getArgumentInt(this, "type", 1), Utils.getArgumentString(this, "start", ""), Utils.getArgumentString(this, "end", ""));
    }

    @Override
    public void responseData(List<OfficeData> data) {
        if (data != null) {
            loadingOk();
            // This filter applies buildOffice's zero-value rule only to choose between the
            // empty-state view and a chart; buildOffice receives the unfiltered list and applies
            // the rule itself.
            List<OfficeData> tempData = new ArrayList<>();
            for (OfficeData officeData : data) {
                if (mType == TYPE_APPT || mType == TYPE_PATIENT) {
                    if (officeData.count == 0) {
                        continue;
                    }
                } else if (mType == TYPE_OVERDUE) {
                    // An overdue_type of 1, which is also the default, selects newOverdueAmount;
                    // any other value selects payoverdueAmount.
                    if (Utils.getArgumentInt(this, "overdue_type", 1) == 1) {
                        if (officeData.newOverdueAmount == 0) {
                            continue;
                        }
                    } else if (officeData.payoverdueAmount == 0) {
                        continue;
                    }
                } else if (officeData.amount == 0) {
                    continue;
                }
                tempData.add(officeData);
            }
            if (ListUtils.isEmpty(tempData)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                mRootBuild = buildOffice(null, data);
                mRootBuild.childPieView = mChildPie;
                if (mRootBuild != null) {
                    mPieChartView.setData(mRootBuild.chartData);
                }
            }
        } else {
            loadFail();
        }
    }

    /**
     * Inflates one nested chart block titled with the office name and appends it to parentView.
     * Its inner container becomes build.childPieView, so deeper selections and onActivityResult
     * draw into the right level, and its listener repeats the root's logic against this build.
     */
    void addChildPieView(LinearLayout parentView, OfficeBuild build) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_child_pie, parentView, false);
        LinearLayout childPie = (LinearLayout) view.findViewById(R.id.child_pie);
        PieChartView pieChartView = (PieChartView) view.findViewById(R.id.pie_chart_view);
        if (mType == TYPE_APPT || mType == TYPE_PATIENT) {
            pieChartView.setIntValue(true);
        }
        TextView content = (TextView) view.findViewById(R.id.name);
        content.setText(build.name);
        build.childPieView = childPie;
        pieChartView.setOnPieSelectListener((position, selectData) -> {
            //进入other页面
            if (position == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), build.otherData), REQ_CODE_ONE);
            } else {
                OfficeBuild officeBuild = build.getOfficeBuild(position);
                childPie.removeAllViews();
                if (officeBuild != null) {
                    addChildPieView(childPie, officeBuild);
                }
            }
        });
        if (build.chartData != null) {
            pieChartView.setData(build.chartData);
        }
        parentView.addView(view);
    }

    /**
     * 构建成树形结构，供chart使用
     */
    OfficeBuild buildOffice(OfficeData office, List<OfficeData> list) {
        // Returns one tree level for list: a slice for every entry with a nonzero metric, plus a
        // child level for each such entry that has children. Entries whose metric is zero are
        // skipped together with their children.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        OfficeBuild officeBuild = new OfficeBuild();
        List<PieChartView.Data> datas = new ArrayList<>();
        double allCount = 0;
        for (OfficeData data : list) {
            PieChartView.Data chartData = new PieChartView.Data();
            // The office id is narrowed to int for the chart slice; child OfficeBuild nodes keep
            // the full long id.
            chartData.id = (int) data.officeId;
            chartData.name = data.officeName;
            if (!ListUtils.isEmpty(data.childs)) {
                chartData.hasChild = true;
            }
            if (mType == TYPE_APPT || mType == TYPE_PATIENT) {
                if (data.count == 0) {
                    continue;
                } else {
                    chartData.value = data.count;
                }
            } else if (mType == TYPE_OVERDUE) {
                if (Utils.getArgumentInt(this, "overdue_type", 1) == 1) {
                    if (data.newOverdueAmount == 0) continue;
                    chartData.value = data.newOverdueAmount;
                } else {
                    if (data.payoverdueAmount == 0) continue;
                    chartData.value = data.payoverdueAmount;
                }
            } else {
                if (data.amount == 0) continue;
                chartData.value = data.amount;
            }
            // Absolute values feed the total, so a negative amount still gets a slice sized by its
            // magnitude.
            allCount = allCount + Math.abs(chartData.value);
            datas.add(chartData);
            if (!ListUtils.isEmpty(data.childs)) {
                //有子节点
                OfficeBuild child = buildOffice(data, data.childs);
                // Children link back to their parent so onActivityResult can reach the container
                // the parent's chart drew into.
                child.parent = officeBuild;
                officeBuild.childs.add(child);
            }
        }
        Collections.sort(datas);
        ArrayList<PieChartView.Data> chartData = new ArrayList<>();
        ArrayList<PieChartView.Data> otherData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PieChartView.Data data = datas.get(i);
            double presize = 0;
            if (allCount > 0) {
                presize = Math.abs(data.value) / allCount;
                data.precent = presize;
            }
            // A slice stays in the chart while fewer than 11 are kept and its share exceeds 2%.
            // For values visited in the order 90, 5, 3, 1, 1, the total is 100, the first three
            // stay, and the two 1% entries go to otherData.
            if (chartData.size() < 11 && presize > 0.02) {
                chartData.add(data);
            } else {

                otherData.add(datas.get(i));
            }
        }

        //多于11 或比例过小，放在other中
        if (otherData.size() == 1) {
            chartData.add(otherData.get(0));
        } else if (otherData.size() > 1) {
            PieChartView.Data other = new PieChartView.Data();
            other.name = "其他";
            other.id = -1;
            for (PieChartView.Data d : otherData) {
                // value sums magnitudes so the merged slice is never negative, while actualValue
                // keeps the signed total.
                other.value += Math.abs(d.value);
                other.actualValue += d.value;
            }
            chartData.add(other);
        }

        officeBuild.chartData = chartData;
        officeBuild.otherData = otherData;
        if (office != null) {
            officeBuild.id = office.officeId;
            officeBuild.name = office.officeName;
        }
        return officeBuild;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen slice's id is searched for below the root, and the matching build's chart is
        // redrawn in its parent's container. This replaces what was there, which also clears any
        // deeper levels.
        if (resultCode == Activity.RESULT_OK) {
            final PieChartView.Data selectData = (PieChartView.Data) data.getSerializableExtra("data");
            if (requestCode == REQ_CODE_ONE) {
                //在全局范围找到对应id的OfficeBuild，刷新它所属的构建
                OfficeBuild noCheckChild = mRootBuild.findOfficeBuildById(selectData.id);
                if (noCheckChild != null) {
                    noCheckChild.parent.childPieView.removeAllViews();
                    addChildPieView(noCheckChild.parent.childPieView, noCheckChild);
                }
            }
        }
    }

    /**
     * One chart level: its slices, the entries folded into the other group, its child levels, a
     * parent link, and the container where its selected child's chart is drawn.
     */
    class OfficeBuild {
        ArrayList<PieChartView.Data> chartData;
        ArrayList<PieChartView.Data> otherData;
        List<OfficeBuild> childs = new ArrayList<>();
        OfficeBuild parent;
        LinearLayout childPieView;
        long id;
        String name;

        /**
         * Looks only at direct children and compares the argument with their office id, not with a
         * list index.
         */
        public OfficeBuild getOfficeBuild(long pos) {
            for (OfficeBuild o : childs) {
                if (o.id == pos) {
                    return o;
                }
            }
            return null;
        }

        /**
         * Depth-first search of all descendants, excluding this node, that returns the first
         * match; each node is checked before its own children.
         */
        public OfficeBuild findOfficeBuildById(long id) {
            for (OfficeBuild o : childs) {
                if (o.id == id) {
                    return o;
                }
                OfficeBuild child = o.findOfficeBuildById(id);
                if (child != null) return child;
            }
            return null;
        }
    }
}
