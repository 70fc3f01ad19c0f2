/*
 * Mutable pair of float values, x and y, both starting at 0.
 */
package com.taldanor.gui;

public final class Size {
	public float x = 0.0F;
	public float y = 0.0F;
}
