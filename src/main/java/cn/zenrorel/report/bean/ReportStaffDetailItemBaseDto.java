package cn.zenrorel.report.bean;

/**
 * Staff report figures, all held as doubles, including those that may carry a count. This class
 * does not extend BaseBean.
 */
public class ReportStaffDetailItemBaseDto {

    //actualPrice	double	会员-实收	normalActualPrice	double	收费
    //deductionActualPrice	double	扣费	advanceActualPrice	double	储值
    //giftActualPrice	double	赠送  或者apptCount 接诊数	incomePrice	double	初诊收费  或者checkCosumesActual 核销-实收

    private double actualPrice;  //会员 实收
    private double normalActualPrice;  //收费
    private double deductionActualPrice;  //扣费
    private double advanceActualPrice;  //储值
    /**
     * When this field holds a count, the value still arrives as a double.
     */
    private double giftActualPrice;  //赠送  或者 apptCount 接诊数
    /**
     * Which of the two figures this holds depends on the report that fills it.
     */
    private double incomePrice;  //初诊收费 或者 checkCosumeActual  核销 实收
    private double overdue;  //总逾期

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getNormalActualPrice() {
        return normalActualPrice;
    }

    public void setNormalActualPrice(double normalActualPrice) {
        this.normalActualPrice = normalActualPrice;
    }

    public double getDeductionActualPrice() {
        return deductionActualPrice;
    }

    public void setDeductionActualPrice(double deductionActualPrice) {
        this.deductionActualPrice = deductionActualPrice;
    }

    public double getAdvanceActualPrice() {
        return advanceActualPrice;
    }

    public void setAdvanceActualPrice(double advanceActualPrice) {
        this.advanceActualPrice = advanceActualPrice;
    }

    public double getGiftActualPrice() {
        return giftActualPrice;
    }

    public void setGiftActualPrice(double giftActualPrice) {
        this.giftActualPrice = giftActualPrice;
    }

    public double getIncomePrice() {
        return incomePrice;
    }

    public void setIncomePrice(double incomePrice) {
        this.incomePrice = incomePrice;
    }

    public double getOverdue() {
        return overdue;
    }

    public void setOverdue(double overdue) {
        this.overdue = overdue;
    }
}
