package com.talvitia.android.jnilib;

public class N3vMainActivity$StringValue {
    public String value;
    public boolean valid;
    
    public N3vMainActivity$StringValue( String v, boolean isValid ) {
        value = v;
        valid = isValid;
    }
}
