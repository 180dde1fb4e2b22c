/*
 * Holds one consume line of a receive as text, read from a server reply by BaseMessage, which
 * fills String fields by reflection from JSON keys matched without regard to case. Most fields
 * have getters only, so only that reader changes them; id, goods id, goods name, price and amount
 * can also be set. Implementing Serializable lets a whole item travel in an Intent extra or a
 * Bundle.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * One consume line of a receive, with its worker and clock times.
 */
public class ConsumeItem extends BaseModel implements Serializable {
    private String id = "";
    private String receiveid = "";
    private String roomsysid = "";
    private String handbrandid = "";
    private String goodsid = "";
    private String goodsname = "";
    /**
     * Price and amount are the server's text: a number in the JSON becomes its decimal text, so
     * 12.5 is stored as "12.5", and a missing key leaves "", which a caller parsing the value has
     * to allow for.
     */
    private String price = "";
    private String amount = "";
    private String workerid = "";
    private String showworkerid = "";
    private String consumworkerid = "";
    private String headshipid = "";
    private String isnamed = "";
    private String ministerid = "";
    private String startdatetime = "";
    private String enddatetime = "";
    /**
     * remainsecond is kept as text in the same way and is not counted down here.
     */
    private String remainsecond = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiveid() {
        return receiveid;
    }

    public String getRoomsysid() {
        return roomsysid;
    }

    public String getHandbrandid() {
        return handbrandid;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWorkerid() {
        return workerid;
    }

    public String getShowworkerid() {
        return showworkerid;
    }

    public String getConsumworkerid() {
        return consumworkerid;
    }

    public String getHeadshipid() {
        return headshipid;
    }

    public String getIsnamed() {
        return isnamed;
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

    public String getRemainsecond() {
        return remainsecond;
    }
}
