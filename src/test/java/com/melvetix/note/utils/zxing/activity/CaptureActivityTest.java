/*
 * Drives the barcode scanner with synthetic camera frames. AddBookActivity and SearchActivity each
 * start CaptureActivity for a result from their img_scan button. scan reaches the scanner's
 * private Camera by reflection and feeds it a blank preview frame, then one with an EAN-13 code
 * drawn in, and returns the result intent the scanner finishes with. That intent is handed back to
 * the calling screen, which searches for the code. A refused permission request is expected to
 * toast once and open the settings page exactly once.
 */
package com.melvetix.note.utils.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.ui.AddBookActivity;
import com.melvetix.note.ui.SearchActivity;
import com.melvetix.note.ui.SearchListActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static com.melvetix.note.ui.SearchActivityTest.rows;
import static com.melvetix.note.ui.SearchActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan button (img_scan), the permissions, a barcode in the camera preview, and the search for it. */
public class CaptureActivityTest extends AppTestBase {

    /** Opens the scanner the caller started and shows it frames; the scanner's answer. */
    private static Intent scan(String code) throws ReflectiveOperationException {
        // Relies on the caller's scan click having already started CaptureActivity with camera
        // permission granted.
        CaptureActivity capture = follow(CaptureActivity.class);
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame in Android's default NV21 format has width·height luminance bytes plus
        // half as many for colour; a 640 by 480 preview, for example, gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-white frame holds no barcode, so the scanner must stay open after it.
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        // Encodes the code as EAN-13 bars spanning the full width and half the height.
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.width, size.height / 2);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Writes the bars into the luminance plane only, shifted down a quarter of the
                // height so they sit in the middle band; for 480 rows that is rows 120 to 359.
                // Bars are 0 and gaps 255.
                frame[(y + size.height / 4) * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded code finishes the scanner at once with RESULT_OK.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void scannedBarcodeIsSearched() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddBookActivity addBook = start(AddBookActivity.class, null);
        addBook.findViewById(R.id.img_scan).performClick();
        Intent requested = shadowOf(addBook).peekNextStartedActivityForResult().intent;
        // The add-book screen asks for the scan with request code 11002.
        assertEquals(11002, shadowOf(addBook).peekNextStartedActivityForResult().requestCode);
        Intent result = scan("9787536692930");
        // The scanner's result goes back to the screen that asked, the way onActivityResult
        // delivers it.
        shadowOf(addBook).receiveResult(requested, Activity.RESULT_OK, result);
        SearchListActivity list = follow(SearchListActivity.class);
        waitFor(() -> rows(list.findViewById(R.id.recycler_searchlist), R.id.tv_book_name).size() == 1);
        // The add-book path searches the server for the scanned code and lists its single match.
        assertEquals(Arrays.asList("三体"), texts(list.findViewById(R.id.recycler_searchlist), R.id.tv_book_name));

        SearchActivity search = start(SearchActivity.class, null);
        search.findViewById(R.id.img_scan).performClick();
        requested = shadowOf(search).peekNextStartedActivityForResult().intent;
        shadowOf(search).receiveResult(requested, Activity.RESULT_OK, scan("9787020024759"));
        // The search screen's scan passes the code through unchanged as the search term.
        assertEquals("9787020024759", nextStarted(SearchListActivity.class).getStringExtra("search_name"));
    }

    @Test
    public void refusedPermissionsOpenTheSettingsPageOnce() {
        AddBookActivity addBook = start(AddBookActivity.class, null);
        addBook.findViewById(R.id.img_scan).performClick();
        // Empty permission and result arrays grant nothing, so the request counts as refused.
        follow(PermissionActivity.class).onRequestPermissionsResult(1, new String[0], new int[0]);
        // Advances the main looper one second so work posted after the refusal runs before the
        // toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(addBook.getString(R.string.permission_camra_storage), ShadowToast.getTextOfLatestToast());
        int settings = 0; // AndPermission opens the settings page through another PermissionActivity
        // Drains every recorded start and counts those aimed at PermissionActivity; a count of
        // exactly one means the settings page opened once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (new ComponentName(addBook, PermissionActivity.class).equals(intent.getComponent())) settings++;
        }
        assertEquals(1, settings);
    }
}
