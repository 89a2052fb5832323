/*
 * Opens AddBookActivity from AddNoteActivity's book row with a text excerpt, checks what it lists,
 * and picks a row. The pick starts a fresh AddNoteActivity that carries the chosen book along with
 * the original excerpt. Signed out, the rows come from saved NoteBean entries. Signed in, books
 * are shelved on the server through ask(), and a second one appears only after a pull-to-refresh.
 */
package com.melvetix.note.ui;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.PsqSavePreference;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import static com.melvetix.note.ui.AddNoteActivityTest.ask;
import static com.melvetix.note.ui.AddNoteActivityTest.excerpt;
import static com.melvetix.note.ui.AddNoteActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A note's book is picked from the local books (signed out) or the server shelf (signed in). */
public class AddBookActivityTest extends AppTestBase {

    /** AddNoteActivity's rl_addbook opens the picker. */
    private static AddBookActivity openPicker() {
        tap(start(AddNoteActivity.class, excerpt("1", "人是为活着本身而活着")), R.id.rl_addbook);
        return follow(AddBookActivity.class);
    }

    /** Picks row i and returns the note screen it opens. */
    private static AddNoteActivity pick(RecyclerView list, int i) {
        // Clicks the row's inner rl view, not the item view. The holder is null until the row is
        // laid out, so callers wait for it first.
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl).performClick();
        return follow(AddNoteActivity.class);
    }

    private static String text(AddNoteActivity note, int id) {
        return ((TextView) note.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutPicksALocalBook() {
        for (String name : new String[]{"活着", "围城"}) {
            NoteBean book = new NoteBean();
            book.setBook_name(name);
            book.setAuthor("作者" + name);
            book.save();
        }
        // isAddBook is set to true beforehand, so the check after opening shows the picker clears
        // it.
        PsqSavePreference.putBoolean("isAddBook", true);
        RecyclerView list = openPicker().findViewById(R.id.recycler_addbookshelf);
        assertFalse(PsqSavePreference.getBoolean("isAddBook"));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds 围城, the second book saved, so the list keeps save order here.
        AddNoteActivity note = pick(list, 1);
        assertEquals("围城", text(note, R.id.tv_book_name));
        assertEquals("作者围城", text(note, R.id.tv_author_name));
        assertEquals("人是为活着本身而活着", text(note, R.id.edt_digest));
    }

    @Test
    public void signedInPicksFromTheRefreshedShelf() throws Exception {
        signIn("13800000010");
        // Book 3 is shelved before the picker opens, but book 1 only after the first load, so book
        // 1 can show up only through the refresh.
        ask("api/book/rack/create?book_id=3");
        AddBookActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recycler_addbookshelf);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_book_name) != null);
        ask("api/book/rack/create?book_id=1");
        ((SmartRefreshLayout) picker.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // Moves the main looper's clock two seconds ahead, so the refresh's delayed callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        AddNoteActivity note = pick(list, 1);
        assertEquals("三体", text(note, R.id.tv_book_name));
        assertEquals("人是为活着本身而活着", text(note, R.id.edt_digest));
    }
}
