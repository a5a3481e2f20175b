/*
 * Holds one day's attendance entry: the date, whether it is a duty day, the schedule name, and the
 * on-duty and off-duty punches. Each DutyRecord keeps a numeric state, which getStatus turns into
 * a label using the status codes 0 to 6 declared here.
 */
package cn.zenrorel.common.bean;

public class PunchItem extends BaseBean {

    // 未知
    public final static int STATUS_UNKOWN = 0;

    // 迟到
    public final static int STATUS_BELATE = 1;

    // 早退
    public final static int STATUS_LEAVEEARLY = 2;

    // 正常
    public final static int STATUS_NORMAL = 3;

    // 缺卡
    public final static int STATUS_MISSING = 4;

    // 无效
    public final static int STATUS_INVALID = 5;

    // 未配置考勤规则
    public final static int STATUS_NORULE = 6;

    public String date;
    public boolean beOnDuty;
    public String scheduleName;
    public DutyRecord onDutyRecord;
    public DutyRecord offDutyRecord;

    /**
     * Static nested, so it reads the outer status constants without needing an enclosing
     * PunchItem.
     */
    public static class DutyRecord extends BaseBean {
        public int state;
        public String recordTime;
        public String scheduleTime;
        public String address;

        /**
         * Returns the Chinese label for state. A state outside 0 to 6 matches no case and yields
         * an empty string; state 7, for example, gives "".
         */
        public String getStatus() {
            String s = "";
            switch (state) {
                case STATUS_UNKOWN:
                    s = "未知";
                    break;
                case STATUS_BELATE:
                    s = "迟到";
                    break;
                case STATUS_LEAVEEARLY:
                    s = "早退";
                    break;
                case STATUS_NORMAL:
                    s = "正常";
                    break;
                case STATUS_MISSING:
                    s = "缺卡";
                    break;
                case STATUS_INVALID:
                    s = "无效";
                    break;
                case STATUS_NORULE:
                    s = "未配置考勤规则";
                    break;
            }

            return s;
        }
    }
}
