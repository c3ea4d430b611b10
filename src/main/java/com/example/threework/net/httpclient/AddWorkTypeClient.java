/*
 * Posts to v1/task/station/create through the shared HttpClient base, passing isSign true and
 * choosing POST as the request type.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class AddWorkTypeClient extends HttpClient {

    public static String url ="v1/task/station/create";

    public static Boolean isSign = true;

    public AddWorkTypeClient(Context context) {
        super(context, url,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
