/*
 * Turns a remote DrawType record into a row of the local dDrawType table. After the table is
 * created, a unique index on name is added, so the database rejects a second row with the same
 * name. The constructor copies all fields and the two timestamps and needs no Context, since no
 * file URLs are involved.
 */
package com.obviren.easydraw.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.obviren.easydraw.bmob.DrawType;
import com.obviren.easydraw.utils.TimeUtils;

import java.sql.Date;

/**
 * The index statement runs only when xUtils creates the table, so it has no effect on a table that
 * already exists.
 */
@Table(name = "dDrawType", execAfterTableCreated =
"CREATE UNIQUE INDEX index_name " +
        "ON dDrawType(name)")
public class DDrawType extends DEntityBase {
    @Column(column = "__id")
    private String __id;
    @Column(column = "flag")
    private int flag;
    @Column(column = "name")
    private String name;
    /**
     * Boolean flag kept apart from the int type column below, although their accessors share the
     * name setType.
     */
    @Column(column = "isType")
    private boolean isType;
    @Column(column = "type")
    private int type;

    public DDrawType(){}

    public DDrawType(DrawType drawType){
        __id = drawType.getObjectId();
        flag = drawType.getFlag();
        isType = drawType.isType();
        name = drawType.getName();
        type = drawType.getType();
        setCreateTime(new Date((TimeUtils.strToDate(drawType.getCreatedAt())).getTime()));
        setUpdateTime(new Date((TimeUtils.strToDate(drawType.getUpdatedAt()).getTime())));
    }

    public String get__id() {
        return __id;
    }

    public void set__id(String __id) {
        this.__id = __id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isType() {
        return isType;
    }

    /**
     * Overload on boolean that sets isType; setType(int) below sets the type number instead.
     */
    public void setType(boolean type) {
        isType = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
