/*
 * Drives the bookshelf grid inside MainActivity. Signed out, the grid shows LitePal books behind
 * an add tile and opens search or note details. Signed in, it shows the server shelf and refreshes
 * on a pull. After a first login it shows a sync prompt: confirming uploads the local books with
 * their notes and empties both local tables, and cancelling only empties them.
 */
package com.melvetix.note.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.Books;
import com.melvetix.note.R;
import com.melvetix.note.bean.AddNotePopwindowBean;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.ui.MainActivity;
import com.melvetix.note.ui.NoteDetailsActivity;
import com.melvetix.note.ui.SearchActivity;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf grid signed out and signed in, and the sync prompt after a first login. */
public class BookshelfFragmentTest extends AppTestBase {

    private static View shelf(MainActivity main) {
        // Takes the first fragment the activity's manager holds as the shelf.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String tile(View shelf, int position, int id) {
        return Books.text(shelf.findViewById(R.id.recycler_bookshelf), position, id);
    }

    private static int count(View shelf) {
        return ((RecyclerView) shelf.findViewById(R.id.recycler_bookshelf)).getAdapter().getItemCount();
    }

    @Test
    public void signedOutShowsLocalBooksAndOpensSearchAndNotes() {
        Books.local("a1", "本地一", null, 2);
        Books.local("b2", "本地二", null, 1);
        View shelf = shelf(start(MainActivity.class, null));
        // The count is the add tile plus the two local books.
        assertEquals(3, count(shelf));
        assertEquals("添加书籍", tile(shelf, 0, R.id.tv_bookName));
        assertEquals("本地一", tile(shelf, 1, R.id.tv_bookName));
        assertEquals("2条笔记", tile(shelf, 1, R.id.tv_noteList));
        assertEquals("1条笔记", tile(shelf, 2, R.id.tv_noteList));

        RecyclerView grid = shelf.findViewById(R.id.recycler_bookshelf);
        // Position 0 is the add tile.
        Books.row(grid, 0).findViewById(R.id.img).performClick();
        nextStarted(SearchActivity.class);
        assertTrue(PsqSavePreference.getBoolean("isAddBook"));
        Books.row(grid, 2).findViewById(R.id.img).performClick();
        // Local books follow the tile in the order they were saved, so position 2 is b2.
        assertEquals("b2", nextStarted(NoteDetailsActivity.class).getStringExtra("book_id"));

        // The flag is cleared so that the popup path has to set it again.
        PsqSavePreference.putBoolean("isAddBook", false);
        shelf.findViewById(R.id.rl_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.lv_addnote);
        assertEquals("添加书籍", ((AddNotePopwindowBean) menu.getAdapter().getItem(1)).getText());
        // Clicks menu position 1, which was just shown to be the add-book entry.
        menu.performItemClick(null, 1, 1);
        nextStarted(SearchActivity.class);
        assertTrue(PsqSavePreference.getBoolean("isAddBook"));
    }

    @Test
    public void signedInShowsServerShelfAndRefreshes() {
        signIn("13800000011");
        Books.server("1", 2);
        View shelf = shelf(follow(MainActivity.class));
        // The count is the add tile plus the one book shelved so far.
        waitFor(() -> count(shelf) == 2);
        // A book added after the first load appears only through the pull-to-refresh below.
        Books.server("3", 1);
        Books.pull(shelf.findViewById(R.id.smartRefreshLayout), false);
        waitFor(() -> count(shelf) == 3);
        // The book added later sits first after the tile, at position 1, with the earlier book at
        // position 2.
        assertEquals("三体", tile(shelf, 1, R.id.tv_bookName));
        assertEquals("1条笔记", tile(shelf, 1, R.id.tv_noteList));
        assertEquals("2条笔记", tile(shelf, 2, R.id.tv_noteList));
        Books.row(shelf.findViewById(R.id.recycler_bookshelf), 2).findViewById(R.id.img).performClick();
        assertEquals("1", nextStarted(NoteDetailsActivity.class).getStringExtra("book_id"));
    }

    private static void answerSyncPrompt(int button) {
        // The prompt appears only after requests answer, so the test waits until the dialog exists
        // and contains the button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void firstLoginSyncUploadsEachNoteUnderItsBook() {
        // One local book carries a Base64 bitmap instead of a cover URL, so the upload covers both
        // kinds of cover.
        Books.local("20240101120000", "手写书", PsqUtils.bitmapToString(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)), 3);
        Books.local("3", "三体", null, 2);
        signIn("13800000012");
        View shelf = shelf(follow(MainActivity.class));
        answerSyncPrompt(R.id.lin_sure);
        // The count is the add tile plus the two uploaded books; the asserts that follow show each
        // book with its own note count.
        waitFor(() -> count(shelf) == 3);
        assertEquals("三体", tile(shelf, 1, R.id.tv_bookName));
        assertEquals("2条笔记", tile(shelf, 1, R.id.tv_noteList));
        assertEquals("手写书", tile(shelf, 2, R.id.tv_bookName));
        assertEquals("3条笔记", tile(shelf, 2, R.id.tv_noteList));
        assertTrue(LitePal.findAll(NoteBean.class).isEmpty());
        assertTrue(LitePal.findAll(NoteListBean.class).isEmpty());
    }

    @Test
    public void cancelledSyncDeletesLocalBooks() {
        Books.local("a1", "本地一", null, 2);
        Books.local("b2", "本地二", null, 1);
        signIn("13800000013");
        follow(MainActivity.class);
        // Choosing the cancel button deletes the local rows without uploading them.
        answerSyncPrompt(R.id.lin_diss);
        assertTrue(LitePal.findAll(NoteBean.class).isEmpty());
        assertTrue(LitePal.findAll(NoteListBean.class).isEmpty());
    }
}
