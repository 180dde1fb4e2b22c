package com.draretor;

import com.telvolix.base.BaseModel;

/**
 * A head ship (worker rank) that workers are filtered by.
 */
public class HeadShipItem extends BaseModel {
    /**
     * Filled from a reply by BaseMessage; both values are kept as text.
     */
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
