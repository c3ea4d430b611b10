/*
 * Sends to v1/task/notice/upload with isSign false, using the FILE_PARAM request type rather than
 * the plain POST or GET used by the other clients.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class NoticeUploadClient extends HttpClient {

    public static String url ="v1/task/notice/upload";

    public static Boolean isSign = false;

    public NoticeUploadClient(Context context) {
        // Multipart upload of the image file (part "pic").
        super(context, url,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.FILE_PARAM;
    }

}
