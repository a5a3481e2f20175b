/*
 * The transaction id can only be written and the Transaction can only be read; nothing here keeps
 * the two in step.
 */
package cn.zenrorel.service.bean;

/**
 * 预约中的一个项目
 */
public class Procedure extends BaseBean {

    private long transactionId;
    private Transaction transaction;

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
