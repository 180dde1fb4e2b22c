/*
 * Holds one goods item as text fields that default to "". showid and issmall have no setter, so
 * only BaseMessage's reflection reader, which matches JSON keys without regard to case, fills
 * them; issmall stays the server's text flag with no parsing here.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

/**
 * Goods item for sale, tea included; issmall tells a small item from a big one.
 */
public class GoodsItem extends BaseModel {
    private String id = "";
    private String showid = "";
    private String name = "";
    private String price = "";
    private String issmall = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowid() {
        return showid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIssmall() {
        return issmall;
    }
}
