/*
 * Mutable width and height pair; set copies both from another Size.
 */
package com.melrofen.gui;

public class Size {
	public float m_Width  = 0;
	public float m_Height = 0;
	public void set(Size inSize){
		m_Width = inSize.m_Width;
		m_Height = inSize.m_Height;
	}
}
