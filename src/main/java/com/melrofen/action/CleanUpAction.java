/*
 * A do-nothing action that always reports success, so the executor runs it on its own thread and
 * sends started and completed events to listeners; its setters ignore their input and every query
 * returns a fixed value.
 */
package com.melrofen.action;

import com.melrofen.player.PlayerActionEnum;

public class CleanUpAction implements IAction {

    @Override
    public PlayerActionEnum getActionType() {
        return PlayerActionEnum.PLAYER_ACTION_CLEANUP;
    }

    @Override
    public boolean isPlayerAction() {
        // Returning false keeps it in the queue when cleanUpPlayerActions removes player actions.
        return false;
    }

    @Override
    public int getPriority() {
        // Priority 0 sorts ahead of any positive priority under ActionComparator, so it runs
        // before such queued actions.
        return 0;
    }

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public boolean doAction() {
        return true;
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
        return false;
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
