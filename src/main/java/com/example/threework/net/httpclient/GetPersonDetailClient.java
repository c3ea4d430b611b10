/*
 * Fetches one task person's detail with a GET and isSign false; the taskPersonId is appended to
 * the path, and a null id becomes "taskPersonId=null".
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetPersonDetailClient extends HttpClient {

    public static String url ="v1/task/person?taskPersonId=";

    public static Boolean isSign = false;

    public GetPersonDetailClient(Context context,Long taskPersonId) {
        super(context, url + taskPersonId,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
