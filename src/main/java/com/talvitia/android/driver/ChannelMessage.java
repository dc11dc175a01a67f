/*
 * Carries a consumer id and a channel id as a two-string argument list: setArguments reads them
 * from a parsed array, and getArguments writes them back in the same order. The three-argument
 * constructor runs parse before it assigns the fields, so the given values win over any that
 * parsing sets.
 */
package com.talvitia.android.driver;

public class ChannelMessage extends ProtocolMessage
{
	private String consumerId;
	private Integer channelId;

	public ChannelMessage()
	{
	}

	public ChannelMessage(String command, String consumerId, Integer channelId)
	{
		parse(command);
		this.consumerId = consumerId;
		this.channelId = channelId;
	}

	public String getConsumerId()
	{
		return this.consumerId;
	}

	protected void setArguments(String[] params)
	{
		// Null, or any count other than two, is rejected.
		if ( (params == null) || (params.length != 2) ) {
			throw new IllegalArgumentException("invalid number of parameters");
		}
		int i = 0;
		this.consumerId = params[(i++)];

		// A non-numeric second value makes parseInt throw NumberFormatException.
		this.channelId = Integer.valueOf(Integer.parseInt(params[(i++)]));
	}

	public Integer getChannelId() {
		return this.channelId;
	}

	protected String[] getArguments()
	{
		try
		{
			if (this.consumerId == null) {
				throw new Exception("consumerId is null!");
			}
			if (this.channelId == null) {
				throw new Exception("channelId is null!");
			}
			return new String[] { this.consumerId, this.channelId.toString() };
		}
		catch (Exception e)
		{
			throw ChannelMessage.<RuntimeException>sneakyThrow(e);
		}
	}

	// rethrows the exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
