/*
 * Contract for queued actions: the executor orders them by getPriority, stops on isNull, runs
 * isUIAction ones on the UI thread and, when resumeImmediately is false, waits for resumeExecution
 * or the pause timeout.
 */
package com.melrofen.action;

import com.melrofen.player.PlayerActionEnum;

/**
 * Interface that represents a Taldanor Action.
 *
 */
public interface IAction {
    public PlayerActionEnum getActionType();
    public boolean isPlayerAction();
    public int getPriority();
    public void setPriority(int priority);

    public boolean doAction();
    public boolean undoAction();
    public boolean cancelAction();

    public boolean canUndo();
    public boolean canCancel();
    public boolean isALongAction();
    public boolean isNull();
    public boolean isUIAction();
    public boolean resumeImmediately();

    public void setCanceled(boolean cancelled);
    public boolean isCanceled();
    public void setFailed(boolean failed);
    public boolean isFailed();
    
}
