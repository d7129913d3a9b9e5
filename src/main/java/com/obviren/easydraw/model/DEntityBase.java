package com.obviren.easydraw.model;

import com.lidroid.xutils.db.annotation.Column;

import java.util.Date;

/**
 * Common base of the locally cached rows. The field named id is the auto-increment primary key
 * that DbUtils fills in on insert and on read; createTime and updateTime are stored as epoch millis.
 */
public class DEntityBase {
    private int id;
    @Column(column = "createTime")
    private Date createTime;
    @Column(column = "updateTime")
    private Date updateTime;

    /**
     * Stays 0 until DbUtils has inserted or read the row.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
