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

    public void setReceiveid(String receiveid) {
        this.receiveid = receiveid;
    }

    public String getRoomsysid() {
        return roomsysid;
    }

    public void setRoomsysid(String roomsysid) {
        this.roomsysid = roomsysid;
    }

    public String getHandbrandid() {
        return handbrandid;
    }

    public void setHandbrandid(String handbrandid) {
        this.handbrandid = handbrandid;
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

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getShowworkerid() {
        return showworkerid;
    }

    public void setShowworkerid(String showworkerid) {
        this.showworkerid = showworkerid;
    }

    public String getConsumworkerid() {
        return consumworkerid;
    }

    public void setConsumworkerid(String consumworkerid) {
        this.consumworkerid = consumworkerid;
    }

    public String getHeadshipid() {
        return headshipid;
    }

    public void setHeadshipid(String headshipid) {
        this.headshipid = headshipid;
    }

    public String getIsnamed() {
        return isnamed;
    }

    public void setIsnamed(String isnamed) {
        this.isnamed = isnamed;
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

    public String getRemainsecond() {
        return remainsecond;
    }

    public void setRemainsecond(String remainsecond) {
        this.remainsecond = remainsecond;
    }
}
