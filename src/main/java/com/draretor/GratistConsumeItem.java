package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * One free (tea) line of a receive.
 */
public class GratistConsumeItem extends BaseModel implements Serializable {
    private String receiveid = "";
    private String goodsid = "";
    private String goodsname = "";
    private String amount = "";
    private String ministerid = "";
    private String startdatetime = "";
    private String enddatetime = "";

    public String getReceiveid() {
        return receiveid;
    }

    public void setReceiveid(String receiveid) {
        this.receiveid = receiveid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMinisterid() {
        return ministerid;
    }

    public void setMinisterid(String ministerid) {
        this.ministerid = ministerid;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }
}
