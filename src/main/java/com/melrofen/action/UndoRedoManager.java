/*
 * A lazily created singleton holding a stack of actions; executeAction leaves the stack untouched.
 */
package com.melrofen.action;

import java.util.Stack;

public class UndoRedoManager {
    protected static UndoRedoManager sInstance = null;
    protected Stack<IAction> m_ActionStack = null;

    protected UndoRedoManager() {
        m_ActionStack = new Stack<IAction>();
    }

    /**
     * The first call builds the instance without synchronization; later calls return that same
     * object.
     */
    public static UndoRedoManager getInstance() {
        if (sInstance == null) {
            sInstance = new UndoRedoManager();
        }
        return sInstance;
    }
    
    public void executeAction(IAction action) {
    }

}
