/*
 * Covers the sign-in screen and the password-reset screen opened from it: a good and a bad
 * password, the reset form's checks and answers, which fields each user type shows, and what both
 * screens do without a connection. The reset helper picks a user type by spinner position, idles
 * so the selection listener runs, fills the three text fields and clicks send.
 */
package com.cyviro.boes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    private static ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.forgotPasswordBtn);
        return open(ForgotPasswordActivity.class, nextStarted(login));
    }

    private static void fillForgotPassword(ForgotPasswordActivity forgot, int type, String email, String scac, String usdot) {
        ((Spinner) forgot.findViewById(R.id.typeOfUser)).setSelection(type);
        // Lets the spinner's selection listener run before the fields are typed.
        idle();
        type(forgot, R.id.email, email);
        type(forgot, R.id.scac, scac);
        type(forgot, R.id.usdotNumber, usdot);
        click(forgot, R.id.sendPasswordBtn);
    }

    @Test
    public void signInKeepsTheTokenAndOpensTheSearch() {
        LoginActivity login = signIn("carrier123");

        // Any non-empty token passes; its value comes from the server.
        assertTrue(login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accessToken", "").length() > 0);
        assertEquals(SearchBadOrderActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        LoginActivity login = signIn("wrong");

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in neither moves on nor stores a token.
        assertNull(nextStarted(login));
        assertEquals("", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accessToken", ""));
    }

    @Test
    public void aPasswordResetShowsTheServersMessageOrItsFirstError() {
        ForgotPasswordActivity forgot = openForgotPassword();
        fillForgotPassword(forgot, 1, "carrier@example.com", "ABCD", "");
        assertEquals("Password reset instructions have been sent to carrier@example.com", ShadowToast.getTextOfLatestToast());

        // Type 4 with a USDOT number and no SCAC reaches the server, which refuses it; the first
        // of its errors is shown.
        fillForgotPassword(forgot, 4, "iep@example.com", "", "1234567");
        assertEquals("SCAC or USDOT does not match this user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckOfTheResetFormShowsItsOwnMessage() {
        ForgotPasswordActivity forgot = openForgotPassword();
        // Each call trips one check, and every expected message comes from resources, not the
        // server.
        fillForgotPassword(forgot, 0, "carrier@example.com", "", "");
        assertEquals(forgot.getString(R.string.msg_error_please_select_user_type), ShadowToast.getTextOfLatestToast());
        fillForgotPassword(forgot, 1, "carrier@example.com", "", "");
        assertEquals(forgot.getString(R.string.msg_error_all_fields_mandatory), ShadowToast.getTextOfLatestToast());
        // With a malformed email and SCAC AB1 the email message wins; the next call, with a good
        // email, gets the SCAC message for the same SCAC.
        fillForgotPassword(forgot, 1, "carrier@", "AB1", "");
        assertEquals(forgot.getString(R.string.msg_error_invalid_email), ShadowToast.getTextOfLatestToast());
        fillForgotPassword(forgot, 4, "iep@example.com", "AB1", "");
        assertEquals(forgot.getString(R.string.msg_error_char_scac), ShadowToast.getTextOfLatestToast());
        // Type 2 with only a space as email gets the blank-email message, not the all-fields one.
        fillForgotPassword(forgot, 2, " ", "", "");
        assertEquals(forgot.getString(R.string.msg_error_blank_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scacAndUsdotShowOnlyForTheTypesThatCarryThem() {
        ForgotPasswordActivity forgot = openForgotPassword();
        Spinner typeOfUser = forgot.findViewById(R.id.typeOfUser);
        for (int type = 0; type < 5; type++) {
            typeOfUser.setSelection(type);
            idle();
            // Only positions 1 and 4 show both fields; the others hide them as INVISIBLE.
            int shown = type == 1 || type == 4 ? View.VISIBLE : View.INVISIBLE;
            assertEquals("type " + type, shown, forgot.findViewById(R.id.scac).getVisibility());
            assertEquals("type " + type, shown, forgot.findViewById(R.id.usdotNumber).getVisibility());
        }
    }

    @Test
    public void backFromTheResetOpensLogin() {
        ForgotPasswordActivity forgot = openForgotPassword();
        click(forgot, R.id.backBtn);
        // Back is checked through the LoginActivity intent it starts.
        assertEquals(LoginActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
    }

    @Test
    public void withoutAConnectionSignInAndResetOpenTheNoInternetScreen() {
        goOffline();
        LoginActivity login = signIn("carrier123");
        NoInternetActivity noInternet = open(NoInternetActivity.class, nextStarted(login));
        ViewGroup content = noInternet.findViewById(android.R.id.content);
        // NoInternetActivity sets a bare TextView as its content, so the message is the content
        // view's first child.
        assertEquals(noInternet.getString(R.string.msg_no_internet), ((TextView) content.getChildAt(0)).getText().toString());

        ForgotPasswordActivity forgot = openForgotPassword();
        fillForgotPassword(forgot, 1, "carrier@example.com", "ABCD", "");
        // The reset screen also checks connectivity before sending.
        assertEquals(NoInternetActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
        // No toast was shown anywhere in this test, so neither offline path showed one.
        assertNull(ShadowToast.getLatestToast());
    }
}
