package com.midalin.tradev2.ui;

/**
 * Told by UIListView when the user has pulled the list down to refresh.
 */
public interface RefreshListener {
	void onRefresh();
}
