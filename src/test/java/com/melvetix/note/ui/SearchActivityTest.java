/*
 * Covers the search screen against the test server. Typed text fetches suggestions, and the
 * keyboard's search action opens SearchListActivity and records the term in LitePal's
 * SearchHistoryBean table. A new SearchActivity then shows that history. rows and texts lay a
 * RecyclerView out off-screen and read its rows; SearchListActivityTest and CaptureActivityTest
 * reuse them. History rows can be searched again, deleted one by one, or cleared together.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.db.SearchHistoryBean;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Suggestions while typing, the search key, and the history rows. */
public class SearchActivityTest extends AppTestBase {

    /** Lays the list out and gives the row views (placeholder rows have no textId). */
    public static List<View> rows(RecyclerView list, int textId) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 1080 by 5000 pixels first; the tall height lets every row these tests use be
        // attached at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps only rows that hold textId, which drops placeholder rows lacking that view.
            if (list.getChildAt(i).findViewById(textId) != null) out.add(list.getChildAt(i));
        }
        return out;
    }

    public static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list, textId)) out.add(((TextView) row.findViewById(textId)).getText().toString());
        return out;
    }

    private static void search(SearchActivity activity, String term) {
        EditText box = activity.findViewById(R.id.edt_search);
        box.setText(term);
        // Calling onEditorAction with IME_ACTION_SEARCH fires the same listener as the keyboard's
        // search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typingSuggestsAndSearchKeySavesHistory() {
        SearchActivity activity = start(SearchActivity.class, null);
        RecyclerView suggestions = activity.findViewById(R.id.recycler_bookSearchRelation);
        ((EditText) activity.findViewById(R.id.edt_search)).setText("9787");
        // Suggestions arrive from the server asynchronously, so the list's visibility is awaited
        // rather than checked at once.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("活着", "围城", "三体"), texts(suggestions, R.id.tv_book_name));

        // A lone space counts as empty and draws the searchContentNoNull toast.
        search(activity, " ");
        assertEquals(activity.getString(R.string.searchContentNoNull), ShadowToast.getTextOfLatestToast());
        search(activity, "三体");
        assertEquals("三体", nextStarted(SearchListActivity.class).getStringExtra("search_name"));
        search(activity, "围城");
        assertEquals("围城", nextStarted(SearchListActivity.class).getStringExtra("search_name"));
        // The repeated term adds no second history row, as the list below shows.
        search(activity, "三体");

        SearchActivity again = start(SearchActivity.class, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_delete).getVisibility());
        // History keeps first-search order without duplicates: searching 三体, 围城, 三体 gives 三体 then
        // 围城.
        assertEquals(Arrays.asList("三体", "围城"), texts(again.findViewById(R.id.recycler_searchhistory), R.id.tv_searchhistory));

        RecyclerView suggested = again.findViewById(R.id.recycler_bookSearchRelation);
        ((EditText) again.findViewById(R.id.edt_search)).setText("9787");
        waitFor(() -> suggested.getVisibility() == View.VISIBLE);
        // Tapping suggestion 1 searches that book's name directly.
        rows(suggested, R.id.tv_book_name).get(1).performClick();
        assertEquals("围城", nextStarted(SearchListActivity.class).getStringExtra("search_name"));
    }

    @Test
    public void historyRowsSearchDeleteAndClear() {
        search(start(SearchActivity.class, null), "三体");
        search(start(SearchActivity.class, null), "围城");
        // Drops the two searches' started intents so the nextStarted below sees only the history
        // tap's intent.
        clearStarted();
        SearchActivity activity = start(SearchActivity.class, null);
        RecyclerView history = activity.findViewById(R.id.recycler_searchhistory);
        // Row 0 is 三体, searched first; its delete icon removes both the row and its LitePal
        // record, leaving 围城.
        rows(history, R.id.tv_searchhistory).get(0).findViewById(R.id.img_delete).performClick();
        assertEquals(Arrays.asList("围城"), texts(history, R.id.tv_searchhistory));
        assertEquals(1, LitePal.findAll(SearchHistoryBean.class).size());
        rows(history, R.id.tv_searchhistory).get(0).performClick();
        assertEquals("围城", nextStarted(SearchListActivity.class).getStringExtra("search_name"));

        activity = start(SearchActivity.class, null);
        history = activity.findViewById(R.id.recycler_searchhistory);
        // lin_delete empties the whole history table.
        activity.findViewById(R.id.lin_delete).performClick();
        assertEquals(0, LitePal.findAll(SearchHistoryBean.class).size());
        ((EditText) activity.findViewById(R.id.edt_search)).setText("");
        // With the box emptied after the clear, the history list shows no rows.
        assertEquals(0, rows(history, R.id.tv_searchhistory).size());
        search(activity, "围城");
        // A search after a clear starts the history again from this term.
        assertEquals("围城", LitePal.findAll(SearchHistoryBean.class).get(0).getSearch_name());
    }
}
