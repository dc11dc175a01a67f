package com.talvitia.android.driver;

import com.solsalor.wrapper3.googleplay.GooglePlayHandler;

import java.util.List;

public class PurchaseReportHandler extends AbstractQueryHandler {

    public List handleReport(PurchaseMessage response) {
        DataStore settings = this.host.getSettings();
        // Missing build settings fall back to TaggedValue.EMPTY and ResourceKey.ZERO, and the
        // timestamp is the time of this report.
        String folder = settings.getStringEntry(Constants.BUILD_FOLDER_KEY, TaggedValue.EMPTY).getText();
        Integer major = settings.getIntPairEntry(Constants.BUILD_MAJOR_KEY, ResourceKey.ZERO).getValue();
        Integer minor = settings.getIntPairEntry(Constants.BUILD_MINOR_KEY, ResourceKey.ZERO).getValue();
        long timestamp = System.currentTimeMillis();
        BuildVersion buildVersion = new BuildVersion(folder, major, minor, timestamp);
        GooglePlayHandler googlePlayHandler = this.host.getGooglePlayHandler();
        googlePlayHandler.getReporter().report(response.key, response.value, buildVersion.format());
        return null;
    }

    @Override
    public List handle(ActionHandler message) {
        // A message that is not a PurchaseMessage throws ClassCastException.
        return this.handleReport((PurchaseMessage) message);
    }
}
