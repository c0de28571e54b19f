package com.aldatia.niceplayfivestarrate;

import android.app.Activity;

import com.aldatia.authclient_three.LocalData;

/**
 * Builds the five-star rating dialog for a player's role: the app whose survey it shows, the
 * server and role its answers are sent under, its orientation and the listener it reports to.
 */
public class NPRateBuilder {
    /** The dialog's landscape orientation. */
    public static final int LandScape = 0;

    private final Activity activity;
    private final int orientation;
    private final String appId;
    private final String serverId;
    private final String roleId;
    private OnFiveStarDialogListener listener;

    /**
     * What the player did: (1, score, "Submit"), (-1, 0, "Close") on the first screen,
     * (-100, score, "Close") later, (-9999, 0, "error") when the survey could not be had.
     */
    public interface OnFiveStarDialogListener {
        void onEvent(int resultCode, int ratingResult, String message);
    }

    /**
     * Only holds the values; nothing is sent before create().
     */
    public NPRateBuilder(Activity activity, int orientation, String appId, String serverId, String roleId) {
        this.activity = activity;
        this.orientation = orientation;
        this.appId = appId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    public NPRateBuilder setFiveStarDialogListener(OnFiveStarDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The dialog, which has asked the five-star server for the app's survey: its content shows
     * when the survey comes, and it closes when the server has none.
     */
    public NPFiveStarRateDialog create() {
        // This is static, so the last dialog created sets the AppID for every client's later
        // requests.
        NPFiveStarHttpClient.appId = appId;
        NPFiveStarRateDialog dialog = new NPFiveStarRateDialog(activity, false, serverId, roleId,
                LocalData.getNPGameUid(activity, true), orientation,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (listener != null) {
            // Adapts the builder's listener to the dialog's. Without one, the dialog's results go
            // nowhere.
            dialog.setNPFiveStarCustomDialogListener(listener::onEvent);
        }
        dialog.setDialogContentView();
        return dialog;
    }
}
