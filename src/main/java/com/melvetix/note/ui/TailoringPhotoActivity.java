/*
 * Crops a photo and then, depending on the intent's "typeCopy" value, either uploads it or moves
 * on to EstablishBookActivity. onCreate reads the path, the mode and the saved login token, then
 * sizes the crop view on a worker thread. Pressing "use photo" stores the crop as a string
 * preference under "mBitmap". With mode 1 it uploads the compressed crop under request code 10;
 * onUpdateView then saves the returned headimgurl and opens LookPhotoActivity. Cancel and the back
 * key return to CameraActivity.
 */
package com.melvetix.note.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.UserInfoEditImgBean;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.custominterface.PsqCompressInterface;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.utils.UIUtils;
import com.melvetix.note.view.CropImagePhotoView;

import java.util.List;

public class TailoringPhotoActivity extends AppCompatActivity implements Iview , PsqCompressInterface , View.OnClickListener{
    private TextView tv_cancle;
    private TextView tv_usePhoto;
    private CropImagePhotoView cropImagePhoto;
    private String imagePath;
    public static final String KEY_IMAGE_PATH = "imagePath";
    public Presenter presenter;
    /**
     * 1 means upload, 2 means open EstablishBookActivity; any other value only saves the "mBitmap"
     * preference. A missing extra reads as 0.
     */
    private int typeCopy;
    /**
     * Read once in onCreate, so the upload uses the token stored at the time the screen opened.
     */
    private String token;
    private Bundle bundle;
    private Intent intent;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailoringphoto);

        presenter = new Presenter(this,this);
        initView();

        imagePath = getIntent().getExtras().getString(KEY_IMAGE_PATH);
        typeCopy = getIntent().getExtras().getInt("typeCopy");
        token = PsqSavePreference.getString("token");
        new Thread(new Runnable() {
            @Override
            public void run() {
                setCropDrawable();
            }
        }).start();
    }

    private void setCropDrawable(){

        // The crop area is the full screen width in pixels by 375dp in pixels; for example, a
        // 1080-pixel-wide screen gives 1080 by the converted 375dp height.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        /**dp转px **/
        int px = UIUtils.dp2px(this,375);
        cropImagePhoto.setDrawable(Drawable.createFromPath(imagePath), width,px);
    }


    private void initView() {
        cropImagePhoto = findViewById(R.id.cropImagePhoto);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_usePhoto = findViewById(R.id.tv_usePhoto);
        tv_cancle.setOnClickListener(this);
        tv_usePhoto.setOnClickListener(this);
    }

    @Override
    public void onUpdateView(int requestCode, Object object) {

        switch (requestCode){
            case 10:
                // The upload reply wraps its bean in data, so this cast holds only for the request
                // sent with code 10.
                BaseResponse baseResponse = (BaseResponse) object;
                final UserInfoEditImgBean userInfoEditImgBean = (UserInfoEditImgBean) baseResponse.data;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The new head image URL is stored before LookPhotoActivity opens;
                        // isAddNote false is put on its bundle.
                        PsqSavePreference.putString("headimgurl", userInfoEditImgBean.getHeadimgurl());
                        intent = new Intent(TailoringPhotoActivity.this, LookPhotoActivity.class);
                        bundle = new Bundle();
                        bundle.putBoolean("isAddNote",false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }).start();
                break;
            default:

                break;
        }

    }

    @Override
    public void tokenInvalid(int requestCode, String str) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                startActivity(new Intent(this,CameraActivity.class));
                finish();
                break;
            case R.id.tv_usePhoto:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBitmap = cropImagePhoto.getCropImage();
                        // Saved before the mode check, so the encoded crop is stored whichever
                        // branch runs.
                        PsqSavePreference.putString("mBitmap",PsqUtils.bitmapToString(mBitmap));
                        if (typeCopy == 1)
                        presenter.getUserInfoEditImg(token, PsqUtils.compressImage(mBitmap),10);
                        else if (typeCopy == 2){
                            final Intent intent = new Intent(TailoringPhotoActivity.this, EstablishBookActivity.class);
                            // The "type" passed on is read from the "EstablishBookActivity"
                            // integer preference, not from this screen's intent.
                            intent.putExtra("type",PsqSavePreference.getInteger("EstablishBookActivity"));
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }
                    }
                    }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,CameraActivity.class));
            finish();
        }
        return false;
    }

    @Override
    public void commpressImgFinish(Integer status, List<String> compactImg) {
    }
}
