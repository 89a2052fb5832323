package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NoteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the Android device and its launcher: starts the stand-in server, then starts the app's
 * launcher activity (MAIN/LAUNCHER in the manifest) under Robolectric, prints the texts shown on the first
 * screen (dialogs included) and writes a picture of it to target/first-screen.png.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        NoteServer server = new NoteServer(0);
        server.start();
        System.setProperty("note.base_url", server.baseUrl());
        System.out.println("server: " + server.baseUrl());
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device: a phone-sized screen under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Device {
        @Test
        public void launch() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            // Only the first match is started, where a real launcher offers every MAIN/LAUNCHER
            // activity; an app with none throws IndexOutOfBoundsException here.
            String name = found.get(0).activityInfo.name;
            System.out.println("launcher activity: " + name);
            intent.setClassName(found.get(0).activityInfo.packageName, name);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> roots = new ArrayList<>();
            roots.add(decor); // the activity window first, then the windows over it (dialogs)
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String root : windows.getViewRootNames()) {
                View view = windows.getRootView(root);
                if (view != decor && view.isShown()) roots.add(view);
            }
            for (View view : roots) {
                System.out.println(view == decor ? "screen:" : "dialog:");
                printTexts(view);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                if (view != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor((int) (lp.dimAmount * 255) << 24);
                }
                Rect at = new Rect(0, 0, decor.getWidth(), decor.getHeight());
                if (view != decor) { // placed as the window manager places it
                    Gravity.apply(lp.gravity, view.getWidth(), view.getHeight(), new Rect(at), lp.x, lp.y, at);
                }
                canvas.save();
                canvas.translate(at.left, at.top);
                view.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/first-screen.png");
        }

        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) System.out.println("  " + text);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
