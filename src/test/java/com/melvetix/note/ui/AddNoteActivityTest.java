/*
 * Drives AddNoteActivity with the extras earlier screens send, built by excerpt() and withBook().
 * A save with no page gives one toast and a save with no content gives another. A good save makes
 * local LitePal rows when signed out and a note on the server when signed in. The back key's
 * dialog is covered too: save stores the note, discard drops it, and each returns to MainActivity.
 * The static helpers are reused by other tests in this package.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a note: page and content checks, local rows signed out, a server note signed in, back's dialog. */
public class AddNoteActivityTest extends AppTestBase {

    /** The extras TailoringActivity sends: type "1" with the text, or "2" with the image path. */
    static Bundle excerpt(String type, String content) {
        Bundle b = new Bundle();
        b.putString("wordsOrImgTYPE", type);
        // Type "1" puts the content under digest, and any other type puts it under imagePath, so
        // excerpt("2", path) is the image case.
        b.putString(type.equals("1") ? "digest" : "imagePath", content);
        return b;
    }

    /** Adds the book fields a pick in AddBookActivity sends. */
    static Bundle withBook(Bundle b, String id, String name) {
        b.putString("searchCode", "1");
        b.putString("book_id", id);
        b.putString("book_name", name);
        b.putString("author_name", "余华");
        b.putString("press", "作家出版社");
        b.putString("publish_year", "2012");
        return b;
    }

    /** Clicks, then idles so ButterKnife's debouncer lets the next click through. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A GET on the stand-in server with the signed-in token. */
    static String ask(String path) throws IOException {
        // The token is joined with "&", so path must already hold a query, as in
        // "api/book/rack/info?book_id=2". try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(server.baseUrl() + path + "&accesstoken=" + PsqSavePreference.getString("token")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signedOutNotesAreStoredUnderOneLocalBook() {
        AddNoteActivity note = start(AddNoteActivity.class, withBook(excerpt("1", "少年去游荡"), "1", "活着"));
        // No page has been typed yet, so the first save is refused with hint15.
        tap(note, R.id.tv_right);
        assertEquals(note.getString(R.string.hint15), ShadowToast.getTextOfLatestToast());
        type(note, R.id.edt_page, "12");
        // The excerpt is cleared after a page is given, so the next save fails on content instead,
        // with hint16.
        type(note, R.id.edt_digest, "");
        tap(note, R.id.tv_right);
        assertEquals(note.getString(R.string.hint16), ShadowToast.getTextOfLatestToast());
        // An idea alone passes the content check, because the digest stays empty and the first
        // stored note holds this idea.
        type(note, R.id.edt_idea, "活着本身");
        tap(note, R.id.tv_right);
        nextStarted(MainActivity.class);

        AddNoteActivity second = start(AddNoteActivity.class, withBook(excerpt("1", "中年去寻求"), "1", "活着"));
        type(second, R.id.edt_page, "30");
        // onKeyDown is called directly with a back key-down event, which raises the
        // save-or-discard dialog.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        nextStarted(MainActivity.class);

        AddNoteActivity third = start(AddNoteActivity.class, withBook(excerpt("1", "老年去漂泊"), "1", "活着"));
        type(third, R.id.edt_page, "50");
        third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discard).performClick();
        nextStarted(MainActivity.class);

        // Only two notes exist: the first save and the dialog's save, since discard stored
        // nothing. All three used book "1", so there is just one NoteBean.
        List<NoteListBean> notes = LitePal.findAll(NoteListBean.class);
        assertEquals(2, notes.size());
        assertEquals("活着本身", notes.get(0).getIdea());
        assertEquals("中年去寻求", notes.get(1).getDigest());
        assertEquals("30", notes.get(1).getPageNum());
        assertEquals(1, LitePal.findAll(NoteBean.class).size());
    }

    @Test
    public void signedInImageNoteIsCreatedOnTheServer() throws Exception {
        signIn("13800000009");
        // Starting with null extras must not crash. clearStarted then drops whatever that start
        // queued, so the later nextStarted sees the save's start.
        start(AddNoteActivity.class, null); // an intent with no extras opens too
        clearStarted();
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "excerpt.png");
        // Writes a 40x30 PNG with desktop ImageIO, so the note has a real image file to load.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", pic);
        AddNoteActivity note = start(AddNoteActivity.class, withBook(excerpt("2", pic.getPath()), "2", "围城"));
        ImageView digest = note.findViewById(R.id.img_digest);
        waitFor(() -> digest.getDrawable() != null);
        // The shown drawable may be scaled, but its aspect must stay near 40/30 ≈ 1.333, within
        // 0.05.
        assertEquals(40 / 30.0, digest.getDrawable().getIntrinsicWidth() / (double) digest.getDrawable().getIntrinsicHeight(), 0.05);
        type(note, R.id.edt_page, "88");
        tap(note, R.id.tv_right);
        // Saving goes through the network, so the MainActivity start arrives later and has to be
        // waited for.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStarted(MainActivity.class);
        String info = ask("api/book/rack/info?book_id=2");
        // The server must list one note with page "88" and an image under /files/note_. The body
        // is the failure message, so a mismatch shows the whole reply.
        assertTrue(info, info.contains("\"total\":1") && info.contains("\"page_number\":\"88\"") && info.contains("/files/note_"));
    }
}
