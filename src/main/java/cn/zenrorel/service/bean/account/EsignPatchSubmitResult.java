/*
 * Result of submitting several document logs at once, split into successful and failed lists with
 * separate counts.
 */
package cn.zenrorel.service.bean.account;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class EsignPatchSubmitResult extends BaseBean{
    public List<EsignDocumentLog> successLogs;
    public List<EsignDocumentLog> failLogs;
    public int successCount;
    public int failCount;
}
