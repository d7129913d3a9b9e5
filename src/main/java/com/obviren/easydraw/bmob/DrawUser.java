/*
 * Plain BmobUser subtype that DrawInfo uses for its user and check fields.
 */
package com.obviren.easydraw.bmob;

import cn.bmob.v3.BmobUser;

public class DrawUser extends BmobUser {
	private static final long serialVersionUID = -5377425622344461282L;
}
