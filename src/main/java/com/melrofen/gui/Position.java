/*
 * Mutable 2D point holding float X and Y coordinates.
 */
package com.melrofen.gui;

public class Position {
	public float m_X = 0.0f;
	public float m_Y = 0.0f;
	
	public Position() {
	}
	
	/**
	 * Copies both coordinates from pos into this instance, so later changes to pos do not affect
	 * it.
	 */
	public void set(Position pos) {
		m_X = pos.m_X;
		m_Y = pos.m_Y;
	}
}
