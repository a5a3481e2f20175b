/*
 * Holds an account's signing record: its identifiers, status and image path, plus the nested
 * application it came from.
 */
package cn.zenrorel.service.bean.account;

public class EsignAccount {
    public long userId;
    public String platformOpenId;
    public long applyId;
    public int status;
    public Apply apply;
    public String esignImagePath;

    /**
     * Application details; this status is separate from the outer account status.
     */
    public static class Apply {
        public String orgName;
        public String department;
        public String name;
        public String identityCard;
        public String phoneNumber;
        public int status;
        public int doctorPic;
        public String note;
    }
}
