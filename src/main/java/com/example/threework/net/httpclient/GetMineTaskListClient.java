/*
 * Fetches v1/task/mine with a GET and isSign false. The status query is added only when status is
 * given, so status 2 yields v1/task/mine?status=2.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetMineTaskListClient extends HttpClient {

    public static String url ="v1/task/mine";

    public static Boolean isSign = false;

    public GetMineTaskListClient(Context context,Integer status) {
        // A null status asks for the tasks of every status.
        super(context, url + (status != null?"?status="+status:""),isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
