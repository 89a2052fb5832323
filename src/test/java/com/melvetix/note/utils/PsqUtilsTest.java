/*
 * Unit-tests static helpers in PsqUtils under Robolectric with native graphics, so Bitmaps hold
 * real pixels. It pins a cover Bitmap's round trip through a single-line string, half- to
 * full-width conversion, the mobile-number rule, and the timestamp used for file names, along with
 * each helper's null or bad input.
 */
package com.melvetix.note.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** PsqUtils conversions: cover Bitmap <-> text, half- to full-width, mobile numbers, file-name time stamps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsqUtilsTest {

    @Test
    public void bitmapSurvivesTheTextRoundTrip() {
        Bitmap cover = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        String text = PsqUtils.bitmapToString(cover);
        // The encoding carries no line breaks, so the cover fits in a single-line string.
        assertFalse(text.contains("\n"));
        Bitmap back = PsqUtils.convertStringToIcon(text);
        assertEquals(20, back.getWidth());
        assertEquals(10, back.getHeight());
        // The colour is checked within a margin, not exactly, so a small drift in the round trip
        // still passes.
        assertTrue(Color.red(back.getPixel(5, 5)) > 240 && Color.green(back.getPixel(5, 5)) < 15);
        assertNull(PsqUtils.bitmapToString(null));
        // Empty text, text that is not base64, and text that is not an encoded picture each give
        // null rather than an exception.
        assertNull(PsqUtils.convertStringToIcon(""));
        assertNull(PsqUtils.convertStringToIcon("not*base64"));
        assertNull(PsqUtils.convertStringToIcon("aGVsbG8="));
    }

    @Test
    public void halfToFullWidensAsciiOnly() {
        // Printable ASCII shifts to its full-width form and the space becomes U+3000, while the
        // newline and the Chinese characters pass through unchanged.
        assertEquals("Ａｂ　１！～\n第３页。", PsqUtils.halfToFull("Ab 1!~\n第3页。"));
        assertNull(PsqUtils.halfToFull(null));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        // The rule: exactly eleven digits with the first two from 13 to 19; a 12 prefix, ten
        // digits, a letter or null all fail.
        assertTrue(PsqUtils.isMobileNO("13812345678"));
        assertTrue(PsqUtils.isMobileNO("19912345678"));
        assertFalse(PsqUtils.isMobileNO("1381234567"));
        assertFalse(PsqUtils.isMobileNO("12812345678"));
        assertFalse(PsqUtils.isMobileNO("1381234567a"));
        assertFalse(PsqUtils.isMobileNO(null));
    }

    @Test
    public void timeStampsAreUniqueFileNames() {
        String last = "";
        for (int i = 0; i < 500; i++) {
            String stamp = PsqUtils.getNowTimeStamp();
            // Each stamp is 17 digits and strictly greater than the one before, so 500 calls in a
            // tight loop never repeat a name.
            assertTrue(stamp, stamp.matches("\\d{17}") && stamp.compareTo(last) > 0);
            last = stamp;
        }
    }
}
