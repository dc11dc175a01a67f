package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class ViewContainerAction extends AbstractAction {
    public String url;
    public Integer viewContainerId;

    public ViewContainerAction() {
    }

    public ViewContainerAction(Map arguments) {
        // A missing or non-numeric viewContainerId throws NumberFormatException.
        this.viewContainerId = Integer.valueOf((String) arguments.get("viewContainerId"));
        this.url = (String) arguments.get("url");
    }

    public ViewContainerAction(Integer viewContainerId, String url) {
        this.viewContainerId = viewContainerId;
        this.url = url;
    }

    @Override
    public final Integer getCode() {
        return MessageTypes.VIEW_CONTAINER_ACTION;
    }

    @Override
    public void readFrom(DataInputStream is) throws IOException {
        // The field order must match writeTo: id, then url.
        this.viewContainerId = Integer.valueOf(is.readInt());
        this.url = is.readUTF();
    }

    @Override
    public void writeTo(DataOutputStream os) throws IOException {
        // A null id or url throws NullPointerException here, so both must be set before writing.
        os.writeInt(this.viewContainerId.intValue());
        os.writeUTF(this.url);
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
