/*
 * Follows sign-in from the mine tab through the SMS-code screen against the test server, then
 * checks the signed-in profile. The phone field enables the get-code button, and the server
 * records each code it issues, read back through server.captchaFor. The code screen counts down
 * before allowing a resend, and a correct code stores token, status and uid in PsqSavePreference.
 * A second test shows that main and book management both react to a rejected stored token by
 * clearing it, toasting, and restarting login in a fresh task.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code, and an expired session that sends the user back to login. */
public class LoginActivityTest extends AppTestBase {

    private static final String MOBILE = "13912345678";

    @Test
    public void smsCodeLogsIn() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_mine).performClick();
        // Runs the tab switch's posted work so the mine page and its login button exist before
        // they are clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(LoginActivity.class);
        EditText phone = login.findViewById(R.id.edt_phone);
        View getCode = login.findViewById(R.id.tv_getCode);
        phone.setText("1391234");
        // Seven digits leave get-code unclickable; the next lines show clickability follows the
        // length, not the validity.
        assertFalse(getCode.isClickable());
        phone.setText("12345678901");
        assertTrue(getCode.isClickable());
        getCode.performClick();
        // "12345678901" has the eleven digits that enable the button but starts with 12, outside
        // the 13 to 19 range PsqUtilsTest pins for isMobileNO, so the click toasts hint32 instead
        // of moving on.
        assertEquals(login.getString(R.string.hint32), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        phone.setText(MOBILE);
        getCode.performClick();
        // Waiting on the server rather than the screen proves a code was really issued for MOBILE
        // before the code screen is followed.
        waitFor(() -> server.captchaFor(MOBILE) != null);
        LoginCodeActivity code = follow(LoginCodeActivity.class);

        TextView resend = code.findViewById(R.id.tv_code);
        // One second in, the resend label is disabled and shows a countdown ending in ")"; sixty
        // more seconds bring back the againSend text and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(resend.isClickable());
        assertTrue(resend.getText().toString().endsWith(")"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(code.getString(R.string.againSend), resend.getText().toString());
        assertTrue(resend.isClickable());
        // The code issued before the resend is kept so the wrong guess below can be chosen to
        // differ from it.
        String first = server.captchaFor(MOBILE);
        resend.performClick();
        waitFor(() -> !resend.getText().toString().equals(code.getString(R.string.againSend)));

        EditText edit = code.findViewById(R.id.edt_code);
        // Takes whichever six-digit string is not the first code: if "000000" was issued, "111111"
        // is typed, otherwise "000000".
        edit.setText(first.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server's current code, the one issued by the resend, is entered for the successful
        // login.
        edit.setText(server.captchaFor(MOBILE));
        code.findViewById(R.id.tv_login).performClick();
        waitFor(() -> !PsqSavePreference.getString("token").isEmpty());
        assertEquals("1", PsqSavePreference.getString("status"));

        MainActivity signedIn = follow(MainActivity.class);
        signedIn.findViewById(R.id.tv_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.rl_login).getVisibility());
        // The default name is built from the number's last four digits: 13912345678 gives 5678.
        assertEquals("读者5678", ((TextView) signedIn.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("ID：" + PsqSavePreference.getString("uid"),
                ((TextView) signedIn.findViewById(R.id.tv_user_id)).getText().toString());
        // Glide's target tag on the avatar shows Glide took the load, and the drawable check shows
        // an image actually reached the view.
        assertNotNull(signedIn.findViewById(R.id.img_head).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertNotNull(((ImageView) signedIn.findViewById(R.id.img_head)).getDrawable());
    }

    @Test
    public void expiredTokenOpensLogin() {
        PsqSavePreference.putString("token", "bogus");
        start(MainActivity.class, null);
        waitFor(() -> PsqSavePreference.getString("token").isEmpty());
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        // Exactly these two flags: CLEAR_TASK with NEW_TASK drops the old back stack, so back from
        // login cannot return to the screen that hit the bad token.
        Intent intent = nextStarted(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());

        PsqSavePreference.putString("token", "bogus");
        // Clears the first toast so the next assertion can only pass on a toast raised by book
        // management.
        ShadowToast.reset();
        start(BookManagementActivity.class, null);
        waitFor(() -> PsqSavePreference.getString("token").isEmpty());
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        nextStarted(LoginActivity.class);
    }
}
