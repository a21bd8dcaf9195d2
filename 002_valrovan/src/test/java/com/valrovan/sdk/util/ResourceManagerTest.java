package com.valrovan.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrovan.hotfix.LnPatchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    /** H3: with the SDK present the patch loader is disabled but keeps the context, which ResourceManager reads. */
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
}
