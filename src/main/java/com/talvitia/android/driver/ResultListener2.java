package com.talvitia.android.driver;

public interface ResultListener2 {

    /**
     * Single callback; implementations receive the connection as the argument.
     */
    public abstract void onResult(WrapperConnection connection);
}
