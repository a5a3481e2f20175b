/*
 * Carries an app user id, a pay-order check flag and an account token.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

public class EtradeConfig  implements Serializable{
    public String appUserId;
    public boolean isNeedCheckPayorder;
    public String customerAccountToken;
}
