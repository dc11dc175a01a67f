package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The stream layout is slot, title, count, expiry, then the network type from V3_2_0 on. readFrom
 * and writeTo must keep this order.
 */
public class PersistentItem extends AbstractAction implements NetworkTypeHolder, DataStoreConsumer {
    public int count;
    public long expiryTime;
    public int slot;
    private NetworkType networkType = NetworkType.OFF;
    public String title;

    public PersistentItem() {
    }

    /**
     * The arguments are ignored, and fields stay at their defaults.
     */
    public PersistentItem(Map arguments) {
    }

    @Override
    public final Integer getCode() {
        return MessageTypes.PERSISTENT_ITEM;
    }

    @Override
    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    @Override
    public void setDataStore(DataStore settings) {
        this.slot = settings.getIntPair(MessageTypes.SLOT).getValue();
        this.title = settings.getString(MessageTypes.LABEL).getText();
        this.count = settings.getIntPair(MessageTypes.COUNT).getValue();
        // Only this entry is read with a second, fallback argument.
        this.expiryTime = settings.getFloatEntry(MessageTypes.EXPIRY_TIME, IntLongPair.ZERO).getSecond();
    }

    @Override
    public void readFrom(DataInputStream is) throws IOException {
        this.slot = is.readInt();
        this.title = is.readUTF();
        this.count = is.readInt();
        this.expiryTime = is.readLong();
        // The network type is only part of the stream from this version on.
        if (getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            // Stored as an ordinal, so reordering NetworkType constants changes saved data. An
            // out-of-range value throws ArrayIndexOutOfBoundsException. Older streams keep the
            // current network type, OFF for a new item.
            this.networkType = NetworkType.copyValues()[is.readInt()];
        }
    }

    @Override
    public void writeTo(DataOutputStream os) throws IOException {
        os.writeInt(this.slot);
        // A null title throws NullPointerException. Titles over 65535 encoded bytes throw
        // UTFDataFormatException.
        os.writeUTF(this.title);
        os.writeInt(this.count);
        os.writeLong(this.expiryTime);
        if (getOwner().getCategory().isAtLeast(Version.V3_2_0)) {
            os.writeInt(this.networkType.ordinal());
        }
    }

    @Override
    public NetworkType getNetworkType() {
        return this.networkType;
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
