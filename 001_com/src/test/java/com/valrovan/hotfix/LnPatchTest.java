/*
 * Robolectric tests of the hotfix patch lifecycle, run against the Application declared in the
 * test manifest, which installs a patch on start. The tests inspect the patch folder under the
 * files dir and LnPatchContext's static version, package name and resources. restart() clears
 * those statics and calls LnPatch.install again to act like a new process. Patch files come from
 * zip(): archives holding a version in lnpatch.info plus a small classes.dex, named
 * lnpatch-<version>.apk where the installer is expected to look.
 */
package com.valrovan.hotfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LnPatchTest {

    private Context app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The patch folder is the DIR_DEX subfolder of the files dir; setUp only names it, since
        // the Application has already filled it.
        dir = new File(app.getFilesDir(), LnPatchContext.DIR_DEX);
    }

    /** The manifest's Application class has installed the base patch at start. */
    @Test
    public void appStartUnpacksAndPicksBasePatch() throws Exception {
        assertTrue(app instanceof LnPatchApplication);
        assertTrue(LnPatchContext.isPatchInstalled());
        assertEquals("base", LnPatchContext.getPatchVersion());
        File base = new File(dir, LnPatchInstaller.BASE_PATCH);
        // The base patch's classes.dex must equal the lnpatch.dex test resource byte for byte, and
        // the recorded base version must be 1-0.
        assertArrayEquals(resource("/lnpatch.dex"), ZipUtils.read(base, "classes.dex"));
        assertEquals("1-0", new String(FileUtils.read(new File(dir, LnPatchInstaller.BASE_VERSION))).trim());
        assertEquals(app.getPackageName(), LnPatchContext.getPatchPackageName());
    }

    /** With the base unchanged, the newest patch of the base's major version is chosen. */
    @Test
    public void restartPicksNewestPatchOfBase() throws Exception {
        patch("lnpatch-1-1.apk", "1-1");
        patch("lnpatch-1-2.apk", "1-2");
        // The base is 1-0, so 2-5 has another major version and is passed over though newer; 1-2
        // beats 1-1.
        patch("lnpatch-2-5.apk", "2-5");
        restart();
        assertEquals("1-2", LnPatchContext.getPatchVersion());
        assertFalse(LnPatchInstaller.isBaseChanged());
    }

    /** A changed base version drops the old patches and falls back to the base. */
    @Test
    public void changedBaseClearsPatches() throws Exception {
        // Recording 0-9 as the base version makes the installed 1-0 base look changed at restart.
        FileOutputStream out = new FileOutputStream(new File(dir, LnPatchInstaller.BASE_VERSION));
        out.write("0-9".getBytes());
        out.close();
        File old = patch("lnpatch-0-9-1.apk", "0-9-1");
        restart();
        assertTrue(LnPatchInstaller.isBaseChanged());
        assertFalse(old.exists());
        assertEquals("base", LnPatchContext.getPatchVersion());
        // After the reset the base version file records 1-0 again.
        assertEquals("1-0", new String(FileUtils.read(new File(dir, LnPatchInstaller.BASE_VERSION))).trim());
    }

    /** A downloaded patch is staged under its own version; clean keeps the newest; clear keeps the base. */
    @Test
    public void loadStagesPatchThenCleanAndClear() throws Exception {
        for (int i = 1; i <= 5; i++) {
            File download = zip(new File(app.getCacheDir(), "download" + i + ".apk"), "1-" + i);
            // load moves the download into the folder under the version read from it: download3
            // carrying 1-3 becomes lnpatch-1-3.apk and the source is gone.
            LnPatchInstaller.load(download, false);
            assertFalse(download.exists());
            assertTrue(new File(dir, "lnpatch-1-" + i + ".apk").exists());
        }
        // After five patches, clean is expected to drop older ones: 1-2 is removed while 1-3 and
        // 1-5 stay.
        LnPatchInstaller.clean(false);
        assertFalse(new File(dir, "lnpatch-1-2.apk").exists());
        assertTrue(new File(dir, "lnpatch-1-3.apk").exists());
        assertTrue(new File(dir, "lnpatch-1-5.apk").exists());
        LnPatchInstaller.clear(false);
        // clear leaves two files, the base patch among them, the same count a fresh install
        // leaves.
        assertEquals(2, FileUtils.listDir(dir, FileUtils.FILES).size());
        assertTrue(new File(dir, LnPatchInstaller.BASE_PATCH).exists());
    }

    /** A patch whose version leads outside the patch folder, or that has no version, is refused. */
    @Test
    public void loadRefusesBadPatches() throws Exception {
        // This version would climb out of the patch folder; load must leave the source in place
        // and write no evil.apk in the parent folder.
        File escape = zip(new File(app.getCacheDir(), "escape.apk"), "x/../../evil");
        LnPatchInstaller.load(escape, false);
        assertTrue(escape.exists());
        assertFalse(new File(dir.getParentFile(), "evil.apk").exists());

        // Not a zip, so no lnpatch.info can be read; it is refused, kept, and the folder still
        // holds its two files.
        File noInfo = new File(app.getCacheDir(), "noinfo.apk");
        FileOutputStream out = new FileOutputStream(noInfo);
        out.write("not a zip".getBytes());
        out.close();
        LnPatchInstaller.load(noInfo, false);
        assertTrue(noInfo.exists());
        assertEquals(2, FileUtils.listDir(dir, FileUtils.FILES).size());
    }

    /** Each test's Application installs anew: drop what the last one kept. */
    @After
    public void forget() throws Exception {
        // Static fields of LnPatchContext outlive the Application; sContext is private, hence
        // reflection.
        Field context = LnPatchContext.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        LnPatchContext.version = null;
        LnPatchContext.packageName = null;
        LnPatchContext.resources = null;
    }

    /**
     * Reinstalls on the same Application, as a cold start would.
     */
    private void restart() throws Exception {
        forget();
        LnPatch.install(app);
    }

    private File patch(String name, String version) throws Exception {
        return zip(new File(dir, name), version);
    }

    /**
     * Builds a minimal patch: lnpatch.info holds the version string and classes.dex three
     * arbitrary bytes.
     */
    private static File zip(File file, String version) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
        zos.putNextEntry(new ZipEntry("lnpatch.info"));
        zos.write(version.getBytes());
        zos.closeEntry();
        zos.putNextEntry(new ZipEntry("classes.dex"));
        zos.write(new byte[]{1, 2, 3});
        zos.closeEntry();
        zos.close();
        return file;
    }

    /**
     * Reads a classpath resource whole; readAllBytes needs Java 9 or later.
     */
    private static byte[] resource(String name) throws Exception {
        InputStream is = LnPatchTest.class.getResourceAsStream(name);
        byte[] data = is.readAllBytes();
        is.close();
        return data;
    }
}
