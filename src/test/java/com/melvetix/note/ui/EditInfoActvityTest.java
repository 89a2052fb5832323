/*
 * Runs the profile editor signed in, opened from Mine, where it first shows the server's nickname.
 * It sets a gender through its dialog and a new nickname through SetNickNameActivity. It sets a
 * new avatar through LookPhotoActivity, the image picker and the crop screen. The end checks the
 * saved preferences: headimgurl under the server's files, username and gender. NATIVE graphics
 * give the cropped bitmap real pixels.
 */
package com.melvetix.note.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.utils.PsqSavePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.melvetix.note.ui.EstablishBookActivityTest.crop;
import static com.melvetix.note.ui.EstablishBookActivityTest.pick;
import static com.melvetix.note.ui.EstablishBookActivityTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile screen, its gender dialog, the nickname screen and a new avatar (real pixels: NATIVE graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoActvityTest extends AppTestBase {

    private static String text(EditInfoActvity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editsGenderNicknameAndAvatar() {
        signIn("13800000018");
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_editInfo).performClick();
        // Building through a controller lets the test pause and resume this screen around the
        // nickname screen. Resume is when the new name shows.
        ActivityController<EditInfoActvity> controller = Robolectric.buildActivity(EditInfoActvity.class,
                nextStarted(EditInfoActvity.class)).setup();
        EditInfoActvity edit = controller.get();
        assertEquals("读者0018", text(edit, R.id.tv_username));

        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.rl_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl).performClick();
        // tv_sex changes to 女 only after the change goes through, so the test waits. It is later
        // stored as gender 2.
        waitFor(() -> text(edit, R.id.tv_sex).equals("女"));

        edit.findViewById(R.id.rl_nickName).performClick();
        controller.pause();
        SetNickNameActivity nick = follow(SetNickNameActivity.class);
        EditText box = nick.findViewById(R.id.edt_nickName);
        assertEquals("读者0018", box.getText().toString());
        // A name of one space is refused with hintSetNickName.
        box.setText(" ");
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals(nick.getString(R.string.hintSetNickName), ShadowToast.getTextOfLatestToast());
        box.setText("书虫");
        ShadowLooper.idleMainLooper();
        nick.findViewById(R.id.tv_save).performClick();
        // Saving finishes the nickname screen only after the server answers, so the test waits for
        // isFinishing.
        waitFor(nick::isFinishing);
        controller.resume();
        // The new name shows only once the profile screen is resumed.
        assertEquals("书虫", text(edit, R.id.tv_username));

        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.rl_lookPhoto).performClick();
        LookPhotoActivity look = follow(LookPhotoActivity.class);
        look.findViewById(R.id.img_right).performClick();
        pick(look);
        TailoringPhotoActivity crop = crop();
        // typeCopy 1 marks the avatar crop, while the book-cover crop uses 2.
        assertEquals(1, crop.getIntent().getIntExtra("typeCopy", 0));
        crop.findViewById(R.id.tv_usePhoto).performClick();
        // Using the photo returns to LookPhotoActivity through a start made on a worker thread.
        waitStarted(LookPhotoActivity.class);
        String avatar = PsqSavePreference.getString("headimgurl");
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "files/avatar_"));
        assertEquals("书虫", PsqSavePreference.getString("username"));
        assertEquals(2, PsqSavePreference.getInteger("gender"));
    }
}
