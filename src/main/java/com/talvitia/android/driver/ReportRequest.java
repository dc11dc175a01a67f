/*
 * An action with code REPORT_REQUEST (0x70025) holding a report id, title, message, author and
 * urgent flag, serialized as an int, three UTF strings and a boolean.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class ReportRequest extends AbstractAction {

    public int reportId;
    public String title;
    public String message;
    public String author;
    public boolean urgent;

    /**
     * Ignores its Map, so like the no-argument constructor it leaves the strings null; they must
     * be set before writeTo, and readFrom must keep writeTo's field order.
     */
    public ReportRequest(final Map arg) {
    }

    public ReportRequest() {
    }

    @Override
    public Integer getCode() {
        return Constants.REPORT_REQUEST;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(reportId);
        out.writeUTF(title);
        out.writeUTF(message);
        out.writeUTF(author);
        out.writeBoolean(urgent);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        reportId = in.readInt();
        title = in.readUTF();
        message = in.readUTF();
        author = in.readUTF();
        urgent = in.readBoolean();
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
