/*
 * Callback that is told whether a content refresh succeeded.
 */
package app.tv.main.interfaces.listeners;

public interface OnRefreshListener {
    void onRefresh(boolean success);
}
