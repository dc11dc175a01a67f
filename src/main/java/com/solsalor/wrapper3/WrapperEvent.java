/*
 * Defines each wrapper event together with the lifecycle states it may be applied in and the state
 * each one leads to. Every constant builds its own map from source state to target state out of
 * the StateTransition pairs given to it. getNextState looks the current state up in that map and
 * yields null for any state not listed. Several pairs map a state to itself, so the event is
 * accepted without moving the wrapper.
 */
package com.solsalor.wrapper3;

import static com.solsalor.wrapper3.LifecycleState.*;
import static com.solsalor.wrapper3.StateTransition.from;

import java.util.HashMap;
import java.util.Map;

public enum WrapperEvent {
	/**
	 * Creation is allowed from a fresh, exited or trial-expired wrapper and always lands in
	 * INITIALIZED.
	 */
	CREATE_WRAPPER(from(UNINITIALIZED, INITIALIZED), from(GAME_EXITED, INITIALIZED), from(LifecycleState.FREE_TRIAL_EXPIRED, INITIALIZED)),
	RECREATE_WRAPPER(from(UNINITIALIZED, INITIALIZED), from(LifecycleState.FREE_TRIAL_EXPIRED, INITIALIZED)),
	START_WRAPPER(from(INITIALIZED, STARTED), from(RESTARTED, STARTED)),
	RESUME_WRAPPER(from(PAUSED, RESUMED), from(LifecycleState.STARTED, RESUMED)),
	/**
	 * Pause, stop and destroy leave trial, in-game and uninitialized states as they are, while
	 * ordinary lifecycle states move on.
	 */
	PAUSE_WRAPPER(from(LifecycleState.FREE_TRIAL_RUNNING, FREE_TRIAL_RUNNING), from(GAME_STARTED, GAME_STARTED), from(UNINITIALIZED, UNINITIALIZED), from(LifecycleState.RESUMED, PAUSED), from(LifecycleState.STARTED, PAUSED)),
	STOP_WRAPPER(from(LifecycleState.FREE_TRIAL_RUNNING, FREE_TRIAL_RUNNING), from(GAME_STARTED, GAME_STARTED), from(UNINITIALIZED, UNINITIALIZED), from(STARTED, STOPPED), from(PAUSED, STOPPED)),
	DESTROY_WRAPPER(from(LifecycleState.FREE_TRIAL_RUNNING, FREE_TRIAL_RUNNING), from(GAME_STARTED, GAME_STARTED), from(UNINITIALIZED, UNINITIALIZED), from(STOPPED, UNINITIALIZED)),
	RESTART_WRAPPER(from(STOPPED, RESTARTED)),
	SAVE_WRAPPER_STATE(from(STARTED, STARTED), from(RESUMED, RESUMED), from(LifecycleState.PAUSED, PAUSED), from(LifecycleState.FREE_TRIAL_RUNNING, FREE_TRIAL_RUNNING), from(GAME_STARTED, GAME_STARTED)),
	RESTORE_WRAPPER_STATE(from(STARTED, STARTED)),
	CONFIG_CHANGED(from(RESUMED, RESUMED), from(PAUSED, PAUSED), from(LifecycleState.STOPPED, STOPPED)),
	KEY_PRESSED(from(RESUMED, RESUMED)),
	START_PURCHASED_GAME(from(UNINITIALIZED, GAME_STARTED), from(INITIALIZED, GAME_STARTED), from(RESUMED, GAME_STARTED)),
	EXIT(from(RESUMED, UNINITIALIZED)),
	/**
	 * From GAME_EXITED, expiry returns to UNINITIALIZED rather than FREE_TRIAL_EXPIRED.
	 */
	FREE_TRIAL_EXPIRY(from(UNINITIALIZED, FREE_TRIAL_EXPIRED), from(LifecycleState.FREE_TRIAL_RUNNING, FREE_TRIAL_EXPIRED), from(LifecycleState.GAME_EXITED, UNINITIALIZED)),
	START_FREE_TRIAL(from(STARTED, FREE_TRIAL_RUNNING), from(RESUMED, FREE_TRIAL_RUNNING)),
	WRAPPEE_ACTIVITY_CREATED(from(LifecycleState.PAUSED, LifecycleState.PAUSED), from(LifecycleState.FREE_TRIAL_RUNNING, LifecycleState.FREE_TRIAL_RUNNING), from(LifecycleState.GAME_STARTED, GAME_STARTED)),
	WRAPPEE_ACTIVITY_RESUMED(from(LifecycleState.PAUSED, LifecycleState.PAUSED), from(LifecycleState.FREE_TRIAL_RUNNING, LifecycleState.FREE_TRIAL_RUNNING), from(LifecycleState.GAME_STARTED, GAME_STARTED)),
	IN_GAME_EXIT(from(UNINITIALIZED, UNINITIALIZED), from(LifecycleState.FREE_TRIAL_RUNNING, GAME_EXITED), from(GAME_STARTED, GAME_EXITED)),
	/**
	 * Built with no transitions, so getNextState returns null for every state.
	 */
	CANCEL_DIALOG;
	
	/**
	 * An instance field, so each constant owns a separate map; if a source state were repeated,
	 * the later pair would overwrite the earlier one.
	 */
	private Map<LifecycleState, LifecycleState> transitions = new HashMap<LifecycleState, LifecycleState>();
	
	private WrapperEvent(StateTransition... stateTransitions) {
		for (StateTransition stateTransition : stateTransitions) {
			transitions.put(stateTransition.from, stateTransition.to);
		}
	}
	
	public static WrapperEvent fromName(String name) {
		// Throws IllegalArgumentException when no constant has exactly this name, and
		// NullPointerException for null.
		return WrapperEvent.valueOf(WrapperEvent.class, name);
	}
	
	public static final WrapperEvent[] copyOfValues() {
		// Returns a new array, so a caller can change it without affecting other callers.
		return values().clone();
	}
	
	public LifecycleState getNextState(LifecycleState from) {
		// Example: PAUSE_WRAPPER.getNextState(RESUMED) gives PAUSED, while
		// KEY_PRESSED.getNextState(PAUSED) gives null.
		return transitions.get(from);
	}
}
