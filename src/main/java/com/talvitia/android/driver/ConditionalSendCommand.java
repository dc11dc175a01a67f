package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;
import com.solsalor.wrapper3.ErrorCodeException;

public class ConditionalSendCommand extends AbstractRequest {

	@Override
	public Integer getCode() {
		return Constants.CONDITIONAL_SEND_COMMAND_ID;
	}


	@Override
	public Version getVersion() {
		return Version.V3_0_0;
	}

	@Override
	public Integer execute() {
		Integer next = Constants.RESULT_OK;
		// A request goes out only when the send URL setting is non-empty; otherwise RESULT_SKIPPED
		// is returned instead of RESULT_OK.
		if (StringUtil.isNotEmpty(settingsReader.read(Constants.SEND_URL_KEY, TextSetting.EMPTY2).getValue())) {
			try {
				FlagStore custom = ServiceFactory.create().getAnalytics().getStorage().getTaskQueue().getSessionController().
						getHost().newRequest().withHeaders().withBody().
						putParam(Constants.SEND_COMMAND_PATH).done().build();
				// A failed send is swallowed and still yields RESULT_OK.
				taskRunner.execute(null, custom);
			} catch (ErrorCodeException e) {
			}
		} else {
			next = Constants.RESULT_SKIPPED;
		}
		return next;
	}


}
