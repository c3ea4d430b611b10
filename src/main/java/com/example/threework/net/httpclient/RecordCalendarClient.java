package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;
import com.example.threework.until.StringUtil;

public class RecordCalendarClient extends HttpClient {

    public static String url ="v1/task/record/calendar?taskStationId=";

    public static Boolean isSign = false;

    public RecordCalendarClient(Context context,Long taskStationId,Long taskPersonId,String date) {
        // Without a person id the month is the whole station's; date is the month, "yyyy-MM".
        super(context, url + taskStationId + (taskPersonId != null?"&taskPersonId="+taskPersonId:"") + (StringUtil.isNotBlank(date)?"&date="+date:""),isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
