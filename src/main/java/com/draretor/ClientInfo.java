/*
 * Holds a member client as text read from a server reply. Only remark has a setter; the other
 * fields get their values from BaseMessage, which sets String fields by reflection from JSON keys
 * matched without regard to case, and stay "" when a key is absent or null.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

/**
 * A member client with his money and points.
 */
public class ClientInfo extends BaseModel {
    private String clientid = "";
    private String clientname = "";
    private String borndate = "";
    private String money = "";
    private String integral = "";
    private String remark = "";

    public String getClientid() {
        return clientid;
    }

    public String getClientname() {
        return clientname;
    }

    public String getBorndate() {
        return borndate;
    }

    public String getMoney() {
        return money;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
