/*
 * Marks which end of the range a ThumbDrawing controls, MIN or MAX.
 */
package com.taldanor.gui;

public enum ThumbType {
	MIN, MAX;
}
