/*
 * Runs one session through role reporting, logout and exit. A guest logs in, and a role must reach
 * the server under that guest. A logout event follows, then a new login request must open
 * LoginActivity, and an exit whose listener records which branch ran.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;

import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.stub.OfficialRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleLogoutExitTest extends OfficialTestBase {

    @Test
    public void roleIsReportedLogoutLeadsToTheLoginScreenAndExitReachesTheGame() {
        String guest = guestLogin();
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("r42");
        api.setRoleData(host, role);
        // Role reporting is asynchronous, so the test polls until the server's last role for this
        // guest is "r42".
        await(() -> "r42".equals(OfficialRoutes.lastRole(guest)));

        api.valroVanLogout(host);
        assertEquals("logout", awaitEvent());
        api.valroVanLogin(host);
        next(host, LoginActivity.class);

        api.ValroVanExit(host, new CallbackHelper.OnExitListener() {
            public void onGameExit() {
                events.add("exit");
            }

            public void onChannelExit() {
                events.add("channel exit");
            }
        });
        assertEquals("exit", awaitEvent());
    }
}
