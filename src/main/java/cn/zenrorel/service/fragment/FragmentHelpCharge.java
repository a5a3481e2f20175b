/*
 * Starts charge screens by route. The history list, schedule and approval screens go through
 * ContainerActivity, while the create, simple-item and edit screens go through
 * ChatContainerActivity. Each starter packs its inputs into a Bundle, and patient and appointment
 * objects are passed as JSON strings from toJsonString.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

import java.util.ArrayList;

public class FragmentHelpCharge {

    private static final String BASE_PATH = "/charge/";
    public static final String CHARGE_CHARGEHISTORYLIST_FRAGMENT = BASE_PATH + "ChargeHistoryListFragment";
    public static final String CHARGE_CHARGESCHEDULEFRAGMENT = BASE_PATH + "ChargeScheduleFragment";
    public static final String CHARGE_APPROVALCHARGEFRAGMENT = BASE_PATH + "ApprovalChargeFragment";
    public static final String CHARGE_CREATECHARGEFRAGMENT = BASE_PATH + "CreateChargeFragment";
    public static final String CHARGE_SIMPLECHARGEITEMFRAGMENT = BASE_PATH + "SimpleChargeItemFragment";
    public static final String CHARGE_EDITCHARGEFRAGMENT = BASE_PATH + "EditChargeFragment";


    /**
     * Passes null arguments, for screens opened without inputs.
     */
    public static void startFragment(String fragmentUrl) {
        ContainerActivity.startActivity(fragmentUrl, null);
    }

    public static void startChargeHistoryListFragment(long id, long officeId) {
        // id and officeId are stored under "_id" and "_officeid".
        Bundle args = new Bundle();
        args.putLong("_id", id);
        args.putLong("_officeid", officeId);
        ContainerActivity.startActivity(CHARGE_CHARGEHISTORYLIST_FRAGMENT, args);
    }

    public static void startChargeScheduleFragment(int _index) {
        Bundle args = new Bundle();
        args.putInt("_index", _index);
        ContainerActivity.startActivity(CHARGE_CHARGESCHEDULEFRAGMENT, args);
    }


    /**
     * 提单详情页
     * @param needHeader 是否需要操作条
     */
    public static void startApprovalChargeFragment(long id, boolean needHeader) {
        // needHeader is stored under "need_header"; the id key here is "id", without the
        // underscore used by the history list.
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putBoolean("need_header", needHeader);
        ContainerActivity.startActivity(CHARGE_APPROVALCHARGEFRAGMENT, args);
    }

    public static void startCreateChargeFragment(Patient _patient, Appointment _appt) {
        Bundle args = new Bundle();
        // A null patient or appointment leaves its key out of the Bundle instead of storing null.
        if (_patient != null) args.putString("patient", _patient.toJsonString());
        if (_appt != null) args.putString("appt", _appt.toJsonString());
        ChatContainerActivity.startActivity(CHARGE_CREATECHARGEFRAGMENT, args);
    }

    public static void startCreateSimpleChargeFragment(Patient _patient, Appointment _appt) {
        Bundle args = new Bundle();
        if (_patient != null) args.putString("patient", _patient.toJsonString());
        if (_appt != null) args.putString("appt", _appt.toJsonString());
        ChatContainerActivity.startActivity(CHARGE_SIMPLECHARGEITEMFRAGMENT, args);
    }

    public static void startEditChargeFragment(FragmentX fragment, Patient _patient, Appointment _appt, ArrayList<Long> _ids, int requestCode) {
        Bundle args = new Bundle();
        if (_patient != null) args.putString("patient", _patient.toJsonString());
        if (_appt != null) args.putString("appt", _appt.toJsonString());

        // from_item is always true here. _ids is stored as a Serializable under "from_item_ids",
        // and the launch is tied to the given fragment and requestCode.
        args.putBoolean("from_item", true);
        args.putSerializable("from_item_ids", _ids);
        ChatContainerActivity.startActivityForResult(fragment, CHARGE_EDITCHARGEFRAGMENT, args, requestCode);
    }

}
