package com.talvitia.android.driver;

public class LayoutDispatcher
{

    private final LinearLayoutFactory adRequestFactory;
    private final RelativeLayoutFactory layoutFactory;
    private final ServiceWebViewFactory requestBuilder;
    private final WebViewFactory webViewFactory;

    public LayoutDispatcher( LinearLayoutFactory adRequestFactory, RelativeLayoutFactory layoutFactory, ServiceWebViewFactory requestBuilder,
                             WebViewFactory webViewFactory )
    {
        this.adRequestFactory = adRequestFactory;
        this.layoutFactory = layoutFactory;
        this.requestBuilder = requestBuilder;
        this.webViewFactory = webViewFactory;
    }

    /**
     * Picks the factory by the layout's type id. Each case casts to a different class, so an id
     * paired with the wrong class fails with ClassCastException.
     */
    public ViewHolder createView( BaseMessage layout )
    {

        ViewHolder holder;
        switch( layout.getTypeId().intValue() )
        {
            case 0:
                holder = adRequestFactory.build( (LinearLayoutEntry) layout );
                break;
            case 1:
                holder = layoutFactory.build( (RelativeLayoutEntry) layout );
                break;
            case 2:
                holder = requestBuilder.createWebContainer( (FlaggedItem) layout );
                break;
            case 3:
                holder = webViewFactory.createWebContainer( (FlaggedRequestAction) layout );
                break;
            // Any id outside 0 to 3 is rejected instead of returning a null holder.
            default:
                throw new IllegalArgumentException( "Unknown layout: " + layout );
        }
        return holder;
    }
}
