/*
 * Opens the support chat through KfStartHelper with the logged-on user's nickname and id, or an
 * empty name and id 0 when nobody is logged on.
 */
package cn.zenrorel.service.util;

import android.app.Activity;

import com.m7.imkfsdk.KfStartHelper;

public class KFHelper {
    public static final void startKF(Activity context){
        String name="";
        long id=0;
        if(Session.getInstance(context).isLogon()){
            name= Session.getInstance(context.getBaseContext()).getCore().getUser().getNickname();
            id=Session.getInstance(context.getBaseContext()).getCore().getUser().getId();
        }
        KfStartHelper helper=new KfStartHelper(context);
        helper.initSdkChat("YOUR_KF_ACCESS_ID",name,id+"");
    }
}
