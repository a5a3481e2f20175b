/*
 * Holds route names for account screens and starts those screens inside ContainerActivity by
 * passing a route and an argument Bundle. The routes sit under two prefixes, "/account/" and
 * "/newAccount/".
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.system.NoticeReg;

import java.util.ArrayList;

public class FragmentHelpAccount {

    private static final String BASE_PATH = "/account/";

    public static final String ACCOUNT_NOTICENEEDCHAGEACCOUNTFRAGMENT = BASE_PATH + "NoticeNeedChageAccountFragment";
    public static final String ACCOUNT_COMPLAINTFRAGMENT = BASE_PATH + "ComplaintFragment";


    private static final String BASE_ACCOUNT = "/newAccount/";
    public static final String ACCOUNT_MYREDENVELOPESFRAGMENT = BASE_ACCOUNT + "MyRedEnvelopesFragment";
    public static final String ACCOUNT_SIGNATUREMANAGEFRAGMENT = BASE_ACCOUNT + "SignatureManageFragment";
    public static final String ACCOUNT_SIGNATURETIMEFRAGMENT = BASE_ACCOUNT + "SignatureTimeFragment";
    public static final String ACCOUNT_SIGNATURESETFRAGMENT = BASE_ACCOUNT + "SignatureSetFragment";
    public static final String ACCOUNT_SIGNATUREWAITFRAGMENT = BASE_ACCOUNT + "SignatureWaitFragment";
    public static final String ACCOUNT_SIGNATUREDOWNLOADFRAGMENT = BASE_ACCOUNT + "SignatureDownLoadFragment";
    public static final String ACCOUNT_RECOMMENDFRAGMENT = BASE_ACCOUNT + "RecommendFragment";

    /**
     * The accounts list is stored as a Serializable under the key "_accounts".
     */
    public static void startNoticeNeedChageAccountFragment(ArrayList<NoticeReg.MessageAccount> accounts) {
        Bundle args = new Bundle();
        args.putSerializable("_accounts", accounts);
        ContainerActivity.startActivity(ACCOUNT_NOTICENEEDCHAGEACCOUNTFRAGMENT, args);
    }

    /**
     * Passes an empty Bundle, unlike startFragment, which passes null.
     */
    public static void startComplaintFragment() {
        Bundle args = new Bundle();
        ContainerActivity.startActivity(ACCOUNT_COMPLAINTFRAGMENT, args);
    }

    /**
     * A general starter for any route string that passes null arguments; the "/newAccount/" routes
     * have no starter of their own here and can be opened through it.
     */
    public static void startFragment(String fragmentUrl) {
        ContainerActivity.startActivity(fragmentUrl, null);
    }

}
