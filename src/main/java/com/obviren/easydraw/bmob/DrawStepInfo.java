package com.obviren.easydraw.bmob;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * Remote record for one step of a drawing; inde orders the steps, flag ties one upload batch
 * together.
 */
public class DrawStepInfo extends BmobObject {
	private static final long serialVersionUID = 1L;
	String content;
	BmobFile icon;
	/**
	 * Steps are listed by ascending inde and numbered from 1 by position, so inde 0 shows as
	 * Step:1.
	 */
	int inde;
	String title;
	int flag;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public BmobFile getIcon() {
		return icon;
	}

	public void setIcon(BmobFile icon) {
		this.icon = icon;
	}

	public int getInde() {
		return inde;
	}

	public void setInde(int inde) {
		this.inde = inde;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
