package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class PreferredEntryCommand extends AbstractRequest {

	private boolean isEmptyValue(TextSetting setting) {
		if (setting == null || StringUtil.isEmpty(setting.getValue())) {
			return true;
		}
		return false;
	}

	@Override
	public Integer getCode() {
		return Constants.CMD_STATUS_ID;
	}

	@Override
	public Version getVersion() {
		return Version.V3_2_0;
	}

	@Override
	public Integer execute() {
		Integer next = Constants.RESULT_OK;
		TextSetting cache = settingsReader.get(Constants.PREFERRED_KEY);
		TextSetting defaultEntry;
		// The preferred setting holds the key of another entry. When it is unset or that entry is
		// empty, DEFAULT_KEY is used. A non-numeric value throws NumberFormatException, and
		// DEFAULT_KEY must exist or the put below fails.
		if (isEmptyValue(cache)) {
			defaultEntry = settingsReader.get(Constants.DEFAULT_KEY);
		} else {
			
			// the stored value is the key of the entry to use
			Integer id = Integer.parseInt(cache.getValue());
			defaultEntry = settingsReader.get(id);
			if (isEmptyValue(defaultEntry)) {
				defaultEntry = settingsReader.get(Constants.DEFAULT_KEY);
			}
			
		}
		
		// The chosen entry's value, not its key, is stored under PREFERRED_KEY.
		settingsReader.put(new TextSetting(Constants.PREFERRED_KEY, defaultEntry.getValue()));
		
		try {
			FlagStore request = ServiceFactory.create().getAnalytics().getStorage().getTaskQueue().getSessionController().
					getHost().newRequest().withHeaders().withBody().
					putParam(Constants.PARAM_CHECK).done().build();
			taskRunner.execute(null, request);
		} catch (ErrorCodeException e) {
		}
		
		// Each send swallows its own failure, so the second one always runs and RESULT_OK is
		// returned.
		try {
			taskRunner.execute(null, new BooleanMessage(true));
		} catch (ErrorCodeException e) {
		}
		
		return next;
	}

}
