/*
 * Poolable contact record holding an id, a URI string and a display name; copyFrom copies all
 * three only from another ContactInfo, and reset returns them to 0 and null.
 */
package com.melrofen.videokit;

import com.melrofen.alloc.IPoolObject;

public class ContactInfo implements IPoolObject{
	public int m_Id;
	public String m_Uri;
	public String m_DisplayName;
	
	@Override
	public void copyFrom(IPoolObject obj) {
		if(obj instanceof ContactInfo) {
			ContactInfo vObj = (ContactInfo)obj;
			
			m_Id = vObj.m_Id;
			m_Uri = vObj.m_Uri;
			m_DisplayName = vObj.m_DisplayName;
		}
	}

	@Override
	public void release() {}

	@Override
	public void reset() {
		m_Id = 0;
		m_Uri = null;
		m_DisplayName = null;
	}
}
