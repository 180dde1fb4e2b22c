/*
 * Holds one bill row as text fields that each start as "", so a getter returns "" rather than null
 * for any value a reply left out or sent as JSON null. BaseMessage can fill such a model by
 * reflection, matching each JSON key to a String field by name without regard to case, so a key
 * like "GoodsName" lands in goodsName. Every field also has a setter, so rows can be built by
 * hand.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

/**
 * One row of a room's bill: a title, a goods line or a total, by itemType.
 */
public class BillItem extends BaseModel {
    /**
     * itemType is plain text; nothing here checks it against which of the other fields are set.
     */
    private String itemType = "";
    private String headTitle = "";
    private String goodsName = "";
    private String goodsPrice = "";
    private String goodsAmount = "";
    private String goodsworker = "";
    private String totalMoney = "";

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsworker() {
        return goodsworker;
    }

    public void setGoodsworker(String goodsworker) {
        this.goodsworker = goodsworker;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
