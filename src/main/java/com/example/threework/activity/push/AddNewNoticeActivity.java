/*
 * Composes a notice from text, up to three cropped images and a set of visible stations, then
 * publishes it to the server from a background thread. Images come in through onActivityResult: a
 * result for request 1002 or 1003 leads to PhotoCutActivity, whose result (1004) adds an uploaded
 * URL and its local file path to two parallel lists. updateImageViews rebuilds the three thumbnail
 * slots from those lists after each add or delete. Publishing joins the lists and station ids into
 * AddNewNoticeRequest, and handlerN receives the outcome back on the main thread to close the
 * screen or re-enable the button.
 */
package com.example.threework.activity.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.assembly.ChangeImageDialog;
import com.example.threework.assembly.photoview.PhotoView;
import com.example.threework.net.BaseResponse;
import com.example.threework.net.httpclient.AddNewNoticeClient;
import com.example.threework.net.request.AddNewNoticeRequest;
import com.example.threework.until.BitmapUitls;
import com.example.threework.until.CommonUtils;
import com.example.threework.until.Constants;
import com.example.threework.until.EntityUtils;
import com.example.threework.until.StringUtil;
import com.example.threework.until.ToastAlone;
import com.example.threework.vo.NoticeStation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddNewNoticeActivity extends BaseActivity {
    private Bitmap mBitmap;
    private TextView cancel_btn,push_btn;
    private EditText push_content;
    private FrameLayout img_layout1,img_layout2,img_layout3;
    private ImageView push_add_img,img1,img2,img3,del_img1,del_img2,del_img3;

    /**
     * Parallel lists: index i of images holds the URL returned by the upload, and index i of
     * localImages holds the local file shown in slot i. Entries are added and removed together, so
     * the two stay the same length.
     */
    private List<String> images=new ArrayList<>();
    private List<String> localImages=new ArrayList<>();
    /**
     * Filled in initView in slot order 1, 2, 3, so index i in each of these lists names the same
     * slot as index i in the image lists.
     */
    private List<FrameLayout> imglayouts=new ArrayList<>();
    private List<ImageView> imageViews=new ArrayList<>();
    private List<ImageView> delImageViews=new ArrayList<>();


    /**
     * A file path, not a content URI. A new one is generated on each tap of the add button, and
     * the crop result later overwrites it with the uploaded URL.
     */
    private String mTempImageUri;
    private PhotoView photo_view;
    private Handler mHandler;
    private Runnable mRunnable;
    private LinearLayout kj_person_layout;
    private TextView kj_btn;
    /**
     * Request code for the visible-station picker.
     */
    private static int ADD_NEW_NOTICE = 1001;
    private Long taskId;
    private String noticeStationListStr;
    private List<NoticeStation> noticeStationList;
    /**
     * Comma-joined station ids sent with the notice, for example "3,7". While it is blank,
     * publishing is refused.
     */
    private String taskStationIds="";

    /*发布公告的请求参数*/
    private AddNewNoticeRequest addNewNoticeRequest;

    /**
     * handler 用来接受消息
     */
    private Handler handlerN = new Handler() {
        // Created as a field, so it is bound to the looper of the thread that builds the activity.
        // 1001 means the notice was published and closes the screen; 1002 means it failed and lets
        // the user try again.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    AddNewNoticeActivity.this.finish();
                    break;
                case 1002:
                    push_btn.setEnabled(true);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notice);
        initView();
        initLister();
    }


    private void initView(){
        cancel_btn=(TextView)findViewById(R.id.cancel_btn);
        push_btn=(TextView)findViewById(R.id.push_btn);
        push_content=(EditText)findViewById(R.id.push_content);
        push_add_img=(ImageView)findViewById(R.id.push_add_img);
        kj_person_layout =(LinearLayout)findViewById(R.id.kj_person_layout);

        img_layout1=(FrameLayout)findViewById(R.id.img_layout1);
        img_layout2=(FrameLayout)findViewById(R.id.img_layout2);
        img_layout3=(FrameLayout)findViewById(R.id.img_layout3);
        kj_btn=(TextView)findViewById(R.id.kj_btn);
        imglayouts.add(img_layout1);
        imglayouts.add(img_layout2);
        imglayouts.add(img_layout3);

        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);

        del_img1=(ImageView)findViewById(R.id.del_img1);
        del_img2=(ImageView)findViewById(R.id.del_img2);
        del_img3=(ImageView)findViewById(R.id.del_img3);
        delImageViews.add(del_img1);
        delImageViews.add(del_img2);
        delImageViews.add(del_img3);

        photo_view=(PhotoView)findViewById(R.id.photo_view);
        addNewNoticeRequest=new AddNewNoticeRequest();
        // Falls back to 0 when the caller passed no task id.
        taskId=getIntent().getLongExtra("taskId",0);
        noticeStationListStr=getIntent().getStringExtra("noticeStationListStr");
        // Stations for ids 3 and 7 build "3,7,", and the last character is then cut off.
        if(StringUtil.isNotBlank(noticeStationListStr)){
            noticeStationList= JSONArray.parseArray(noticeStationListStr,NoticeStation.class);
            if(noticeStationList.size()>0){
                for(NoticeStation noticeStation:noticeStationList){
                    taskStationIds+=noticeStation.getTaskStationId()+",";
                }
                // Only reached when at least one station was appended, so the string is never
                // empty here.
                taskStationIds=taskStationIds.substring(0,taskStationIds.length()-1);
            }
        }
    }

    private void initLister(){
        push_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a path such as <public cache dir>/042917temp.jpg and gives it to the
                // picker dialog as the target file for the new image.
                mTempImageUri = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)+"/"+getSixRandom()+"temp.jpg";
                ChangeImageDialog changeDialog = new ChangeImageDialog(AddNewNoticeActivity.this, mTempImageUri);
                changeDialog.show();
            }
        });

        // Each delete button removes its index from both lists. With three images, deleting slot 2
        // removes index 1, and the old third image moves into slot 2 on redraw.
        for(ImageView delImageView:delImageViews){
            delImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId()==R.id.del_img1){
                        images.remove(0);
                        localImages.remove(0);
                    }
                    if(view.getId()==R.id.del_img2){
                        images.remove(1);
                        localImages.remove(1);
                    }
                    if(view.getId()==R.id.del_img3){
                        images.remove(2);
                        localImages.remove(2);
                    }
                    updateImageViews();
                }
            });
        }
        // Tapping a thumbnail loads its full local file into the PhotoView overlay, which covers
        // the form until it is tapped again.
        for(ImageView imageView:imageViews){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId()==R.id.img1){
                        new BitmapUitls(getApplicationContext());
                        mBitmap = BitmapUitls.getBitmapFromSD(localImages.get(0),
                                0, 0);
                        photo_view.setImageBitmap(mBitmap);
                    }
                    if(view.getId()==R.id.img2){
                        new BitmapUitls(getApplicationContext());
                        mBitmap = BitmapUitls.getBitmapFromSD(localImages.get(1),
                                0, 0);
                        photo_view.setImageBitmap(mBitmap);
                    }
                    if(view.getId()==R.id.img3){
                        new BitmapUitls(getApplicationContext());
                        mBitmap = BitmapUitls.getBitmapFromSD(localImages.get(2),
                                0, 0);
                        photo_view.setImageBitmap(mBitmap);
                    }
                    photo_view.setVisibility(View.VISIBLE);
                }
            });
        }

        photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo_view.setVisibility(View.GONE);
            }
        });

        push_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and the button disabled before validation, so each rejection
                // path below has to undo both.
                showProgressDialog();
                push_btn.setEnabled(false);
                addNewNoticeRequest.setTaskId(taskId);
                addNewNoticeRequest.setContent(push_content.getText().toString());
                addNewNoticeRequest.setTaskStationIds(taskStationIds);
                String image_str="";
                if(images.size()>0){
                    for(String image:images){
                        // For uploads "a" and "b" this gives "a,b". With no images, the value from
                        // an earlier attempt on this same request object is cleared below.
                        image_str+=image+",";
                    }
                    image_str=image_str.substring(0,image_str.length()-1);
                    addNewNoticeRequest.setImages(image_str);
                }else{
                    addNewNoticeRequest.setImages(image_str);
                }
                // A notice needs text or at least one image. Whitespace-only text counts as
                // content, because only the length is checked.
                if (images.size() == 0&&push_content.getText().toString().length()==0) {
                    dismissProgressDialog();
                    showToast("公告内容和图片不能同时为空");
                    push_btn.setEnabled(true);
                }else if(StringUtil.isBlank(taskStationIds)){
                    dismissProgressDialog();
                    showToast("可见岗位为空");
                    push_btn.setEnabled(true);
                }else{
                    // The network call runs off the main thread and reports back through handlerN
                    // using the same codes it handles.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AddNewNoticeClient client = new AddNewNoticeClient(AddNewNoticeActivity.this);
                            Map<String, Object> params = new HashMap<String, Object>();
                            if (addNewNoticeRequest != null) {
                                Map<String, String> paramMap = EntityUtils
                                        .entityToMap(addNewNoticeRequest);
                                for (Map.Entry<String, String> entry : paramMap
                                        .entrySet()) {
                                    // Null or blank fields are dropped, so an empty images string
                                    // or a task id of 0 turned into text still goes through this
                                    // filter before anything is sent.
                                    if (entry.getValue() != null
                                            && StringUtil.isNotBlank(entry
                                            .getValue().toString())) {
                                        params.put(entry.getKey().toString(),
                                                entry.getValue().toString());
                                    }
                                }
                            }
                            // With every field blank, no body is set on the client.
                            if (!params.isEmpty()) {
                                client.setRequestBody(params);
                            }
                            try {
                                BaseResponse response = client.request(BaseResponse.class);
                                if (response != null) {
                                    // Success sends 1001 so that the activity closes on the main
                                    // thread.
                                    if (isSuccessNet(response)) {
                                        Message mes=new Message();
                                        mes.what = 1001;
                                        handlerN.sendMessage(mes);
                                    }else{
                                        Message mes=new Message();
                                        mes.what = 1002;
                                        handlerN.sendMessage(mes);
                                        // These calls run on the worker thread, and handlerN also
                                        // dismisses the dialog for 1002.
                                        dismissProgressDialog();
                                        showMsg(response.getMsg());
                                    }
                                }else{
                                    // A null response is treated as a failure and re-enables the
                                    // button through the handler.
                                    handlerN.sendEmptyMessage(1002);
                                }
                            } catch (IOException e) {
                               // On an IOException only the dialog is dismissed. No 1002 is sent,
                               // so push_btn is not re-enabled on this path.
                               dismissProgressDialog();
                            }
                        }
                    }).start();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewNoticeActivity.this.finish();
            }
        });

        kj_person_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the station picker with the current task and the original station list.
                // Its reply arrives in onActivityResult with result code 1007.
                Intent intent=new Intent(AddNewNoticeActivity.this,VisWorkTypeActivity.class);
                intent.putExtra("taskId",taskId);
                intent.putExtra("noticeStationListStr",noticeStationListStr);
                startActivityForResult(intent, ADD_NEW_NOTICE);
            }
        });

    }

    /**
     * Seeds a new Random with the current time in milliseconds and appends six digits from 0 to 9,
     * giving a string such as "042917" for use in file names.
     */
    public String getSixRandom() {
        Random rand = new Random(System.currentTimeMillis());
        String sRand = "";
        for (int i = 0; i < 6; i++) {
            sRand += String.valueOf(rand.nextInt(10));
        }
        return sRand;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The station ids are replaced only when the picker returns a non-blank value, but the
        // label always takes the returned names.
        if (requestCode==ADD_NEW_NOTICE&&resultCode==1007){
            if(StringUtil.isNotBlank(data.getStringExtra("taskStationIds"))){
                taskStationIds=data.getStringExtra("taskStationIds");
            }
            kj_btn.setText(data.getStringExtra("names"));
        }
        // A single crop intent is shared by the 1002 and 1003 branches, and each sets imageUrl
        // before starting the crop screen.
        Intent intent = new Intent(this, PhotoCutActivity.class);
        try {
            // Request 1001 also falls through to this switch and lands in default.
            switch (requestCode) {
                case 1002:
                    // For 1002 the image is expected to be at mTempImageUri already, so only a
                    // successful result is passed on to cropping.
                    if (resultCode == RESULT_OK) {
                        intent.putExtra("imageUrl", mTempImageUri);
                        startActivityForResult(intent, 1004);
                    }
                    break;
                // 1003: a gallery pick is decoded at screen size and rewritten to mTempImageUri
                // before cropping. If reading or decoding fails, cropping is not opened.
                case 1003:
                    if (data == null) {
                        break;
                    }
                    Uri mImageCaptureUri = data.getData();
                    InputStream is = null;
                    try {
                        if (mImageCaptureUri != null) {
                            is = getContentResolver().openInputStream(
                                    Uri.parse(mImageCaptureUri.toString()));
                            mBitmap = BitmapUitls.decodeSampledBitmapFrombyte(
                                    readStream(is), CommonUtils.getWidth(this),
                                    CommonUtils.getHeight(this));
                            // The decoded gallery image is written to mTempImageUri so that the
                            // crop screen always reads from a file path, not a content URI.
                            BitmapUitls.wrightBitmapToFile(mBitmap, mTempImageUri, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    intent.putExtra("imageUrl", mTempImageUri);
                    startActivityForResult(intent, 1004);
                    break;
                // PhotoCutActivity returns result code 1004 on success and no data on cancel, so a
                // null data here means the crop was abandoned.
                case 1004:
                    final Intent data_final = data;
                    if (data_final == null) {
                        break;
                    }
                    // The lists and thumbnails are updated 500 ms later on a new Handler of the
                    // current (main) thread, not right away.
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // imageUrl carries the server's upload result and imageUrlLocal the
                            // cropped file on the device.
                            mTempImageUri = data_final.getStringExtra("imageUrl");
                            String mTempImageUrl= data_final.getStringExtra("imageUrlLocal");
                            new BitmapUitls(getApplicationContext());
                            mBitmap = BitmapUitls.getBitmapFromSD(mTempImageUrl,
                                    0, 0);
                            // Both lists are appended in the same step so their indices stay
                            // paired for delete and preview.
                            images.add(mTempImageUri);
                            localImages.add(mTempImageUrl);
                            updateImageViews();
                        }
                    };
                    mHandler.postDelayed(mRunnable, 500);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            ToastAlone.showToast(getApplication(), e.getMessage(),
                    Toast.LENGTH_LONG);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重新配置图片
     */
    private void updateImageViews() {
        // Every slot is first hidden and cleared, so after a delete no stale image remains in a
        // trailing slot.
        for(int i=0;i<imglayouts.size();i++){
            imglayouts.get(i).setVisibility(View.GONE);
            imageViews.get(i).setImageBitmap(null);
        }
        // Slots 0..n-1 are filled from localImages. More than three entries would run past the
        // three slot views.
        for(int i=0;i<localImages.size();i++){
            new BitmapUitls(getApplicationContext());
            mBitmap = BitmapUitls.getBitmapFromSD(localImages.get(i),
                    0, 0);
            imglayouts.get(i).setVisibility(View.VISIBLE);
            imageViews.get(i).setImageBitmap(mBitmap);
        }
        // With three images the add button is hidden, so no further picks can start from it.
        if(localImages.size()==3){
            push_add_img.setVisibility(View.GONE);
        }else{
            push_add_img.setVisibility(View.VISIBLE);
        }

    }

    // 在读数据中，写入数据
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1 and returns all the bytes. It
        // closes the input stream it was given, so callers must not reuse it.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }
}
