/*
 * Request body that names a tenant and a type and carries a list of ids in tuids.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnbindSaasBean implements Serializable {

    public String tenantId;
    public String type;
    public ArrayList<Integer> tuids;

    /**
     * tuids starts as an empty list, so it is never null after construction and callers can add
     * ids straight away.
     */
    public UnbindSaasBean(String type, String tenantId) {
        this.type = type;
        this.tenantId = tenantId;
        tuids = new ArrayList<>();
    }
}
