/*
 * A mutable holder of ten strings for one recharge entry, among them its id, operator name,
 * number, cost, amount, status and date, and each has its own setter.
 */
package com.mobile.androidapprecharge;

public class GridItem2 {
    /**
     * Every field stays null until its setter is called.
     */
    private String servicetype, image, rechargeid, opname, number, cost, amount, status, rechargedate, operatorid;

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }
}
