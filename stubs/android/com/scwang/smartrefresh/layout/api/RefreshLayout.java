// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the
// calls the app makes on its refresh container.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setEnableLoadMore(boolean enabled);

    /** Starts a refresh: calls the OnRefreshListener. */
    void autoRefresh();

    /** Ends the refresh in progress, if any. */
    void finishRefresh(boolean success);

    void setOnRefreshListener(OnRefreshListener listener);
}
