package com.aldatia.niceplayevent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * Starts Adjust with the app token and keeps its values (token, environment, the device's Adjust
 * id once Adjust gives it) in EventLocalData. Adjust is told when the app's screens come and go.
 */
public class AldaTiaAdjustHelp {

    /**
     * @param mode the Adjust environment; "" is production
     */
    public void initAdjustSDK(final Application application, String appToken, String mode, String appId, String appKey) {
        // An empty mode means production; any other text is passed to Adjust as the environment.
        String environment = mode.isEmpty() ? AdjustConfig.ENVIRONMENT_PRODUCTION : mode;
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        // The id is saved whenever Adjust reports an attribution, not at start, so it can be
        // missing at first.
        config.setOnAttributionChangedListener(attribution -> EventLocalData.saveAdjID(application, attribution.adid));
        Adjust.onCreate(config);
        EventLocalData.saveAdjapptoken(application, appToken);
        // The mode is kept as given, so "" is stored for production rather than the environment
        // name.
        EventLocalData.saveAdjMode(application, mode);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Every activity of the app reports its resume and pause to Adjust here.
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
