/*
 * Shows the photo whose path arrives in the intent inside a crop view, then sends the cropped area
 * either to Baidu's text recognition or to local storage; both paths end in AddNoteActivity.
 * onCreate asks the presenter for an access token with request code 2, and onUpdateView stores it.
 * The recognize button later sends that token with the image under request code 1. When that
 * result arrives in onUpdateView, the recognized lines are rebuilt into indented paragraphs and
 * passed on as "digest". The back button and the back key both return to CameraActivity.
 */
package com.melvetix.note.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.melvetix.note.PsqApplication;
import com.melvetix.note.R;
import com.melvetix.note.bean.BaiDuApiBean;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.utils.BitmapUtils;
import com.melvetix.note.utils.PsqLogUtil;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.CropImageView;

import java.io.ByteArrayOutputStream;

/**
 * 照片裁剪页面
 */

public class TailoringActivity extends AppCompatActivity implements View.OnClickListener , Iview {

    /**
     * Intent extra key for the image file path; read in onCreate and also put on the intent sent
     * by the save button.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";
    public Context mContext;
    private CropImageView cropimage;
    private ImageButton imgbtn_back;
    private ImageButton imgbtn_discern;
    private ImageButton imgbtn_save;
    private String imagePath;
    private Bitmap mBitmap;
    public Presenter presenter;
    public Bundle bundle;
    /**
     * Holds null until the request-code-2 response reaches onUpdateView; the recognize button
     * sends whatever value it holds at click time.
     */
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailoring);
        mContext = PsqApplication.getmContext();
        presenter = new Presenter(this,this);
        initView();
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this call would then throw.
        imagePath = getIntent().getExtras().getString(KEY_IMAGE_PATH);
        cropimage.setDrawable(Drawable.createFromPath(imagePath),300 , 300);

 /* 百度 api*/

        presenter.getBaiDuApiToken("client_credentials",
                "YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY", 2);


    }

    private void initView() {

        cropimage = findViewById(R.id.cropimage);
        imgbtn_back = findViewById(R.id.imgbtn_back);
        imgbtn_discern = findViewById(R.id.imgbtn_discern);
        imgbtn_save = findViewById(R.id.imgbtn_save);

        imgbtn_back.setOnClickListener(this);
        imgbtn_discern.setOnClickListener(this);
        imgbtn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by view id; all three were registered with this listener in
        // initView.
        switch (v.getId()){
            case R.id.imgbtn_back:
                startActivity(new Intent(this,CameraActivity.class));
                finish();
                break;
            case R.id.imgbtn_discern:

                // Cropping and Base64 encoding run on a worker thread; the reply comes back
                // through onUpdateView under request code 1.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBitmap = cropimage.getCropImage();
                        presenter.getBaiDuApi(accessToken,bitmapToString(mBitmap),"true", 1);
                    }
                }).start();


                break;
            case R.id.imgbtn_save:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBitmap = cropimage.getCropImage();
                        // The timestamp is both the saved file's name and the last part of the
                        // path rebuilt below, so that path has to match where saveBitmap writes
                        // the file.
                        String filename = PsqUtils.getNowTimeStamp();
                        BitmapUtils.saveBitmap(filename,mBitmap,mContext);
                        imagePath = mContext.getFilesDir()+"/images/"+filename;
                        final Intent intent = new Intent(TailoringActivity.this, AddNoteActivity.class);
                        intent.putExtra(KEY_IMAGE_PATH,imagePath);
                        // "2" goes with an image path here, while the recognition branch sends "1"
                        // with a digest instead.
                        intent.putExtra("wordsOrImgTYPE","2");
                        startActivity(intent);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

    /**
     * 将bitmap转换为字符，传给百度API接口
     */
    private String bitmapToString(Bitmap bmp){
        // Quality 100 JPEG; Base64.DEFAULT inserts line breaks into the encoded text.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG,100,baos);
        return Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
    }
    @Override
    public void onUpdateView(int requestCode, Object object) {

        switch (requestCode){
            case 1:
                BaiDuApiBean baiDuApiBean = (BaiDuApiBean) object;
                String digest = "";

                // For each paragraph, keep the last entry of its words_result_idx list, which is
                // the index of the word line that closes it; an empty index list would make
                // get(size-1) throw.
                int size = baiDuApiBean.getParagraphs_result().size();
                int[] paragraphEnds = new int[size];
                for (int i = 0;i < baiDuApiBean.getParagraphs_result().size();i++){

                    paragraphEnds[i] = baiDuApiBean.getParagraphs_result().get(i).getWords_result_idx().get(
                            baiDuApiBean.getParagraphs_result().get(i).getWords_result_idx().size()-1);
                }
                // Example: five lines w0..w4 in paragraphs [0,1,2] and [3,4] give ends {2,4}, so
                // digest becomes two full-width spaces + w0w1w2 + newline and indent + w3w4 +
                // newline and indent; with no lines the digest stays empty.
                for (int i = 0;i < baiDuApiBean.getWords_result().size();i++){
                    boolean endsParagraph = false;
                    // The inner scan checks every paragraph end, so a line listed twice still adds
                    // only one break.
                    for (int j = 0;j < size;j++){
                        if (i == paragraphEnds[j])
                            endsParagraph = true;
                    }
                    if (i == 0)
                        digest += "　　";
                    if (endsParagraph)
                        digest += baiDuApiBean.getWords_result().get(i).getWords()+"\n　　";
                    else
                        digest += baiDuApiBean.getWords_result().get(i).getWords();
                }

                PsqLogUtil.e("digest == " + digest);
                bundle = new Bundle();
                bundle.putString("digest",PsqUtils.halfToFull(digest));
                bundle.putString("wordsOrImgTYPE","1");
                Intent intent = new Intent(this,AddNoteActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case 2:
                BaiDuApiBean tokenBean = (BaiDuApiBean) object;
                // Only stores the token; nothing is sent until the recognize button is pressed.
                accessToken = tokenBean.getAccess_token();
                break;

            default:

                break;
        }

    }

    @Override
    public void tokenInvalid(int requestCode, String str) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same target as the back button, plus a slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,CameraActivity.class));
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }
}
