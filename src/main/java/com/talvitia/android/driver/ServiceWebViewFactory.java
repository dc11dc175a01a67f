package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class ServiceWebViewFactory
{
    final Wrapper service;

    public ServiceWebViewFactory( Wrapper service )
    {
        this.service = service;
    }

    /**
     * The created view is cast to WebViewController, so the factory must produce that type for flagged
     * items.
     */
    public WebViewController createWebContainer( FlaggedItem entry )
    {

        return ( WebViewController ) new ServiceWebViewCreator( this, service.getActivity(), entry ).getResult();
    }
}
