/*
 * Holds shared string keys, numeric request codes and two status label arrays. getStatusId maps a
 * label back to its index in status, so the order of that array defines the numeric ids.
 */
package cn.zenrorel.visit.fragment;

public class Args {

    public static String REVISITID = "REVISITID";
    public static String OFFICEID = "OFFICEID";
    public static String PID = "PID";
    public static String PATIENT = "PATIENT";
    public static String FPATIENT = "FPATIENT";
    /**
     * 客户详情
     */
    public static String CUSTOMERDETAIL = "CUSTOMERDETAIL";
    public static String REVISIT_EDIT = "REVISIT_EDIT";
    /**
     * Each label's position is its id, so reordering this array changes every value getStatusId
     * returns.
     */
    public static String[] status = new String[]{"待计划","已完成","未成功","已取消"};
    /**
     * Holds two of the status labels in their own order, so indices here do not match status: the
     * second status label is index 1 there but index 0 here.
     */
    public static String[] execute_status = new String[]{"已完成","未成功"};
    public static String REVISIT_DETAIL = "REVISIT_DETAIL";
    public static String SELECT_VISITOR = "SELECT_VISITOR";
    /**
     * 已选标签 我的
     */
    public static String MY_SELECT_TAGS = "MY_SELECT_TAGS";
    public static String P_SELECT_TAGS = "P_SELECT_TAGS";
    /**
     * 回访计划编辑执行者
     */
    static final int REQUEST_CODE_RVD_EXCUTER_EDIT = 1;
    /**
     * 回访计划编辑
     */
    static final int REQUEST_CODE_RVD_PLAN_EDIT = 2;


    /**
     * Searches all the labels. Any other string, including null, gives 0, the same
     * result as the first label.
     */
    public static int getStatusId(String status_){
        for (int i = 0; i < status.length; i++) {
            if(status[i].equals(status_)){
                return i;
            }
        }
        return 0;
    }
}
