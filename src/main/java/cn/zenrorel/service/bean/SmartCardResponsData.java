/*
 * The reply to a JS call from the smart card page: the caller copies uid from the incoming call
 * and attaches a CardResponsData. Both classes have setters and no getters, so their fields are
 * read only by reflection, as when serialized to JSON.
 */
package cn.zenrorel.service.bean;

/**
 * 回给智能名片网页的JS调用结果，uid与调用的uid相同
 */
public class SmartCardResponsData extends BaseBean {

    private String uid;
    private CardResponsData data;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setData(CardResponsData data) {
        this.data = data;
    }

    /**
     * Environment, tenant, user, office and customer details for the page; each setter stores its
     * value unchanged, and long fields left unset stay 0.
     */
    public static class CardResponsData extends BaseBean {
        private String device;
        private String env;
        private String saasToken;
        private String tenantId;
        private String tenantName;
        private long userId;
        private long officeId;
        private String officeName;
        private long customerId;

        public void setDevice(String device) {
            this.device = device;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setSaasToken(String saasToken) {
            this.saasToken = saasToken;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setOfficeId(long officeId) {
            this.officeId = officeId;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public void setCustomerId(long customerId) {
            this.customerId = customerId;
        }
    }
}
