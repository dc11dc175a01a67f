/*
 * Picks a purchase step from the stored pending item: with an item it pushes payment configuration
 * and a payment message to the view state, otherwise it clears the session flag and issues a
 * condition request; the returned code tells which path ran.
 */
package com.talvitia.android.driver;

/**
 * Starts a purchase of the pending item, or resets the session flag when there is none.
 */
public class PurchaseAction extends AbstractRequest {
    
    @Override
    public Integer getCode() {
        return Constants.PURCHASE_ACTION;
    }
    
    @Override
    public Version getViewType() {
        return Version.V3_0_0;
    }
    
    
    @Override
    public Integer getId() {
        String what = dataStore.getStringEntry(Constants.PURCHASE_ITEM_KEY, TaggedValue.EMPTY).getText();
        if (what.length() >0 ) {
            WebViewConfig paymentRequest = new WebViewConfig(Constants.PAYMENT_TYPE, what, 0);
            paymentRequest.setCacheable(true);

            try {
                FlagStore data = new ViewLayoutBuilder().showHeader().useDefaultTransition().useListContent()
                    .getStyleSource().asConfigHolder().getPage().asSessionProvider().getSession()
                    .getItem(Constants.PAYMENT_TYPE).asDataSource().getConfig();
                // The serialized configuration is resolved before the payment message; if the
                // second resolve throws, the first has already taken effect and PURCHASE_FAILED is
                // still returned.
                viewState.resolve(null, new SerializedValue(data));
                viewState.resolve(null, new ItemMessage(Constants.PAYMENT_ITEM, paymentRequest));
            } catch (com.solsalor.wrapper3.ErrorCodeException fe) {
                return Constants.PURCHASE_FAILED;
            }
            return Constants.PURCHASE_STARTED;
        }

        // The flag is cleared before the request, and an error from the request is swallowed, so
        // this path always returns PURCHASE_RESET.
        dataStore.putEntry(new StatusEntry(Constants.SESSION_FLAG_KEY, Boolean.valueOf(false)));

        try {
            viewState.resolve(null, new ConditionRequest());
        } catch (com.solsalor.wrapper3.ErrorCodeException fe) {
            // ignored
        }

        return Constants.PURCHASE_RESET;
    }

}
