/*
 * Turns a remote DrawInfo record into a row of the local dDrawInfo table through xUtils column
 * annotations. The constructor copies the object id, converts the created and updated strings to
 * dates, and copies every counter, type and text field one to one. The icon is stored as a URL
 * string resolved with the given Context, not as a file object. The empty constructor and the
 * accessors serve the database layer when it loads rows.
 */
package com.obviren.easydraw.model;

import android.content.Context;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.utils.TimeUtils;

import java.sql.Date;

@Table(name = "dDrawInfo")
public class DDrawInfo extends DEntityBase {
    @Column(column = "__id")
    String __id;
    /**
     * The love, favor and browse counters are held as long, matching the values copied from the
     * remote record.
     */
    @Column(column = "love")
    long love;
    @Column(column = "favor")
    long favor;
    @Column(column = "type")
    int type;
    /**
     * Stored beside type as a second category number; DDrawHot rows refer to these records by
     * their object id.
     */
    @Column(column = "type_w")
    int type_w;
    @Column(column = "title")
    String title;
    @Column(column = "icon")
    String icon;
    @Column(column = "content")
    String content;
    @Column(column = "explain")
    String explain;
    @Column(column = "anonymity")
    boolean anonymity;
    @Column(column = "browse")
    long browse;
    /**
     * Needed by the database layer to create instances when it reads rows back.
     */
    public DDrawInfo(){}

    /**
     * The Context is used only to resolve the icon's file URL.
     */
    public DDrawInfo(Context context, DrawInfo drawInfo) {
        __id = drawInfo.getObjectId();
        setCreateTime(new Date((TimeUtils.strToDate(drawInfo.getCreatedAt())).getTime()));
        setUpdateTime(new Date((TimeUtils.strToDate(drawInfo.getUpdatedAt()).getTime())));

        anonymity = drawInfo.getAnonymity();
        browse = drawInfo.getBrowse();
        content = drawInfo.getContent();
        explain = drawInfo.getExplain();
        favor = drawInfo.getFavor();
        love = drawInfo.getLove();
        title = drawInfo.getTitle();
        type = drawInfo.getType();
        type_w = drawInfo.getType_w();
        // With no icon on the remote record, icon stays null rather than empty.
        if (drawInfo.getIcon() != null){
            icon = drawInfo.getIcon().getFileUrl(context);
        }
    }

    public String get__id() {
        return __id;
    }

    public void set__id(String __id) {
        this.__id = __id;
    }

    public long getLove() {
        return love;
    }

    public void setLove(long love) {
        this.love = love;
    }

    public long getFavor() {
        return favor;
    }

    public void setFavor(long favor) {
        this.favor = favor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType_w() {
        return type_w;
    }

    public void setType_w(int type_w) {
        this.type_w = type_w;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Boolean column exposed with the is-prefix accessor, unlike the other fields.
     */
    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public long getBrowse() {
        return browse;
    }

    public void setBrowse(long browse) {
        this.browse = browse;
    }
}
