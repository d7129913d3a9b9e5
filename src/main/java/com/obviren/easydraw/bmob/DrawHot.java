package com.obviren.easydraw.bmob;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * Remote record for one header page; info points at the drawing it opens, state picks its tag.
 */
public class DrawHot extends BmobObject {
	private static final long serialVersionUID = 1L;
	/**
	 * The local copy keeps this drawing's objectId as draw_info_id.
	 */
	DrawInfo info;
	int state;
	String explain;
	BmobFile icon;
	/**
	 * The local copy stores this title with two leading spaces, e.g. "  热门猫".
	 */
	String title;

	public DrawInfo getInfo() {
		return info;
	}

	public void setInfo(DrawInfo info) {
		this.info = info;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public BmobFile getIcon() {
		return icon;
	}

	public void setIcon(BmobFile icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
