/*
 * Turns a remote DrawHot record into a row of the local dDrawHot table, read and written through
 * the xUtils database annotations. The constructor copies the id and the two timestamps, then
 * fills the content fields only when the record links to a DrawInfo, which it uses as a fallback
 * source for the icon and the title. Getters and setters let the database layer rebuild rows
 * through the empty constructor.
 */
package com.obviren.easydraw.model;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.obviren.easydraw.bmob.DrawHot;
import com.obviren.easydraw.utils.TimeUtils;

import java.sql.Date;

@Table(name = "dDrawHot")
public class DDrawHot extends DEntityBase {
    @Column(column = "__id")
    private String __id;
    @Column(column = "draw_info_id")
    private String draw_info_id;
    @Column(column = "title")
    private String title;
    @Column(column = "explain")
    private String explain;
    @Column(column = "icon")
    private String icon;
    @Column(column = "state")
    private int state;

    /**
     * Needed by the database layer to create instances when it reads rows back.
     */
    public DDrawHot(){}

    public DDrawHot(Context context, DrawHot drawHot){
        __id = drawHot.getObjectId();
        // The created and updated strings are parsed by TimeUtils and rewrapped as java.sql.Date
        // through their millisecond value.
        setCreateTime(new Date((TimeUtils.strToDate(drawHot.getCreatedAt())).getTime()));
        setUpdateTime(new Date((TimeUtils.strToDate(drawHot.getUpdatedAt()).getTime())));
        // Without a linked info record, only the id and timestamps are set; title, explain and
        // icon stay null and state stays 0.
        if (drawHot.getInfo() != null){
            draw_info_id = drawHot.getInfo().getObjectId();
            state = drawHot.getState();
            explain = drawHot.getExplain();
            String str = null;
            // The hot record's own icon wins when its URL is non-empty; otherwise the linked
            // info's icon is used, and if neither gives text, icon keeps its previous null.
            if (drawHot.getIcon() != null && !TextUtils.isEmpty(drawHot.getIcon().getFileUrl(context))){
                str = drawHot.getIcon().getFileUrl(context);
            }else if (drawHot.getInfo() != null && drawHot.getInfo().getIcon() != null){
                str = drawHot.getInfo().getIcon().getFileUrl(context);
            }
            if (!TextUtils.isEmpty(str)){
                icon = str;
            }
            str = drawHot.getTitle();
            // The info title replaces the hot title only when the hot title is empty and the info
            // title is not.
            if (TextUtils.isEmpty(drawHot.getTitle()) && drawHot.getInfo() != null && !TextUtils.isEmpty(drawHot.getInfo().getTitle())){
                str = drawHot.getInfo().getTitle();
            }
            // A found title gets two leading spaces, e.g. "Cats" becomes "  Cats"; an empty hot
            // title with no usable info title gives just "  ", and only null gives "".
            title = str == null ? "" : "  " + str;
        }
    }

    public String get__id() {
        return __id;
    }

    public void set__id(String __id) {
        this.__id = __id;
    }

    public String getDraw_info_id() {
        return draw_info_id;
    }

    public void setDraw_info_id(String draw_info_id) {
        this.draw_info_id = draw_info_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
