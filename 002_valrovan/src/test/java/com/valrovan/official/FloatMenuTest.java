/*
 * Checks the floating icon shown after login. Resuming the host makes FloatManager build its float
 * view, and clicking the icon's first child opens a menu of three items. Choosing an item starts
 * FloatMenuWebViewActivity, and after a pause the icon shrinks to half its width. The page's
 * logout call reports logout and leaves FloatManager without a float view.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.manager.FloatManager;
import com.valrovan.official.view.MyFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends OfficialTestBase {

    /**
     * Reads FloatManager's private floatView field by reflection, so the test can reach the live
     * view and see it become null after logout.
     */
    private MyFloatView floatView() throws Exception {
        Field f = FloatManager.class.getDeclaredField("floatView");
        f.setAccessible(true);
        return (MyFloatView) f.get(FloatManager.getInstance(host));
    }

    @Test
    public void floatIconOpensAMenuPageSnapsToTheEdgeAndLogsOut() throws Exception {
        guestLogin();
        api.onResume(host);
        MyFloatView floatView = floatView();
        assertNotNull(floatView);
        ViewGroup icon = floatView;
        // Width of the icon before any snap; the assertion below expects half of it.
        int full = icon.getChildAt(0).getLayoutParams().width;
        icon.getChildAt(0).performClick();
        ViewGroup menu = (ViewGroup) icon.getChildAt(icon.getChildCount() - 1);
        assertEquals(3, menu.getChildCount());
        ViewGroup item = (ViewGroup) menu.getChildAt(0);
        // The last child of the first menu row is the part that responds to the click.
        item.getChildAt(item.getChildCount() - 1).performClick();

        // Waits 2.5 seconds of real time while await keeps running the main looper, so the delayed
        // snap has a chance to run.
        long snapAt = System.currentTimeMillis() + 2500;
        await(() -> System.currentTimeMillis() > snapAt);
        assertEquals(full / 2, floatView.getChildAt(0).getLayoutParams().width);

        FloatMenuWebViewActivity web = next(host, FloatMenuWebViewActivity.class);
        js(view(web, "floatmenu_webView"), "logout");
        assertEquals("logout", awaitEvent());
        assertNull(floatView());
    }
}
