/*
 * Holds one investment plan as parsed from the response. PlanListAdapter reads it to fill a row
 * and to fill the extras that open BuyPlanActivity. Every value is a string, so amounts reach the
 * screen and the extras exactly as sent, such as "1000.00" rather than 1000.0.
 */
package com.solbetor.application;

/**
 * One plan row; investment bounds stay as the text from the response.
 */
public class Plan {
    private String planId;
    private String name;
    private String maturityDesc;
    private String periodName;
    /**
     * Passed on unchanged as the minAmount extra of BuyPlanActivity, where an entered amount below
     * it is refused.
     */
    private String minInvestment;
    private String maxInvestment;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaturityDesc() {
        return maturityDesc;
    }

    public void setMaturityDesc(String maturityDesc) {
        this.maturityDesc = maturityDesc;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getMinInvestment() {
        return minInvestment;
    }

    public void setMinInvestment(String minInvestment) {
        this.minInvestment = minInvestment;
    }

    public String getMaxInvestment() {
        return maxInvestment;
    }

    public void setMaxInvestment(String maxInvestment) {
        this.maxInvestment = maxInvestment;
    }
}
