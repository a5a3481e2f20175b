/*
 * One row of the revisit list, with helpers that map its state to a color and choose which time to
 * show.
 */
package cn.zenrorel.visit.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.R;

public class ReVisitItem  {
    public long id;
    public long patientId;
    public String patientName;
    public long visitorId;
    public String visitorName;
    public String planTime;
    public String visitTime;
    public String content;
    public int state;
    public String type;
    public String stateText;
    public boolean isVisitTimeExceed;

    /**
     * State 0 maps to color_ffc021, states 1 and 2 to color_00a6c9, and any other value, 3 or
     * negative included, to color_8c8c8c.
     */
    public int getStatusColor(Context context) {
        int[] status = {0, 1, 2, 3};
        if (status[0] == state) {
            return  context.getResources().getColor(R.color.color_ffc021);
        } else if (status[1] == state) {
            return  context.getResources().getColor(R.color.color_00a6c9);
        } else if (status[2] == state) {
            return  context.getResources().getColor(R.color.color_00a6c9);
        }
        return  context.getResources().getColor(R.color.color_8c8c8c);
    }

    /**
     * A state-1 record with a non-empty visitTime shows it; otherwise planTime, possibly null, is
     * returned.
     */
    public String getDisplayTime(){
        if(state==1&&!TextUtils.isEmpty(visitTime)){
            return  visitTime ;
        }
        return planTime ;
    }
}
