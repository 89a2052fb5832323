/*
 * Seeds two support replies for this device's id on the test server and checks that Mine shows the
 * unread dot. It opens the feedback thread, refuses a blank message, sends a text and then a
 * picture, and checks the thread's order. thread() turns each row into a short string, so the
 * whole thread can be compared at once.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.note.AppTestBase;
import com.melvetix.note.R;
import com.melvetix.note.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melvetix.note.ui.EstablishBookActivityTest.pick;
import static com.melvetix.note.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;

/** The unread dot on Mine, the thread with support, a text and a picture sent. */
public class FeedBackActivityTest extends AppTestBase {

    /** The thread as shown: "<" support's text, ">" own text, ">picture" own picture. */
    private static List<String> thread(FeedBackActivity activity) {
        List<String> out = new ArrayList<>();
        for (View row : rows(activity.findViewById(R.id.recycler_feedback), R.id.tv_msg_left)) {
            TextView left = row.findViewById(R.id.tv_msg_left), right = row.findViewById(R.id.tv_msg_right);
            // If the left bubble is visible, the row is support's text. Otherwise a visible right
            // text is one's own text, and a row with neither is taken as one's own picture.
            out.add(row.findViewById(R.id.rl_chatleft).getVisibility() == View.VISIBLE ? "<" + left.getText()
                    : right.getVisibility() == View.VISIBLE ? ">" + right.getText() : ">picture");
        }
        return out;
    }

    @Test
    public void unreadRepliesThreadTextAndPicture() {
        // The device id comes from a throwaway activity, so the replies are keyed to the same id
        // the screen asks for.
        String code = DeviceUtils.getDeviceId(Robolectric.buildActivity(Activity.class).setup().get());
        server.reply(code, "您好，请问遇到了什么问题？");
        server.reply(code, "已经修好了");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_mine).performClick();
        // The dot shows only after the unread check returns, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.img_dot).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_feedBack).performClick();

        FeedBackActivity feedback = follow(FeedBackActivity.class);
        waitFor(() -> thread(feedback).size() == 2);
        assertEquals(Arrays.asList("<您好，请问遇到了什么问题？", "<已经修好了"), thread(feedback));
        EditText box = feedback.findViewById(R.id.edt_msg);
        // Two spaces count as empty and give toastFeedBackEmpty.
        box.setText("  ");
        feedback.findViewById(R.id.tv_msg).performClick();
        assertEquals(feedback.getString(R.string.toastFeedBackEmpty), ShadowToast.getTextOfLatestToast());
        box.setText("谢谢");
        ShadowLooper.idleMainLooper();
        feedback.findViewById(R.id.tv_msg).performClick();
        waitFor(() -> thread(feedback).size() == 3);
        // A successful send empties the box.
        assertEquals("", box.getText().toString());

        ShadowLooper.idleMainLooper();
        feedback.findViewById(R.id.img_img).performClick();
        // The picked picture is sent and shows as the fourth row.
        pick(feedback);
        waitFor(() -> thread(feedback).size() == 4);
        assertEquals(Arrays.asList("<您好，请问遇到了什么问题？", "<已经修好了", ">谢谢", ">picture"), thread(feedback));
    }
}
