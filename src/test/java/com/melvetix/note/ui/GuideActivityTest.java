/*
 * Drives the launch screen under Robolectric for two stored states of the "isFirst" preference.
 * With the flag unset, the guide shows an agreement dialog. That dialog's first link opens the
 * policy page in a WebView, and only tapping agree writes the flag and moves on to the two-tab
 * main screen. With the flag set beforehand, no dialog appears and the main screen starts at once.
 * The first test expects the flag to read false until agree is tapped.
 */
package com.melvetix.note.ui;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start, the agreement dialog, the policy, and the later starts. */
public class GuideActivityTest extends AppTestBase {

    @Test
    public void firstStartAgreesAndReachesBothTabs() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_agreement_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Calling onClick on the span stands in for tapping the linked words; link 0 is the one
        // that opens the policy screen.
        links[0].onClick(content);
        PrivacyPolicyActivity policy = follow(PrivacyPolicyActivity.class);
        WebView webView = policy.findViewById(R.id.web);
        assertNotNull(shadowOf(webView).getLastLoadedUrl());
        // Opening the policy does not count as agreeing: the flag is still false while the dialog
        // waits for agree.
        assertFalse(PsqSavePreference.getBoolean("isFirst"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(PsqSavePreference.getBoolean("isFirst"));
        MainActivity main = follow(MainActivity.class);
        // The pager holds exactly two pages, matching the bookshelf and mine tabs checked below.
        assertEquals(2, main.viewPager.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.tv_bookShelf));
        assertNotNull(main.findViewById(R.id.tv_mine));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        PsqSavePreference.putBoolean("isFirst", true);
        Robolectric.buildActivity(GuideActivity.class).setup();
        // ShadowDialog reports no dialog at all, so a set flag skips the agreement entirely rather
        // than showing it and dismissing it.
        assertNull(ShadowDialog.getLatestDialog());
        follow(MainActivity.class);
    }
}
