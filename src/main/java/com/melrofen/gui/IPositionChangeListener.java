/*
 * Callback contract for reporting a horizontal position and its value, split into "changing" calls
 * during movement and "changed" calls once it settles.
 */
package com.melrofen.gui;

public interface IPositionChangeListener {
	public void absolutePositionChanging(float positionX, double positionValue);
	public void absolutePositionChanged(float positionX, double positionValue);
	public void normalizedPositionChanging(float normalizedPositionX, double positionValue);
	public void normalizedPositionChanged(float normalizedPositionX, double positionValue);
}
