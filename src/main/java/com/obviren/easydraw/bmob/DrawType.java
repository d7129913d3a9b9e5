package com.obviren.easydraw.bmob;

import cn.bmob.v3.BmobObject;

/**
 * Remote record for a category (isType true, keyed by flag) or a sub-type (type = its category's
 * flag).
 */
public class DrawType extends BmobObject {
	private static final long serialVersionUID = 1L;
	boolean isType;
	int flag;
	/**
	 * The local store keeps one row per name, so a later row with an existing name is not copied.
	 */
	String name;
	int type;

	public boolean isType() {
		return isType;
	}

	/**
	 * Overloads setType(int): a boolean argument sets isType, an int argument sets type.
	 */
	public void setType(boolean isType) {
		this.isType = isType;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
