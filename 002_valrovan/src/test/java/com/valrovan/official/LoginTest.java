/*
 * Exercises LoginActivity using the record a guest login saved. The more button fills the account
 * list with that one record, and tapping its row fills the account field. A wrong password only
 * toasts the server's message, while the saved password logs in and finishes the screen. The row's
 * delete button empties the list and leaves LoginManager with no stored record.
 */
package com.valrovan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends OfficialTestBase {

    @Test
    public void loginScreenListsSelectsAndDeletesSavedAccountsAndLogsIn() {
        String guest = guestLogin();
        UserBean saved = LoginManager.getInstance(host).getLastUser(host);
        assertEquals(guest, saved.getAccount());

        LoginActivity login = open(LoginActivity.class);
        ListView list = view(login, "ln4_login_account_list");
        click(login, "ln4_login_more_ibtn");
        assertEquals(1, list.getAdapter().getCount());
        // Gets the row straight from the adapter, so its select and delete controls can be clicked
        // without laying out the list.
        android.view.View row = list.getAdapter().getView(0, null, list);
        view(login, row, "ln_login_record_row_layout").performClick();
        TextView account = view(login, "ln4_login_accout_edt");
        assertEquals(guest, account.getText().toString());

        type(login, "ln4_login_psw_edt", "wrong-password");
        click(login, "ln4_login_submit_btn");
        // A failed login only shows a toast and adds no event, so wait for the toast text.
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "ln4_login_psw_edt", saved.getPassword());
        click(login, "ln4_login_submit_btn");
        assertEquals("login " + guest, awaitEvent());
        assertTrue(login.isFinishing());

        // The row built earlier still works after the login finished the screen, and deleting
        // through it updates the same adapter.
        view(login, row, "ln4_login_record_delete_ibtn").performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!LoginManager.getInstance(host).hasLoginRecord(host));
    }
}
