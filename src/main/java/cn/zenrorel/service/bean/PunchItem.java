/*
 * Describes one day's attendance: whether it is a duty day, the schedule name, and the on-duty and
 * off-duty records. Each DutyRecord turns its integer state, one of the STATUS_ constants, into a
 * label, a text color string and a background style on a caller's GradientDrawable. Those three
 * switch statements must be edited together when a status is added.
 */
package cn.zenrorel.service.bean;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class PunchItem extends BaseBean {

    public static final int STATUS_UNKOWN = 0;
    public static final int STATUS_BELATE = 1;
    public static final int STATUS_LEAVEEARLY = 2;
    public static final int STATUS_NORMAL = 3;
    public static final int STATUS_MISSING = 4;
    public static final int STATUS_INVALID = 5;
    public static final int STATUS_NORULE = 6;//未配置考勤规则
    public boolean beOnDuty;//false表示休息
    public String date;
    public String scheduleName;
    public DutyRecord onDutyRecord;
    public DutyRecord offDutyRecord;

    public static class DutyRecord extends BaseBean {
        public int state;
        public String address;
        public String recordTime;
        public String scheduleTime;

        /**
         * Returns an empty string for any state outside 0 to 6, since no case matches and the
         * initial value is kept.
         */
        public String getStatus() {
            String status = "";
            switch (state) {
                case STATUS_UNKOWN:
                    status = "未知";
                    break;
                case STATUS_BELATE:
                    status = "迟到";
                    break;
                case STATUS_LEAVEEARLY:
                    status = "早退";
                    break;
                case STATUS_NORMAL:
                    status = "正常";
                    break;
                case STATUS_MISSING:
                    status = "缺卡";
                    break;
                case STATUS_INVALID:
                    status = "无效";
                    break;
                case STATUS_NORULE:
                    status = "未配置考勤规则";
                    break;
            }
            return status;
        }

        /**
         * Returns a hex string rather than a parsed color. STATUS_NORULE and any unlisted state
         * fall through to the default "#ffffff". For example, state 2 gives "#fe7065" and state 4
         * gives "#9397a2".
         */
        public String getStatusTextColor() {
            String color = "#ffffff";
            switch (state) {
                case STATUS_UNKOWN:
                    color = "#ffffff";
                    break;
                case STATUS_BELATE:
                    color = "#ffffff";
                    break;
                case STATUS_LEAVEEARLY:
                    color = "#fe7065";
                    break;
                case STATUS_NORMAL:
                    color = "#ffffff";
                    break;
                case STATUS_MISSING:
                    color = "#9397a2";
                    break;
                case STATUS_INVALID:
                    color = "#ffffff";
                    break;
            }
            return color;
        }

        /**
         * Changes the passed drawable in place. Filled states set a zero-width stroke in the fill
         * color, so no border shows. STATUS_LEAVEEARLY instead clears the fill and draws a 3-pixel
         * "#fe7065" outline. STATUS_UNKOWN, STATUS_INVALID and unlisted states change nothing, so
         * the drawable keeps whatever color and stroke it already had.
         */
        public void setBackGround(GradientDrawable gradientDrawable) {
            switch (state) {
                case STATUS_UNKOWN:
                    break;
                case STATUS_BELATE:
                    gradientDrawable.setColor(Color.parseColor("#fe7065"));
                    gradientDrawable.setStroke(0, Color.parseColor("#fe7065"));
                    break;
                case STATUS_LEAVEEARLY:
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    gradientDrawable.setStroke(3, Color.parseColor("#fe7065"));
                    break;
                case STATUS_NORMAL:
                    gradientDrawable.setColor(Color.parseColor("#2bdeda"));
                    gradientDrawable.setStroke(0, Color.parseColor("#2bdeda"));
                    break;
                case STATUS_MISSING:
                    gradientDrawable.setColor(Color.parseColor("#e5e6e8"));
                    gradientDrawable.setStroke(0, Color.parseColor("#e5e6e8"));
                    break;
                case STATUS_INVALID:
                    break;
                case STATUS_NORULE:
                    gradientDrawable.setColor(Color.parseColor("#00b9b2"));
                    gradientDrawable.setStroke(0, Color.parseColor("#00b9b2"));
                    break;
            }
        }
    }
}
