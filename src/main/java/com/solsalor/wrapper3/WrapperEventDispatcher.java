/*
 * Declares event dispatch with a success result, and a read of the lifecycle state.
 */
package com.solsalor.wrapper3;

public interface WrapperEventDispatcher {

    boolean dispatchEvent(WrapperEvent event, Object... args);

    LifecycleState getState();
}
