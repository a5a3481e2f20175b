/*
 * Maps workflow screens to route keys under "/workflow/" and opens them through ContainerActivity,
 * or through VideoContainerActivity for video playback. Each helper packs its arguments into a
 * Bundle under string keys that the target screen must read back with the same names and types.
 * Domain objects travel as JSON strings from toJsonString(), so patients, appointments, doctors
 * and follow-ups cross as text rather than as objects. Helpers that take a fragment or activity
 * and a request code open the screen for a result, which returns to that caller under the code.
 */
package cn.zenrorel.service.fragment;

import android.app.Activity;
import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.SimpleFragmentX;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.model.OperateType;

public class FragmentHelpWorkflow {

    /**
     * Passed as appt_mode to startAppointmentEditFragment and stored under "type" in that screen's
     * arguments.
     */
    public final static int APPT_MODE_APPT = 1;

    public final static int APPT_MODE_FOLLOWUP = 2;

    private final static String BASE_PATH = "/workflow/";

    public final static String WORKFLOW_CUSTOMERLIST_FRAGMENT = BASE_PATH + "CustomerListFragment";

    public final static String WORKFLOW_FOLLOWUPLISTFRAGMENT = BASE_PATH + "FollowUpListFragment";

    public final static String WORKFLOW_FOLLOWUPLISTFRAGMENTV2 = BASE_PATH + "FollowUpListFragmentV2";

    public final static String WORKFLOW_FOLLOWNOTEBUILDFRAGMENT = BASE_PATH + "FollowNoteBuildFragment";

    public final static String WORKFLOW_FOLLOWNOTEDETAILFRAGMENT = BASE_PATH + "FollowNoteDetailFragment";

    public final static String WORKFLOW_FOLLOWPLANSBUILDFRAGMENT = BASE_PATH + "FollowPlansBuildFragment";

    public final static String WORKFLOW_SOUCETYPESEARCH_FRAGMENT = BASE_PATH + "SouceTypeSearchFragment";

    public final static String WORKFLOW_WORKINGMESSAGEFRAGMENT = BASE_PATH + "WorkingMessageFragment";

    public final static String WORKFLOW_MINEAPPROVALFRAGMENT = BASE_PATH + "MineApprovalFragment";

    public final static String WORKFLOW_TODAYMEDICALRECORDFRAGMENT = BASE_PATH + "TodayMedicalRecordFragment";

    public final static String WORKFLOW_COMPLEXREPORTFRAGMENT = BASE_PATH + "ComplexReportFragment";

    public final static String WORKFLOW_OPERATIONSANALYSISFRAGMENT = BASE_PATH + "OperationsAnalysisFragment";

    public final static String WORKFLOW_LOWLIMITWARNINGFRAGMENT = BASE_PATH + "LowLimitWarningFragment";

    public final static String WORKFLOW_EXPIREDWARNINGFRAGMENT = BASE_PATH + "ExpiredWarningFragment";

    public final static String WORKFLOW_REMINDERLISTFRAGMENT = BASE_PATH + "ReminderListFragment";

    public final static String WORKFLOW_CUSTOMERDETAIL_FRAGMENT = BASE_PATH + "CustomerDetailFragment";

    public final static String WORKFLOW_APPOINTMENTDIRECTREGISTERFRAGMENT = BASE_PATH + "AppointmentDirectRegisterFragment";

    public final static String WORKFLOW_APPOINTMENTVIEWFRAGMENT = BASE_PATH + "AppointmentViewFragment";

    public final static String WORKFLOW_APPOINTMENTEDITFRAGMENT = BASE_PATH + "AppointmentEditFragment";

    public final static String WORKFLOW_APPOINTMENTDETAILFRAGMENT = BASE_PATH + "AppointmentDetailFragment";

    public final static String WORKFLOW_APPOINTMENTREGISTERFRAGMENT = BASE_PATH + "AppointmentRegisterFragment";

    public final static String WORKFLOW_CHOOSESTAFFLISTFRAGMENT = BASE_PATH + "ChooseStaffListFragment";

    public final static String WORKFLOW_REVIEWEDITFRAGMENT = BASE_PATH + "ReviewEditFragment";

    public final static String WORKFLOW_MEDIACALRECORDTEMPLATEFRAGMENT = BASE_PATH + "MediacalRecordTemplateFragment";

    public final static String WORKFLOW_INORDERCHOOSEPRODUCTFRAGMENT = BASE_PATH + "InOrderChooseProductFragment";

    public final static String WORKFLOW_PURCHASELISTFRAGMENT = BASE_PATH + "PurchaseListFragment";

    public final static String WORKFLOW_PRODUCTCATEGORYFRAGMENT = BASE_PATH + "ProductCategoryFragment";

    public final static String WORKFLOW_VIDEOPLAYFRAGMENT = BASE_PATH + "VideoPlayFragment";

    public final static String WORKFLOW_PUNCHCLOCKFRAGMENT = BASE_PATH + "PunchClockFragment";

    public final static String WORKFLOW_STOCKANDOPERATIONRECORDFRAGMENT = BASE_PATH + "StockAndOperationRecordFragment";

    public final static String WORKFLOW_PURCHASEWAITINFRAGMENT = BASE_PATH + "PurchaseWaitInFragment";


    /**
     * Opens any route key with a null Bundle, so the target screen must cope with having no
     * arguments at all.
     */
    public static void startFragment(String key) {
        ContainerActivity.startActivity(key, null);
    }

    /**
     * pat must be non-null because it is serialised to JSON before launch.
     */
    public static void startCustomerDetailFragment(Patient pat) {
        Bundle arg = new Bundle();
        arg.putString("json", pat.toJsonString());
        ContainerActivity.startActivity(WORKFLOW_CUSTOMERDETAIL_FRAGMENT, arg);

    }

    /**
     * The customer list screen serves several purposes, picked by a boolean flag. Here it is
     * "image"; startSelectCustomerRecode sets "record" and startSelectCustomer sets "pickMode".
     * Each of these sets only one flag.
     */
    public static void startSelectCustomerImages(FragmentX fragment, int rquestCode){
        Bundle bundle = new Bundle();
        bundle.putBoolean("image",true);
        ContainerActivity.startActivityForResult(fragment,WORKFLOW_CUSTOMERLIST_FRAGMENT, bundle,rquestCode);
    }

    public static void startSelectCustomerRecode(FragmentX fragment, int rquestCode){
        Bundle bundle = new Bundle();
        bundle.putBoolean("record",true);
        ContainerActivity.startActivityForResult(fragment,WORKFLOW_CUSTOMERLIST_FRAGMENT, bundle,rquestCode);
    }

    /**
     * Opens the same customer list with no arguments, so none of the mode flags are set.
     */
    public static void startSelectCustomerList(){
        ContainerActivity.startActivity(WORKFLOW_CUSTOMERLIST_FRAGMENT,null);
    }

    public static void startSelectCustomer(FragmentX fragment, int rquestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("pickMode", true);
        ContainerActivity.startActivityForResult(fragment, WORKFLOW_CUSTOMERLIST_FRAGMENT, bundle, rquestCode);
    }

    /**
     * All three values are always written, so the view screen sees explicit pickMode, select_day
     * and page_mode even when is_pick is false.
     */
    public static void startAppointmentViewFragment(boolean is_pick,int selectDay,int page_mode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("pickMode",is_pick);
        bundle.putInt("select_day",selectDay);
        bundle.putInt("page_mode",page_mode);
        ContainerActivity.startActivity(WORKFLOW_APPOINTMENTVIEWFRAGMENT,bundle);
    }

    public static void startFollowUpListFragment() {
        ContainerActivity.startActivity(WORKFLOW_FOLLOWUPLISTFRAGMENT, null);
    }

    public static void startFollowUpListV2Fragment() {
        ContainerActivity.startActivity(WORKFLOW_FOLLOWUPLISTFRAGMENTV2, null);
    }

    public static void startFollowNoteBuildFragment() {
        ContainerActivity.startActivity(WORKFLOW_FOLLOWNOTEBUILDFRAGMENT, null);
    }

    /**
     * The follow-up detail screen loads its record by the id passed under "id", not from a
     * serialised object.
     */
    public static void startFollowDetailFragment(long id) {
        Bundle arg = new Bundle();
        arg.putLong("id", id);
        ContainerActivity.startActivity(WORKFLOW_FOLLOWNOTEDETAILFRAGMENT, arg);
    }

    public static void startFollowPlanBuildFragment() {
        ContainerActivity.startActivity(WORKFLOW_FOLLOWPLANSBUILDFRAGMENT, null);
    }

    public static void startWorkingMessageFragment() {
        ContainerActivity.startActivity(WORKFLOW_WORKINGMESSAGEFRAGMENT, null);
    }

    public static void startMineApprovalFragment() {
        ContainerActivity.startActivity(WORKFLOW_MINEAPPROVALFRAGMENT, null);
    }

    public static void startTodayMedicalRecordFragment() {
        ContainerActivity.startActivity(WORKFLOW_TODAYMEDICALRECORDFRAGMENT, null);
    }

    public static void startComplexReportFragment() {
        ContainerActivity.startActivity(WORKFLOW_COMPLEXREPORTFRAGMENT, null);
    }

    /**
     * type must be Serializable for putSerializable; the analysis screen reads it back under
     * "type".
     */
    public static void startOperationsAnalysisFragment(OperateType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        ContainerActivity.startActivity(WORKFLOW_OPERATIONSANALYSISFRAGMENT, bundle);
    }

    public static void startLowLimitWarningFragment() {
        ContainerActivity.startActivity(WORKFLOW_LOWLIMITWARNINGFRAGMENT, null);
    }

    /**
     * value is boxed to an Integer by putSerializable rather than stored with putInt.
     */
    public static void startReminderListFragment(int value) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("index", value);
        ContainerActivity.startActivity(WORKFLOW_REMINDERLISTFRAGMENT, bundle);
    }

    /**
     * The appointment goes as JSON under "apptJsonStr", not "json" as in the detail and register
     * helpers. The mode goes under "type", as with APPT_MODE_APPT = 1 or APPT_MODE_FOLLOWUP = 2.
     */
    public static void startAppointmentEditFragment(Appointment appt, int appt_mode) {
        Bundle bundle = new Bundle();
        bundle.putString("apptJsonStr", appt.toJsonString());
        bundle.putInt("type", appt_mode);
        ContainerActivity.startActivity(WORKFLOW_APPOINTMENTEDITFRAGMENT, bundle);
    }

    public static void startAppointmentDetailFragment(Appointment appt) {
        Bundle bundle = new Bundle();
        bundle.putString("json", appt.toJsonString());
        ContainerActivity.startActivity(WORKFLOW_APPOINTMENTDETAILFRAGMENT, bundle);
    }

    /**
     * The register screen's result returns to from under request_code; appt must be non-null.
     */
    public static void startAppointmentRegisterFragment(SimpleFragmentX from, Appointment appt,int request_code) {
        Bundle bundle = new Bundle();
        bundle.putString("json", appt.toJsonString());
        ContainerActivity.startActivityForResult(from,WORKFLOW_APPOINTMENTREGISTERFRAGMENT,bundle,request_code);
    }

    /**
     * Only the patient JSON under "patient" is sent, with no appointment.
     */
    public static void startAppointmentDirectRegisterFragment(SimpleFragmentX from,Patient pat,int request_code) {
        Bundle bundle = new Bundle();
        bundle.putString("patient", pat.toJsonString());
        ContainerActivity.startActivityForResult(from,WORKFLOW_APPOINTMENTDIRECTREGISTERFRAGMENT,bundle,request_code);
    }

    /**
     * The "doctor" key is written only when defaultChoose is non-null. With null the key is
     * missing, so the staff list starts with no preset choice.
     */
    public static void startChooseStaffListFragment(FragmentX fragment, Doctor defaultChoose, long office_id,String _job,int request_code){
        Bundle bundle = new Bundle();
        bundle.putLong("office_id",office_id);
        if(defaultChoose != null){
            bundle.putString("doctor",defaultChoose.toJsonString());
        }
        bundle.putString("_job",_job);
        ContainerActivity.startActivityForResult(fragment,WORKFLOW_CHOOSESTAFFLISTFRAGMENT,bundle,request_code);
    }

    /**
     * Builds the same Bundle as the FragmentX overload, but the result returns to an Activity.
     */
    public static void startChooseStaffListFragment(Activity fragment, Doctor defaultChoose, long office_id, String _job, int request_code){
        Bundle bundle = new Bundle();
        bundle.putLong("office_id",office_id);
        if(defaultChoose != null){
            bundle.putString("doctor",defaultChoose.toJsonString());
        }
        bundle.putString("_job",_job);
        ContainerActivity.startActivityForResult(fragment,WORKFLOW_CHOOSESTAFFLISTFRAGMENT,bundle,request_code);
    }

    /**
     * Same as startChooseStaffListFragment, plus a "create_patient" flag that is always written.
     */
    public static void startChooseStaffListFragmentCreateP(FragmentX fragment, Doctor defaultChoose, long office_id, String _job,boolean create_p, int request_code) {
        Bundle bundle = new Bundle();
        bundle.putLong("office_id", office_id);
        bundle.putBoolean("create_patient",create_p);
        if (defaultChoose != null) {
            bundle.putString("doctor", defaultChoose.toJsonString());
        }
        bundle.putString("_job", _job);
        ContainerActivity.startActivityForResult(fragment, WORKFLOW_CHOOSESTAFFLISTFRAGMENT, bundle, request_code);
    }

    /**
     * Opens the review editor on a freshly built Followup with "edit" set to true.
     */
    public static void startNewFollowup() {
        Bundle bundle = new Bundle();
        bundle.putString("json", new Followup().toJsonString());
        bundle.putBoolean("edit", true);
        ContainerActivity.startActivity(WORKFLOW_REVIEWEDITFRAGMENT, bundle);
    }

    /**
     * Opens the same editor on a caller-supplied Followup with "edit" set to false.
     */
    public static void startNewFollowupArgs(Followup followup) {
        Bundle bundle = new Bundle();
        bundle.putString("json", followup.toJsonString());
        bundle.putBoolean("edit", false);

        ContainerActivity.startActivity(WORKFLOW_REVIEWEDITFRAGMENT, bundle);
    }

    public static void startMediacalRecordTemplateFragment(FragmentX fragmentX, final long id, int mResquestNewTemplate) {
        Bundle bundle = new Bundle();
        // The id is stored as a long under the key "json", so the template screen must read it
        // with getLong on that key.
        bundle.putLong("json", id);
        ContainerActivity.startActivityForResult(fragmentX, WORKFLOW_MEDIACALRECORDTEMPLATEFRAGMENT, bundle, mResquestNewTemplate);
    }

    /**
     * The office id goes under "office" and the title under "title"; the search result returns to
     * fragment under requestCode.
     */
    public static void startSouceTypeSearchFragment(FragmentX fragment, String title, long id, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putLong("office",id);
        bundle.putString("title",title);
        ContainerActivity.startActivityForResult(fragment,WORKFLOW_SOUCETYPESEARCH_FRAGMENT,bundle,requestCode);
    }

    /**
     * This overload plays from a direct url with a showFavIcon flag. The other overload sends uid
     * and sourceType with an isFav flag, so the player must tell the two key sets apart. Java
     * picks between them by argument count: four or five.
     */
    public static void startVideoPlayFragment(final String title, final String video_url, final String image, boolean showFavIcon) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", video_url);
        bundle.putString("image", image);
        bundle.putBoolean("showFavIcon", showFavIcon);

        // Goes through VideoContainerActivity rather than ContainerActivity, unlike the other
        // workflow helpers.
        VideoContainerActivity.startActivity(WORKFLOW_VIDEOPLAYFRAGMENT, bundle);
    }

    public static void startVideoPlayFragment(final String title, final String uid, final String sourceType, final String image, boolean isFav) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("sourceType", sourceType);
        bundle.putString("image", image);
        bundle.putString("title", title);
        bundle.putBoolean("isFav", isFav);

        VideoContainerActivity.startActivity(WORKFLOW_VIDEOPLAYFRAGMENT, bundle);
    }
}
