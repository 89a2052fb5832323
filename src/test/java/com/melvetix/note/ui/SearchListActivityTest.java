/*
 * Tests the search results screen fed by the test server. With the "isAddBook" preference set,
 * picking a result shelves the book: locally in LitePal's NoteBean table when signed out, on the
 * server when signed in. Without that preference, a pick sends the book back to AddNoteActivity
 * for the note being written. results opens the screen with the "search_name" extra and waits for
 * the expected rows, using SearchActivityTest's row helpers. Signed-in results come in pages that
 * load more on demand.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.melvetix.note.ui.SearchActivityTest.rows;
import static com.melvetix.note.ui.SearchActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's results, put on the shelf or handed to the note being written. */
public class SearchListActivityTest extends AppTestBase {

    /** Opens the results of term as the search screen does, once the first page is shown. */
    private static SearchListActivity results(String term, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("search_name", term);
        SearchListActivity activity = start(SearchListActivity.class, bundle);
        // Waits on laid-out rows, so the count only matches once the server's page is bound to the
        // list.
        waitFor(() -> rows(list(activity), R.id.tv_book_name).size() == count);
        return activity;
    }

    private static RecyclerView list(SearchListActivity activity) {
        return activity.findViewById(R.id.recycler_searchlist);
    }

    private static void pick(SearchListActivity activity, int row) {
        rows(list(activity), R.id.tv_book_name).get(row).performClick();
    }

    @Test
    public void signedOutShelvesLocalBooks() {
        // Makes a pick shelve the book rather than return it to a note.
        PsqSavePreference.putBoolean("isAddBook", true);
        SearchListActivity activity = results("9787", 3);
        assertEquals(Arrays.asList("活着", "围城", "三体"), texts(list(activity), R.id.tv_book_name));
        pick(activity, 0);
        assertEquals(activity.getString(R.string.toastAddBookSuccess), ShadowToast.getTextOfLatestToast());
        // A successful shelving finishes the results screen.
        assertTrue(activity.isFinishing());

        activity = results("9787", 3);
        pick(activity, 0);
        // Picking the same book again only toasts toastBookOnShelf.
        assertEquals(activity.getString(R.string.toastBookOnShelf), ShadowToast.getTextOfLatestToast());
        pick(activity, 2);
        List<NoteBean> books = LitePal.findAll(NoteBean.class);
        // Two books, in the order they were shelved; the repeat pick added nothing.
        assertEquals(2, books.size());
        assertEquals("活着", books.get(0).getBook_name());
        assertEquals("三体", books.get(1).getBook_name());
    }

    @Test
    public void signedInPagesAndShelvesOnTheServer() {
        // The account signed in here only creates books, through a Presenter whose view counts the
        // replies; made is an array so the anonymous class can change it.
        LoginCodeActivity other = signIn("13800000014");
        int[] made = {0};
        Presenter presenter = new Presenter(other, new Iview() {
            public void onUpdateView(int reqId, Object object) {
                made[0]++;
            }

            public void tokenInvalid(int code, String message) {
            }
        });
        // One compressed 30 by 40 bitmap serves as every cover.
        String cover = PsqUtils.compressImage(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        for (int i = 1; i <= 10; i++) {
            // Creates ten books numbered 1 to 10, enough for the "余华" search to fill a first page
            // of ten.
            presenter.getBookCreate(PsqSavePreference.getString("token"), cover, "余华文集" + i, "余华", "", "", 1);
        }
        waitFor(() -> made[0] == 10);

        // The token is emptied before signing in a second account, whose shelf is the one read at
        // the end.
        PsqSavePreference.putString("token", "");
        signIn("13800000013");
        PsqSavePreference.putBoolean("isAddBook", true);
        SearchListActivity first = results("余华", 10);
        ((SmartRefreshLayout) first.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // Advances the main looper two seconds so the load-more set off by autoLoadMore can run
        // before its rows are awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> rows(list(first), R.id.tv_book_name).size() == 11);
        // Remembers the eleventh row, reachable only through the second page, to find it on the
        // shelf later.
        String last = texts(list(first), R.id.tv_book_name).get(10);
        pick(first, 10);
        waitFor(first::isFinishing);
        SearchListActivity second = results("9787", 3);
        pick(second, 0);
        waitFor(second::isFinishing);

        RecyclerView shelf = start(AddBookActivity.class, null).findViewById(R.id.recycler_addbookshelf);
        waitFor(() -> rows(shelf, R.id.tv_book_name).size() == 2);
        // The shelf lists the two picks in the order they were made.
        assertEquals(Arrays.asList("活着", last), texts(shelf, R.id.tv_book_name));
    }

    @Test
    public void choosingANotesBookGoesBackToAddNote() {
        // With "isAddBook" unset, picking row 1 starts AddNoteActivity instead of shelving.
        pick(results("9787", 3), 1);
        Intent intent = nextStarted(AddNoteActivity.class);
        // The row's fields travel as extras: 围城's book_id "2", with searchCode "1" alongside.
        assertEquals("1", intent.getStringExtra("searchCode"));
        assertEquals("2", intent.getStringExtra("book_id"));
        assertEquals("围城", intent.getStringExtra("book_name"));
        assertEquals("钱锺书", intent.getStringExtra("author_name"));
    }
}
