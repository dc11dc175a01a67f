package com.talvitia.android.jnilib;

enum LoadStatus
{
    LS_Failed, 
    LS_OK, 
    LS_Pending
    
}
