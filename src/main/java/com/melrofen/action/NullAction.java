/*
 * A marker action that the executor's stop method queues; when run dequeues it, isNull returning
 * true sets the stop flag and ends the loop without calling doAction or notifying listeners.
 */
package com.melrofen.action;

import com.melrofen.player.PlayerActionEnum;

public class NullAction implements IAction {

    @Override
    public PlayerActionEnum getActionType() {
        return PlayerActionEnum.PLAYER_ACTION_NULL;
    }

    @Override
    public boolean isPlayerAction() {
        // Not a player action, so cleanUpPlayerActions leaves a pending stop marker in the queue.
        return false;
    }

    @Override
    public int getPriority() {
        // Priority 0 places it ahead of any positive-priority action still queued, so the loop
        // stops before those run.
        return 0;
    }

    @Override
    public void setPriority(int priority) {
    }
    
    @Override
    public boolean doAction() {
        return false;
    }

    @Override
    public boolean undoAction() {
        return false;
    }

    @Override
    public boolean cancelAction() {
        return false;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public boolean isALongAction() {
        return false;
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public boolean isUIAction() {
        return false;
    }

    @Override
    public boolean resumeImmediately() {
        return true;
    }

    @Override
    public void setCanceled(boolean cancelled) {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void setFailed(boolean isFailed) {
    }

    @Override
    public boolean isFailed() {
        return false;
    }

}
