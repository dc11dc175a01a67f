/*
 * When a send URL is stored, asks the view state to resolve a header-less single-container screen
 * for the send-command path, and reports RESULT_OK; without one it reports RESULT_SKIPPED.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class ConditionalSendCommand extends AbstractRequest {

	@Override
	public Integer getCode() {
		return Constants.CONDITIONAL_SEND_COMMAND_ID;
	}


	@Override
	public Version getViewType() {
		return Version.V3_0_0;
	}

	@Override
	public Integer getId() {
		Integer next = Constants.RESULT_OK;
		if (StringUtil.isNotEmpty(dataStore.getStringEntry(Constants.SEND_URL_KEY, IndexedTaggedValue.EMPTY2).getText())) {
			try {
				FlagStore custom = new ViewLayoutBuilder().hideHeader().useSingleContainer().getSession().getItem(Constants.SEND_COMMAND_PATH).asDataSource().getConfig();
				// If building or resolving fails, the screen is not shown but the result stays
				// RESULT_OK.
				viewState.resolve(null, custom);
			} catch (ErrorCodeException e) {
			}
		} else {
			next = Constants.RESULT_SKIPPED;
		}
		return next;
	}


}
