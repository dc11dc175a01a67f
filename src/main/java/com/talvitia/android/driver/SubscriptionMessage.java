/*
 * Holds a subscription command's six fields: protocol version, consumer id, subscription choice,
 * activation code, message index and max index. setArguments fills them from a six-string array in
 * that order, parsing the three Integer fields with parseInt, and getArguments produces the
 * matching array. The no-argument constructor leaves every field null until the setters or
 * setArguments fill them.
 */
package com.talvitia.android.driver;

public class SubscriptionMessage extends ProtocolMessage
{
	private String protocolVersion;
	private String consumerId;
	private Integer subscriptionChoice;
	private String activationCode;
	private Integer messageIndex;
	private Integer maxIndex;

	public SubscriptionMessage()
	{}

	public SubscriptionMessage(String command)
	{
		parse(command);
	}

	public String getProtocolVersion()
	{
		return protocolVersion;
	}

	public void setSubscriptionChoice(Integer subscriptionChoice)
	{
		this.subscriptionChoice = subscriptionChoice;
	}

	public void setProtocolVersion(String protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	protected void setArguments(String[] params)
	{
		// Null, or any count other than six, throws IllegalArgumentException before any field
		// changes.
		if ( (params == null) || (params.length != 6))
			throw new IllegalArgumentException("invalid number of parameters");
		// Each read advances i, so the fields take the parameters at positions 0 through 5 in the
		// order listed.
		int i = 0;
		setProtocolVersion(params[(i++)]);
		setConsumerId(params[(i++)]);
		// A non-numeric value makes parseInt throw NumberFormatException part way through: with
		// "x" as the third parameter, the version and consumer id are already replaced while the
		// other fields keep their old values.
		setSubscriptionChoice(Integer.valueOf(Integer.parseInt(params[(i++)])));
		setActivationCode(params[(i++)]);
		setMessageIndex(Integer.valueOf(Integer.parseInt(params[(i++)])));
		setMaxIndex(Integer.valueOf(Integer.parseInt(params[(i++)])));
	}

	public String getConsumerId()
	{
		return this.consumerId;
	}

	public void setMessageIndex(Integer messageIndex)
	{
		this.messageIndex = messageIndex;
	}

	public void setConsumerId(String consumerId)
	{
		this.consumerId = consumerId;
	}

	public void setMaxIndex(Integer maxIndex)
	{
		this.maxIndex = maxIndex;
	}

	public void setActivationCode(String activationCode)
	{
		this.activationCode = activationCode;
	}

	/**
	 * All six fields must be set. The output order matches setArguments, so parsing the result
	 * gives back the same values.
	 */
	protected String[] getArguments()
	{
		try
		{
			if (getProtocolVersion() == null) {
				throw new Exception("protocol version is null!");
			}
			if (getConsumerId() == null) {
				throw new Exception("consumerId is null!");
			}
			if (getSubscriptionChoice() == null) {
				throw new Exception("subscription choice is null!");
			}
			if (getActivationCode() == null) {
				throw new Exception("activation code is null!");
			}
			if (getMessageIndex() == null) {
				throw new Exception("message index is null!");
			}
			if (getMaxIndex() == null) {
				throw new Exception("max index is null!");
			}
			return new String[] { getProtocolVersion().toString(), getConsumerId(), getSubscriptionChoice().toString(), getActivationCode(), getMessageIndex().toString(), getMaxIndex().toString() };
		}
		catch (Exception e)
		{
			// The checked Exception for a null field reaches the caller unwrapped, even though
			// getArguments declares no checked exceptions.
			throw SubscriptionMessage.<RuntimeException>sneakyThrow(e);
		}
	}

	public Integer getSubscriptionChoice()
	{
		return this.subscriptionChoice;
	}

	public String getActivationCode()
	{
		return this.activationCode;
	}

	public Integer getMessageIndex()
	{
		return this.messageIndex;
	}

	public Integer getMaxIndex()
	{
		return this.maxIndex;
	}

	// rethrows the exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
