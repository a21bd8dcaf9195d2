package com.valrovan.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.valrovan.hotfix.LnPatchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    /** With the SDK present the patch loader is disabled but keeps the context, which ResourceManager reads. */
    @Test
    public void readsPatchStateOfTheDisabledLoader() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(LnPatchContext.isPatchInstalled());
        assertEquals("", LnPatchContext.getPatchVersion());
        ResourceManager rm = new ResourceManager(app);
        assertSame(LnPatchContext.getPatchResources(), rm.getPatchResources());
        int id = rm.getIdentifierString("app_name");
        assertEquals(app.getResources().getIdentifier("app_name", "string", LnPatchContext.getPatchPackageName()), id);
        assertEquals("Security", rm.getPatchResources().getString(id));
    }

    /** A LoadingDialog hooks its Activity while it inflates and then unhooks it: the manager keeps no Activity. */
    @Test
    public void unhookedActivityIsNotKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new com.valrovan.sdk.dialog.LoadingDialog(activity);
        assertFalse(ResourceManager.getInstance(activity).resourcesCache.containsKey(activity));
    }
}
