package com.welvaren.xutils.http.callback;

public interface RequestCallBackHandler {
    /**
     * @return false to cancel the transfer
     */
    boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
