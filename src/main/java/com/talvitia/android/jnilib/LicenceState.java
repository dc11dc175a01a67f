/*
 * Three constants with no fields or behaviour, in the order failed, OK, pending.
 */
package com.talvitia.android.jnilib;

enum LicenceState
{
    LS_Failed, 
    LS_OK, 
    LS_Pending
    
}
