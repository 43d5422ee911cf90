// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no registry here serves.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that offers pull-down refresh and pull-up load-more.
 */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refreshing state after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the loading state after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
