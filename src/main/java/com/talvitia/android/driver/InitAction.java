package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class InitAction extends BaseTask {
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
		// Seeds INIT_KEY from the SETTINGS_KEY value only when INIT_KEY is absent or empty.
		SettingEntry setting = settings.read(Constants.INIT_KEY);
		if (setting == null || StringUtil.isEmpty(setting.getValue()))
			settings.write(new SettingEntry(Constants.INIT_KEY, settings.read(Constants.SETTINGS_KEY).getValue()));
		// Store failures are ignored, so the second store still runs and INIT_RESULT is always
		// returned.
		try {
			session.store(null, ServiceFactory.create().setup().configure().withTimeout().withRetries().withCache().withHeaders().withFlags().withDefaults().forKey(Constants.URL_KEY).prepare().build());
		} catch (ErrorCodeException exc) {
		}
		try {
			session.store(null, new BooleanMessage(true));
		} catch (ErrorCodeException exc) { /* ignore */
		}
		return Constants.INIT_RESULT;
	}

}
