package com.valrovan.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.valrovan.push.PushConfig;
import com.valrovan.push.PushLauncher;
import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.receiver.NotifyActionReceiver;
import com.valrovan.push.receiver.TimeupReceiver;
import com.valrovan.push.service.PushService;
import com.valrovan.push.util.JsonParser;
import com.valrovan.push.vo.PushInfo;
import com.valrovan.stub.PushRoutes;
import com.valrovan.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    /**
     * Set only by start(); tearDown destroys it so one test's service does not outlive that test.
     */
    private ServiceController<PushService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the push code at a fresh server and clears the reports list, so report assertions
        // see only this test's traffic.
        PushConfig.host = StubServer.start().url();
        PushRoutes.reports().clear();
        // Robolectric registers the manifest's receivers without their <data> schemes: register them as the manifest gives them
        register(new TimeupReceiver(), "com.valrovan.push.ACTION_TIMEUP", "pushid");
        register(new NotifyActionReceiver(), "com.valrovan.push.ACTION_NOTIFY", "event");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Service start → init → fetch → each message stored and its alarm set, with image and logo. */
    @Test
    public void startFetchesStoresAndSchedules() throws Exception {
        // The message time is given in seconds and the alarm is set in milliseconds; for example,
        // at = 1600 gives a triggerAtTime of 1600000.
        long at = System.currentTimeMillis() / 1000 + 600;
        PushRoutes.addNotify("p1a", 11, 11, "http://a", 1, at, 3);
        // The fifth argument 2 matches the s_type 2 rule in sTypeRules, so p1b is set for time 0,
        // which means fire now.
        PushRoutes.addNotify("p1b", 13, 12, "", 2, at, 3);
        start();
        waitFor(() -> alarm("p1a") != null && alarm("p1b") != null);
        Intent a = shadowOf(alarm("p1a").operation).getSavedIntent();
        assertEquals(at * 1000, alarm("p1a").triggerAtTime);
        assertEquals(11, a.getIntExtra("extra_type", 0));
        // The image bytes are present because p1a's URL was fetched and attached to the alarm
        // intent; p1b has no URL.
        assertNotNull(a.getByteArrayExtra("extra_img"));
        assertEquals(PushInfo.getLogoId(app, "lnp_icon"), a.getIntExtra("extra_logo", 0));
        assertEquals(0, alarm("p1b").triggerAtTime);
    }

    /** After the service died: start starts it again, though prepare ran while it was alive. */
    @Test
    public void startsAgainAfterTheServiceDied() throws Exception {
        // Clears PushLauncher's static serviceIntent through reflection, so this prepare builds it
        // anew rather than reusing one from an earlier test.
        java.lang.reflect.Field intent = PushLauncher.class.getDeclaredField("serviceIntent");
        intent.setAccessible(true);
        intent.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // prepare runs while the service counts as alive and start runs after it has died; start
        // must still send the start request.
        PushService.isAlive = true;
        PushLauncher.prepare(activity);
        PushService.isAlive = false;
        PushLauncher.start(activity);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Each kind's alarm shows its notification and reports "show" (11). */
    @Test
    public void alarmShowsEachKindAndReportsShow() throws Exception {
        // All three use s_type 2 and time 0, so the only difference is the kind (11, 12, 13),
        // which chooses the notification style.
        PushRoutes.addNotify("p2a", 11, 11, "http://a", 2, 0, 3);
        PushRoutes.addNotify("p2b", 12, 11, "http://b", 2, 0, 3);
        PushRoutes.addNotify("p2c", 13, 11, "http://c", 2, 0, 3);
        start();
        waitFor(() -> alarm("p2a") != null && alarm("p2b") != null && alarm("p2c") != null);
        for (String id : new String[] {"p2a", "p2b", "p2c"}) {
            // The alarm is fired by sending its PendingIntent by hand, so the shown notification
            // does not depend on the alarm time.
            alarm(id).operation.send();
        }
        // Report strings are "<id>:<code>", and code 11 means shown.
        waitFor(() -> PushRoutes.reports().containsAll(java.util.Arrays.asList("p2a:11", "p2b:11", "p2c:11")));
        // Kind 11 uses big-text style, kind 12 uses the lnp_notify_optimize custom layout, and
        // kind 13 uses big-picture style.
        assertEquals("android.app.Notification$BigTextStyle", shown("p2a").extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(app.getResources().getIdentifier("lnp_notify_optimize", "layout", app.getPackageName()),
                shown("p2b").contentView.getLayoutId());
        assertEquals("android.app.Notification$BigPictureStyle", shown("p2c").extras.getString(Notification.EXTRA_TEMPLATE));
        // Shown pushes are removed from the persisted queue.
        assertTrue(app.getSharedPreferences("push_queue", 0).getAll().isEmpty());
    }

    /** Clear and click are reported, a click on a dead token re-inits and retries, and opens the URL. */
    @Test
    public void clickAndClearReportAndOpen() throws Exception {
        PushRoutes.addNotify("p3", 12, 11, "http://example.org/x", 2, 0, 3);
        start();
        waitFor(() -> alarm("p3") != null);
        alarm("p3").operation.send();
        waitFor(() -> PushRoutes.reports().contains("p3:11"));
        // The delete intent reports code 12, which means cleared.
        shown("p3").deleteIntent.send();
        waitFor(() -> PushRoutes.reports().contains("p3:12"));
        // With the tokens revoked, the click report first fails and must re-init before it
        // succeeds with code 13, which means clicked. It then opens the message URL as
        // ACTION_VIEW.
        PushRoutes.revokeTokens();
        shown("p3").contentIntent.send();
        waitFor(() -> PushRoutes.reports().contains("p3:13"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/x", view.getDataString());
    }

    /** A fetch deletes only the icons no stored push claims: the app's other files stay, and a re-armed push keeps its picture. */
    @Test
    public void fetchKeepsOtherFiles() throws Exception {
        File save = write(new File(app.getFilesDir(), "save.dat"));
        File patch = write(new File(app.getFilesDir(), "lnpatch/patch.apk"));
        // An icon cache for an id the fetch does not return, which the icon cleanup should delete.
        File dropped = write(PushInfo.getIconCache(app, "gone"));
        PushRoutes.addNotify("k1", 13, 11, "", 1, System.currentTimeMillis() / 1000 + 600, 3);
        start();
        waitFor(() -> alarm("k1") != null && !dropped.exists());
        // save.dat and the lnpatch file sit outside the icon cache and must survive the cleanup,
        // while k1's own icon stays on disk.
        assertTrue(save.exists() && patch.exists() && PushInfo.getIconCache(app, "k1").isFile());
        // Restoring the queue sets k1's alarm again from storage, and it still carries the picture
        // because the icon file was kept.
        new PushQueue(app).restoreQueue();
        assertNotNull(shadowOf(alarm("k1").operation).getSavedIntent().getByteArrayExtra("extra_img"));
    }

    /**
     * Creates any missing parent directories, then writes a one-byte file.
     */
    private static File write(File f) throws java.io.IOException {
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), new byte[] {1});
        return f;
    }

    /** The cached token answers while every field is set and it has more than 5 s left; then it is gone (44002). */
    @Test
    public void cachedTokenAge() throws InterruptedException {
        NetworkManager manager = new NetworkManager(app);
        // token_alive is 6 seconds and every call flag is set, so requestInit answers from the
        // cache without a request.
        manager.cacheInit(parse(InitResponse.class, "{\"data\":{\"access_token\":\"tok\",\"call_in_game\":1,"
                + "\"call_in_game_on\":1,\"call_out_game\":1,\"call_out_game_on\":1,\"token_alive\":6}}"));
        Rec rec = new Rec();
        manager.requestInit(rec, false);
        assertEquals("tok", ((InitResponse) rec.data).data.getAccess_token());
        // After about 1.1 s, roughly 4.9 s of the 6 s remain, which is below the 5 s margin. The
        // cached token is then treated as gone and requestNotify fails with 44002.
        Thread.sleep(1100);
        manager.requestNotify(rec);
        assertEquals(44002, rec.error.getErrorCode());
    }

    /** s_type 0 cancels a stored push, 1 stores it as sent, 2 fires now and never expires, 3 never expires. */
    @Test
    public void sTypeRules() {
        GetNotifyResponse first = parse(GetNotifyResponse.class, "{\"data\":{\"msg_data\":[" + msg("s0", 1) + "]}}");
        // s0 is stored first with s_type 1, so the later s_type 0 message has a stored push to
        // cancel.
        new PushManager.NotifyResponseRunnable(app, first).handleMsgData(first.data.msg_data.get(0), null);
        assertNotNull(alarm("s0"));
        GetNotifyResponse r = parse(GetNotifyResponse.class, "{\"data\":{\"msg_data\":["
                + msg("s0", 0) + "," + msg("s1", 1) + "," + msg("s2", 2) + "," + msg("s3", 3) + "]}}");
        PushManager.NotifyResponseRunnable run = new PushManager.NotifyResponseRunnable(app, r);
        for (GetNotifyResponse.Data.MsgData m : r.data.msg_data) {
            run.handleMsgData(m, null);
        }
        // With time 100 and m_alive 60 from msg(): s_type 1 triggers at 100000 ms and keeps 60000
        // ms, s_type 2 triggers at 0 and keeps -1, and s_type 3 triggers at 100000 and keeps -1.
        // s0 is removed from both the queue and the alarms.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("s1", "s2", "s3")), app.getSharedPreferences("push_queue", 0).getAll().keySet());
        assertNull(alarm("s0"));
        assertEquals(100000, alarm("s1").triggerAtTime);
        assertEquals(60000, stored("s1").getKeepAlive());
        assertEquals(0, alarm("s2").triggerAtTime);
        assertEquals(-1, stored("s2").getKeepAlive());
        assertEquals(100000, alarm("s3").triggerAtTime);
        assertEquals(-1, stored("s3").getKeepAlive());
    }

    /** A push past its keepAlive is dropped; scene bit 1 allows showing while the app runs, bit 2 while it does not. */
    @Test
    public void overtimeAndScene() {
        // Registering this process as a foreground process makes the app count as running for the
        // scene check.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
        // Ten seconds ago; with a keepAlive of 5000 ms, o1 expired 5 s before now, while -1 never
        // expires.
        long past = System.currentTimeMillis() - 10000;
        notify("o1", 1, past, 5000);
        notify("o2", 1, past, -1);
        notify("o3", 2, past, -1);
        // With no running processes listed, o4 and o5 are handled as if the app were not running.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        notify("o4", 1, past, -1);
        notify("o5", 2, past, -1);
        assertNull(shown("o1"));
        assertNotNull(shown("o2"));
        assertNull(shown("o3"));
        assertNull(shown("o4"));
        assertNotNull(shown("o5"));
    }

    /**
     * Builds the intent TimeupReceiver would get for this id and passes it to NotificationHandler
     * directly, with no alarm or broadcast involved.
     */
    private void notify(String id, int scene, long pushTime, long keepAlive) {
        Intent i = new Intent("com.valrovan.push.ACTION_TIMEUP", Uri.parse("pushid://" + id));
        i.putExtra("extra_scene", scene);
        i.putExtra("extra_pushtime", pushTime);
        i.putExtra("extra_keepalive", keepAlive);
        NotificationHandler.handle(app, i);
    }

    private static String msg(String id, int sType) {
        // Every message has m_type 11, time 100 and m_alive 60; only the id and s_type vary.
        return "{\"msid\":\"" + id + "\",\"m_type\":11,\"time\":100,\"m_alive\":60,\"s_type\":" + sType + "}";
    }

    private PushInfo stored(String id) {
        // Reads the persisted queue entry for the id, passing null to fromPersistString when none
        // is stored.
        return PushInfo.fromPersistString(app, app.getSharedPreferences("push_queue", 0).getString(id, null));
    }

    private static <T> T parse(Class<T> type, String json) {
        try {
            // Parse failures become AssertionError, so a bad JSON literal fails the test instead
            // of needing a throws clause.
            return type.cast(JsonParser.getInstance().parse(type, json));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("rawtypes")
    static class Rec implements com.valrovan.push.PushCallback {
        Object data;
        com.valrovan.push.error.BaseException error;

        public void onStart() {
        }

        public void onError(com.valrovan.push.error.BaseException e) {
            error = e;
        }

        public void onSuccess(Object d) {
            data = d;
        }
    }

    private void register(BroadcastReceiver receiver, String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        // Registered with a data scheme so that only intents whose URI uses that scheme ("pushid"
        // or "event") match.
        app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushLauncher.prepare(activity);
        PushLauncher.start(activity);
        // Builds the service from the intent PushLauncher recorded and runs onCreate, then
        // onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String id) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (("pushid://" + id).equals(shadowOf(a.operation).getSavedIntent().getDataString())) {
                return a;
            }
        }
        return null;
    }

    private Notification shown(String id) {
        // Looks up the notification by id.hashCode(), so this works only if the handler posts each
        // push under its id's hash; it returns null when nothing is shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id.hashCode());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds, each advancing the main looper by 100 ms and sleeping 25 ms so
        // background threads can progress, about 5 s of wall time in all. The final assert fails
        // the test if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
