/*
 * Robolectric tests submit the login form to the fake server. They check the stored preferences
 * and the route to home after a valid login, the server's message after a wrong password, and the
 * verify-link dialog from forgot password. `loginForm()` marks the walkthrough done first so
 * `LoginActivity` shows its form.
 */
package com.solbetor.application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {
    private LoginActivity loginForm() {
        context.getSharedPreferences("MLM", 0).edit().putString("walkThrough", "done").commit();
        return start(LoginActivity.class);
    }

    @Test
    public void seedUserLogsInAndReachesHome() {
        LoginActivity login = loginForm();
        type(login, R.id.login_username, "asha");
        type(login, R.id.login_password, "asha@123");
        click(login.findViewById(R.id.login_btn));
        // The login reply is asynchronous, so the activity finishing is awaited before its started
        // activity and stored preferences are checked.
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class, nextStarted(login));
        assertEquals("101", pref("userId"));
        assertEquals("ASHA101", pref("refCode"));
        assertEquals("1", pref("kycStatus"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = loginForm();
        type(login, R.id.login_username, "asha");
        type(login, R.id.login_password, "nope");
        click(login.findViewById(R.id.login_btn));
        waitForToast("Invalid Username or Password!");
        // A rejected login stores no user id.
        assertEquals(null, pref("userId"));
    }

    @Test
    public void forgotPasswordShowsVerifyLinkDialog() {
        LoginActivity login = loginForm();
        type(login, R.id.login_username, "asha");
        click(login.findViewById(R.id.forgot_password_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyLinkDialog);
        // The dialog's login button starts `LoginActivity` again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_btn));
        assertEquals(LoginActivity.class, nextStarted(login));
    }
}
