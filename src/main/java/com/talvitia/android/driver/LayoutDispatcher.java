/*
 * Builds a ViewHolder from a layout message by picking one of four factories from the message's
 * type id and casting the message to the entry type that factory expects. The factories are set
 * once in the constructor and reused on every call.
 */
package com.talvitia.android.driver;

public class LayoutDispatcher
{

    private final LinearLayoutFactory linearLayoutFactory;
    private final RelativeLayoutFactory relativeLayoutFactory;
    private final ServiceWebViewFactory serviceWebViewFactory;
    private final WebViewFactory webViewFactory;

    public LayoutDispatcher( LinearLayoutFactory linearLayoutFactory, RelativeLayoutFactory relativeLayoutFactory,
                             ServiceWebViewFactory serviceWebViewFactory, WebViewFactory webViewFactory )
    {
        this.linearLayoutFactory = linearLayoutFactory;
        this.relativeLayoutFactory = relativeLayoutFactory;
        this.serviceWebViewFactory = serviceWebViewFactory;
        this.webViewFactory = webViewFactory;
    }

    public ViewHolder createView( BaseMessage layout )
    {

        ViewHolder holder;
        // Type id picks the factory: 0 linear, 1 relative, 2 service web view, 3 web view; for
        // example, id 2 casts to FlaggedItem and calls createWebContainer.
        switch( layout.getTypeId().intValue() )
        {
            case 0:
                holder = linearLayoutFactory.build( (LinearLayoutEntry) layout );
                break;
            case 1:
                holder = relativeLayoutFactory.build( (RelativeLayoutEntry) layout );
                break;
            case 2:
                holder = serviceWebViewFactory.createWebContainer( (FlaggedItem) layout );
                break;
            case 3:
                holder = webViewFactory.createWebContainer( (FlaggedRequestAction) layout );
                break;
            default:
                // Any other id throws here; a known id on a message of another class fails with
                // ClassCastException instead.
                throw new IllegalArgumentException( "Unknown layout: " + layout );
        }
        return holder;
    }
}
