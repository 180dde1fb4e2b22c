/*
 * Holds one entry of a prior queue as fifteen string fields, read and written through plain
 * getters and setters. Nothing here orders, validates or links entries; sequence, walkthrough and
 * timing values are all stored as given text.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

public class PriorQueueItem extends BaseModel {

    /**
     * Unlike HandbrandInfo and ReceiveInfo, no field has an initial value, so every getter returns
     * null until its setter runs.
     */
    private String handbrandid;

    private String roomid;

    private String headshipname;

    private String workerid;

    /**
     * Kept as text; any date parsing or comparison has to happen outside this class.
     */
    private String enterdatetime;

    private String priorworkerid;

    /**
     * Stored independently of alreadycosttime; no relation between the two is computed here.
     */
    private String priorcosttime;

    /**
     * Held as a String, so comparing two values as text puts "10" before "9"; parse to a number
     * before ordering by it.
     */
    private String sequenceindex;

    /**
     * A text flag rather than a boolean; no particular values are enforced.
     */
    private String isstopwalkthrough;

    private String consumeworkerid;

    private String walkthroughindex;

    private String receiveremark;

    private String priorshowworkerid;

    private String goodsname;

    private String alreadycosttime;

    public String getHandbrandid() {
        return handbrandid;
    }

    public void setHandbrandid(String handbrandid) {
        this.handbrandid = handbrandid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getHeadshipname() {
        return headshipname;
    }

    public void setHeadshipname(String headshipname) {
        this.headshipname = headshipname;
    }

    public String getWorkerid() {
        return workerid;
    }

    /**
     * Same plain assignment as the other setters, only written on one line.
     */
    public void setWorkerid (String workerid){this.workerid=workerid;}

    public String getEnterdatetime() {
        return enterdatetime;
    }

    public void setEnterdatetime(String enterdatetime) {
        this.enterdatetime = enterdatetime;
    }

    public String getPriorworkerid() {
        return priorworkerid;
    }

    public void setPriorworkerid(String priorworkerid) {
        this.priorworkerid = priorworkerid;
    }

    public String getPriorcosttime() {
        return priorcosttime;
    }

    public void setPriorcosttime(String priorcosttime) {
        this.priorcosttime = priorcosttime;
    }

    public String getSequenceindex() {
        return sequenceindex;
    }

    public void setSequenceindex(String sequenceindex) {
        this.sequenceindex = sequenceindex;
    }

    public String getIsstopwalkthrough() {
        return isstopwalkthrough;
    }

    public void setIsstopwalkthrough(String isstopwalkthrough) {
        this.isstopwalkthrough = isstopwalkthrough;
    }

    public String getConsumeworkerid() {
        return consumeworkerid;
    }

    public void setConsumeworkerid(String consumeworkerid) {
        this.consumeworkerid = consumeworkerid;
    }

    public String getWalkthroughindex() {
        return walkthroughindex;
    }

    public void setWalkthroughindex(String walkthroughindex) {
        this.walkthroughindex = walkthroughindex;
    }

    public String getReceiveremark() {
        return receiveremark;
    }

    public void setReceiveremark(String receiveremark) {
        this.receiveremark = receiveremark;
    }

    public String getPriorshowworkerid() {
        return priorshowworkerid;
    }

    public void setPriorshowworkerid(String priorshowworkerid) {
        this.priorshowworkerid = priorshowworkerid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getAlreadycosttime() {
        return alreadycosttime;
    }

    public void setAlreadycosttime(String alreadycosttime) {
        this.alreadycosttime = alreadycosttime;
    }
}
