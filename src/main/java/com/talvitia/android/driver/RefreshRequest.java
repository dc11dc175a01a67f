/*
 * Runs a refresh step: getId reads and clears flags in dataStore and, depending on its FlagState,
 * sends a full refresh with a restart command, sends a page action through process, or does
 * nothing, returning MSG_50001 or MSG_5000A as the next step. process sends an EmptyAction, the
 * page action built by the static buildAction and a BooleanMessage through viewState, and records
 * in MSG_100C0012 whether a page was found. Every ErrorCodeException from viewState is swallowed.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

public class RefreshRequest extends AbstractRequest {

    private static final String REFRESH_URL = "ogp://refresh";

    @Override
    public Integer getCode() {
        return Constants.REFRESH_REQUEST;
    }

    @Override
    public Version getViewType() {
        return Version.V3_0_0;
    }

    /**
     * Only the request's code is used.
     */
    private FlagStore buildAction(final WebViewConfig request, final boolean silentMode, final boolean hideButton) {
        return buildAction(request.getCode(), silentMode, hideButton);
    }

    /**
     * Silent mode hides the header, otherwise it shows; both put the MSG_10317 frame in the first
     * container, then the code.
     */
    public static FlagStore buildAction(final int code, final boolean silentMode, final boolean hideButton) {

        // The two branches differ only in the header call and in the silent one skipping
        // useDefaultTransition; setCloseEnabled gets !hideButton, so hideButton true turns close
        // off.
        if (silentMode) {
            return new ViewLayoutBuilder().hideHeader()
                    .useGridContent().getStyleSource().setHasBack()
                    .setCloseEnabled(!hideButton)
                    .getPage().asSessionProvider().getSession()
                    .getItem(Constants.MSG_10317).asDataSource()
                    .getItem(code).asDataSource()
                    .getConfig();
        } else {
            return new ViewLayoutBuilder().showHeader().useDefaultTransition()
                    .useGridContent().getStyleSource().setHasBack()
                    .setCloseEnabled(!hideButton)
                    .getPage().asSessionProvider().getSession()
                    .getItem(Constants.MSG_10317).asDataSource()
                    .getItem(code).asDataSource()
                    .getConfig();
        }
    }

    /**
     * Sends MSG_10009 in a single container with header and default transition, wrapped in a
     * SerializedValue, then the command MSG_70015 as the text 458773; if either resolve throws
     * ErrorCodeException, the rest is skipped silently.
     */
    private void sendRefreshAction() {

        try {
            final FlagStore action = new ViewLayoutBuilder().showHeader().useDefaultTransition()
                    .useSingleContainer().getSession()
                    .getItem(Constants.MSG_10009).asDataSource()
                    .getConfig();
            viewState.resolve(null, new SerializedValue(action));
            viewState.process(String.valueOf(Constants.MSG_70015));
        } catch (ErrorCodeException ignored) {
        }
    }

    /**
     * Chooses the next step from the flags. Example: with MSG_100C0014 false, the state not
     * active, canSkip true, MSG_C0007 false and canFinish true, it runs process(false, true, hide)
     * and returns MSG_5000A; with MSG_C0007 true instead, it runs process(true, false, hide) and
     * returns MSG_50001.
     */
    @Override
    public Integer getId() {

        final FlagState state = new FlagState(dataStore);
        boolean status = dataStore.getBooleanEntry(Constants.MSG_100C0014, StatusEntry.DISABLED).getValue();
        boolean show = dataStore.getBooleanEntry(Constants.MSG_C0007, StatusEntry.DISABLED).getValue();
        boolean hide = dataStore.getBooleanEntry(Constants.MSG_C0024, StatusEntry.ENABLED).getValue();

        // The two flags read above and MSG_100C0012 are cleared before any branch, so a set flag
        // affects only one getId call, and MSG_100C0012 stays false unless process runs and finds
        // a page; MSG_C0024 is left as it is.
        dataStore.putEntry(new StatusEntry(Constants.MSG_100C0014, false));
        dataStore.putEntry(new StatusEntry(Constants.MSG_C0007, false));
        dataStore.putEntry(new StatusEntry(Constants.MSG_100C0012, false));

        if (status) {
            if (state.canSkip()) {
                process(show, true, hide);
            }
        } else if (state.isActive()) {
            sendRefreshAction();
            dataStore.putEntry(new StatusEntry(Constants.MSG_C0006, false));
            return Constants.MSG_50001;
        } else if (state.canSkip()) {
            // The MSG_C0007 flag is passed as silentMode, so when it is set the page comes from
            // MSG_10009 without the server call in findRequest, and the action is sent unwrapped.
            if (show || !state.canFinish()) {
                process(show, false, hide);
                return Constants.MSG_50001;
            } else {
                process(show, true, hide);
            }

        }
        return Constants.MSG_5000A;
    }

    //---------------------------------------------------------------------------------------------
    private void process(final boolean silentMode, final boolean button, final boolean hideButton) {
        // requestFound turns true once a request is found, so a send that fails after that still
        // records true.
        boolean requestFound = false;

        try {
            viewState.resolve(null, new EmptyAction());
            WebViewConfig request;
            if (silentMode) {
                request = dataStore.getLong(Constants.MSG_10009);
            } else {
                request = findRequest();
            }
            requestFound = request != null;
            if (requestFound) {
                // The header is hidden only for the page whose code is MSG_4001000D; this does not
                // depend on the silentMode parameter, which only picks where the page comes from.
                final FlagStore action = buildAction(request, Constants.MSG_4001000D.equals(request.getCode()), hideButton);
                // With the button the action is wrapped in a SerializedValue; otherwise it is sent
                // as is.
                if (button) {
                    viewState.resolve(null, new SerializedValue(action));
                } else {
                    viewState.resolve(null, action);
                }
                requestFound = true;
            }
            viewState.resolve(null, new BooleanMessage());
        } catch (ErrorCodeException ignored) {
        }
        dataStore.putEntry(new StatusEntry(Constants.MSG_100C0012, requestFound));
    }

    //---------------------------------------------------------------------------------------------
    protected final WebViewConfig findRequest() {

        try {
            viewState.resolve(null, new ServerMessage(REFRESH_URL));
        }
        catch (ErrorCodeException ignored) {
        }

        WebViewConfig request = dataStore.getLong(Constants.MSG_4001000D);
        // The MSG_4001000D page is used only when its URL is non-empty; otherwise MSG_10009 is
        // taken without a URL check and may be null, in which case process sends no page.
        if (request == null || request.getUrl() == null || request.getUrl().length() <= 0) {
            request = dataStore.getLong(Constants.MSG_10009);
        }
        return request;
    }
}
