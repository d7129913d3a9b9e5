/*
 * Bmob cloud object for a single draw entry. Each field maps to a column of the same name, and
 * BmobObject supplies the id and the createdAt and updatedAt stamps that BmobUtils reads. It has
 * plain getters and setters and nothing else.
 */
package com.obviren.easydraw.bmob;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.datatype.BmobRelation;

public class DrawInfo extends BmobObject {
	/**
	 * Fixed id for Java serialization of this Serializable BmobObject subtype.
	 */
	private static final long serialVersionUID = -2326440575019923421L;
	/**
	 * Stored through Bmob's file type, which refers to an uploaded file rather than holding its
	 * bytes.
	 */
	BmobFile icon;
	long love;
	long browse;
	long favor;
	/**
	 * Pointer to a DrawUser row; it stays unfilled unless a query includes it.
	 */
	DrawUser user;
	String title;
	/**
	 * Boxed Boolean, so it reads null when the column was never set.
	 */
	Boolean anonymity;
	String explain;
	String content;
	/**
	 * A second DrawUser pointer, separate from user.
	 */
	DrawUser check;
	int check_state;
	int type;
	int type_w;
	/**
	 * Many-to-many relation; its members are not loaded with the object.
	 */
	BmobRelation items;
	/**
	 * Bmob geo point column, usable for location queries.
	 */
	BmobGeoPoint point;

	public BmobRelation getItems() {
		return items;
	}

	public void setItems(BmobRelation items) {
		this.items = items;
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

	public BmobGeoPoint getPoint() {
		return point;
	}

	public void setPoint(BmobGeoPoint point) {
		this.point = point;
	}

	public DrawUser getUser() {
		return user;
	}

	public void setUser(DrawUser user) {
		this.user = user;
	}

	public DrawUser getCheck() {
		return check;
	}

	public void setCheck(DrawUser check) {
		this.check = check;
	}

	public int getCheck_state() {
		return check_state;
	}

	public void setCheck_state(int check_state) {
		this.check_state = check_state;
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

	public BmobFile getIcon() {
		return icon;
	}

	public void setIcon(BmobFile icon) {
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

	public Boolean getAnonymity() {
		return anonymity;
	}

	public void setAnonymity(Boolean anonymity) {
		this.anonymity = anonymity;
	}

	public long getBrowse() {
		return browse;
	}

	public void setBrowse(long browse) {
		this.browse = browse;
	}
}
