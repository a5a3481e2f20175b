/*
 * Holds two static maps from feature key strings to drawable resource ids, so a dashboard entry's
 * icon can be looked up by its key. Both maps are built with double-brace initialisers, which
 * create anonymous HashMap subclasses filled in their instance initialisers. They are public,
 * mutable static fields, so a change made by any caller is seen by the whole process. They hold
 * the same pairs, except that "intelligentCabinet" appears only in dashDoardImages.
 */
package cn.zenrorel.eky.util;

import cn.zenrorel.eky.R;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtils {

    /**
     * Keys are matched exactly and case-sensitively, for example "signIn". An unknown key returns
     * null, and unboxing that null straight to an int throws NullPointerException.
     */
    public static Map<String,Integer> dashDoardImages = new HashMap<String,Integer>(){
        {
            // Several keys share one naming style but point to differently named drawables, so
            // check the resource name rather than the key when changing an icon.
            put("schedule",R.drawable.ic_homepage_richeng);
            put("patient",R.drawable.ic_homepage_huanzhe);
            put("signIn",R.drawable.ic_homepage_qiandao);
            put("followup",R.drawable.ic_homepage_suifang);
            put("inventory",R.drawable.ic_home_dashbord_stock);
            put("purchase",R.drawable.ic_home_dashbord_purchase);
            put("product",R.drawable.ic_homepage_product);
            put("report",R.drawable.ic_homepage_baobiao);
            put("reminder",R.drawable.ic_home_tixing);
            put("patientInquiry",R.drawable.ic_home_wenzhen);
            put("networkAppointment",R.drawable.ic_home_yuyue);
            put("workflow",R.drawable.ic_home_shenpi);
            put("provider",R.drawable.ic_yuangong);
            put("mallHome",R.drawable.ic_home_store);
            put("operationReport",R.drawable.ic_homepage_new_report);
            put("doctorPatientCom",R.drawable.ic_home_introduce_video);
            put("lcOpenPlatform",R.drawable.ic_home_open_platform);
            put("requisition",R.drawable.ic_home_receive);
            put("revisitMgr",R.drawable.ic_home_revisit);
            put("onlineInquiry",R.drawable.ic_homepage_online_consult);
            put("myESign",R.drawable.ic_home_sigin);
            put("smartCard",R.drawable.ic_home_smart_card);
            put("bossBillboard",R.drawable.ic_home_boss_bill_board);
            put("dentalLab",R.drawable.ic_home_dental_lab);
            // This is the only entry missing from dashSubImages, so looking up
            // "intelligentCabinet" there returns null.
            put("intelligentCabinet",R.drawable.ic_home_cabinet);
        }
    };

    /**
     * Apart from the "intelligentCabinet" entry, this map repeats dashDoardImages pair for pair.
     * An icon change has to be made in both maps to keep them consistent.
     */
    public static Map<String,Integer> dashSubImages = new HashMap<String,Integer>(){
        {
            put("schedule",R.drawable.ic_homepage_richeng);
            put("patient",R.drawable.ic_homepage_huanzhe);
            put("signIn",R.drawable.ic_homepage_qiandao);
            put("followup",R.drawable.ic_homepage_suifang);
            put("inventory",R.drawable.ic_home_dashbord_stock);
            put("purchase",R.drawable.ic_home_dashbord_purchase);
            put("product",R.drawable.ic_homepage_product);
            put("report",R.drawable.ic_homepage_baobiao);
            put("reminder",R.drawable.ic_home_tixing);
            put("patientInquiry",R.drawable.ic_home_wenzhen);
            put("networkAppointment",R.drawable.ic_home_yuyue);
            put("workflow",R.drawable.ic_home_shenpi);
            put("provider",R.drawable.ic_yuangong);
            put("mallHome",R.drawable.ic_home_store);
            put("operationReport",R.drawable.ic_homepage_new_report);
            put("doctorPatientCom",R.drawable.ic_home_introduce_video);
            put("lcOpenPlatform",R.drawable.ic_home_open_platform);
            put("requisition",R.drawable.ic_home_receive);
            put("revisitMgr",R.drawable.ic_home_revisit);
            put("onlineInquiry",R.drawable.ic_homepage_online_consult);
            put("myESign",R.drawable.ic_home_sigin);
            put("smartCard",R.drawable.ic_home_smart_card);
            put("bossBillboard",R.drawable.ic_home_boss_bill_board);
            put("dentalLab",R.drawable.ic_home_dental_lab);
        }
    };
}
