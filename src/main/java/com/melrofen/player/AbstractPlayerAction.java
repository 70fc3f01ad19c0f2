/*
 * Base for the player actions that share one PlayerData with MediaPlayerStateMachine. The
 * subclasses shown here set m_Data and m_Action in their constructors and supply doAction. This
 * class answers the IAction queries with fixed values: no undo or cancel support, never failed,
 * and always both a player action and a UI action. Before changing the player, a subclass calls
 * actionAllowedInCurrentState, which asks PlayerActionStateChecker whether m_Action may run in the
 * shared state.
 */
package com.melrofen.player;

import com.melrofen.action.IAction;
import com.melrofen.util.Log;

public abstract class AbstractPlayerAction implements IAction {
	
	public PlayerActionEnum 	m_Action;
	protected int  				m_Priority = 0;
	/**
	 * Set by each shown subclass constructor before use; actionAllowedInCurrentState reads its
	 * state, so a null here fails there.
	 */
	protected PlayerData 		m_Data     = null;
	private boolean 			m_bIsCancelled = false;
	
	// Check if the current player state allows this action to be executed
	protected boolean actionAllowedInCurrentState() {
		boolean bReturn = true;
		
		// A refused action is logged and reported as false, which the subclasses return from
		// doAction without touching the player.
		if ( !PlayerActionStateChecker.canExecuteInState(m_Action, m_Data.m_State) ) {
			Log.e(String.format("Player action %s cannot be executed in state %s", m_Action, m_Data.m_State));
			bReturn = false;
		}
		
		return bReturn;
	}
		
	@Override
	public PlayerActionEnum getActionType() {		
		return m_Action;
	}

	@Override
	public int getPriority() {
		return m_Priority;
	}
	
	@Override
	public boolean isPlayerAction() {
		return true;
	}
	
	@Override
	public void setPriority(int priority) {
		m_Priority = priority;
	}
	
	@Override
	public boolean undoAction() {
		return false;
	}
	
	@Override
	public boolean isALongAction() {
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
	public boolean isNull() {
		return false;
	}

	@Override
	public boolean isUIAction() {
		return true;
	}
	
	@Override
	public void setCanceled(boolean isCanceled) {
		m_bIsCancelled = isCanceled;
		
	}
	
	@Override
	public boolean isCanceled() {
		return m_bIsCancelled;
	}

	@Override
	public void setFailed(boolean isFailed) {
		// for player actions do nothing
		
	}

	@Override
	public boolean isFailed() {
		// for player actions always false
		return false;
	}
}
