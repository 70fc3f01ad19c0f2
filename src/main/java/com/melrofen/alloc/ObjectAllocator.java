package com.melrofen.alloc;

import com.melrofen.videokit.ContactInfo;
import com.melrofen.videokit.MediaInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * This allocator is used to pool objects of the same type. The problem with
 * Android GC is that when an application has to create hundreds of the same
 * objects, these objects cannot be immediately GC'd, and continuous calls to
 * GC() only deteriorate performance. Therefore, instead of allocating a new
 * instance of a class, an existing instance is taken and reused.
 * 
 * Objects that are to be pooled using this implementation should implement
 * IPoolObject interface.
 *
 * @param <E>
 */
public class ObjectAllocator<E extends IPoolObject>
{
    private List<E> m_ReuseObjectList = null;
    
    public ObjectAllocator()
    {
        m_ReuseObjectList = new LinkedList<E>();
    }
    
    /**
     * Get an object from the pool, or null if none is available. When the
     * pool runs empty, it is refilled with objects of the same type.
     */
    public E getObject()
    {
        E currentObject = null;
        // Until the first extendList call adds objects, the pool holds only what releaseObject put
        // in, so a fresh allocator returns null.
        if(m_ReuseObjectList.size() > 0)
        {
            currentObject = m_ReuseObjectList.get(0);
            m_ReuseObjectList.remove(0);
            // Refilling happens only when the last pooled object is taken, and the taken object's
            // runtime type decides what gets added.
            if(m_ReuseObjectList.size() == 0)
                extendList(currentObject);
        }
        return currentObject;
    }
    
    /**
     * Return object to pool for reuse.
     * 
     * @param obj
     */
    public void releaseObject(E obj)
    {
        // The object is reset before it is pooled, so callers of getObject receive default field
        // values.
        obj.reset();
        m_ReuseObjectList.add(obj);
    }
    
    /**
     * Allocate a few more objects.
     */
    private void extendList(E currentObject)
    {
        // Only MediaInfo and ContactInfo are refilled, four at a time; for any other type the pool
        // stays empty until objects are released.
        if (currentObject instanceof MediaInfo){
            for(int n = 0; n < 4; n++)
            {
                m_ReuseObjectList.add(
                    (E)new MediaInfo());
            }
        }
        if (currentObject instanceof ContactInfo){
            for(int n = 0; n < 4; n++)
            {
                m_ReuseObjectList.add(
                    (E)new ContactInfo());
            }    
        }
    }
}
