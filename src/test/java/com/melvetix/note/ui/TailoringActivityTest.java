/*
 * Drives the crop screen on a real photo file under native graphics, so decoded pixels hold what
 * was drawn. photograph goes from main's camera button through CameraActivity's shutter to the
 * crop screen's intent, and writes a generated picture to the path the intent names. It then
 * builds TailoringActivity and waits for its OCR access token. The recognise button sends text to
 * AddNoteActivity as type "1", and the save button sends the cropped image as type "2". The last
 * test feeds a recognition result straight into onUpdateView to pin how lines become paragraphs.
 */
package com.melvetix.note.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.bean.BaiDuApiBean;
import com.melvetix.note.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera -> crop -> text or image excerpt; the OCR text assembly. Real pixels need NATIVE graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TailoringActivityTest extends AppTestBase {

    /** Main's camera button -> shutter -> the crop screen; the photo shows the lines printed in black. */
    private static TailoringActivity photograph(String... lines) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(MainActivity.class, null).findViewById(R.id.imgbtn_takephoto).performClick();
        follow(CameraActivity.class).findViewById(R.id.imgbtn_shutter).performClick();
        // The intent is taken rather than followed, so the image can be written to its path before
        // the crop screen is built from it.
        Intent intent = nextStarted(TailoringActivity.class);
        // A 600 by 600 white image with black bold 48-point text; line i is drawn at x 90 with
        // baseline 200 + 70·i, so three lines sit at 200, 270 and 340.
        BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 600);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 90, 200 + 70 * i);
        }
        ImageIO.write(img, "png", new File(intent.getStringExtra(TailoringActivity.KEY_IMAGE_PATH)));
        TailoringActivity crop = Robolectric.buildActivity(TailoringActivity.class, intent).setup().get();
        // Reads the private accessToken field by reflection; the tests press the crop buttons only
        // once it is set.
        waitFor(() -> ReflectionHelpers.getField(crop, "accessToken") != null);
        return crop;
    }

    @Test
    public void textExcerptIsRecognisedIntoANewNote() throws Exception {
        // The blank middle line leaves an empty band between the two printed lines, and they come
        // back as separate paragraphs.
        TailoringActivity crop = photograph("READ BOOKS", "", "TAKE NOTES");
        crop.findViewById(R.id.imgbtn_discern).performClick();
        waitFor(crop::isFinishing);
        AddNoteActivity note = follow(AddNoteActivity.class);
        assertEquals("1", note.getIntent().getStringExtra("wordsOrImgTYPE"));
        String digest = ((EditText) note.findViewById(R.id.edt_digest)).getText().toString();
        // The recognised text is widened to full width, and the paragraph after the newline starts
        // with two ideographic spaces; the digest doubles as the failure message.
        assertTrue(digest, digest.contains("ＲＥＡＤ　ＢＯＯＫＳ\n　　ＴＡＫＥ　ＮＯＴＥＳ"));
    }

    @Test
    public void imageExcerptKeepsTheCroppedPicture() throws Exception {
        TailoringActivity crop = photograph("PAGE 42");
        crop.findViewById(R.id.imgbtn_save).performClick();
        // The start is awaited because it is not recorded during the click itself.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AddNoteActivity note = follow(AddNoteActivity.class);
        assertEquals("2", note.getIntent().getStringExtra("wordsOrImgTYPE"));
        assertEquals(View.VISIBLE, note.findViewById(R.id.img_digest).getVisibility());
        int width = ImageIO.read(new File(note.getIntent().getStringExtra(TailoringActivity.KEY_IMAGE_PATH))).getWidth();
        // The saved file is narrower than the 600-pixel photo yet not empty, so the crop was
        // applied.
        assertTrue(width > 0 && width < 600);
    }

    @Test
    public void ocrLinesJoinIntoIndentedParagraphs() {
        Bundle extras = new Bundle();
        extras.putString(TailoringActivity.KEY_IMAGE_PATH, "none");
        // No picture is needed here: the result below goes to onUpdateView directly, skipping the
        // camera and the network.
        TailoringActivity crop = start(TailoringActivity.class, extras);
        // Request id 1 carries the recognition result: four words grouped into paragraphs by
        // index, [0,1] and [2,3].
        crop.onUpdateView(1, new Gson().fromJson("{words_result:[{words:'读书使人'},{words:'充实。'},{words:'第3页'},"
                + "{words:'写作 ok'}],paragraphs_result:[{words_result_idx:[0,1]},{words_result_idx:[2,3]}]}", BaiDuApiBean.class));
        // Each paragraph opens with two U+3000 spaces and joins its words with nothing between,
        // and each is followed by a newline and the next indent, so the text ends with an empty
        // indented line. "3", the space and "ok" are widened, while the Chinese characters stay as
        // they are.
        assertEquals("　　读书使人充实。\n　　第３页写作　ｏｋ\n　　", nextStarted(AddNoteActivity.class).getStringExtra("digest"));
    }
}
