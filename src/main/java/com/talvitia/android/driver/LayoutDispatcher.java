package com.talvitia.android.driver;

public class LayoutDispatcher
{

    private final AdRequestFactory adRequestFactory;
    private final LayoutFactory2 layoutFactory;
    private final ServiceWebViewFactory requestBuilder;
    private final WebViewFactory webViewFactory;

    public LayoutDispatcher( AdRequestFactory adRequestFactory, LayoutFactory2 layoutFactory, ServiceWebViewFactory requestBuilder,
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
                holder = adRequestFactory.createRequest( (IndexEntry) layout );
                break;
            case 1:
                holder = layoutFactory.build( (LinkedMapAction) layout );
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
