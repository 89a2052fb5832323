/*
 * Makes a book by hand from SearchActivity's lin_establish. Signed out, saving without a name
 * gives a toast. A cover is then chosen through the bottom dialog, the image picker and the crop
 * screen, and saving keeps a NoteBean with that cover. Signed in, the book goes to the server, no
 * local row is left, and it appears on AddBookActivity's shelf. The public helpers run the picker
 * round trip for other tests as well.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.CropImagePhotoView;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.melvetix.note.ui.SearchActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book made by hand from the search screen, with a cropped cover, kept locally or on the server. */
public class EstablishBookActivityTest extends AppTestBase {

    /** The picker's answer for one picture, as ImageGridActivity gives it. */
    private static Intent picked(Bitmap picture) {
        ImageItem item = new ImageItem();
        // The item's path is the string PsqUtils.compressImage returns for the bitmap.
        item.path = PsqUtils.compressImage(picture);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's result is an ArrayList of ImageItem under extra_result_items.
        return new Intent().putExtra("extra_result_items", items);
    }

    /** Waits until the app's latest start opens clazz (a start from a worker thread). */
    public static void waitStarted(Class<?> clazz) {
        waitFor(() -> {
            // peek leaves the start queued, so follow() can still take it. waitFor keeps polling
            // until the worker thread's start lands.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(clazz.getName());
        });
    }

    /** Chooses a picture in the picker through the bottom dialog that caller shows. */
    public static void pick(Activity caller) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // The tv_gallery choice starts ImageGridActivity for a result, and the test takes that
        // request to answer it.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        // Answers with result code 1004 and a 200x300 picture, so the caller moves on to the crop
        // screen.
        shadowOf(caller).receiveResult(request, 1004, picked(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
    }

    /** The crop screen the picture led to, once the picture is loaded. */
    public static TailoringPhotoActivity crop() {
        waitStarted(TailoringPhotoActivity.class);
        TailoringPhotoActivity crop = follow(TailoringPhotoActivity.class);
        CropImagePhotoView view = crop.findViewById(R.id.cropImagePhoto);
        // The crop view loads its image asynchronously, and a non-null getCropImage means it is
        // ready to use.
        waitFor(() -> view.getCropImage() != null);
        return crop;
    }

    private static EstablishBookActivity establish() {
        start(SearchActivity.class, null).findViewById(R.id.lin_establish).performClick();
        return follow(EstablishBookActivity.class);
    }

    @Test
    public void signedOutBookWithCroppedCoverIsKeptLocally() {
        EstablishBookActivity activity = establish();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(activity.getString(R.string.hintEstablishName), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_bookName)).setText("我的书");
        ((EditText) activity.findViewById(R.id.edt_author)).setText("我");
        // Idles so the debouncer lets the cover click through after the earlier save click.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.img_cover).performClick();
        pick(activity);
        TailoringPhotoActivity crop = crop();
        assertEquals(2, crop.getIntent().getIntExtra("typeCopy", 0));
        crop.findViewById(R.id.tv_usePhoto).performClick();
        // Using the photo opens a new EstablishBookActivity, which still holds the typed name.
        waitStarted(EstablishBookActivity.class);

        EstablishBookActivity again = follow(EstablishBookActivity.class);
        assertEquals("我的书", ((EditText) again.findViewById(R.id.edt_bookName)).getText().toString());
        again.findViewById(R.id.tv_save).performClick();
        assertEquals(again.getString(R.string.toastEstablishSuccess), ShadowToast.getTextOfLatestToast());
        List<NoteBean> books = LitePal.findAll(NoteBean.class);
        assertEquals(1, books.size());
        assertEquals("我", books.get(0).getAuthor());
        // The saved book's cover string is not empty, so the crop reached the local row.
        assertFalse(books.get(0).getBitmap().isEmpty());
        // A successful local save then opens MainActivity, and follow takes that start.
        follow(MainActivity.class);
    }

    @Test
    public void signedInBookIsCreatedOnTheServer() {
        signIn("13800000015");
        EstablishBookActivity activity = establish();
        ((EditText) activity.findViewById(R.id.edt_bookName)).setText("手写的书");
        activity.findViewById(R.id.tv_save).performClick();
        // The signed-in save finishes the screen only once the server answers.
        waitFor(activity::isFinishing);
        follow(MainActivity.class);
        assertTrue(LitePal.findAll(NoteBean.class).isEmpty());

        RecyclerView shelf = start(AddBookActivity.class, null).findViewById(R.id.recycler_addbookshelf);
        // The new book is found by name among the shelf rows once they load.
        waitFor(() -> texts(shelf, R.id.tv_book_name).contains("手写的书"));
    }
}
