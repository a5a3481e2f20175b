/*
 * Shows the attendance rules passed in the intent as a padded, scrolling vertical list of plain
 * text rows built in code, with no layout file. buildIntent puts the rules into the arguments, and
 * initView reads them back and looks up each rule's office in the Session to label its row.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.CheckRule;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤打卡规则: one row per rule, the clinic and the radius (metres) around it inside which a
 * punch is valid.
 */
public class PunchRuleFragment extends FragmentX {
    public static final String ARG_RULES = "rules";

    public static Intent buildIntent(Context context, List<CheckRule> rules) {
        Bundle b = new Bundle();
        // Copying into an ArrayList gives putSerializable a Serializable list whatever List type
        // the caller passed.
        b.putSerializable(ARG_RULES, new ArrayList<>(rules));
        return ContainerActivity.buildIntent(context, PunchRuleFragment.class, b, "考勤打卡规则");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        visibleActionBar();
        // Rows use half of this padding above and below through integer division. For example, if
        // dip2px returns 45, each row gets 22 pixels on top and bottom.
        int padding = DimenUtils.dip2px(getContext(), 15);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        List<CheckRule> rules = (List<CheckRule>) Utils.getArgumentSerializable(this, ARG_RULES);
        // A missing argument yields an empty scroll view rather than an error.
        if (rules != null) {
            for (CheckRule rule : rules) {
                Office office = Session.getInstance(getContext()).getOfficeById(rule.getOfficeId());
                TextView row = new TextView(getContext());
                row.setPadding(0, padding / 2, 0, padding / 2);
                // An office not found in the session leaves the name empty. The int cast truncates
                // the radius, so 150.9 shows as 150米.
                row.setText((office != null ? office.getName() : "") + "  有效考勤范围：" + (int) rule.getRadius() + "米");
                list.addView(row);
            }
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }
}
