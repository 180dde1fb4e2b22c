/*
 * Holds two text values, contenttext and msgvalue, through plain getters and setters; both stay
 * null until a setter stores something.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

public class AlertMessageInfo extends BaseModel {
    private String contenttext;
    private String msgvalue;
    public String getContenttext() {
        return contenttext;
    }
    public void setContenttext(String contenttext) {
        this.contenttext = contenttext;
    }
    public String getMsgvalue() {
        return msgvalue;
    }
    public void setMsgvalue(String msgvalue) {
        this.msgvalue = msgvalue;
    }


}
