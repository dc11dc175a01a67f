/*
 * Init-type request whose getId seeds the init setting when needed, resolves two messages through
 * the view state and returns a fixed init result.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class InitAction extends AbstractRequest {
	@Override
	public Integer getCode() {
		return Constants.INIT_ACTION_TYPE;
	}

	@Override
	public Version getViewType() {
		return Version.V3_0_0;
	}

	@Override
	public Integer getId() {
		// When the init setting is absent or has empty text, the text stored under the settings
		// key is copied under the init key.
		TaggedValue setting = dataStore.getString(Constants.INIT_KEY);
		if (setting == null || StringUtil.isEmpty(setting.getText()))
			dataStore.putEntry(new TaggedValue(Constants.INIT_KEY, dataStore.getString(Constants.SETTINGS_KEY).getText()));
		// An ErrorCodeException from this first resolve is dropped, so the true boolean message
		// below is still resolved.
		try {
			viewState.resolve(null, new ViewLayoutBuilder().showHeader().useDefaultTransition().useListContent().getStyleSource().asConfigHolder().getPage().asSessionProvider().getSession().getItem(Constants.URL_KEY).asDataSource().getConfig());
		} catch (ErrorCodeException exc) {
		}
		try {
			viewState.resolve(null, new BooleanMessage(true));
		} catch (ErrorCodeException exc) { /* ignore */
		}
		return Constants.INIT_RESULT;
	}

}
