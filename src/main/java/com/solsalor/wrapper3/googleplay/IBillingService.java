package com.solsalor.wrapper3.googleplay;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for billing service
 */
public interface IBillingService extends IInterface {
    // Sends a request bundle to the billing service
    Bundle sendRequest(Bundle request) throws RemoteException;
}
