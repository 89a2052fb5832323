/*
 * Checks the book management grid. Tapping rows toggles them, tvLeft switches between select all
 * and cancel all, and tv_delete shows "删除(n)", or plain "删除" when nothing is selected. Signed out,
 * books and notes are made with Books.local, and deleting removes both the NoteBean and its
 * NoteListBean rows. Signed in, deleting goes to the server, which reopening the screen confirms.
 */
package com.melvetix.note.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.Books;
import com.melvetix.note.R;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Select / select all / cancel all with the counter on tv_delete, and deleting books locally or on the server. */
public class BookManagementActivityTest extends AppTestBase {

    private static RecyclerView grid(BookManagementActivity screen) {
        return screen.findViewById(R.id.recycler_bookmanagement);
    }

    /**
     * Idles first so the debouncer lets the row clicks through, then clicks each position and
     * returns the label. With no positions it only reads the label.
     */
    private static String tap(BookManagementActivity screen, int... positions) {
        ShadowLooper.idleMainLooper();
        for (int position : positions) {
            Books.row(grid(screen), position).performClick();
        }
        return ((TextView) screen.findViewById(R.id.tv_delete)).getText().toString();
    }

    @Test
    public void signedOutCountsSelectionAndDeletesBooksWithTheirNotes() {
        Books.local("a1", "本地一", null, 2);
        Books.local("b2", "本地二", null, 1);
        Books.local("c3", "本地三", null, 1);
        BookManagementActivity screen = start(BookManagementActivity.class, null);
        assertEquals(3, grid(screen).getAdapter().getItemCount());
        // Row 0 reads 2条笔记, matching the 2 given for a1.
        assertEquals("2条笔记", Books.text(grid(screen), 0, R.id.tv_noteList));
        TextView all = screen.findViewById(R.id.tvLeft);
        assertEquals("删除(1)", tap(screen, 0));
        all.performClick();
        // Row 0 was already selected, yet select all gives 3, not a toggle of each row, so it
        // marks every row selected.
        assertEquals("删除(3)", tap(screen));
        // Tapping a selected row clears it: 3 becomes 2.
        assertEquals("删除(2)", tap(screen, 1));
        all.performClick();
        // The second tvLeft press cancels all, so the count disappears from the label.
        assertEquals("删除", tap(screen));
        // Rows 0 and 2 are a1 and c3, so deleting them leaves b2 and its one note.
        assertEquals("删除(2)", tap(screen, 0, 2));
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals("删除", tap(screen));
        assertEquals("本地二", Books.text(grid(screen), 0, R.id.tv_bookName));
        assertEquals(1, grid(screen).getAdapter().getItemCount());
        assertEquals("b2", LitePal.findAll(NoteBean.class).get(0).getBook_id());
        List<NoteListBean> notes = LitePal.findAll(NoteListBean.class);
        assertEquals(1, notes.size());
        assertEquals("b2", notes.get(0).getBook_id());
    }

    @Test
    public void signedInDeletesThroughRemoveRack() {
        signIn("13800000031");
        Books.server("1", 1);
        Books.server("4", 2);
        BookManagementActivity screen = start(BookManagementActivity.class, null);
        waitFor(() -> grid(screen).getAdapter().getItemCount() == 2);
        assertEquals("活着", Books.text(grid(screen), 1, R.id.tv_bookName));
        assertEquals("删除(1)", tap(screen, 1));
        screen.findViewById(R.id.tv_delete).performClick();
        // The server delete is asynchronous, so the test waits for the grid to shrink to one.
        waitFor(() -> grid(screen).getAdapter().getItemCount() == 1);
        assertEquals("删除", tap(screen));

        // A fresh screen reloads from the server, which shows the book was removed there and not
        // only from the adapter.
        BookManagementActivity again = start(BookManagementActivity.class, null);
        waitFor(() -> Books.row(grid(again), 0).findViewById(R.id.tv_bookName) != null);
        assertEquals(1, grid(again).getAdapter().getItemCount());
        assertEquals("The Old Man and the Sea", Books.text(grid(again), 0, R.id.tv_bookName));
    }
}
