/*
 * Fetches v1/task/category/list with a GET through the shared HttpClient base, passing isSign
 * false and no query parameters.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetCategoryListClient extends HttpClient {

    public static String url ="v1/task/category/list";

    public static Boolean isSign = false;

    public GetCategoryListClient(Context context) {
        super(context, url,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
