/*
 * Holds ten string fields describing one handbrand record, each behind a plain getter and setter
 * with no validation. Values are stored exactly as passed, so a setter can still put null into any
 * field.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * Being Serializable, an instance writes all ten String fields of this class when serialized.
 */
public class HandbrandInfo extends BaseModel implements Serializable {
    /**
     * Every field starts as the empty string, so a fresh instance returns "" from each getter
     * rather than null until something else is set.
     */
    private String handbrandid = "";
    /**
     * Kept apart from handbrandid; nothing here derives one from the other or checks that they
     * match.
     */
    private String handbrandshowid="";
    private String cardid = "";
    private String state = "";
    private String vancacy = "";
    private String costtime = "";
    private String minreceivedateinfo = "";
    private String showroomid = "";
    private String roomid = "";
    private String joinid = "";

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getCosttime() {
        return costtime;
    }
    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }
    public String getVancacy() {
        return vancacy;
    }
    public void setVancacy(String vancacy) {
        this.vancacy = vancacy;
    }
    public String getMinreceivedateinfo() {
        return minreceivedateinfo;
    }
    public void setMinreceivedateinfo(String minreceivedateinfo) {
        this.minreceivedateinfo = minreceivedateinfo;
    }

    public String getHandbrandid() {
        return handbrandid;
    }

    public void setHandbrandid(String handbrandid) {
        this.handbrandid = handbrandid;
    }

    public String getHandbrandshowid() {
        return handbrandshowid;
    }

    public void setHandbrandshowid(String handbrandshowid) {
        this.handbrandshowid = handbrandshowid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getJoinid() {
        return joinid;
    }

    public void setJoinid(String joinid) {
        this.joinid = joinid;
    }

    public String getShowroomid() {
        return showroomid;
    }

    public void setShowroomid(String showroomid) {
        this.showroomid = showroomid;
    }
}
