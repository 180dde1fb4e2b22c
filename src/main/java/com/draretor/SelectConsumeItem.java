/*
 * Holds one selected consumption line as text fields plus a Boolean image-loaded flag, read and
 * written through plain accessors. No arithmetic links the fields: price, the per-group amounts
 * and the total are each stored only as given.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

public class SelectConsumeItem extends BaseModel implements Serializable {
    /**
     * Three consumetype values shared across all instances; they are static fields, not per-item
     * data.
     */
    public static String CONSUMETYPE_GOODS = "ct_goods";
    public static String CONSUMETYPE_FREETEA = "ct_freetea";
    public static String CONSUMETYPE_CHARGETEA = "ct_chargetea";

    /**
     * goodsid and goodsname have no initial value and return null until set, unlike the other
     * fields.
     */
    private String goodsid;
    private String goodsname;
    /**
     * Amounts and price default to "0"; totalamount is not recomputed when these change, so a
     * caller setting male, female or other amounts must also set the total.
     */
    private String maleamount ="0";
    private String femaleamount ="0";
    private String otheramount ="0";
    private String price = "0";
    /**
     * Defaults to "0", which equals none of the three CONSUMETYPE_ values, so a fresh item matches
     * no consume type until set.
     */
    private String consumetype = "0";
    private String totalamount ="0";
    private String remark = "";
    private String showgoodsid = "";
    /**
     * A boxed Boolean starting at false; the setter accepts null, after which the getter returns
     * null and unboxing it would throw.
     */
    private Boolean isLoadImage = false;

    public String getGoodsname() {
        return goodsname;
    }
    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }
    public String getGoodsid() {
        return goodsid;
    }
    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
    public String getMaleamount() {
        return maleamount;
    }
    public void setMaleamount(String maleamount) {
        this.maleamount = maleamount;
    }
    public String getFemaleamount() {
        return femaleamount;
    }
    public void setFemaleamount(String femaleamount) {
        this.femaleamount = femaleamount;
    }
    public String getOtheramount() {
        return otheramount;
    }
    public void setOtheramount(String otheramount) {
        this.otheramount = otheramount;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getConsumetype() {
        return consumetype;
    }

    public void setConsumetype(String consumetype) {
        this.consumetype = consumetype;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getIsLoadImage() {
        return isLoadImage;
    }

    public void setIsLoadImage(Boolean isLoadImage) {
        this.isLoadImage = isLoadImage;
    }

    public String getShowgoodsid() {
        return showgoodsid;
    }

    public void setShowgoodsid(String showgoodsid) {
        this.showgoodsid = showgoodsid;
    }
}
