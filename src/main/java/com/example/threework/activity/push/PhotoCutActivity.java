/*
 * Lets the user crop an image file, given as the imageUrl extra, inside a CutCoverView, then saves
 * the crop to a new local file and uploads it with NoticeUploadClient. When the upload succeeds,
 * handlerN returns result code 1004 with the server's returned value as imageUrl and the local
 * crop path as imageUrlLocal, then closes the screen. Cancel closes it without setting a result.
 */
package com.example.threework.activity.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.assembly.CutCoverView;
import com.example.threework.assembly.ProgressiveDialog;
import com.example.threework.net.httpclient.NoticeUploadClient;
import com.example.threework.net.response.SendCodeResponse;
import com.example.threework.until.BitmapUitls;
import com.example.threework.until.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * 图片裁剪的页面
 */
public class PhotoCutActivity extends BaseActivity {

    protected ProgressiveDialog mProgressiveDialog;

    private CutCoverView mCoverView;

    private Bitmap mBitmap;

    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocut);
        mCoverView = (CutCoverView) findViewById(R.id.cutCoverView1);
        // The path from the caller is handed straight to the crop view, which loads the bitmap
        // from it.
        url = this.getIntent().getStringExtra("imageUrl");
        mCoverView.setBitmap(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                PhotoCutActivity.this.finish();
                break;
            case R.id.btn_done:
                // The cropped bitmap is saved under a name made of six random digits plus a fixed
                // suffix, and url is then pointed at that same path so that the upload and the
                // returned imageUrlLocal both refer to the cropped file.
                mBitmap = mCoverView.getBitmap();
                String number = getSixRandom();
                BitmapUitls.wrightBitmapToFile(mBitmap,
                        Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)+"/"+number+"0000000000temp.jpg", 2048 * 1024);
                url = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)+"/"+number+"0000000000temp.jpg";
                showProgressDialog();
                uploadFile();
                break;

            default:
                break;
        }

    }

    /**
     * handler 用来接受消息
     */
    private Handler handlerN = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // msg.obj is the data field of the upload response, passed on as the image URL
                    // the caller stores for publishing.
                    Intent intent = new Intent();
                    intent.putExtra("imageUrl", (String) msg.obj);
                    intent.putExtra("imageUrlLocal", url);
                    // Result code 1004 matches the request code that AddNewNoticeActivity checks
                    // for the crop step.
                    setResult(1004, intent);
                    PhotoCutActivity.this.finish();
                    PhotoCutActivity.this.mCoverView.clearBitmap();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Seeds a new Random with the current time in milliseconds and builds six decimal digits, such
     * as "042917", as a file name prefix.
     */
    public String getSixRandom() {
        Random rand = new Random(System.currentTimeMillis());
        String sRand = "";
        for (int i = 0; i < 6; i++) {
            sRand += String.valueOf(rand.nextInt(10));
        }
        return sRand;
    }


    /**
     * 上传照片
     */
    private void uploadFile() {

        // The upload runs off the main thread. Success is passed through handlerN. A failure, a null
        // response or an IOException only dismisses the dialog and leaves the screen open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NoticeUploadClient client = new NoticeUploadClient(PhotoCutActivity.this);

                // Uploads only the one cropped file, which url names after btn_done.
                client.setRequestBody(new File[]{new File(url)});
                try {
                    SendCodeResponse response = client.request(SendCodeResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            Message mes=new Message();
                            mes.what = 1001;
                            mes.obj = response.getData();
                            handlerN.sendMessage(mes);
                        }else{
                            showMsg(response.getMsg());
                            dismissProgressDialog();
                        }
                    }else{
                        dismissProgressDialog();
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                }
            }
        }).start();
    }
}
