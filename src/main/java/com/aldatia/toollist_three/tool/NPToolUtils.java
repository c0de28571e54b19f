package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.TextView;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.toollist_three.view.NPVIPBindingPage;

import java.util.Locale;

/**
 * The tool list's resource lookups by name, and its language.
 */
public class NPToolUtils {
    /** The account's language codes "0".."4", as locales. */
    private static final Locale[] LANGUAGES = {Locale.US, Locale.TAIWAN, Locale.CHINA, Locale.KOREA, Locale.JAPAN};

    public static int getIDFromDrawable(Context context, String name) {
        return NPUtil.getIDFromDrawable(context, name);
    }

    public static String getStringFromXml(Context context, String name) {
        return NPUtil.getStringFromXml(context, name);
    }

    /**
     * Puts the account's language on the app's resources; without one the device's stays.
     */
    public static void settingToolListLanguage(Context context) {
        // The stored code is a string index into LANGUAGES.
        String language = LocalData.getNPLanuage(context, true);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        int index = Integer.parseInt(language);
        // A code outside 0..4 falls back to US English.
        Locale locale = index >= 0 && index < LANGUAGES.length ? LANGUAGES[index] : Locale.US;
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Only the resources of this context change. Views already built keep their text until
        // they are made again.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The px text size at which one line fits the height; see NPVIPBindingPage.
     */
    public static float adjustTvTextHeightSize(TextView tv, int height, String text) {
        return NPVIPBindingPage.adjustTvTextHeightSize(tv, height, text);
    }
}
