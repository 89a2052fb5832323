/*
 * Exercises the notes list for one book in both storage modes. Signed out, Books.local seeds
 * LitePal, and each edit, share and delete is read back from NoteBean and NoteListBean rows.
 * Signed in, Books.server seeds the test server, and the list loads in pages of ten driven by pull
 * gestures. Saving an edit in AddNoteActivity leads to a new NoteDetailsActivity, so checks after
 * a save run on that fresh instance. The title line carries the note count and must follow every
 * delete.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A book's notes, signed out from LitePal and signed in paged from the server; edit, share, delete. */
public class NoteDetailsActivityTest extends AppTestBase {

    /**
     * Opens the details screen with the book passed as the "book_id" extra.
     */
    private static NoteDetailsActivity open(String bookId) {
        Bundle extras = new Bundle();
        extras.putString("book_id", bookId);
        return start(NoteDetailsActivity.class, extras);
    }

    private static RecyclerView list(NoteDetailsActivity details) {
        return details.findViewById(R.id.recycler_note);
    }

    /**
     * Tapping a row's lin view opens that note in AddNoteActivity; the idea is typed but not
     * saved, so callers still press tvRight.
     */
    private static AddNoteActivity editIdea(RecyclerView list, String idea) {
        Books.row(list, 0).findViewById(R.id.lin).performClick();
        AddNoteActivity edit = follow(AddNoteActivity.class);
        ((EditText) edit.findViewById(R.id.edt_idea)).setText(idea);
        return edit;
    }

    @Test
    public void signedOutEditsSharesAndDeletesLocalNotes() {
        Books.local("a1", "本地一", null, 2);
        Books.local("b2", "本地二", null, 1);
        NoteDetailsActivity details = open("a1");
        // Only a1's two notes are listed; b2's single note shares the tables but not this screen.
        assertEquals("2条笔记", details.tvTitle.getText().toString());
        assertEquals(2, list(details).getAdapter().getItemCount());
        assertEquals("本地一", ((TextView) details.findViewById(R.id.tv_bookName)).getText().toString());

        Books.row(list(details), 1).findViewById(R.id.img_share).performClick();
        // Row 1 is the second note, so its share extras carry that note's idea and digest
        // alongside the book name.
        Intent share = nextStarted(ShareActivity.class);
        assertEquals("本地一", share.getStringExtra("isNoteDetailsBook_name"));
        assertEquals("想法2", share.getStringExtra("isNoteDetailsIdea"));
        assertEquals("书摘2", share.getStringExtra("isNoteDetailsDigest"));

        AddNoteActivity edit = editIdea(list(details), "改过的想法");
        EditText page = edit.findViewById(R.id.edt_page);
        page.setText("");
        edit.tvRight.performClick();
        // An empty page number blocks the save with the hint15 toast.
        assertEquals(edit.getString(R.string.hint15), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        page.setText("88");
        edit.tvRight.performClick();
        // A successful local save leads to a new details screen, which is read from here on.
        details = follow(NoteDetailsActivity.class);
        assertEquals("改过的想法", Books.text(list(details), 0, R.id.tv_idea));
        // Still two NoteBean rows, so editing a note adds no book; the page "88" lands on the
        // first note row.
        assertEquals(2, LitePal.findAll(NoteBean.class).size());
        assertEquals("88", LitePal.findAll(NoteListBean.class).get(0).getPageNum());

        Books.row(list(details), 0).findViewById(R.id.img_delete).performClick();
        assertEquals("1条笔记", details.tvTitle.getText().toString());
        List<NoteListBean> left = LitePal.findAll(NoteListBean.class);
        // There were three notes, two for a1 and one for b2; deleting a1's first leaves two rows,
        // the first now "a1-2", while the title drops to one.
        assertEquals(2, left.size());
        assertEquals("a1-2", left.get(0).getNoteList_id());
    }

    @Test
    public void signedInPagesEditsAndDeletesServerNotes() {
        signIn("13800000021");
        Books.server("2", 12);
        NoteDetailsActivity details = open("2");
        // The server holds twelve notes but the first page shows ten; the title already reports
        // the full twelve.
        waitFor(() -> list(details).getAdapter().getItemCount() == 10);
        assertEquals("12条笔记", details.tvTitle.getText().toString());
        assertEquals("围城", ((TextView) details.findViewById(R.id.tv_bookName)).getText().toString());
        assertEquals("钱锺书", ((TextView) details.findViewById(R.id.tv_author)).getText().toString());
        // Pulling with true loads the next page, taking the list from 10 rows to 12.
        Books.pull(details.findViewById(R.id.smartRefreshLayout), true);
        waitFor(() -> list(details).getAdapter().getItemCount() == 12);

        AddNoteActivity edit = editIdea(list(details), "改过的想法");
        // A server note opens the editor with isUp true.
        assertTrue(edit.getIntent().getBooleanExtra("isUp", false));
        edit.tvRight.performClick();
        waitFor(edit::isFinishing);
        NoteDetailsActivity again = follow(NoteDetailsActivity.class);
        // The new details instance loads the first page again, ten of twelve, with the edited note
        // in row 0.
        waitFor(() -> list(again).getAdapter().getItemCount() == 10);
        assertEquals("改过的想法", Books.text(list(again), 0, R.id.tv_idea));
        assertEquals("12条笔记", again.tvTitle.getText().toString());

        Books.row(list(again), 0).findViewById(R.id.img_delete).performClick();
        // The delete updates the title to 11 without a pull.
        waitFor(() -> "11条笔记".equals(again.tvTitle.getText().toString()));
        // Pulling with false refreshes from page one, which still shows ten rows and the server's
        // new total of 11.
        Books.pull(again.findViewById(R.id.smartRefreshLayout), false);
        waitFor(() -> list(again).getAdapter().getItemCount() == 10);
        assertEquals("11条笔记", again.tvTitle.getText().toString());
    }
}
