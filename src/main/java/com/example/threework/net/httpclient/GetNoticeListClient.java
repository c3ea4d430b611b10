/*
 * Fetches a task's notices with a GET and isSign false; taskId is appended to the path, and a null
 * id becomes "taskId=null".
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetNoticeListClient extends HttpClient {

    public static String url ="v1/task/notice/list?taskId=";

    public static Boolean isSign = false;

    public GetNoticeListClient(Context context,Long taskId) {
        super(context, url + taskId,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
