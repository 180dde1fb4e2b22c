/*
 * Holds one tea picked on a screen, as text fields that default to "". Every field has a setter,
 * so an item can be built on the device as well as read from a reply by BaseMessage's
 * case-insensitive reflection reader. Serializable lets the chosen items be passed in an Intent or
 * Bundle.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * A tea chosen on the tea screen.
 */
public class SelectTeaItem extends BaseModel implements Serializable {
    private String id = "";
    private String showgoodsid = "";
    private String name = "";
    private String amount = "";
    /**
     * ischarge is a text flag, stored and returned exactly as given.
     */
    private String ischarge = "";
    private String remark = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowgoodsid() {
        return showgoodsid;
    }

    public void setShowgoodsid(String showgoodsid) {
        this.showgoodsid = showgoodsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIscharge() {
        return ischarge;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
