/*
 * Callbacks the executor invokes for each action, on its own thread or the UI thread, as
 * registered.
 */
package com.melrofen.action;

public interface IActionExecutionEventListener {
    public void executionStarted(IAction action);
    public void executionCompleted(IAction action);
    public void executionCanceled(IAction action);
    public void executionFailed(IAction action);
}
