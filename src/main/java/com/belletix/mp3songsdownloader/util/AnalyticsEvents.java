/*
 * Each static method builds a new AppEventsLogger on App.context and sends one named Facebook app
 * event, either bare or with a single string value in a Bundle. Methods share no state apart from
 * App.context, so they can be called in any order from anywhere that context is available.
 */
package com.belletix.mp3songsdownloader.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.belletix.mp3songsdownloader.App;

public class AnalyticsEvents {

    /**
     * Sends "Mp3channel" with the given channel under the "channel" key.
     */
    public static void logChannel(String channel) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        Bundle params = new Bundle();
        params.putString("channel", channel);
        logger.logEvent("Mp3channel", params);
    }

    /**
     * logDownload, logDownloadFinished, logPlay and logDownloadPage have the same shape: the title
     * goes under the "title" key and only the event name differs, so the same title can be matched
     * across these four events.
     */
    public static void logDownload(String title) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        Bundle params = new Bundle();
        params.putString("title", title);
        logger.logEvent("Mp3Download", params);
    }

    public static void logDownloadFinished(String title) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        Bundle params = new Bundle();
        params.putString("title", title);
        logger.logEvent("Mp3DownloadFinished", params);
    }

    public static void logPlay(String title) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        Bundle params = new Bundle();
        params.putString("title", title);
        logger.logEvent("Mp3Play", params);
    }

    public static void logDownloadPage(String title) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        Bundle params = new Bundle();
        params.putString("title", title);
        logger.logEvent("Mp3DownloadPage", params);
    }

    /**
     * Sends an event whose name comes from the caller, with no parameters attached.
     */
    public static void logEvent(String event) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);
        logger.logEvent(event);
    }

    public static void logRecommClick() {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);

        logger.logEvent("app_recomm click");
    }

    /**
     * The two referrer events use different names ("ReferrerReceiver" and "ReferrerReceiver2") and
     * different keys ("cus_referrer" and "utm_campaign"), so the value sources stay apart.
     */
    public static void logReferrer(String media) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);
        Bundle params = new Bundle();
        params.putString("cus_referrer", media);
        logger.logEvent("ReferrerReceiver", params);

    }

    public static void logUtmReferrer(String campaign) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);
        Bundle params = new Bundle();
        params.putString("utm_campaign", campaign);
        logger.logEvent("ReferrerReceiver2", params);
    }

    /**
     * Sends "ReferrerReceiver_facebook" with no parameters.
     */
    public static void logFacebookReferrer(String media) {
        AppEventsLogger logger = AppEventsLogger.newLogger(App.context);
        logger.logEvent("ReferrerReceiver_facebook");
    }
}
