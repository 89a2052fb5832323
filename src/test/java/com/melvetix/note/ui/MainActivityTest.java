/*
 * Checks the main screen's two-tab pager, the tab colours, and that the chosen tab carries over to
 * a new MainActivity instance. It also checks that pressing back twice exits the app. assertTab
 * ties the pager position to the label colours: dark #4C4C4C for the selected tab and grey #A0A0A0
 * for the other. The exit must finish every open activity, not only the one that received the back
 * presses.
 */
package com.melvetix.note.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two tabs, the remembered tab and the double back to exit. */
public class MainActivityTest extends AppTestBase {

    /**
     * Compares parsed ARGB ints, so both colour strings must be in a form Color.parseColor
     * accepts.
     */
    private static void assertTab(MainActivity main, int page, String shelfColor, String mineColor) {
        assertEquals(page, main.viewPager.getCurrentItem());
        assertEquals(Color.parseColor(shelfColor), ((TextView) main.findViewById(R.id.tv_bookShelf)).getCurrentTextColor());
        assertEquals(Color.parseColor(mineColor), ((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
    }

    @Test
    public void tabsSwitchAreRememberedAndDoubleBackExits() {
        MainActivity main = start(MainActivity.class, null);
        assertTab(main, 0, "#4C4C4C", "#A0A0A0");
        main.findViewById(R.id.tv_mine).performClick();
        assertTab(main, 1, "#A0A0A0", "#4C4C4C");

        // An unrelated activity in between, then a second MainActivity, shows the selected tab
        // outlives the first instance.
        LoginActivity other = start(LoginActivity.class, null);
        MainActivity again = start(MainActivity.class, null);
        assertTab(again, 1, "#A0A0A0", "#4C4C4C");
        again.findViewById(R.id.tv_bookShelf).performClick();
        assertTab(again, 0, "#4C4C4C", "#A0A0A0");

        again.onBackPressed();
        assertEquals(again.getString(R.string.exitapp), ShadowToast.getTextOfLatestToast());
        // The first back press only warns with the exitapp toast; the second, right after it,
        // finishes.
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Both older activities finish too, so the exit closes the whole app rather than popping
        // one screen.
        assertTrue(other.isFinishing());
        assertTrue(main.isFinishing());
    }
}
