// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener (the pull-to-refresh
// library), not served by any registry.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the content is pulled down.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
