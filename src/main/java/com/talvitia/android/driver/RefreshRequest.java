package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

public class RefreshRequest extends AbstractRequest {

    private static final String REFRESH_URL = "ogp://refresh";

    @Override
    public Integer getCode() {
        return Constants.REFRESH_REQUEST;
    }

    @Override
    public Version getVersion() {
        return Version.V3_0_0;
    }

    /**
     * Forwards build as silentMode; only the request's code is used.
     */
    private UrlAction buildAction(final UrlRequest request, final boolean build, final boolean hideButton) {
        return buildAction(request.getCode(), build, hideButton);
    }

    /**
     * Silent mode uses silent() with a compact display, otherwise standard(); both set MSG_10317
     * on the frame, then the code.
     */
    public static UrlAction buildAction(final int code, final boolean silentMode, final boolean hideButton) {

        if (silentMode) {
            return ServiceFactory.create()
                    .actions().url().silent()
                    .options().display().compact()
                    .hideButton(hideButton)
                    .appearance().frame().params()
                    .set(Constants.MSG_10317)
                    .end()
                    .set(code)
                    .end()
                    .build();
        } else {
            return ServiceFactory.create()
                    .actions().url().standard()
                    .options().display()
                    .hideButton(hideButton)
                    .appearance().frame().params()
                    .set(Constants.MSG_10317)
                    .end()
                    .set(code)
                    .end()
                    .build();
        }
    }

    /**
     * If the payload send throws, the MSG_70015 code is not sent; the exception is swallowed.
     */
    private void sendRefreshAction() {

        try {
            final UrlAction action = ServiceFactory.create()
                    .actions().url().refresh()
                    .params().reload().end()
                    .build();
            session.send(null, new PayloadRecord(action));
            session.sendCode(String.valueOf(Constants.MSG_70015));
        } catch (ErrorCodeException ignored) {
        }
    }

    @Override
    public Integer run() {

        final FlagState state = new FlagState(listener);
        // Flags are read first and cleared below, so each is consumed by one run; process rewrites
        // MSG_100C0012.
        boolean status = listener.getEntry(Constants.MSG_100C0014, StatusEntry.DISABLED).getValue();
        boolean show = listener.getEntry(Constants.MSG_C0007, StatusEntry.DISABLED).getValue();
        boolean hide = listener.getEntry(Constants.MSG_C0024, StatusEntry.ENABLED).getValue();

        listener.putEntry(new StatusEntry(Constants.MSG_100C0014, false));
        listener.putEntry(new StatusEntry(Constants.MSG_C0007, false));
        listener.putEntry(new StatusEntry(Constants.MSG_100C0012, false));

        // MSG_50001 comes only from the active branch and from process without the button; every
        // other path returns MSG_5000A.
        if (status) {
            if (state.canSkip()) {
                process(show, true, hide);
            }
        } else if (state.isActive()) {
            sendRefreshAction();
            listener.putEntry(new StatusEntry(Constants.MSG_C0006, false));
            return Constants.MSG_50001;
        } else if (state.canSkip()) {
            // show is also passed on as process's silentMode.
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
        // instruction turns true once a request is found, so a send that fails after that still
        // records true.
        boolean instruction = false;

        try {
            // Session order is EmptyAction, the action, then BooleanMessage; an exception skips
            // the remaining sends.
            session.send(null, new EmptyAction());
            UrlRequest request;
            if (silentMode) {
                request = listener.getRequest(Constants.MSG_10009);
            } else {
                request = findRequest();
            }
            instruction = request != null;
            if (instruction) {
                // Silent only for a request whose code equals MSG_4001000D; equals yields false
                // for a null code.
                final UrlAction action = buildAction(request, Constants.MSG_4001000D.equals(request.getCode()), hideButton);
                // With the button the action is wrapped in a PayloadRecord; otherwise it is sent
                // as is.
                if (button) {
                    session.send(null, new PayloadRecord(action));
                } else {
                    session.send(null, action);
                }
                instruction = true;
            }
            session.send(null, new BooleanMessage());
        } catch (ErrorCodeException ignored) {
        }
        listener.putEntry(new StatusEntry(Constants.MSG_100C0012, instruction));
    }

    //---------------------------------------------------------------------------------------------
    protected final UrlRequest findRequest() {

        try {
            // A failed refresh send is ignored; the lookup below runs regardless.
            session.send(null, new ServerMessage(REFRESH_URL));
        }
        catch (ErrorCodeException ignored) {
        }

        UrlRequest request = listener.getRequest(Constants.MSG_4001000D);
        // Falls back to MSG_10009 unless the MSG_4001000D request has a nonempty URL; the result
        // may still be null.
        if (request == null || request.getUrl() == null || request.getUrl().length() <= 0) {
            request = listener.getRequest(Constants.MSG_10009);
        }
        return request;
    }
}
