package com.valrovan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.util.ErrorLogStore;
import com.valrovan.stub.FusionRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The error-log upload after init (role report and heartbeat are in ValroVanSdkTest). */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        activity = Fusion.activity();
        Fusion.init(activity);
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
