package com.valrovan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.util.ErrorLogStore;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.stub.FusionRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** F7 role report and heartbeat, F11 error-log upload. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        activity = Fusion.activity();
        Fusion.init(activity);
    }

    /** The role is posted; the heartbeat posts the online time each alive period, pauses and resumes. */
    @Test
    public void roleReportAndHeartbeat() throws Exception {
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r7");
        role.setServer_id("s7");
        role.setType("3");
        ReportManager.getInstance().collectRole(activity, role, null);
        Fusion.until(() -> FusionRoutes.roles.containsKey("s7/r7"));

        final List<Long> beats = new CopyOnWriteArrayList<>();
        HeartbeatManager.start(60, beats::add);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Fusion.until(() -> Long.valueOf(60).equals(FusionRoutes.online.get("s7/r7")));
        HeartbeatManager.pause();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals("[60]", beats.toString());
        HeartbeatManager.resume();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        HeartbeatManager.stop();
        assertEquals("[60, 120]", beats.toString());
    }

    /** A logged exception is stored after init and uploaded by the next init, then removed. */
    @Test
    public void errorLogIsUploadedAfterInit() throws Exception {
        new ValroVanException(-99, "boom", new IllegalStateException("cause"));
        ErrorLogStore store = new ErrorLogStore(activity, "fusion_error_log");
        assertEquals(1, store.getAll().size());
        Fusion.init(activity);
        Fusion.until(() -> store.getAll().isEmpty());
        assertTrue(FusionRoutes.bugs.values().stream().anyMatch(c -> c.contains("boom")));
    }
}
