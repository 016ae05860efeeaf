/*
 * Lets an upload entity take a handler for progress updates and cancellation.
 */
package com.welvaren.xutils.http.client.entity;

import com.welvaren.xutils.http.callback.RequestCallBackHandler;

public interface UploadEntity {
    void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
