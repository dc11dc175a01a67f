package com.talvitia.android.driver;

import com.solsalor.wrapper3.d71297babadf4a5390b76dc08065a086;

public class AdRequestFactory {
    final d71297babadf4a5390b76dc08065a086 adService;

    public AdRequestFactory(d71297babadf4a5390b76dc08065a086 adService) {
        this.adService = adService;
    }

    /**
     * A non-null result of any other type throws ClassCastException at this cast.
     */
    public AdRequest createRequest(RequestLocation location) {
        return (AdRequest) new AdRequestTask(this, this.adService.a(), location).getResult();
    }
}
