package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;

import java.util.List;
import java.util.Map;

public abstract class AbstractQueryHandler
		implements ResultParser
{
	/**
	 * Stays null until setHost is called.
	 */
	protected Wrapper host;

	public abstract List handle(final ActionHandler processor)
			throws ErrorCodeException;

	/**
	 * parameters is ignored. Resolution depends only on the processor.
	 */
	public List resolve(final Map parameters, final ActionHandler processor)
			throws ErrorCodeException
	{
		return handle(processor);
	}

	public void setHost(final Wrapper host)
	{
		this.host = host;
	}

	public void process(String value)
			throws ErrorCodeException
	{
		// Always unsupported here. Subclasses that need it must override.
		throw new UnsupportedOperationException();
	}
}
