/*
 * Holds fourteen string fields describing one room, plus column-name constants for six of them,
 * all behind plain getters and setters. Values are stored as given text: nothing converts amounts
 * or flags, and no field is updated from another.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * Being Serializable, an instance writes all fourteen String fields of this class when serialized.
 */
public class RoomInfo extends BaseModel implements  Serializable{

    /**
     * The six COL_ROOM_ values equal the names of the roomid, showroomid, state, amount, costtime
     * and vancacy fields; the other eight fields have no such constant, so lookups keyed by these
     * names reach only those six.
     */
    public final static String COL_ROOM_ROOMID = "roomid";
    public final static String COL_ROOM_SHOWID = "showroomid";
    public final static String COL_ROOM_STATE = "state";
    public final static String COL_ROOM_AMOUNT = "amount";
    public final static String COL_ROOM_COSTTIME = "costtime";
    public final static String COL_ROOM_VANCACY = "vancacy";

    /**
     * All fields default to "", so a fresh instance returns empty strings rather than null from
     * every getter.
     */
    private String showroomid = "";
    private String roomid = "";
    private String amount = "";
    private String state = "";
    private String vancacy = "";
    private String costtime = "";
    /**
     * isroomcall and roomcallinfo are set independently, as are isteacall and teabillinfo; nothing
     * keeps a flag and its info text consistent.
     */
    private String isroomcall = "";
    private String roomcallinfo = "";
    private String destineinfo = "";
    private String minreceivedateinfo = "";
    private String isoccupy = "";
    private String isteacall = "";
    private String teabillinfo = "";
    private String workerinfo = "";
    public String getShowroomid() {
        return showroomid;
    }
    public void setShowroomid(String showroomid) {
        this.showroomid = showroomid;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getCosttime() {
        return costtime;
    }
    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }
    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getVancacy() {
        return vancacy;
    }
    public void setVancacy(String vancacy) {
        this.vancacy = vancacy;
    }
    public String getIsroomcall() {
        return isroomcall;
    }
    public void setIsroomcall(String isroomcall) {
        this.isroomcall = isroomcall;
    }
    public String getRoomcallinfo() {
        return roomcallinfo;
    }
    public void setRoomcallinfo(String roomcallinfo) {
        this.roomcallinfo = roomcallinfo;
    }
    public String getDestineinfo() {
        return destineinfo;
    }
    public void setDestineinfo(String destineinfo) {
        this.destineinfo = destineinfo;
    }
    public String getMinreceivedateinfo() {
        return minreceivedateinfo;
    }
    public void setMinreceivedateinfo(String minreceivedateinfo) {
        this.minreceivedateinfo = minreceivedateinfo;
    }
    public String getIsoccupy() {
        return isoccupy;
    }
    public void setIsoccupy(String isoccupy) {
        this.isoccupy = isoccupy;
    }
    public String getIsteacall() {
        return isteacall;
    }
    public void setIsteacall(String isteacall) {
        this.isteacall = isteacall;
    }
    public String getTeabillinfo() {
        return teabillinfo;
    }
    public void setTeabillinfo(String teabillinfo) {
        this.teabillinfo = teabillinfo;
    }

    public String getWorkerinfo() {
        return workerinfo;
    }

    public void setWorkerinfo(String workerinfo) {
        this.workerinfo = workerinfo;
    }
}
