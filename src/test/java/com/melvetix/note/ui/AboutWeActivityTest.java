/*
 * Goes from MainActivity's Mine tab to the About screen and checks its title. It then taps the
 * link twice with the main looper idled in between. Exactly one PrivacyPolicyActivity start must
 * come of it, and its WebView must have loaded a URL.
 */
package com.melvetix.note.ui;

import android.webkit.WebView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The About screen from Mine; its link opens the privacy policy once for a double tap. */
public class AboutWeActivityTest extends AppTestBase {

    @Test
    public void linkOpensThePrivacyPolicy() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_mine).performClick();
        // Idling lets the debouncer reset after the tab click, so the rl_aboutwe click is not
        // swallowed.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_aboutwe).performClick();
        AboutWeActivity about = follow(AboutWeActivity.class);
        assertEquals(about.getString(R.string.about), about.tvTitle.getText().toString());

        about.findViewById(R.id.tv).performClick();
        // This idle lets the debouncer reset, so the second click really reaches the screen and
        // only the screen's own guard can stop a second start.
        ShadowLooper.idleMainLooper();
        about.findViewById(R.id.tv).performClick();
        PrivacyPolicyActivity policy = follow(PrivacyPolicyActivity.class);
        // After follow() takes the one start, none is left queued, which shows the double tap
        // opened the policy once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(shadowOf((WebView) policy.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
