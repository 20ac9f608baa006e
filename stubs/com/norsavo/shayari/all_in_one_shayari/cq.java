// Stand-in for the analytics service's agent (cq, its builder cq.a): b(true) turns logging on,
// a(context, apiKey) starts it, logEvent(...) records an event. There is no analytics server:
// once started with logging on, each event is written to the log.
package com.norsavo.shayari.all_in_one_shayari;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class cq {

    private static boolean logEnabled;

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.i("Analytics", eventId + " " + parameters);
        }
    }

    public static class a {

        private boolean logEnabled;

        public a b(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void a(Context context, String apiKey) {
            cq.logEnabled = logEnabled;
        }
    }
}
