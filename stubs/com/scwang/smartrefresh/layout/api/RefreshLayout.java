// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (the pull-to-refresh library), not
// served by any registry: the calls the app makes on its refresh layouts.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout whose content is pulled down to refresh and up to load more.
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enable);

    void setEnableAutoLoadmore(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void finishRefresh();

    void finishLoadmore();

    void setLoadmoreFinished(boolean finished);
}
