/*
 * Fetches v1/get/settlementModes with a GET through the shared HttpClient base, passing isSign
 * false and no query parameters.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class GetSettlementModesClient extends HttpClient {

    public static String url ="v1/get/settlementModes";

    public static Boolean isSign = false;

    public GetSettlementModesClient(Context context) {
        super(context, url,isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
