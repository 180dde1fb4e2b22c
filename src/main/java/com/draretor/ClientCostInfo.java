/*
 * Carries four string fields for one worker and goods entry through plain getters and setters,
 * with no checks or conversion. Count-like values such as workercount are kept as text, so numeric
 * use needs parsing elsewhere.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.io.Serializable;

/**
 * Being Serializable, an instance writes these four String fields when serialized.
 */
public class ClientCostInfo  extends BaseModel implements Serializable {
    private String workerid;
    private String workercount;
    private String goodsname;
    private String isnamedcount;

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getWorkercount() {
        return workercount;
    }

    public void setWorkercount(String workercount) {
        this.workercount = workercount;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getIsnamedcount() {
        return isnamedcount;
    }

    public void setIsnamedcount(String isnamedcount) {
        this.isnamedcount = isnamedcount;
    }
}
