package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.Collections;
import java.util.List;

/**
 * Checks a PIN code against the stored timestamp.
 */
public class SessionCheckHandler extends AbstractQueryHandler {


    public List checkSession(PinCodeAction action) throws ErrorCodeException {
        DataStore repository = host.getSettings();

        // stored timestamp used for the PIN check
        IntLongPair timestamp = repository.get(Constants.PIN_TIMESTAMP_KEY, IntLongPair.ZERO);

        final String rawResponse = action.code;
        final long timeRange = timestamp.getSecond();

        // pin verification
        if (CodeEncoder.verify(rawResponse, timeRange)) {
            // reset the stored verification state
            repository.put(new IntLongPair(Constants.PIN_TIMESTAMP_KEY, 0L));
            repository.put(new ResourceKey(Constants.PIN_ATTEMPTS_KEY, 127));
            repository.put(new TaggedValue(Constants.PIN_VALUE_KEY, action.code));
            host.getDisplayController().dismissPage(Constants.MAX_ATTEMPTS.intValue());
        } else {
            // On failure an error response is sent instead.
            FlagStore tmp = ServiceFactory.create().getAnalytics().getStorage().getTaskQueue().
                    getSessionController().getHost().getSettings().getLauncher().getPackagePrefix().
                        get(Constants.PIN_ERROR_URL_KEY).build().getResponse();
            host.getAdHandler().sendResponse(tmp);
        }

        // Always an empty list; ErrorCodeException from either branch propagates.
        return Collections.emptyList();
    }


    @Override
    public List handle(ActionHandler action) throws ErrorCodeException {
        return checkSession((PinCodeAction) action);
    }
}
