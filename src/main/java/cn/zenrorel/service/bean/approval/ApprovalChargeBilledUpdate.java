/*
 * Extends an approval with lists of PlayWay entries, each a name and a price, from before and
 * after a change.
 */
package cn.zenrorel.service.bean.approval;

import java.util.List;

public class ApprovalChargeBilledUpdate extends Approval {

    public List<PlayWay> beforePayingWay;
    public List<PlayWay> afterPayingWay;

    public static class PlayWay{
        public String name;
        public float price;
    }

}
