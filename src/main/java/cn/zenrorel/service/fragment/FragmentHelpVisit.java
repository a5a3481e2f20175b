/*
 * Opens the return-visit screens under the "/visit/" prefix. Each helper fills a Bundle with its
 * own keys and passes it to ContainerActivity. The tag helper opens its screen for a result that
 * returns to the calling fragment.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;

import java.util.ArrayList;

public class FragmentHelpVisit {


    private static final String BASE_PATH = "/visit/";

    public static final String VISIT_RETURNVISITLISTFRAGMENT = BASE_PATH + "ReturnVisitListFragment";

    public static final String VISIT_RETURNVISITCUSTOMERLISTFRAGMENT = BASE_PATH + "CustomerReVisitListFragment";
    public static final String VISIT_REVISITMYTAGSFRAGMENT=BASE_PATH + "ReVisitMyTagsFragment";


    public static void startReturnVisitListfragment() {
        ContainerActivity.startActivity(VISIT_RETURNVISITLISTFRAGMENT, new Bundle());
    }

    /**
     * Shares its route with startReVisitListWithPat. This entry sends only a fixed "title" string
     * and the other sends only "PATIENT", so the receiving screen must handle either key being
     * absent.
     */
    public static void startWaitReVisitList() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "待回访");
        ContainerActivity.startActivity(VISIT_RETURNVISITCUSTOMERLISTFRAGMENT, bundle);
    }

    public static void startReVisitListWithPat(Patient pat) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PATIENT", pat);
        ContainerActivity.startActivity(VISIT_RETURNVISITCUSTOMERLISTFRAGMENT,bundle);
    }

    /**
     * officeId is boxed to a Long by putSerializable. The selected tags, office id and flag go to
     * the tag screen, whose result returns to fragment under requestCode.
     */
    public static void startReVisitMyTag(FragmentX fragment, ArrayList<String> mySelectTags, long officeId, boolean fPatient, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MY_SELECT_TAGS", mySelectTags);
        bundle.putSerializable("OFFICEID", officeId);
        bundle.putBoolean("FPATIENT", fPatient);
        ContainerActivity.startActivityForResult(fragment, VISIT_REVISITMYTAGSFRAGMENT, bundle, requestCode);
    }
}
