/*
 * Drives the two-step choice between creating a follow-up record and creating a follow-up plan for
 * a patient. If the user holds the patientFollowup.create permission, showFollows opens a
 * single-choice screen listing the two options. selectFollow then reads the chosen index from the
 * intent passed to it and opens the matching builder screen. The option order in showFollows must
 * match the index checks in selectFollow.
 */
package cn.zenrorel.eky.fragment.followup.util;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.zenrorel.eky.fragment.followup.FollowNoteBuildFragment;
import cn.zenrorel.eky.fragment.followup.FollowPlansBuildFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.util.ValidateUtil;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class IntentManage {

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showFollows(FragmentX fragment, int requestCode, int param) {
        boolean hasPermission = ValidateUtil.getInstance(fragment.getContext()).isHasPermission("patientFollowup.create");
        if (hasPermission) {
            ArrayList<String> items = Lists.newArrayList(new String[]{"创建随访记录", "创建随访计划"});
            Intent intent = SingleChoiceFragment.buildIntent(fragment.getContext(), items);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void selectFollow(FragmentX fragment, int requestCode, Intent intent, Patient patient) {
        // A missing index defaults to 0 and opens the record builder; any index other than 0 or 1
        // starts nothing.
        int index = intent.getIntExtra("index", 0);
        if (index == 0) {
            Intent note = FollowNoteBuildFragment.buildIntent(fragment.getContext(), patient);
            fragment.startActivityForResult(note, requestCode);
        } else if (index == 1) {
            Intent plan = FollowPlansBuildFragment.buildIntent(fragment.getContext(), patient);
            fragment.startActivityForResult(plan, requestCode);
        }
    }

}
