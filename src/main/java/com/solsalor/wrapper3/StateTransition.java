package com.solsalor.wrapper3;

/**
 * This class describes that for a given wrapper event, once completed it
 * sends the wrapper to a new state.
 */
class StateTransition
{
	LifecycleState from;
	LifecycleState to;
	
	StateTransition(LifecycleState from, LifecycleState to) {
		this.from = from;
		this.to = to;
	}
	
	/**
	 * Static factory, so enum constants can read as from(a, b) through a static import.
	 */
	static StateTransition from(LifecycleState from, LifecycleState to) {
		return new StateTransition(from, to);
	}
}
