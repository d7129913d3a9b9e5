/*
 * Fixed set of bar styles, each holding only a background colour. The private constructor limits
 * styles to the two constants, and Crouton reads them through the package-private field.
 */
package com.obviren.library.toast;

/**
 * 提示条样式
 */
public class Style {

	public static final Style ALERT = new Style(0xffcc0000);
	public static final Style CONFIRM = new Style(0xff669900);

	final int backgroundColor;

	private Style(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
