/*
 * Collects static helpers used across the app. Each bottom sheet is built with bottomDialog, and
 * onTap wires its buttons so that every tap dismisses the sheet before running the action; the
 * image sheets send pictures to the picker with request code REQUEST_PICK_IMAGE. Compression
 * reads, scales, rotates and encodes pictures, and every output file goes through writeFile.
 * writeFile names files with getNowTimeStamp, which shares lastStamp across calls and is
 * synchronized, so names never repeat within the process.
 */
package com.melvetix.note.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melvetix.note.PsqApplication;
import com.melvetix.note.R;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.custominterface.PsqCompressInterface;
import com.melvetix.note.mvpandrequest.OnDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide helpers: app info, keyboard, dialogs, image files and time stamps.
 */
public class PsqUtils {

    /** Request code of the picker screen started by the image dialogs. */
    public static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9: 13812345678 matches, while
     * 12812345678 and 1381234567 do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Longest side of a picture after psqCompressImgs. */
    private static final int MAX_SIDE = 1600;
    /**
     * Last millisecond value handed out by getNowTimeStamp; it only grows.
     */
    private static long lastStamp;

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so both that case and a missing package
            // give an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** true when the top activity of this app's task is an instance of cls */
    public static boolean isActivityTop(Class<?> cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task returned is examined; a missing service or an empty list makes the
        // result false.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && cls.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and the height reported is then
        // 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Puts the drawable res above the text of textView (tab icons). */
    public static void setDrawableTop(Activity activity, int res, TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    /**
     * First-run agreement dialog. Characters 7..13 of R.string.hint34 are the privacy policy link
     * (clickConfirm(1), the dialog stays); agree dismisses and calls clickConfirm(2); disagree
     * closes the activity. Back and outside touches do nothing.
     */
    public static void containCancelAndConfirmDialog(final Activity activity, Context context, final ContainsCancelAndConfirm listener) {
        final Dialog dialog = new Dialog(activity, R.style.mdialog);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        SpannableString text = new SpannableString(activity.getString(R.string.hint34));
        // The span covers characters 7 to 13, clamped by Math.min to the text length so that a
        // shorter string cannot make setSpan throw; for a 10-character text it covers 7 to 10.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.clickConfirm(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FA7268"));
                ds.setUnderlineText(false);
            }
        }, Math.min(7, text.length()), Math.min(13, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView content = dialog.findViewById(R.id.tv_agreement_content);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpan never receives taps; the transparent
        // highlight hides the background shown on a tap.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        dialog.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.clickConfirm(2);
        });
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        // The dialog is four fifths of the screen width, for example 864 px on a 1080 px screen.
        dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Focuses editText and asks for the keyboard, keeping the window's adjust mode. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Only the adjust bits of the current mode are kept and the state bits are replaced with
        // STATE_VISIBLE, so an adjustResize window stays adjustResize.
        int adjust = activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        activity.getWindow().setSoftInputMode(adjust | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, so the call still reaches
        // this window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 11-digit mainland mobile number */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * Writes bitmap as a JPEG (quality lowered until it is under 500 KB) to the cache folder.
     *
     * @return the file's absolute path, or null without a bitmap or on a write error
     */
    public static String compressImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps through 90, 80 and so on down to 20, at most seven encodings. The loop
        // ends once the JPEG is 500 KB or less, or at quality 20 whatever the size.
        while (baos.size() > 500 * 1024 && quality > 20) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return writeFile(PsqApplication.getmContext(), baos.toByteArray());
    }

    private static String writeFile(Context context, byte[] bytes) {
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // The stamp name makes each file distinct within the process, so one compressed picture
        // never overwrites another.
        File file = new File(dir, getNowTimeStamp() + ".jpg");
        // try-with-resources closes the stream on success and on failure; on failure the method
        // returns null and the caller gets no path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            PsqLogUtil.e("writeFile: " + e);
            return null;
        }
    }

    /** Base64 text made by {@link #bitmapToString} -> Bitmap; null for null, empty or bad text. */
    public static Bitmap convertStringToIcon(String st) {
        if (st == null || st.isEmpty()) return null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, while bytes that
            // are not an image make decodeByteArray return null instead.
            byte[] bytes = Base64.decode(st, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Bitmap -> Base64 of a JPEG (quality 80); null for null. */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // NO_WRAP leaves out line breaks, and the DEFAULT decoder in convertStringToIcon reads
        // this text back.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /** Display time, e.g. 2024-05-01 14:03 */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** File-name-safe stamp yyyyMMddHHmmssSSS, strictly increasing from call to call. */
    public static synchronized String getNowTimeStamp() {
        // Two calls in the same millisecond t get t and t+1, and a clock that steps back still
        // yields lastStamp + 1, so the names stay in order.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(lastStamp));
    }

    /** ASCII half-width characters -> full-width (space -> U+3000); others unchanged. */
    public static String halfToFull(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                // Space is handled on its own because the full-width space does not sit at 32 +
                // 65248.
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Characters 33 to 126 shift by 65248; for example, 'A' (65) becomes 65313, the
                // full-width A.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static void initImagePicker(int limit) {
        // Sets the limit on the picker's shared instance, so it holds for every later pick until
        // changed.
        ImagePicker.getInstance().setSelectLimit(limit);
    }

    /** Bottom dialog built from layout, full width, dismissed by a touch outside. */
    private static Dialog bottomDialog(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity, R.style.mdialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before returning. Callers attach listeners afterwards, which works
        // because setContentView has already created the views.
        dialog.show();
        return dialog;
    }

    /** Dismisses the dialog, then runs action (null = only dismiss), when the view id is tapped. */
    private static void onTap(final Dialog dialog, int id, final Runnable action) {
        dialog.findViewById(id).setOnClickListener(v -> {
            dialog.dismiss();
            // The sheet is already closed by the time the action runs.
            if (action != null) action.run();
        });
    }

    private static void pickImage(Activity activity, boolean takePhoto) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // The TAKE extra is set only for the photo option; both cases come back to the activity
        // with REQUEST_PICK_IMAGE.
        if (takePhoto) intent.putExtra("TAKE", true);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Asks whether to keep unsaved changes (layout dialog_save): save -> onSure(1),
     * discard -> onSure(2), cancel just closes. type is not used by this dialog.
     */
    public static void initBottonSaveDialog(Activity activity, int type, int layout, final OnDialog onDialog) {
        // layout must contain tv_save, tv_discard and tv_cancel; otherwise onTap's findViewById
        // returns null and setting the listener fails.
        Dialog dialog = bottomDialog(activity, layout);
        onTap(dialog, R.id.tv_save, () -> onDialog.onSure(1));
        onTap(dialog, R.id.tv_discard, () -> onDialog.onSure(2));
        onTap(dialog, R.id.tv_cancel, null);
    }

    /**
     * Take a photo or choose one (layout dialog_cameraorgallery); both open the picker with
     * request code 100, which answers resultCode 1004 with "extra_result_items".
     */
    public static void initBottomSelectImgDialog(final Activity activity, int layout) {
        // layout must contain tv_takePhoto, tv_gallery and tv_cancel.
        Dialog dialog = bottomDialog(activity, layout);
        onTap(dialog, R.id.tv_takePhoto, () -> pickImage(activity, true));
        onTap(dialog, R.id.tv_gallery, () -> pickImage(activity, false));
        onTap(dialog, R.id.tv_cancel, null);
    }

    /** Replace a note picture (layout dialog_replace): retake with the camera or choose one. */
    public static void initBottomReplaceDialog(final Activity activity, int layout) {
        Dialog dialog = bottomDialog(activity, layout);
        // Retake starts CameraActivity without a request code, so nothing comes back to
        // onActivityResult from it.
        onTap(dialog, R.id.tv_retake, () -> activity.startActivity(new Intent(activity, CameraActivity.class)));
        onTap(dialog, R.id.tv_gallery, () -> pickImage(activity, false));
        onTap(dialog, R.id.tv_cancel, null);
    }

    /**
     * Compresses each picture on a worker thread (upright, at most 1600 px on the long side, JPEG
     * 80) into a new file, then calls commpressImgFinish(CompressImgFinished, newPaths) on the UI
     * thread. A picture that cannot be read keeps its original path.
     */
    public static void psqCompressImgs(final Context context, final Activity activity, final List<String> paths,
                                       final PsqCompressInterface compressInterface) {
        // The work runs on a new thread per call, which iterates paths as it goes. The result list
        // keeps the input order and length, with one entry per path.
        new Thread(() -> {
            final List<String> result = new ArrayList<>();
            for (String path : paths) {
                String out = compressFile(context, path);
                result.add(out == null ? path : out);
            }
            // The callback is posted to the activity's UI thread, so it may touch views.
            activity.runOnUiThread(() -> compressInterface.commpressImgFinish(ConstantsUtil.CompressImgFinished, result));
        }).start();
    }

    private static String compressFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size. A file that cannot be decoded leaves outWidth and
        // outHeight at -1, so the loop does not run and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // inSampleSize doubles until the long side fits: a 4000 x 3000 photo tries 4000, then
        // 2000, then 1000, and decodes at sample 4, about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int degrees = 0;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are applied; every other orientation value, mirrored
            // ones included, leaves degrees at 0.
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // no EXIF: keep as decoded
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap with the matrix returns the turned copy, with width and height swapped
            // for 90 and 270; filter true smooths the resampling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return writeFile(context, baos.toByteArray());
    }
}
