/*
 * Holds one free line of a receive as text, filled from a reply by BaseMessage's case-insensitive
 * reflection reader; receive id, minister id and the two times have getters only. Fields default
 * to "" so absent or null keys read as empty. Serializable lets an item be passed whole in an
 * Intent or Bundle.
 */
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

    public String getStartdatetime() {
        return startdatetime;
    }

    public String getEnddatetime() {
        return enddatetime;
    }
}
