/*
 * Builds a subscription screen whose header and close button follow two stored flags, asks the
 * view state to resolve it, and always reports RESULT_OK.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

public class SubscriptionCommand extends AbstractRequest {

	/**
	 * Both branches build the same screen with PARAM_TYPE and PARAM_ID, closable only when trial
	 * is on. Only the header differs: shown when subscription is on, hidden otherwise.
	 */
	private FlagStore buildRequest(boolean subscription, boolean trial) {
		FlagStore custom = null;
		if (subscription) {
			// This branch also applies the default transition, which the branch without a header
			// does not.
			custom = new ViewLayoutBuilder().showHeader().useDefaultTransition()
					.useGridContent().getStyleSource().setHasBack()
					.setCloseEnabled(trial)
					.getPage().asSessionProvider().getSession()
					.getItem(Constants.PARAM_TYPE).asDataSource()
					.getItem(Constants.PARAM_ID).asDataSource()
					.getConfig();
		} else {
			custom = new ViewLayoutBuilder().hideHeader()
					.useGridContent().getStyleSource().setHasBack()
					.setCloseEnabled(trial)
					.getPage().asSessionProvider().getSession()
					.getItem(Constants.PARAM_TYPE).asDataSource()
					.getItem(Constants.PARAM_ID).asDataSource()
					.getConfig();
		}
		
		return custom;
	}
	
	@Override
	public Integer getCode() {
		return Constants.SUBSCRIPTION_COMMAND_ID;
	}


	@Override
	public Version getViewType() {
		return Version.V3_3_2;
	}

	@Override
	public Integer getId() {
		try {
			// When the keys are missing, the given default entries supply the two flag values.
			boolean subscription = dataStore.getBooleanEntry(Constants.SUBSCRIPTION_ENABLED_KEY, 
											StatusEntry.FAILURE).getValue();
			boolean trial = dataStore.getBooleanEntry(Constants.TRIAL_ENABLED_KEY, 
											StatusEntry.SUCCESS).getValue();
			FlagStore custom = buildRequest(subscription, trial);
			// If building or resolving fails, the screen is not shown but RESULT_OK is still
			// returned.
			viewState.resolve(null, custom);
		} catch (ErrorCodeException e) {
		}
		return Constants.RESULT_OK;
	}

}
