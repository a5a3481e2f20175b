/*
 * Shows how amounts split across offices as a drill-down pie chart. The root office's data is
 * fetched once and turned into an OfficeBuild tree node that holds the pie slices. Tapping a slice
 * either fetches that office's children or redraws them from the cached tree, as a nested pie
 * below. Small shares are folded into one merged slice whose members can be listed in
 * OtherChoiceFragment, and the item picked there drills down like a tap. Requests and responses
 * are paired through mParentId: zero marks the root request, and any other value names the node
 * whose children are awaited.
 */
package cn.zenrorel.report.fragment.consumables;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.ConsumablesDistributionPresenter;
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
 * One responseData callback serves both the root request and every drill-down request, so it must
 * tell them apart by mParentId.
 */
public class ConsumablesDistributionFragment extends FragmentX implements ViewReponseList<OfficeData> {

    /**
     * Parsed from the ARG_OFFICE JSON in onCreate; its id is sent with the root request and
     * becomes the root node's id.
     */
    protected Office mOffice = null;

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    PieChartView mPieChartView;

    /**
     * Container under the root pie. The pie of a tapped first-level slice is drawn here, because
     * responseData assigns it to every root child.
     */
    LinearLayout mChildPie;

    /**
     * Opens this fragment inside ContainerActivity. The office travels as JSON, and start and end
     * are passed unchanged to every data request; office must be non-null because toJsonString is
     * called on it.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);

        return ContainerActivity.buildIntent(context, ConsumablesDistributionFragment.class, args, "");
    }

    private ConsumablesDistributionPresenter mPresenter;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv_back = new ImageView(getContext());
        iv_back.setImageResource(R.drawable.ic_back_blue);
        return iv_back;
    }

    /**
     * The same text is also copied into the host activity's title.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("门店分布");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishes the whole host activity after the base handling.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to an empty JSON object when the argument is absent.
        String officeStr = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        mOffice = RestHelper.getInstanceByJSON(officeStr, Office.class);

        mPresenter = new ConsumablesDistributionPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_store, null);
    }

    /**
     * Root of the slice tree; it stays null until a root response with at least one nonzero amount
     * arrives.
     */
    private OfficeBuild mRootBuild;
    /**
     * Id of the node whose children were last requested. It is zero only until the first
     * drill-down request and then keeps its last value.
     */
    private long mParentId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        final ConsumablesDistributionFragment that = this;
        // Id -1 is the merged slice made in buildOffice. Its members are the root's otherData,
        // shown in OtherChoiceFragment, and the pick comes back through onActivityResult. Any
        // other id drills into that office.
        mPieChartView.setOnPieSelectListener((id, name) -> {
            if(id == -1){
                that.startActivityForResult(OtherChoiceFragment.buildIntent(that.getViewContext(), that.mRootBuild.otherData), REQ_CODE_ONE);
            }else {
                loadChildData(id);
            }
        });
        loading();//获取数据
        // mParentId is still zero at this point, so responseData treats the answer as the root
        // level.
        mPresenter.getProductOffice(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    /**
     * Drills into the node with the given id, which must be found under mRootBuild because
     * findOfficeBuildById returns null otherwise. A node marking its parent's own share stops
     * here. A node with no cached children triggers a request, and responseData attaches the
     * answer under mParentId. A node already loaded is redrawn from the tree without a request.
     */
    void loadChildData(long id) {
        OfficeBuild build = this.mRootBuild.findOfficeBuildById(id);
        if (!build.canViewChild)
            return;
        if (ListUtils.isEmpty(build.childs)) {
            showProgressDialog();
            mParentId = id;
            mPresenter.getProductOffice(id, Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
        } else {
            // Clearing first keeps repeated taps from stacking copies of the same pie in the
            // container.
            build.childPieView.removeAllViews();
            addChildPieView(build.childPieView, build);
        }
    }

    @Override
    public void responseData(List<OfficeData> list) {
        if (list != null) {
            loadingOk();
            dismissProgressDialog();
            if (mParentId == 0) {
                // Zero amounts are dropped here as well as in buildOffice, so a list of only zeros
                // reaches the no-data state instead of an empty chart.
                List<OfficeData> ls = new ArrayList<>();
                for (OfficeData da : list) {
                    if (da.amount == 0)
                        continue;
                    ls.add(da);
                }
                if (!ListUtils.isEmpty(ls)) {
                    mRootBuild = new OfficeBuild();
                    mRootBuild.id = mOffice.getId();
                    buildOffice(mRootBuild, ls);
                    // Root children draw their drill-down pies into the fragment's own container;
                    // deeper levels get their containers from addChildPieView.
                    for (OfficeBuild child : mRootBuild.childs) {
                        child.childPieView = mChildPie;
                    }
                    if (mRootBuild != null) {
                        mPieChartView.setData(mRootBuild.chartData);
                    }
                } else {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                }
            } else {
                OfficeBuild build = mRootBuild.findOfficeBuildById(mParentId);
                if (!ListUtils.isEmpty(list)) {
                    // buildOffice returns the same node, now holding the fetched children and
                    // their slices.
                    build = buildOffice(build, list);
                    build.childPieView.removeAllViews();
                    addChildPieView(build.childPieView, build);
                } else {
                    if (build.childPieView != null) {
                        build.childPieView.removeAllViews();
                    }
                }
            }
        } else if (mParentId != 0) {
            dismissProgressDialog();
        } else {
            loadFail();
        }
    }

    /**
     * Inflates one nested pie for build, titled with its name, and appends it to pieView. Each
     * child of build is pointed at the new pie's own container, so tapping one of its slices draws
     * the next level beneath it. Taps work as on the root pie, but the merged slice lists this
     * node's otherData.
     */
    void addChildPieView(LinearLayout pieView, OfficeBuild build) {
        View child = LayoutInflater.from(getContext()).inflate(R.layout.layout_child_pie, pieView, false);
        LinearLayout childPie = (LinearLayout) child.findViewById(R.id.child_pie);
        PieChartView chartView = (PieChartView) child.findViewById(R.id.pie_chart_view);
        TextView name = (TextView) child.findViewById(R.id.name);
        name.setText(build.name);
        for (OfficeBuild b : build.childs) {
            b.childPieView = childPie;
        }
        final ConsumablesDistributionFragment that = this;
        chartView.setOnPieSelectListener((id, name1) -> {
            if(id == -1){
                that.startActivityForResult(OtherChoiceFragment.buildIntent(that.getViewContext(), build.otherData), REQ_CODE_ONE);
            }else {
                loadChildData(id);
            }
        });
        // Skipped when buildOffice has not set slices for this node.
        if (build.chartData != null)
            chartView.setData(build.chartData);

        pieView.addView(child);
    }

    /**
     * Turns the response list into build's child nodes and pie slices, then returns build. For an
     * empty list it returns null without touching build. Items with a zero amount get neither a
     * node nor a slice. Slice values keep their sign, while total sums absolute values, so each
     * share is |value| / total.
     */
    OfficeBuild buildOffice(OfficeBuild build, List<OfficeData> list) {
        if (ListUtils.isEmpty(list))
            return null;
        List<PieChartView.Data> chartData = new ArrayList<>();
        double total = 0;
        for (OfficeData arg : list) {
            PieChartView.Data chart = new PieChartView.Data();
            chart.name = arg.officeName;
            if (!ListUtils.isEmpty(arg.childs))
                chart.hasChild = true;
            if (arg.amount == 0)
                continue;
            chart.value = arg.amount;
            total += Math.abs(chart.value);
            chartData.add(chart);

            OfficeBuild child = new OfficeBuild();
            child.id = arg.officeId;
            child.name = arg.officeName;
            child.parent = build;
            // An item carrying the parent's own id is the parent's own share. It cannot be drilled
            // into, and its id moves to Integer.MAX_VALUE - id so lookups by id don't hit the
            // parent; for parent id 5 it becomes 2147483642.
            if (child.id == build.id) {
                child.canViewChild = false;
                child.id = Integer.MAX_VALUE - child.id;
            } else
                child.canViewChild = true;
            // Slice ids equal node ids, which is how a tapped slice's id finds its node through
            // findOfficeBuildById.
            chart.id = (int) child.id;
            build.childs.add(child);
        }
        //排序
        Collections.sort(chartData);


        //处理其他分饼图项
        ArrayList<PieChartView.Data> datas = new ArrayList<>();
        List<PieChartView.Data> others = new ArrayList<>();
        // Total is positive whenever chartData is non-empty, since zero amounts were skipped, so
        // every slice gets its percent here.
        for (int i = 0; i < chartData.size(); ++i) {
            PieChartView.Data item = chartData.get(i);
            double precent = 0;
            if (total > 0) {
                PieChartView.Data data = chartData.get(i);
                precent = Math.abs(data.value) / total;
                data.precent = precent;
            }
            // A slice stays on its own only while fewer than 11 are kept and its share exceeds 2%;
            // all others are set aside. With total 100 and values 50, 30, 15, 3, 1, 1, the first
            // four stay and the two 1% items go to others.
            if (datas.size() < 11 && precent > 0.02)
                datas.add(item);
            else
                others.add(chartData.get(i));
        }
        // A single leftover is shown as itself, while two or more merge into one slice with id -1.
        // Its value is the sum of absolute values and actualValue is the signed sum; in the
        // example the two 1s become one slice of value 2. The result has at most 12 slices.
        if (others.size() == 1)
            datas.add(others.get(0));
        else if (others.size() > 1) {
            PieChartView.Data child = new PieChartView.Data();
            child.name = "其他";
            child.id = -1;
            for (PieChartView.Data data : others) {
                child.value += Math.abs(data.value);
                child.actualValue += data.value;
            }
            datas.add(child);
        }
        build.chartData = datas;
        // The cast holds because others is created as an ArrayList. This list is what
        // OtherChoiceFragment shows when the merged slice is tapped.
        build.otherData = (ArrayList<PieChartView.Data>) others;
        return build;
    }

    /**
     * Tree node holding the slices drawn for one office, the items folded into its merged slice,
     * and the container its own pie goes into. canViewChild is false for a node that marks its
     * parent's own share.
     */
    class OfficeBuild {
        ArrayList<PieChartView.Data> chartData;
        ArrayList<PieChartView.Data> otherData;
        String name;
        long id;
        List<OfficeBuild> childs = new ArrayList<>();
        LinearLayout childPieView;
        OfficeBuild parent;
        boolean canViewChild = false;

        /**
         * Looks at direct children only; returns null when none has the id.
         */
        public OfficeBuild getOfficeBuild(long id) {
            for (OfficeBuild build : childs) {
                if (build.id == id)
                    return build;
            }
            return null;
        }

        /**
         * Depth-first search that checks each child before that child's subtree, returning the
         * first match or null. The node itself is never matched, so the root's own id is not
         * found.
         */
        public OfficeBuild findOfficeBuildById(long id) {
            for (OfficeBuild build : childs) {
                if (build.id == id)
                    return build;
                OfficeBuild temp = build.findOfficeBuildById(id);
                if (temp != null)
                    return temp;
            }
            return null;
        }
    }
    /**
     * Request code for the item picked from the merged slice's list.
     */
    private static final int REQ_CODE_ONE = 1;

    /**
     * On RESULT_OK, reads the picked slice from the "data" extra and drills into it as if it had
     * been tapped. Cancelled picks and other request codes are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode== Activity.RESULT_OK){
            PieChartView.Data selectData = (PieChartView.Data) intent.getSerializableExtra("data");
            if(requestCode == REQ_CODE_ONE){
                loadChildData(selectData.id);
            }
        }
    }
}
