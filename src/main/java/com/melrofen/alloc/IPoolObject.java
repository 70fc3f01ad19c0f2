package com.melrofen.alloc;

/**
 * Interface for objects that need to be alloc'ed using ObjectAllocator Class.
 * Objects implementing this interface should minimize allocation, but rather
 * reuse existing allocated objects.
 */
public interface IPoolObject
{
	/**
	 * Sets all fields to default values.
	 */
    void reset();
    
    /**
     * Make a Deep copy of the supplied object.
     * 
     * @param other
     */
    void copyFrom(IPoolObject other);
    
    /**
     * Release any fields that contain objects to allow GC'ing. Typically,
     * these are direct/indirect references to Context objects.
     */
    void release();
}
