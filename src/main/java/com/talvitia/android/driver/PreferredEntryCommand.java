/*
 * Chooses a stored text entry, saves its text under the preferred key, then asks the view state to
 * show a parameter-check screen and to resolve a true message.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class PreferredEntryCommand extends AbstractRequest {

	private boolean isEmptyValue(TaggedValue setting) {
		if (setting == null || StringUtil.isEmpty(setting.getText())) {
			return true;
		}
		return false;
	}

	@Override
	public Integer getCode() {
		return Constants.CMD_STATUS_ID;
	}

	@Override
	public Version getViewType() {
		return Version.V3_2_0;
	}

	@Override
	public Integer getId() {
		TaggedValue preferred = dataStore.getString(Constants.PREFERRED_KEY);
		TaggedValue chosen;
		if (isEmptyValue(preferred)) {
			chosen = dataStore.getString(Constants.DEFAULT_KEY);
		} else {
			
			// the stored value is the key of the entry to use
			Integer id = Integer.parseInt(preferred.getText());
			// The preferred text names the key of another entry: "3" selects entry 3, and a
			// non-numeric text makes parseInt throw.
			chosen = dataStore.getString(id);
			if (isEmptyValue(chosen)) {
				chosen = dataStore.getString(Constants.DEFAULT_KEY);
			}
			
		}
		
		// The preferred entry is overwritten with the chosen entry's text.
		dataStore.putEntry(new TaggedValue(Constants.PREFERRED_KEY, chosen.getText()));
		
		try {
			FlagStore request = new ViewLayoutBuilder().hideHeader().useSingleContainer().getSession().getItem(Constants.PARAM_CHECK).asDataSource().getConfig();
			viewState.resolve(null, request);
		} catch (ErrorCodeException e) {
		}
		
		// Each resolve has its own try, so a failing first step does not stop the second, and the
		// result is RESULT_OK either way.
		try {
			viewState.resolve(null, new BooleanMessage(true));
		} catch (ErrorCodeException e) {
		}
		
		return Constants.RESULT_OK;
	}

}
