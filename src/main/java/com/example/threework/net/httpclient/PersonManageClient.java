/*
 * Fetches v1/task/person/manage for one task with a GET and isSign false; taskId is appended to
 * the path, and a null id becomes "taskId=null".
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class PersonManageClient extends HttpClient {

    public static String url ="v1/task/person/manage?taskId=";

    public static Boolean isSign = false;

    public PersonManageClient(Context context,Long taskId) {
        super(context, url + taskId,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
