package com.aldatia.niceplayevent;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * The game's events, logged to Facebook app events; where a value is given it is the value to
 * sum (a purchase's amount).
 */
public class AldaTiaEvent {
    private final AppEventsLogger logger;

    public AldaTiaEvent(Activity activity) {
        // One logger per instance, tied to this activity.
        logger = AppEventsLogger.newLogger(activity);
    }

    public void logEvent(String eventName) {
        logger.logEvent(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        logger.logEvent(eventName, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // The sum is sent with the event; parameters are passed on as given.
        logger.logEvent(eventName, valueToSum, parameters);
    }
}
