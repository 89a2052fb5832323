/*
 * Seeds books for the screen tests in two ways: local writes LitePal rows directly, and server
 * sends the app's own Presenter requests and waits for every reply. row and text read a
 * RecyclerView row after forcing a layout, and pull drives a SmartRefreshLayout gesture by
 * advancing the main looper's clock.
 */
package com.melvetix.note;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.utils.PsqSavePreference;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** Set-up of the books: local books with notes in LitePal, books with notes on the server's shelf. */
public final class Books {

    /** A local book (cover URL or Base64 bitmap) with notes "想法1".. on pages 1.. . */
    public static void local(String id, String name, String bitmap, int notes) {
        NoteBean book = new NoteBean();
        book.setBook_id(id);
        book.setBook_name(name);
        book.setAuthor("作者" + id);
        // A local book gets either a cover URL or a Base64 bitmap, never both.
        book.setBook_pic(bitmap == null ? "http://127.0.0.1:1/" + id + ".png" : null);
        book.setBitmap(bitmap);
        book.save();
        for (int i = 1; i <= notes; i++) {
            NoteListBean note = new NoteListBean();
            // Note ids are the book id plus the page number, so they are unique across books.
            note.setNoteList_id(id + "-" + i);
            note.setBook_id(id);
            note.setBook_name(name);
            note.setAuthor("作者" + id);
            note.setIdea("想法" + i);
            note.setDigest("书摘" + i);
            note.setPageNum(String.valueOf(i));
            note.save();
        }
    }

    /** Puts a catalog book on the signed-in user's server shelf with notes "想法1".., as the app's own requests do. */
    public static void server(String bookId, int notes) {
        // Reads the saved token, so this must run after signIn.
        String token = PsqSavePreference.getString("token");
        AtomicInteger answers = new AtomicInteger();
        Presenter presenter = new Presenter(RuntimeEnvironment.getApplication(), new Iview() {
            @Override
            public void onUpdateView(int reqId, Object object) {
                answers.incrementAndGet();
            }

            @Override
            public void tokenInvalid(int code, String message) {
            }
        });
        presenter.getBookRackCreate(token, bookId, 0);
        for (int i = 1; i <= notes; i++) {
            presenter.getCreateNote(token, "想法" + i, "书摘" + i, String.valueOf(i), bookId, 0);
        }
        // Expects one reply for the rack request plus one per note; only onUpdateView counts, so a
        // rejected token never reaches the count and waitFor times out.
        AppTestBase.waitFor(() -> answers.get() == notes + 1);
    }

    /** The row at position, after laying the list out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        // measure(0, 0) passes an unspecified size both ways; the fixed 1080 x 8000 layout then
        // binds every row that fits, and a position past that height has no view holder, which
        // gives a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Pulls the list down (refresh) or up (load more) and lets the animation run to the listener. */
    public static void pull(SmartRefreshLayout layout, boolean more) {
        if (more) {
            layout.autoLoadMore();
        } else {
            layout.autoRefresh();
        }
        // Advancing the looper's clock by two seconds lets the pull animation finish and call the
        // refresh or load-more listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
