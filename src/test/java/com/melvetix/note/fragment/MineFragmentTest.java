/*
 * Drives the Mine tab: the theme switch, and sign-out. The theme is checked through the icon that
 * R.attr.noteSwitchIcon resolves to, and the saved useMyTheme flag. A change shows only in
 * activities started after the click. Sign-out is checked through the cleared token, the
 * LoginActivity it opens, and which panels a fresh MainActivity shows.
 */
package com.melvetix.note.fragment;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.ui.LoginActivity;
import com.melvetix.note.ui.MainActivity;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On the Mine tab: the night/light switch and signing out. */
public class MineFragmentTest extends AppTestBase {

    private static int switchIcon(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, resourceId is the drawable that the activity's theme maps the
        // attribute to, so it tells which theme the activity was created with.
        activity.getTheme().resolveAttribute(R.attr.noteSwitchIcon, value, true);
        return value.resourceId;
    }

    @Test
    public void nightSwitchFlipsTheTheme() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(R.mipmap.nightstyle_off, switchIcon(main));
        main.findViewById(R.id.tv_mine).performClick();
        // Idling lets the tab switch finish before the switch icon is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.img_nightorlight).performClick();
        assertTrue(PsqSavePreference.getBoolean("useMyTheme"));

        // The theme is applied when an activity is created, so a new MainActivity is needed to see
        // the change.
        MainActivity night = start(MainActivity.class, null);
        assertEquals(R.mipmap.nightstyle_on, switchIcon(night));
        assertEquals(0xFFFFFFFF, ((TextView) night.findViewById(R.id.tv_mine)).getCurrentTextColor());
        ShadowLooper.idleMainLooper();
        night.findViewById(R.id.img_nightorlight).performClick();
        assertFalse(PsqSavePreference.getBoolean("useMyTheme"));
        // A LoginActivity started after switching back also resolves the light icon, so the flag
        // applies beyond MainActivity.
        assertEquals(R.mipmap.nightstyle_off, switchIcon(start(LoginActivity.class, null)));
    }

    @Test
    public void signOutShowsTheSignedOutPanel() {
        signIn("13800000005");
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
        main.findViewById(R.id.tv_signout).performClick();
        // Signing out clears the token, and the app opens LoginActivity.
        assertEquals("", PsqSavePreference.getString("token"));
        follow(LoginActivity.class);

        // A new MainActivity reads the signed-out state when it is built, so its panels reflect
        // the cleared token.
        MainActivity after = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, after.findViewById(R.id.rl_unlogin).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.tv_signout).getVisibility());
    }
}
