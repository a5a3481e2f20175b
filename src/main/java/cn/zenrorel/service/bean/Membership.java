/*
 * A patient's membership card: number, creation date as text, card type and four money figures
 * held as doubles.
 */
package cn.zenrorel.service.bean;

/**
 * 患者的会员卡
 */
public class Membership extends BaseBean {

    private String cardNo;
    private String createDate;
    private MembershipType membershipType;
    private double advancePaymentBalance;//预付款余额
    private double advancePaymentPresentPrice;//赠送金余额
    /**
     * The totals are stored as received; nothing here derives a balance from recharge and
     * consumption.
     */
    private double recharge;//总充值
    private double consumption;//总消费

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public MembershipType getMembershipType() {
        return membershipType;
    }

    public double getAdvancePaymentBalance() {
        return advancePaymentBalance;
    }

    public double getAdvancePaymentPresentPrice() {
        return advancePaymentPresentPrice;
    }

    public double getRecharge() {
        return recharge;
    }

    public double getConsumption() {
        return consumption;
    }

    /**
     * Card type with an id and a name; only the name has a getter, so the id cannot be read
     * through this class.
     */
    public static class MembershipType extends BaseBean {
        private long id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
