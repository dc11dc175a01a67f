/*
 * Declares a connection contract in which most operations take the ActionHandler they act for,
 * alongside a listener hookup and parsing a stream into a list.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface WrapperConnection {

	/**
	 * Interface fields are implicitly public static final, so every implementation shares this one
	 * header name.
	 */
	String CLIENT_VERSION_HEADER = "X-ACC-ANDROID-WRAPPER-CLIENT-VERSION";

	void open(final ActionHandler handler) throws ErrorCodeException;

	void setListener(final ActionHandler handler, final ResultListener listener);

	void send(final ActionHandler handler, final int aTimeoutSeconds, final boolean aShowLoadingScreen) throws ErrorCodeException;

	void close(final ActionHandler handler) throws ErrorCodeException;

	void setEnabled(final ActionHandler handler, final boolean aShowLoadingScreen) throws ErrorCodeException;

	/**
	 * Unlike the other methods, parseList reads from an InputStream and reports failure as
	 * IOException.
	 */
	@SuppressWarnings("rawtypes")
	List parseList(final InputStream aIn) throws IOException;

	void handle(final ActionHandler handler);
}
