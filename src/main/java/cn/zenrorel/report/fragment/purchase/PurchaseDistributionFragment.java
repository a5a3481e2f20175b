/*
 * Shows purchase amounts per store as a pie that can be drilled into, with one nested pie for each
 * selected store. The answer to the root request for the office in the arguments becomes the root
 * of an OfficeBuild tree, and buildOffice lays out its slices. Tapping a slice calls
 * loadChildData, which either reuses a node's cached children or requests them and records the
 * node in mParentId, so that responseData knows which node a list belongs to. Each node keeps the
 * container its own nested pie goes into. The merged other slice opens OtherChoiceFragment, and
 * the slice picked there comes back through onActivityResult into the same drill-down.
 */
package cn.zenrorel.report.fragment.purchase;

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
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.PurchaseDistributionPresenter;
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

public class PurchaseDistributionFragment extends FragmentX implements ViewReponseList<OfficeData> {
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START  = "start";
    public static final String ARG_END    = "end";

    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, PurchaseDistributionFragment.class, bundle, "");
    }

    protected Office mOffice = null;

    PieChartView     mPieChartView;
    LinearLayout     mChildPie;
    /**
     * Id of the node whose children were last requested. It stays 0 until the first drill-down,
     * and responseData reads 0 as meaning the root answer.
     */
    private long              mParentId;
    /**
     * Root of the tree, created from the first non-empty root answer; slice selections look their
     * nodes up from here.
     */
    private OfficeBuild       mRootBuild;

    private PurchaseDistributionPresenter mPresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        titleView.setText("门店分布");
        getActivity().setTitle(titleView.getText());
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new PurchaseDistributionPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_income_store, null);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);

        // Slice id -1 is the merged other slice built in buildOffice; any other id names an
        // OfficeBuild under mRootBuild.
        mPieChartView.setOnPieSelectListener((id, name) -> {
            if (id == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mRootBuild.otherData), 1);
            } else {
                loadChildData(id);
            }
        });

        loading();
        mPresenter.getPurchaseOffice(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    /**
     * The node's container is emptied first, so selecting a slice replaces whatever nested pie was
     * shown there. For the office's own entry the method stops after that clearing. A node with no
     * children yet triggers a request, and a node that is already filled is redrawn from its
     * cached chart data without a request.
     */
    void loadChildData(long id) {
        OfficeBuild officeById = mRootBuild.findOfficeBuildById(id);
        officeById.childPieView.removeAllViews();

        if (!officeById.canViewChild) return;

        if (ListUtils.isEmpty(officeById.childs)) {
            //重新加载
            showProgressDialog();
            // Recorded before the request so that responseData attaches the answer to this node
            // instead of treating it as the root.
            mParentId = id;
            mPresenter.getPurchaseOffice(id, Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
        } else {
            addChildPieView(officeById.childPieView, officeById);
        }
    }

    @Override
    public void responseData(List<OfficeData> list) {
        if (list != null) {
            loadingOk();
            dismissProgressDialog();

            // Zero amounts are filtered here only to choose between the no-data state and a chart;
            // buildOffice gets the full list and skips zeros itself.
            if (mParentId == 0) {
                List<OfficeData> officeDatas = new ArrayList<>();
                for (OfficeData officeData : list) {
                    if (officeData.amount == 0) continue;
                    officeDatas.add(officeData);
                }
                if (ListUtils.isEmpty(officeDatas)) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {

                    mRootBuild = new OfficeBuild();
                    mRootBuild.id = mOffice.id;
                    buildOffice(mRootBuild, list);
                    // Top-level stores draw their nested pies into the layout's own child_pie
                    // container.
                    for (OfficeBuild officeBuild : mRootBuild.childs) {
                        officeBuild.childPieView = mChildPie;
                    }

                    if (mRootBuild != null) {
                        mPieChartView.setData(mRootBuild.chartData);
                    }
                }
            } else {
                OfficeBuild officeBuild = mRootBuild.findOfficeBuildById(mParentId);

                // An empty answer leaves the node with no children, so selecting it again sends
                // another request.
                if (ListUtils.isEmpty(list)) {
                    if (officeBuild.childPieView != null) officeBuild.childPieView.removeAllViews();
                } else {
                    OfficeBuild build = buildOffice(officeBuild, list);
                    officeBuild.childPieView.removeAllViews();
                    addChildPieView(officeBuild.childPieView, build);
                }
            }
        } else {
            // On a null list the root load shows the failure state, while a failed drill-down only
            // closes its progress dialog and keeps the current pies.
            if (mParentId == 0) {
                loadFail();
            } else {
                dismissProgressDialog();
            }
        }
    }

    /**
     * Each nested pie is a new layout_child_pie row added to parentView. Its own child_pie
     * container is handed to the node's children, so their pies nest one level deeper. Its slices
     * are handled the same way as the root pie, but using this node's other data.
     */
    void addChildPieView(LinearLayout parentView, OfficeBuild officeBuild) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_child_pie, parentView, false);
        LinearLayout childPie = (LinearLayout) view.findViewById(R.id.child_pie);
        PieChartView pieChartView = (PieChartView) view.findViewById(R.id.pie_chart_view);

        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(officeBuild.name);

        for (OfficeBuild build : officeBuild.childs) {
            build.childPieView = childPie;
        }

        pieChartView.setOnPieSelectListener((id, name) -> {
            if (id == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), officeBuild.otherData), 1);
            } else {
                loadChildData(id);
            }
        });

        if (officeBuild.chartData != null) {
            pieChartView.setData(officeBuild.chartData);
        }
        parentView.addView(view);
    }

    /**
     * Turns a list of stores into child nodes of receiveData and into its slice lists, then
     * returns receiveData, or null for an empty list. Zero amounts get neither a slice nor a node,
     * and new nodes are appended to receiveData.childs rather than replacing them.
     */
    OfficeBuild buildOffice(OfficeBuild receiveData, List<OfficeData> officeDatas) {
        if (ListUtils.isEmpty(officeDatas)) return null;

        List<PieChartView.Data> temp = new ArrayList<>();
        double total = 0;

        for (OfficeData officeData : officeDatas) {
            PieChartView.Data data = new PieChartView.Data();
            data.name = officeData.officeName;
            if (!ListUtils.isEmpty(officeData.childs)) {
                data.hasChild = true;
            }

            if (officeData.amount == 0) continue;

            data.value = officeData.amount;
            // The total uses absolute values, so a negative amount still adds to the pie's size,
            // while its slice keeps the signed value.
            total += Math.abs(data.value);

            temp.add(data);

            OfficeBuild officeBuild = new OfficeBuild();
            officeBuild.id = officeData.officeId;
            officeBuild.name = officeData.officeName;
            officeBuild.parent = receiveData;
            // 针对主门店 - 修改成一个比较大的偏移量
            if (officeBuild.id == receiveData.id) {
                // The office's own row cannot be drilled into, and its id no longer equals the
                // parent's id; for example, 5 becomes 2147483642.
                officeBuild.canViewChild = false;
                officeBuild.id = Integer.MAX_VALUE - officeBuild.id;
            } else {
                officeBuild.canViewChild = true;
            }
            // The slice id is the node id cast to int, and that is how a selected slice finds its
            // node again.
            data.id = (int) officeBuild.id;
            receiveData.childs.add(officeBuild);
        }

        Collections.sort(temp);

        ArrayList<PieChartView.Data> dataList = new ArrayList<>();
        ArrayList<PieChartView.Data> otherData = new ArrayList<>();
        for (int index = 0; index < temp.size(); index++) {
            PieChartView.Data data = temp.get(index);
            double precent = 0;
            if (total > 0) {
                precent = Math.abs(data.value) / total;
                data.precent = precent;
            }

            // A slice keeps its own place only while fewer than 11 slices are kept and it is over
            // 2% of the total. For example, with a total of 100, amounts 50, 30, 18, 1 and 1 leave
            // the two 1s, each at 1%, for the other group.
            if (dataList.size() < 11 && precent > 0.02) {
                dataList.add(data);
            } else {
                otherData.add(temp.get(index));
            }
        }

        // A single leftover is shown as its own slice. Two or more merge into one slice with id
        // -1, whose value sums their absolute values and whose actualValue sums the signed ones,
        // so the two 1s above give a value of 2.
        if (otherData.size() == 1) {
            dataList.add(otherData.get(0));
        } else if (otherData.size() > 1) {
            PieChartView.Data data = new PieChartView.Data();
            data.name = "其他";
            data.id = -1;
            for (PieChartView.Data data2 : otherData) {
                data.value += Math.abs(data2.value);
                data.actualValue += data2.value;
            }

            dataList.add(data);
        }

        receiveData.chartData = dataList;
        // otherData keeps every leftover, even when the only one was added back as its own slice,
        // and it is what the other slice passes to OtherChoiceFragment.
        receiveData.otherData = otherData;
        return receiveData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picked slice comes back as the serializable extra "data", and its id runs the
            // same drill-down as tapping a slice.
            PieChartView.Data selectData = (PieChartView.Data) data.getSerializableExtra("data");
            if (requestCode == REQ_CODE_ONE) {
                long id = selectData.id;
                loadChildData(id);
            }
        }
    }

    private static final int REQ_CODE_ONE    = 1;

    /**
     * Node of the drill-down tree: the root stands for the argument office and each child for one
     * store slice with a non-zero amount. childPieView is the container this node's nested pie
     * goes into when it is selected. chartData and otherData are set once buildOffice has filled
     * the node's children.
     */
    class OfficeBuild {
        long                  id;
        String                name;
        OfficeBuild           parent;
        List<OfficeBuild>     childs = new ArrayList<>();
        ArrayList<PieChartView.Data> chartData;
        ArrayList<PieChartView.Data> otherData;
        LinearLayout          childPieView;
        boolean               canViewChild = false;

        public OfficeBuild getOfficeBuild(long id) {
            for (OfficeBuild officeBuild : childs) {
                if (officeBuild.id == id) return officeBuild;
            }

            return null;
        }

        /**
         * Depth-first search below this node that tests each child before that child's subtree and
         * returns the first match, or null; the node itself is never matched.
         */
        public OfficeBuild findOfficeBuildById(long id) {
            for (OfficeBuild officeBuild : childs) {
                if (officeBuild.id == id) return officeBuild;

                OfficeBuild build = officeBuild.findOfficeBuildById(id);
                if (build != null) return build;
            }

            return null;
        }
    }
}
