// Stand-in for the Flurry analytics agent: Builder.withLogEnabled(true) turns logging on,
// build(context, apiKey) starts it, logEvent(...) records an event. There is no analytics server:
// once started with logging on, each event is written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static boolean logEnabled;

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.i("Analytics", eventId + " " + parameters);
        }
    }

    public static class Builder {

        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
        }
    }
}
