package com.taldanor.gui;

/**
 * Integer constants for the scroll direction; any value other than LEFT scrolls right.
 */
public final class ScrollDirection {

	// left direction
	public static final int LEFT = 1;

	// right direction
	public static final int RIGHT = 2;

	protected ScrollDirection() {
	}
}
