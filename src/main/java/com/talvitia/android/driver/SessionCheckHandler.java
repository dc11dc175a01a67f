/*
 * Checks a submitted PIN against the second value of the stored timestamp entry. A match resets
 * the timestamp and attempts entries, stores the PIN and dismisses the page. A mismatch sends the
 * PIN error page to the ad handler.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.Collections;
import java.util.List;

public class SessionCheckHandler extends AbstractQueryHandler {


    public List checkSession(PinCodeAction action) throws ErrorCodeException {
        DataStore repository = host.getSettings();

        // stored timestamp used for the PIN check
        IntLongPair timestamp = repository.getFloatEntry(Constants.PIN_TIMESTAMP_KEY, IntLongPair.ZERO);

        final String rawResponse = action.pinCode;
        final long timeRange = timestamp.getSecond();

        // pin verification
        if (CodeEncoder.matches(rawResponse, timeRange)) {
            // reset the stored verification state
            repository.putEntry(new IntLongPair(Constants.PIN_TIMESTAMP_KEY, 0L));
            repository.putEntry(new ResourceKey(Constants.PIN_ATTEMPTS_KEY, 127));
            repository.putEntry(new TaggedValue(Constants.PIN_VALUE_KEY, action.pinCode));
            host.getDisplayController().dismissPage(Constants.MAX_ATTEMPTS.intValue());
        } else {
            // Builds the error page config the same way PageManager.setFlag does, but here a
            // handler error propagates to the caller.
            FlagStore tmp = new ViewLayoutBuilder().hideHeader().useSingleContainer().getSession().getItem(Constants.PIN_ERROR_URL_KEY).asDataSource().getConfig();
            host.getAdHandler().handle(tmp);
        }

        return Collections.emptyList();
    }


    @Override
    public List handle(ActionHandler action) throws ErrorCodeException {
        return checkSession((PinCodeAction) action);
    }
}
