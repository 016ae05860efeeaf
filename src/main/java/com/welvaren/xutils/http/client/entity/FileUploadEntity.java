/*
 * Streams a file as an HTTP request body while reporting progress. writeTo copies the file in
 * 4096-byte chunks to the output stream, adds each chunk to uploadedSize and passes fileSize with
 * that running total to the handler given through setCallBackHandler. If the handler returns false
 * from a progress call, the copy stops with an InterruptedIOException. After the last chunk and
 * the flush, the handler gets one more call with the final flag set to true.
 */
package com.welvaren.xutils.http.client.entity;

import com.welvaren.xutils.http.callback.RequestCallBackHandler;
import com.welvaren.xutils.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class FileUploadEntity extends FileEntity implements UploadEntity {

    public FileUploadEntity(final File file, final String contentType) {
        super(file, contentType);
        this.fileSize = file.length();
    }

    /**
     * Although this is declared after the constructor, the initializer runs before the constructor
     * body, so the -1 is always replaced by file.length().
     */
    private long fileSize = -1;
    private long uploadedSize = 0;
    private RequestCallBackHandler callBackHandler = null;

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        BufferedInputStream inStream = null;
        // Reset on each call, so a second writeTo counts from zero instead of adding to the
        // earlier total.
        uploadedSize = 0;
        try {
            inStream = new BufferedInputStream(new FileInputStream(super.file));
            byte[] tmp = new byte[4096];
            int len;
            while ((len = inStream.read(tmp)) != -1) {
                outStream.write(tmp, 0, len);
                uploadedSize += len;
                if (callBackHandler != null) {
                    if (!callBackHandler.updateProgress(fileSize, uploadedSize, false)) {
                        throw new InterruptedIOException("cancel");
                    }
                }
            }
            outStream.flush();
            if (callBackHandler != null) {
                callBackHandler.updateProgress(fileSize, uploadedSize, true);
            }
        } finally {
            IOUtils.closeQuietly(inStream);
        }
    }

    @Override
    public void setCallBackHandler(RequestCallBackHandler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }
}
