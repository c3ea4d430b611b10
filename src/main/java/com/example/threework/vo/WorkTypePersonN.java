package com.example.threework.vo;

import java.util.List;

/**
 * The people of a station for one tab, plus the counts of every tab.
 */
public class WorkTypePersonN {

    private List<WorkTypePerson> list;

    private WorkTypePersonTotal total;

    public List<WorkTypePerson> getList() {
        return list;
    }

    public void setList(List<WorkTypePerson> list) {
        this.list = list;
    }

    public WorkTypePersonTotal getTotal() {
        return total;
    }

    public void setTotal(WorkTypePersonTotal total) {
        this.total = total;
    }
}
