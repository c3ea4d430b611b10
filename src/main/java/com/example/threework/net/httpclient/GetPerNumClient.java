/*
 * Fetches v1/get/peopleNumberRange with a GET through the shared HttpClient base, passing isSign
 * false and no parameters.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetPerNumClient extends HttpClient {

    public static String url ="v1/get/peopleNumberRange";

    public static Boolean isSign = false;

    public GetPerNumClient(Context context) {
        super(context, url,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
