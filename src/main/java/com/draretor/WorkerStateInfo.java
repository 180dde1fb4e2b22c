/*
 * Holds one worker's state as a plain bean of seventeen text fields, each with a matching getter
 * and setter and each starting as an empty string. Nothing here validates, parses or links the
 * fields; values go in and come out unchanged, so any format or meaning is set by whoever fills
 * the object.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

/**
 * 技师状态信息实体类
 */
public class WorkerStateInfo extends BaseModel {

    /**
     * Every field defaults to "" rather than null, so a new object reads as empty text; a setter
     * given null does store it, and the getter then returns null.
     */
    private String workerid="";
    private String workername="";
    private String sex="";
    private String workerstate="";
    private String headshipname="";

    private String headshipid="";
    /**
     * Kept as text like every field, so a caller doing arithmetic must parse it first, and the
     * default "" makes Integer.parseInt throw NumberFormatException.
     */
    private String remainsecond="";
    private String currentindex="";
    private String headshipflag="";

    /**
     * A separate field from workerid; setting one never changes the other.
     */
    private String showworkerid="";
    private String destineinfo="";
    /**
     * The start, end and current-end times are plain strings with no layout enforced here, so
     * comparing them as text only orders them correctly if every producer writes one fixed-width
     * layout.
     */
    private String startdatetime="";
    private String enddatetime="";
    private String curenddatetime="";
    private String waitroomid="";
    /**
     * A flag held as a string, not a boolean; no allowed values are defined here, so callers must
     * agree on them.
     */
    private String isworked="";
    private String schedulename="";

	public String getWorkerid() {
		return workerid;
	}

	public void setWorkerid(String workerid) {
		this.workerid = workerid;
	}

	public String getWorkername() {
		return workername;
	}

	public void setWorkername(String workername) {
		this.workername = workername;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWorkerstate() {
		return workerstate;
	}

	public void setWorkerstate(String workerstate) {
		this.workerstate = workerstate;
	}

	public String getHeadshipname() {
		return headshipname;
	}

	public void setHeadshipname(String headshipname) {
		this.headshipname = headshipname;
	}

	public String getHeadshipid() {
		return headshipid;
	}

	public void setHeadshipid(String headshipid) {
		this.headshipid = headshipid;
	}

	public String getRemainsecond() {
		return remainsecond;
	}

	public void setRemainsecond(String remainsecond) {
		this.remainsecond = remainsecond;
	}

	public String getCurrentindex() {
		return currentindex;
	}

	public void setCurrentindex(String currentindex) {
		this.currentindex = currentindex;
	}

	public String getHeadshipflag() {
		return headshipflag;
	}

	public void setHeadshipflag(String headshipflag) {
		this.headshipflag = headshipflag;
	}

	public String getShowworkerid() {
		return showworkerid;
	}

	public void setShowworkerid(String showworkerid) {
		this.showworkerid = showworkerid;
	}

	public String getDestineinfo() {
		return destineinfo;
	}

	public void setDestineinfo(String destineinfo) {
		this.destineinfo = destineinfo;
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

	public String getCurenddatetime() {
		return curenddatetime;
	}

	public void setCurenddatetime(String curenddatetime) {
		this.curenddatetime = curenddatetime;
	}

	public String getWaitroomid() {
		return waitroomid;
	}

	public void setWaitroomid(String waitroomid) {
		this.waitroomid = waitroomid;
	}

	public String getIsworked() {
		return isworked;
	}

	public void setIsworked(String isworked) {
		this.isworked = isworked;
	}

	public String getSchedulename() {
		return schedulename;
	}

	public void setSchedulename(String schedulename) {
		this.schedulename = schedulename;
	}
}
