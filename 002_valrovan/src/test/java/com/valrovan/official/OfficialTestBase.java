/*
 * Gives each test a clean SDK: a fresh StubServer as the only server, new Api and FloatManager
 * singletons, reset AppState and a new host activity. Every user, init and charge callback appends
 * a string to events. Tests drive screens through open, next, view, click, type and js. They then
 * use await or awaitEvent to let asynchronous work finish, reading events oldest first.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.PayResult;
import com.valrovan.official.vo.UserBean;
import com.valrovan.sdk.Fusion;
import com.valrovan.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up: the official server list points at the stand-in, state is reset, events are recorded. */
public abstract class OfficialTestBase {

    /**
     * Copy-on-write so callbacks can append while the test reads and removes entries; each entry
     * is a fixed prefix plus the callback's values, e.g. "pay fail -102".
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Activity host;
    protected Api api;

    @Before
    public void resetOfficialState() throws Exception {
        // Replaces the configured servers with one StubServer address, so all SDK requests in the
        // test reach it.
        List<ServerConfig.ServerList.ServerAddress> servers = ServerConfig.ServerList.getServers();
        servers.clear();
        servers.add(new ServerConfig.ServerList.ServerAddress(StubServer.start().url(), 15, ""));
        // Nulls the private static singletons, Api's sInstance and FloatManager's instance, so
        // getInstance builds new ones bound to this test's host instead of one left by an earlier
        // test.
        for (String c : new String[]{"com.valrovan.official.open.Api", "com.valrovan.official.manager.FloatManager"}) {
            Field f = Class.forName(c).getDeclaredField(c.endsWith("Api") ? "sInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // AppState is static and outlives a single test, so the fields the tests change are reset
        // here.
        AppState.sdkState = 3;
        AppState.appInfo = null;
        AppState.initialResult = new InitialResult();
        AppState.userBean = new UserBean();
        AppState.certResult = new CertResult();
        AppState.certPassed = false;
        // A plain Activity run to resumed, used as the context SDK calls start their screens from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = Api.getInstance(host);
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) {
                events.add("login " + account);
            }

            public void onLoginFailure(int code, String message) {
                events.add("login fail " + code + " " + message);
            }

            public void onLogout() {
                events.add("logout");
            }
        });
    }

    /**
     * Returns a new listener per charge; a success records amount and pay identify, e.g. "paid 600
     * heepay", and a failure records only the code.
     */
    protected CallbackHelper.OnChargeListener chargeListener() {
        return new CallbackHelper.OnChargeListener() {
            public void onSuccess(PayResult result) {
                events.add("paid " + result.getAmount() + " " + result.getPayIdentify());
            }

            public void onFailure(int code, String message) {
                events.add("pay fail " + code);
            }
        };
    }

    /** Inits against the stand-in server and waits for the answer. */
    protected void init(String appId) {
        AppInfo info = new AppInfo();
        info.setAppId(appId);
        info.setAppSeceret("secret");
        api.valroVanInit(host, info, new CallbackHelper.OnInitListener() {
            public void onSuccess() {
                events.add("init ok");
            }

            public void onFailure(int code, String message) {
                events.add("init fail " + code + " " + message);
            }
        });
        // Waits for the first event without removing it, so callers read the init result with
        // awaitEvent.
        await(() -> !events.isEmpty());
    }

    /** Runs the main looper until an event arrives, then returns and removes the oldest one. */
    protected String awaitEvent() {
        await(() -> !events.isEmpty());
        return events.remove(0);
    }

    /**
     * Wraps Fusion.until and rethrows InterruptedException unchecked, so tests need not declare
     * it.
     */
    protected static void await(BooleanSupplier condition) {
        try {
            Fusion.until(condition);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The last activity that {@code from} started (waiting for it), which must be {@code type}, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeks first so waiting does not consume the intent; getNextStartedActivity then takes it
        // off the recorded starts.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from that same intent so its extras reach it, and runs it to
        // resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The view of that resource name inside {@code root}. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, View root, String name) {
        // Looks up the id by resource name at run time; getIdentifier returns 0 for a name it does
        // not know.
        return (V) root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    protected static <V extends View> V view(Activity activity, String name) {
        // Searches the activity's own window; views inside a dialog need the three-argument form
        // with the dialog's decor view.
        return view(activity, activity.getWindow().getDecorView(), name);
    }

    protected static void click(Activity activity, String name) {
        view(activity, name).performClick();
    }

    protected static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    /** Inits, logs in as a new guest through the index screen and returns the account. */
    protected String guestLogin() {
        init("app1");
        assertEquals("init ok", awaitEvent());
        // A fresh IndexActivity is opened only to press its guest button; the event is "login "
        // plus the account, so the prefix is cut off.
        click(open(com.valrovan.official.activity.IndexActivity.class), "ln4_index_guest_btn");
        return awaitEvent().substring("login ".length());
    }

    /** Calls a method of the page's valrovanJS object, as the page's script would. */
    protected static void js(android.webkit.WebView webView, String method, Object... args) {
        // Gets the object the page registered as valrovanJS and invokes the first public method of
        // that name, passing args as given, so they must match its parameter types.
        Object js = shadowOf(webView).getJavascriptInterface("valrovanJS");
        try {
            for (java.lang.reflect.Method m : js.getClass().getMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(js, args);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when no public method had that name.
        fail("no method " + method);
    }
}
