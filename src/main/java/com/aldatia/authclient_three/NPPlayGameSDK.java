/*
 * Signs the player in to the publisher's account server and keeps the resulting account in
 * LocalData. initPlayGameServices sets the app id, key and server host, then waits for the game
 * screen to be created; that screen becomes the host for every dialog, toast and intent. Network
 * requests run one at a time on a single worker thread, each through request, and every successful
 * answer goes through signedIn, which saves the account, reports to the listener via the
 * main-thread handler and fetches the start data. The dialogs are built on the UI thread, read
 * their fields there, and hand the request to the worker.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatia.toollist_three.main.NPToolListActivity;
import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPDialog;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The account client: it signs the player in when the game screen opens (the account kept in
 * LocalData, else a new guest account), and offers the login, switch/bind, transfer and Facebook
 * dialogs, the VIP dialog and the tool list. Results go to the listener on the main thread, with
 * the codes of NPCallBackKeys and the keys of NPPlayGameKeys. The account server's host is the
 * meta-data NPAccountHost, reached over https when setSSL(true).
 */
public class NPPlayGameSDK {
    private static final String TAG = "NPPlayGameSDK";
    /**
     * Request code for Google's sign-in screen; onActivityResult ignores any result with another
     * code.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Channel names sent to /account/openid; GOOGLE is also searched for in the stored binding
     * channels.
     */
    private static final String GOOGLE = "GooglePlay";
    private static final String FACEBOOK = "FB";

    /** From the account server's start data: the tool list's banner layout, the member and privacy pages. */
    public static String memo;
    public static String MemberURL;
    public static String PrivacyURL;

    /**
     * Read only inside initPlayGameServices, so setSSL must be called before it to change the
     * scheme.
     */
    private static boolean ssl;
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static NPPlayGameSDK instance;

    /**
     * Listener callbacks, toasts and dialog dismissals are posted here because they run on the
     * worker thread otherwise.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so requests run in the order they are submitted and never overlap; a sign-in
     * started on screen creation finishes before a later bind or switch reads the saved token.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Application application;
    /**
     * Set only when the game screen is created; every dialog, toast and tool-list call uses it, so
     * they need that screen to exist first.
     */
    private Activity activity;
    private String appId;
    private String server;
    private onNPServiceListener listener;
    private OnToollistVIPListener toollistVIPListener;
    private String roleId;
    private String serverId;
    private String fbFanPage;
    private String transferCode;

    /**
     * code is an NPCallBackKeys code, message that key's name, and the bundle's keys come from
     * NPPlayGameKeys.
     */
    public interface onNPServiceListener {
        void event(String appId, int code, String message, Bundle bundle);
    }

    private NPPlayGameSDK() {
    }

    public static NPPlayGameSDK getInstance() {
        if (instance == null) {
            instance = new NPPlayGameSDK();
        }
        return instance;
    }

    public static void setSSL(boolean on) {
        ssl = on;
    }

    /**
     * @param language           the SDK's language, as LocalData keeps it (1 zh_TW)
     * @param gameActivityName   the game screen the dialogs open over
     * @param screenOrientation  the game screen's orientation
     * @param signInOnStart      sign the player in as soon as the game screen opens
     */
    public void initPlayGameServices(Application app, String appId, String appKey, String base64Key, int language,
                                     final String gameActivityName, final int screenOrientation, final boolean signInOnStart) {
        // AuthHttpClient's statics are what the other SDK screens send and sign with, so they are
        // set before anything else can make a request.
        application = app;
        this.appId = appId;
        AuthHttpClient.AppID = appId;
        AuthHttpClient.AppKey = appKey;
        // Stored as text, for example 1 becomes "1".
        LocalData.saveNPLanuage(app, String.valueOf(language));
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            server = (ssl ? "https://" : "http://") + metaData.getString("NPAccountHost");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                // Compared with the created screen's full class name, so gameActivityName must be
                // fully qualified; other screens are ignored.
                if (created.getClass().getName().equals(gameActivityName)) {
                    activity = created;
                    created.setRequestedOrientation(screenOrientation);
                    if (signInOnStart) {
                        // Moved to the worker because Android refuses network calls on the main
                        // thread, where lifecycle callbacks run.
                        worker.execute(NPPlayGameSDK.this::signIn);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public void setPlayGameServiceListener(onNPServiceListener listener) {
        this.listener = listener;
    }

    public void setToollistVIPListener(OnToollistVIPListener listener) {
        toollistVIPListener = listener;
    }

    public void setToolListInfo(String roleId, String serverId) {
        this.roleId = roleId;
        this.serverId = serverId;
    }

    /**
     * The kept account if the server still takes its token, else a new guest account.
     */
    private void signIn() {
        // The kept game uid and token are checked first; with nothing kept they are sent as "". If
        // both this and the guest request fail, signedIn gets null and nothing is reported.
        JSONObject answer = request("/account/token", account());
        if (answer == null) {
            answer = request("/account/guest", deviceForm());
        }
        signedIn(answer, NPCallBackKeys.NPSignInSuccess, null);
    }

    /**
     * Keeps the account the server answered with, reports it with the key (and the second key, if
     * any) and fetches its start data; reports nothing when the server refused.
     */
    private void signedIn(JSONObject answer, NPCallBackKeys key, NPCallBackKeys then) {
        if (answer == null) {
            return;
        }
        // Saved before the start request below because account() reads the uid and token back from
        // LocalData to build that request.
        LocalData.saveNPUid(application, answer.optString("NPUid"));
        LocalData.saveNPGameUid(application, answer.optString("NPGameUid"));
        LocalData.saveNPToken(application, answer.optString("Token"));
        LocalData.saveBindingChannel(application, answer.optString("Channels"));
        Bundle bundle = new Bundle();
        bundle.putString(NPPlayGameKeys.NPGameUid.toString(), answer.optString("NPGameUid"));
        bundle.putString(NPPlayGameKeys.TOKEN.toString(), answer.optString("Token"));
        // Reads the channels back decrypted and looks for the text "GooglePlay" anywhere in it;
        // for example ["GooglePlay","FB"] gives true.
        bundle.putBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString(), LocalData.getBindingChannel(application, true).contains(GOOGLE));
        // Both reports are posted to the main thread in this order, so the listener sees key
        // before then.
        report(key, bundle);
        if (then != null) {
            report(then, bundle);
        }
        JSONObject start = request("/account/start", account());
        // Fields change only on success; a failed start request keeps earlier values, which are
        // null before the first one.
        if (start != null) {
            memo = start.optString("Memo");
            MemberURL = start.optString("MemberURL");
            PrivacyURL = start.optString("PrivacyURL");
            fbFanPage = start.optString("FBFanPage");
            transferCode = start.optString("TransferCode");
        }
    }

    private void report(final NPCallBackKeys key, final Bundle bundle) {
        // The listener is read when the post runs, not when it is queued; with none set the event
        // is dropped.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.event(appId, key.getCode(), key.toString(), bundle);
            }
        });
    }

    private Map<String, String> account() {
        // A LinkedHashMap keeps insertion order, so AuthHttpClient sends the fields in this order.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        form.put("NPGameUid", LocalData.getNPGameUid(application, true));
        form.put("Token", LocalData.getNPToken(application, true));
        return form;
    }

    private Map<String, String> deviceForm() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        // The device's Android id is what the guest account is requested for.
        form.put("DeviceID", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        return form;
    }

    /**
     * The server's answer when its Code is 1, else null (a refusal, or no answer).
     */
    private JSONObject request(String path, Map<String, String> form) {
        try {
            // A body that is not JSON, such as an HTML error page, throws here and ends as null,
            // as does a network failure.
            JSONObject answer = new JSONObject(AuthHttpClient.post(server + path, form));
            // A missing Code reads as 0 and counts as a refusal.
            if (answer.optInt("Code") == 1) {
                return answer;
            }
            Log.d(TAG, path + " refused: " + answer.optString("Message"));
        } catch (Exception e) {
            Log.e(TAG, path + " failed: " + e);
        }
        return null;
    }

    /**
     * Asks the server whether the kept token still holds; when it does not, the account is
     * signed out.
     */
    public void refreshToken() {
        worker.execute(() -> {
            // On refusal the token is overwritten with "" and the listener is told the player is
            // signed out, with an empty bundle.
            if (request("/account/token", account()) == null) {
                LocalData.saveNPToken(application, "");
                report(NPCallBackKeys.SignOutSuccess, new Bundle());
            }
        });
    }

    /**
     * Sign in with Google, with Facebook or as a guest.
     */
    public void setLogInDialog() {
        // runOnUiThread lets the game call this from any thread; the dialog is built and shown on
        // the UI thread.
        activity.runOnUiThread(() -> {
            final Dialog dialog = dialog(R.string.np_login_title);
            button(dialog, R.string.np_login_google, v -> googleSignIn());
            button(dialog, R.string.np_login_facebook, v -> facebookSignIn());
            // Only the guest button closes the dialog; a success reports NPSignInSuccess and then
            // InformalLoginSuccess.
            button(dialog, R.string.np_login_guest, v -> {
                dialog.dismiss();
                worker.execute(() -> signedIn(request("/account/guest", deviceForm()),
                        NPCallBackKeys.NPSignInSuccess, NPCallBackKeys.InformalLoginSuccess));
            });
            dialog.show();
        });
    }

    /**
     * Switch to the account of an account name and password, or bind this account to one (or to
     * Google or Facebook).
     *
     * @param bindOnly offer binding only
     */
    public void showSwitchAndBindDialog(final boolean bindOnly) {
        activity.runOnUiThread(() -> {
            final Dialog dialog = dialog(R.string.np_switch_title);
            final EditText name = field(dialog, R.string.np_account_hint, InputType.TYPE_CLASS_TEXT);
            final EditText password = field(dialog, R.string.np_password_hint,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (!bindOnly) {
                button(dialog, R.string.np_switch_button, v -> {
                    dialog.dismiss();
                    // The fields are read here, on the UI thread, before the worker takes over.
                    Map<String, String> form = credentials(name, password);
                    worker.execute(() -> {
                        JSONObject answer = request("/account/switch", form);
                        // After reporting the error, signedIn receives null and returns at once,
                        // so the error is the only report.
                        if (answer == null) {
                            report(NPCallBackKeys.SwitchAccountError, new Bundle());
                        }
                        signedIn(answer, NPCallBackKeys.SwitchAccountSuccess, null);
                    });
                });
            }
            button(dialog, R.string.np_bind_button, v -> {
                // putAll adds the game uid and token to the credentials, and its AppID replaces
                // the same value.
                Map<String, String> form = credentials(name, password);
                form.putAll(account());
                worker.execute(() -> {
                    JSONObject answer = request("/account/bind", form);
                    // The dialog stays open after a failed bind so the player can retry; a toast
                    // says why.
                    if (answer == null) {
                        toast(R.string.np_bind_failed);
                        return;
                    }
                    // Dismissed through the main handler because this runs on the worker.
                    mainHandler.post(dialog::dismiss);
                    signedIn(answer, NPCallBackKeys.BindindSuccess, null);
                });
            });
            button(dialog, R.string.np_login_google, v -> googleSignIn());
            button(dialog, R.string.np_login_facebook, v -> facebookSignIn());
            dialog.show();
        });
    }

    private Map<String, String> credentials(EditText name, EditText password) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", appId);
        form.put("Account", name.getText().toString());
        form.put("Password", password.getText().toString());
        return form;
    }

    /**
     * Move an account to this device with its transfer code; shows this account's own code.
     */
    public void showTransferCustomDialog(String account, String code) {
        activity.runOnUiThread(() -> {
            final Dialog dialog = dialog(R.string.np_transfer_title);
            // Shows the kept uid and the code from the start data; before that arrives the code
            // shows as "null".
            text(dialog, activity.getString(R.string.np_transfer_own,
                    LocalData.getNPUid(application, true), String.valueOf(transferCode)));
            final EditText uid = field(dialog, R.string.np_transfer_uid_hint, InputType.TYPE_CLASS_TEXT);
            final EditText transfer = field(dialog, R.string.np_transfer_code_hint, InputType.TYPE_CLASS_TEXT);
            // Prefills the fields with the caller's values, which the player can still edit.
            uid.setText(account);
            transfer.setText(code);
            button(dialog, R.string.np_transfer_button, v -> {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("AppID", appId);
                form.put("NPUid", uid.getText().toString());
                form.put("TransferCode", transfer.getText().toString());
                worker.execute(() -> {
                    JSONObject answer = request("/account/transfer", form);
                    if (answer == null) {
                        toast(R.string.np_transfer_failed);
                        return;
                    }
                    mainHandler.post(dialog::dismiss);
                    signedIn(answer, NPCallBackKeys.AccountTransferSuccess, null);
                });
            });
            dialog.show();
        });
    }

    /**
     * Facebook sign-in and the fan page.
     */
    public void showNPFBDialog() {
        activity.runOnUiThread(() -> {
            final Dialog dialog = dialog(R.string.np_fb_title);
            button(dialog, R.string.np_login_facebook, v -> facebookSignIn());
            button(dialog, R.string.np_fb_fanpage, v -> getFBfanpage());
            dialog.show();
        });
    }

    public void getFBfanpage() {
        // Does nothing until the start data has given a fan page.
        if (fbFanPage == null || fbFanPage.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbFanPage)));
    }

    /**
     * Google's sign-in screen; its answer comes back through onActivityResult.
     */
    private void googleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /**
     * The game screen must forward its own onActivityResult here for Google sign-in to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            return;
        }
        try {
            GoogleSignInAccount google = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Bundle bundle = new Bundle();
            // String.valueOf turns a missing photo into "null".
            bundle.putString(NPPlayGameKeys.ICONIMAGEURL.toString(), String.valueOf(google.getPhotoUrl()));
            bundle.putString(NPPlayGameKeys.DISPLAYNAME.toString(), google.getDisplayName());
            // Reported before the server sign-in, so the listener gets the Google profile even if
            // the server later refuses.
            report(NPCallBackKeys.GooglePlaySignInSuccess, bundle);
            LocalData.saveOpenID(application, google.getId());
            openIdSignIn(GOOGLE, google.getId());
        } catch (ApiException e) {
            Log.d(TAG, "Google sign-in failed: " + e.getStatusCode());
            toast(R.string.np_google_failed);
        }
    }

    /**
     * With the Facebook session the device holds; without one, the player is told it failed.
     */
    private void facebookSignIn() {
        // Uses the session Facebook already holds and starts no Facebook login; a missing or
        // expired one only shows a toast.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            toast(R.string.np_facebook_failed);
            return;
        }
        LocalData.saveFBOpenID(application, token.getUserId());
        openIdSignIn(FACEBOOK, token.getUserId());
    }

    private void openIdSignIn(String channel, String openId) {
        // The current game uid and token go with the channel and open id, and the form is built on
        // the calling thread before the worker runs it.
        Map<String, String> form = account();
        form.put("Channel", channel);
        form.put("OpenID", openId);
        worker.execute(() -> signedIn(request("/account/openid", form), NPCallBackKeys.NPSignInSuccess, null));
    }

    public void showVIPDialog(Activity host, int orientation, NPVIPDialog.OnVIPBindingListener vipListener) {
        // Passes the listener given to setToollistVIPListener, which is null if it was never set.
        new NPVIPDialog(host, orientation, toollistVIPListener, vipListener).show();
    }

    public void showToolList() {
        Intent intent = new Intent(activity, NPToolListActivity.class);
        // The values from setToolListInfo, sent as null extras if it was not called.
        intent.putExtra(NPToolListActivity.EXTRA_ROLE_ID, roleId);
        intent.putExtra(NPToolListActivity.EXTRA_SERVER_ID, serverId);
        activity.startActivity(intent);
    }

    private void toast(final int text) {
        // Posted so the worker can call it; the toast uses the game screen as its context.
        mainHandler.post(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    private Dialog dialog(int title) {
        Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, so it looks smaller on dense screens.
        content.setPadding(32, 32, 32, 32);
        dialog.setTitle(title);
        dialog.setContentView(content);
        return dialog;
    }

    private View add(Dialog dialog, View view) {
        // Child 0 of the content frame is the LinearLayout set in dialog(), so this works only on
        // dialogs made there. Views are appended, so they appear top to bottom in the order they
        // are added.
        ViewGroup frame = dialog.findViewById(android.R.id.content);
        ((LinearLayout) frame.getChildAt(0)).addView(view);
        return view;
    }

    private void text(Dialog dialog, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        add(dialog, view);
    }

    private EditText field(Dialog dialog, int hint, int inputType) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setInputType(inputType);
        return (EditText) add(dialog, field);
    }

    private void button(Dialog dialog, int text, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(onClick);
        add(dialog, button);
    }
}
