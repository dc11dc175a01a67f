/*
 * Base for parsers that answer an ActionHandler message with a List: subclasses implement handle,
 * resolve forwards to it, and setHost fills the protected host field.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;

import java.util.List;
import java.util.Map;

public abstract class AbstractQueryHandler
		implements ResultParser
{
	protected Wrapper host;

	public abstract List handle(final ActionHandler message)
			throws ErrorCodeException;

	/**
	 * parameters is ignored. Resolution depends only on the message.
	 */
	public List resolve(final Map parameters, final ActionHandler message)
			throws ErrorCodeException
	{
		return handle(message);
	}

	public void setHost(final Wrapper host)
	{
		this.host = host;
	}

	public void process(String value)
			throws ErrorCodeException
	{
		// Every call fails with this unchecked exception, which is outside the declared
		// ErrorCodeException.
		throw new UnsupportedOperationException();
	}
}
