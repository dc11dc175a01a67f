package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

public class SubscriptionCommand extends AbstractRequest {

	/**
	 * Both branches build the same request with PARAM_TYPE and PARAM_ID and pass trial to
	 * withCache. Only the source differs: the ad handler when subscription is on, the event type
	 * otherwise.
	 */
	private FlagStore buildRequest(boolean subscription, boolean trial) {
		FlagStore custom = null;
		if (subscription) {
			custom = ServiceFactory.create().getAnalytics()
					.getStorage().getRegistry().getSessionController().getAdHandler()
					.withCache(trial)
					.newRequest().withHeaders().withBody()
					.putParam(Constants.PARAM_TYPE).done()
					.putParam(Constants.PARAM_ID).done()
					.build();
		} else {
			custom = ServiceFactory.create().getAnalytics()
					.getStorage().getRegistry().getSessionController().getEventType()
					.withCache(trial)
					.newRequest().withHeaders().withBody()
					.putParam(Constants.PARAM_TYPE).done()
					.putParam(Constants.PARAM_ID).done()
					.build();
		}
		
		return custom;
	}
	
	@Override
	public Integer getCode() {
		return Constants.SUBSCRIPTION_COMMAND_ID;
	}


	@Override
	public Version getVersion() {
		return Version.V3_3_2;
	}

	@Override
	public Integer execute() {
		try {
			// Each flag is read with its own default entry, so the two defaults differ when the
			// settings are unset.
			boolean subscription = settingsReader.read(Constants.SUBSCRIPTION_ENABLED_KEY, 
											StatusEntry.FAILURE).getValue();
			boolean trial = settingsReader.read(Constants.TRIAL_ENABLED_KEY, 
											StatusEntry.SUCCESS).getValue();
			FlagStore custom = buildRequest(subscription, trial);
			taskRunner.execute(null, custom);
		} catch (ErrorCodeException e) {
		}
		// A failed send is swallowed, so this always returns RESULT_OK.
		return Constants.RESULT_OK;
	}

}
