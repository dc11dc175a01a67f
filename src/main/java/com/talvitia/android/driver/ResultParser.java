/*
 * Declares a process step that takes text contents, and a resolve step that turns a target map and
 * an ActionHandler into a list; both can throw ErrorCodeException.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.List;
import java.util.Map;

public interface ResultParser {

	void process(final String aContents) throws ErrorCodeException;

	@SuppressWarnings("rawtypes")
	List resolve(final Map aTargetMap, final ActionHandler handler) throws ErrorCodeException;
}
