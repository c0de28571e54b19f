/*
 * Stand-in for the Unity game and for what Android and a person do around it; the engine is not
 * rebuilt here. It boots the app under Robolectric from its manifest (Application, the content
 * providers, then the launcher UnityPlayerActivity), does what the game's scripts do first (GameBridge("oversea"),
 * _setStrategy), then runs the calls read one per line from the file named by -Dinput (or
 * standard input):
 *   currentStrategy._login                   a method of the bridge's strategy
 *   currentStrategy._pay {"price":6,...}     the rest of the line is the argument
 *   gameUtility._getDeviceInfo               a method of the bridge's utility
 *   com.mitanix.bestgameload.LoadingClass.openLoading
 *                                            a class: its static method, or that of getInstance()
 *                                            (or of the one object made of it, if it has none)
 *   tap <text> / type <field> <text> / back  what a person does on the top window
 *                                            (tap Allow / tap Deny on the system's permission prompt)
 * A Context or Activity parameter gets the game's activity, an int is parsed, the rest are strings
 * (split on blanks when there are several). It prints each return value, the toasts and the top
 * window's texts;
 * the Unity stand-in prints each UnitySendMessage. It starts the app's activities that the app asks
 * for and hands their results back.
 */
package player;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Player {
    /** The activities on screen, the game's first; each with the request that started it. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private GameBridge bridge;
    /** The objects the game made of classes without getInstance(), one per class. */
    private final Map<Class<?>, Object> objects = new HashMap<>();
    /** The system's permission prompt, while it asks: the request that opened it. */
    private ShadowActivity.IntentForResult permissionPrompt;
    private String lastWindow = "";
    private int toastsShown;

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Player.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAIL " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        StubServer.start();
        boot();
        String input = System.getProperty("input", "");
        try (BufferedReader in = new BufferedReader(input.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(input))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    run(line);
                } catch (Exception e) {
                    System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
                settle();
            }
        }
    }

    /**
     * The game starting: the content providers its manifest declares (Android creates them as the
     * process starts), its activity, then the bridge the game's scripts create.
     */
    public GameBridge boot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        stack.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        requests.add(null);
        bridge = new GameBridge("oversea");
        bridge._setStrategy("AldaTia");
        settle();
        return bridge;
    }

    public void run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                tap(rest);
                return;
            case "type":
                String[] field = rest.split("\\s+", 2);
                type(field[0], field.length > 1 ? field[1] : "");
                return;
            case "back":
                back();
                return;
            default:
                call(words[0], rest);
        }
    }

    private void call(String target, String rest) throws Exception {
        int dot = target.lastIndexOf('.');
        String owner = target.substring(0, dot);
        String name = target.substring(dot + 1);
        Object receiver;
        Class<?> type;
        if (owner.equals("currentStrategy")) {
            receiver = bridge.currentStrategy;
            type = receiver.getClass();
        } else if (owner.equals("gameUtility")) {
            receiver = bridge.gameUtility;
            type = receiver.getClass();
        } else {
            type = Class.forName(owner);
            receiver = null;
        }
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            if (receiver == null && !Modifier.isStatic(method.getModifiers())) {
                receiver = instance(type);
            }
            Object result = method.invoke(receiver, arguments(method.getParameterTypes(), rest));
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        throw new NoSuchMethodException(target);
    }

    /** The object of a class the game calls: its getInstance(), else the one the game made. */
    private Object instance(Class<?> type) throws Exception {
        try {
            return type.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            if (!objects.containsKey(type)) {
                objects.put(type, type.getConstructor().newInstance());
            }
            return objects.get(type);
        }
    }

    private Object[] arguments(Class<?>[] types, String rest) {
        int plain = 0;
        for (Class<?> type : types) {
            if (!Context.class.isAssignableFrom(type)) {
                plain++;
            }
        }
        String[] values = plain <= 1 ? new String[]{rest} : rest.split("\\s+", plain);
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                args[i] = stack.get(0).get();
            } else {
                String value = next < values.length ? values[next++] : "";
                args[i] = types[i] == int.class ? Integer.parseInt(value)
                        : types[i] == boolean.class ? Boolean.parseBoolean(value) : value;
            }
        }
        return args;
    }

    /** The views of the top window: the top activity's last dialog still showing, else the activity. */
    public View topWindow() {
        Dialog dialog = topDialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public ActivityController<? extends Activity> game() {
        return stack.get(0);
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public void tap(String text) {
        if (permissionPrompt != null && (text.equals("Allow") || text.equals("Deny"))) {
            answerPermissions(text.equals("Allow"));
            return;
        }
        View view = find(topWindow(), text, false);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public void type(String field, String text) {
        View view = find(topWindow(), field, true);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no field: " + field);
        }
        ((EditText) view).setText(text);
    }

    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** A shown view whose text, hint, description or id name is the given one. */
    private View find(View view, String text, boolean field) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, field);
                if (found != null) {
                    return found;
                }
            }
        }
        if (field && !(view instanceof EditText)) {
            return null;
        }
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()))
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view.getId() > 0) {
            try {
                if (text.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        return null;
    }

    /**
     * Lets the app run until it is quiet: the main looper's tasks, the clock moving with real time
     * (so delayed tasks and background threads get their turn), started activities run, finished
     * ones handing their results back. Prints the top window when its texts change.
     */
    public void settle() {
        long quiet = 0;
        for (long spent = 0; spent < 15000 && quiet < 400; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean moved = startActivities() | finishActivities();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = moved || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 50;
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        String window = texts(topWindow());
        if (!window.equals(lastWindow)) {
            System.out.println("[" + top().getClass().getSimpleName() + "] " + window);
            lastWindow = window;
        }
    }

    private boolean startActivities() {
        ShadowActivity parent = shadowOf(top());
        ShadowActivity.IntentForResult request = parent.getNextStartedActivityForResult();
        if (request == null) {
            return false;
        }
        Intent intent = request.intent;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            permissionPrompt = request;
            System.out.println("[permission] " + String.join(", ", intent.getStringArrayExtra(
                    PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " | Allow | Deny");
            return true;
        }
        if (intent.getComponent() == null) {
            System.out.println("opens " + intent);
            return true;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requests.add(request);
        } catch (ClassNotFoundException e) {
            System.out.println("opens " + intent);
        }
        return true;
    }

    /** The person's answer to the system's permission prompt, handed back as Android does. */
    private void answerPermissions(boolean allow) {
        String[] permissions = permissionPrompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        if (allow) {
            shadowOf(top().getApplication()).grantPermissions(permissions);
        } else {
            // A refusal here always leaves the rationale flag set, as after a first refusal on
            // Android. Android clears it after "don't ask again"; that case is not imitated.
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            for (String permission : permissions) {
                shadowOf(top().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        int requestCode = permissionPrompt.requestCode;
        permissionPrompt = null;
        ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    private boolean finishActivities() {
        boolean moved = false;
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            ShadowActivity.IntentForResult request = requests.remove(requests.size() - 1);
            ShadowActivity shadow = shadowOf(done.get());
            done.pause().stop().destroy();
            stack.get(stack.size() - 1).restart().resume();
            if (request.requestCode >= 0) {
                shadowOf(top()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            moved = true;
        }
        return moved;
    }

    /** The texts shown in a window, " | " between them. */
    public static String texts(View view) {
        return texts(view, new StringBuilder()).toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
