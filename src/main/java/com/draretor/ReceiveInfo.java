/*
 * Holds five id strings for one receive record through plain getters and setters. roomid and
 * handbrandid sit beside showroomid and showhandbrandid, which are stored separately and never
 * derived from one another here.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

public class ReceiveInfo extends BaseModel {

    /**
     * All fields start as "", so a fresh instance returns empty strings, not null; unlike several
     * sibling models this class is not Serializable.
     */
    private String id = "";
    private String roomid = "";
    private String showroomid = "";
    private String handbrandid = "";
    private String showhandbrandid = "";
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRoomid() {
        return roomid;
    }
    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
    public String getShowroomid() {
        return showroomid;
    }
    public void setShowroomid(String showroomid) {
        this.showroomid = showroomid;
    }
    public String getHandbrandid() {
        return handbrandid;
    }
    public void setHandbrandid(String handbrandid) {
        this.handbrandid = handbrandid;
    }
    public String getShowhandbrandid() {
        return showhandbrandid;
    }
    public void setShowhandbrandid(String showhandbrandid) {
        this.showhandbrandid = showhandbrandid;
    }


}
