/*
 * Tests UpdateManager's checks, which run after Fusion.init, together with the dialogs they open.
 * A listener appends each result code (2 update, 3 forced, 4 none), and the test server's
 * FusionRoutes.settings choose what the update and diff endpoints return. The diff path points the
 * package's sourceDir at a temporary file used as the installed APK, then merges the downloaded
 * patch and compares md5 values. Singleton flags, stored responses and server settings are shared,
 * so setUp and tearDown reset them around each test.
 */
package com.valrovan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrovan.activity.DiffUpdateDialogActivity;
import com.valrovan.activity.UpdateDialogActivity;
import com.valrovan.sdk.Fusion;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.patch.PatchVerifier;
import com.valrovan.stub.FusionRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The update check after init, the update dialog, and the diff update's download, merge and md5 check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private Activity activity;
    /**
     * A thread-safe list, since the result codes are added by the SDK's tasks while the test polls
     * it.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Fusion.server();
        activity = Fusion.activity();
        // UpdateManager is a singleton and these responses are static, so each test clears the
        // previous one's responses and both checking flags before registering its listener.
        FusionSdkContext.updateResponse = null;
        FusionSdkContext.diffUpdateResponse = null;
        UpdateManager.getInstance().updateChecking = false;
        UpdateManager.getInstance().diffChecking = false;
        UpdateManager.getInstance().setListener(results::add);
    }

    @After
    public void tearDown() {
        // Server settings are shared between tests, so each one is put back to "no update, no
        // diff".
        FusionRoutes.settings.latestVersion = "";
        FusionRoutes.settings.forcedUpdate = false;
        FusionRoutes.settings.diffUpdate = false;
        FusionRoutes.settings.diffBaseApk = null;
    }

    private Intent checkAfterInit() throws InterruptedException {
        Fusion.init(activity);
        Fusion.until(() -> !results.isEmpty());
        // Returns whatever activity the check started, which is the update or diff dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void normalUpdateShowsTheDialogAndGoesOn() throws Exception {
        FusionRoutes.settings.latestVersion = "2.0.0";
        Intent dialog = checkAfterInit();
        assertEquals("[2]", results.toString());
        assertEquals(UpdateDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(false, dialog.getBooleanExtra("forced", true));
    }

    @Test
    public void forcedUpdateBlocks() throws Exception {
        FusionRoutes.settings.latestVersion = "2.0.0";
        FusionRoutes.settings.forcedUpdate = true;
        Intent dialog = checkAfterInit();
        assertEquals("[3]", results.toString());
        assertTrue(dialog.getBooleanExtra("forced", false));
    }

    private File installedApk(byte[] content) throws Exception {
        File apk = File.createTempFile("installed", ".apk");
        Files.write(apk.toPath(), content);
        // Points the package's sourceDir at the file, so the diff merge and its base check read
        // these bytes as the installed APK.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        return apk;
    }

    /** The patch is downloaded, merged with the installed APK, checked against md5_new, and the new APK is offered. */
    @Test
    public void diffUpdateDownloadsMergesAndChecks() throws Exception {
        byte[] base = "base package bytes, version 1".getBytes("UTF-8");
        installedApk(base);
        FusionRoutes.settings.diffUpdate = true;
        // The server builds its patch against these exact bytes, so the merge can reproduce the
        // new APK and match md5_new.
        FusionRoutes.settings.diffBaseApk = base;
        Intent intent = checkAfterInit();
        assertEquals(DiffUpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
        DiffUpdateDialogActivity dialog = Robolectric.buildActivity(DiffUpdateDialogActivity.class, intent).setup().get();
        // Pressing OK downloads and merges the patch; the dialog finishes and then starts an
        // ACTION_VIEW install of the merged file.
        dialog.findViewById(dialog.getResources().getIdentifier("ln_fusion_diffupdate_ok_btn", "id", dialog.getPackageName())).performClick();
        Fusion.until(dialog::isFinishing);
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(PatchVerifier.checkMd5(install.getData().getPath(), FusionSdkContext.diffUpdateResponse.data.getMd5_new()));

        // A merged APK that does not match md5_new fails.
        dialog = Robolectric.buildActivity(DiffUpdateDialogActivity.class, intent.putExtra("md5", "0")).setup().get();
        dialog.findViewById(dialog.getResources().getIdentifier("ln_fusion_diffupdate_ok_btn", "id", dialog.getPackageName())).performClick();
        // An md5 extra of "0" cannot match, so the toast must be updatePatchFail.
        Fusion.until(() -> ApiConfig.StringRes.updatePatchFail.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void diffUpdateOnAnotherApkFailsTheMd5() throws Exception {
        // The installed bytes differ from the patch's base, so the check reports updateVerifyFail
        // with a toast.
        installedApk("some other package".getBytes("UTF-8"));
        FusionRoutes.settings.diffUpdate = true;
        FusionRoutes.settings.diffBaseApk = "base package bytes, version 1".getBytes("UTF-8");
        checkAfterInit();
        assertEquals(ApiConfig.StringRes.updateVerifyFail, ShadowToast.getTextOfLatestToast());
    }

    /** With both checks on, the diff check is sent too: no normal update (4), then the diff update (2). */
    @Test
    public void bothChecksAreSent() throws Exception {
        byte[] base = "base package bytes, version 1".getBytes("UTF-8");
        installedApk(base);
        FusionRoutes.settings.latestVersion = "1.0.0";
        FusionRoutes.settings.diffUpdate = true;
        FusionRoutes.settings.diffBaseApk = base;
        Fusion.init(activity);
        // The two checks finish in either order, so the test waits for both codes and checks them
        // with contains rather than by position.
        Fusion.until(() -> results.size() == 2);
        assertTrue(results.toString(), results.contains(4) && results.contains(2));
        assertEquals(DiffUpdateDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
