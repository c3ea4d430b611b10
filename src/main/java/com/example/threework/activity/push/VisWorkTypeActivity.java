/*
 * Lets the user choose which task stations can see a notice and returns that choice to the calling
 * screen. The stations arrive as a JSON string in the starting intent and are parsed into the list
 * shown. Tapping a row flips its selection flag, and the confirm button joins the chosen station
 * IDs with commas and their names with 、. It then returns both through setResult(1007) and closes,
 * or shows a toast if nothing is chosen.
 */
package com.example.threework.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.NoticeStationAdapter;
import com.example.threework.until.StringUtil;
import com.example.threework.vo.NoticeStation;

import java.util.List;

/**
 * 可见岗位人员选择页面
 *
 */
public class VisWorkTypeActivity extends BaseActivity {
    private Long taskId;//任务ID
    private ListView vis_person_list;
    private List<NoticeStation> noticeStationList;
    private NoticeStationAdapter noticeStationAdapter;
    /**
     * Cleared at the start of every confirm click, so the IDs from an earlier click are never
     * carried over.
     */
    private String taskStationIds = "";
    private String noticeStationListStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vis_work_type);
        initTitleView();
        initView();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        header_title.setText("可见岗位人员");
        right_view.setVisibility(View.VISIBLE);
        right_view.setText("确定");
        vis_person_list = (ListView) findViewById(R.id.vis_person_list);
        taskId = getIntent().getLongExtra("taskId", 0L);
        noticeStationListStr = getIntent().getStringExtra("noticeStationListStr");
        // The list and its adapter are built only when the extra is not blank.
        if (StringUtil.isNotBlank(noticeStationListStr)) {
            noticeStationList = JSONArray.parseArray(noticeStationListStr, NoticeStation.class);
            noticeStationAdapter = new NoticeStationAdapter(getApplicationContext(), noticeStationList);
            vis_person_list.setAdapter(noticeStationAdapter);
        }
    }

    private void initData() {
    }

    private void initLister() {
        vis_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped row's selection flag, then gives the list back to the adapter
                // so the row redraws.
                if (noticeStationList.get(position).getXz()) {
                    noticeStationList.get(position).setXz(false);
                } else {
                    noticeStationList.get(position).setXz(true);
                }
                noticeStationAdapter.setNoticeStations(noticeStationList);
                noticeStationAdapter.notifyDataSetChanged();
            }
        });
        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allChosen stays true only if every station is selected, and anyChosen becomes
                // true once any station is. For an empty list, allChosen is true but anyChosen is
                // false, so the toast is shown.
                boolean allChosen = true;
                boolean anyChosen = false;
                taskStationIds = "";
                String names = "";
                // Example: A (id 3, chosen), B (id 7, chosen), C (id 9, not chosen) give "3,7,"
                // and "A、B、". Since C is not chosen, allChosen is false and the trailing
                // separators are cut, giving "3,7" and "A、B".
                for (NoticeStation noticeStation : noticeStationList) {
                    if (noticeStation.getXz()) {
                        taskStationIds += noticeStation.getTaskStationId() + ",";
                        names += noticeStation.getTaskStationName() + "、";
                        anyChosen = true;
                    } else {
                        allChosen = false;
                    }
                }
                // 全部选中时也传全部岗位ID
                if (allChosen && anyChosen) {
                    // Cuts the trailing comma, and the joined names are replaced by the single
                    // label 全部.
                    taskStationIds = taskStationIds.substring(0, taskStationIds.length() - 1);
                    names = "全部";
                } else if (StringUtil.isNotBlank(taskStationIds)) {
                    taskStationIds = taskStationIds.substring(0, taskStationIds.length() - 1);
                    names = names.substring(0, names.length() - 1);
                }
                if (anyChosen) {
                    Intent data = new Intent();
                    data.putExtra("taskStationIds", taskStationIds);
                    data.putExtra("names", names);
                    // The caller receives the IDs and names under result code 1007.
                    setResult(1007, data);
                    finish();
                } else {
                    showToast("必须选择一个可见人员分组");
                }
            }
        });
    }
}
