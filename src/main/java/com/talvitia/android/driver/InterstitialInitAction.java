package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Action without a payload.
 */
public class InterstitialInitAction extends AbstractAction {

    /**
     * This action carries no payload, so reading or writing it uses zero bytes of the stream.
     */
    public InterstitialInitAction() {
        //Intentionally left blank
    }
    
    @Override
    public final Integer getCode() {
        return Constants.PROBE_ACTION;
    }

    @Override
    public void readFrom(DataInputStream dataInputStream) {
        // nothing to read
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) {
        // nothing to write
    }
    
    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
