/*
 * One step of an approval workflow: status codes, a single executor with a name, and a list of
 * executors whose names getExecutorName joins.
 */
package cn.zenrorel.service.bean.approval;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class ApprovalStep extends BaseBean{


    public static final int APPROVAL_WAIT = 0;
    public static final int APPROVAL_ACCPET = 1;
    public static final int APPROVAL_REJECT = 2;

    public String executionTime;
    public long executorId;
    public String executorName;
    public List<TaskExecutor> executors;
    public long id;
    public String notes;
    public long status;
    public int stepIndex;
    public String workflowId;


    /**
     * Ignores the executorName field and builds the text from executors, joining their names with
     * commas and no spaces. Names A and B give "A,B". A null or empty list gives an empty string,
     * and a null name is appended as "null".
     */
    public String getExecutorName() {
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(executors)) {
            for (int i = 0; i < executors.size(); i++) {
                sb.append(executors.get(i).executorName);
                if (i < executors.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

}
