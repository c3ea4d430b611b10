/*
 * Fetches one group's messages with a GET and isSign false; the id is appended to the path, and a
 * null id becomes "groupId=null".
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetMessageListClient extends HttpClient {

    public static String url ="v1/message/list?groupId=";

    public static Boolean isSign = false;

    public GetMessageListClient(Context context,Long groupId) {
        super(context, url + groupId,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
