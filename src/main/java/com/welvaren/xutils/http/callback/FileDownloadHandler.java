/*
 * Writes an HTTP response body to a file, either appending to a partial file or overwriting it. It
 * reports progress to an optional callback, which can cancel the download. After a full download
 * it renames the file to a name supplied with the response. baseName cuts that name down to its
 * last path part before it is used.
 */
package com.welvaren.xutils.http.callback;

import android.text.TextUtils;

import com.welvaren.xutils.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {

    public File handleEntity(
            HttpEntity entity,
            RequestCallBackHandler callBackHandler,
            String target,
            boolean isResume,
            String responseFileName) throws IOException {

        // A null entity or an empty path returns null without touching the disk.
        if (entity == null || TextUtils.isEmpty(target)) {
            return null;
        }

        long current = 0;
        File targetFile = new File(target);

        if (!targetFile.exists()) {
            File dir = targetFile.getParentFile();
            // When the parent directory cannot be made, the file is not created here. The
            // FileOutputStream below then creates it or throws.
            if (dir.exists() || dir.mkdirs()) {
                targetFile.createNewFile();
            }
        }

        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (isResume) {
                // A resume counts the bytes already on disk. For example, 1000 bytes on disk and a
                // content length of 500 give a total of 1500 and a first report of 1000 of 1500.
                current = targetFile.length();
                fileOutputStream = new FileOutputStream(target, true);
            } else {
                // Without resume the file is truncated and the count starts at 0.
                fileOutputStream = new FileOutputStream(target);
            }
            long total = entity.getContentLength() + current;
            bufferedInputStream = new BufferedInputStream(entity.getContent());
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            // a false return from the callback cancels the download without renaming
            if (callBackHandler != null && !callBackHandler.updateProgress(total, current, true)) {
                // A cancel returns the partial file under its first name and skips the rename.
                return targetFile;
            }

            byte[] tmp = new byte[4096];
            int len;
            while ((len = bufferedInputStream.read(tmp)) != -1) {
                bufferedOutputStream.write(tmp, 0, len);
                current += len;
                if (callBackHandler != null && !callBackHandler.updateProgress(total, current, false)) {
                    return targetFile;
                }
            }
            bufferedOutputStream.flush();

            if (callBackHandler != null) {
                // After all bytes are written, the last report passes true again with the final
                // count.
                callBackHandler.updateProgress(total, current, true);
            }
        } finally {
            // Closing the buffered output stream also closes the file stream under it; the file
            // stream is closed on its own too, for when the buffered one was never made.
            IOUtils.closeQuietly(bufferedInputStream);
            IOUtils.closeQuietly(bufferedOutputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }

        responseFileName = baseName(responseFileName);
        // The rename only happens when a usable name is left after baseName.
        if (targetFile.exists() && !TextUtils.isEmpty(responseFileName)) {
            File newFile = new File(targetFile.getParent(), responseFileName);
            while (newFile.exists()) {
                // While the name is taken, it is prefixed with the current milliseconds, for
                // example "<millis>a.apk".
                newFile = new File(targetFile.getParent(), System.currentTimeMillis() + responseFileName);
            }
            // If the rename fails, the caller gets the file under its first name.
            return targetFile.renameTo(newFile) ? newFile : targetFile;
        } else {
            return targetFile;
        }
    }

    private static String baseName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String name = new File(fileName).getName();
        // getName splits only on the platform separator, so this also removes parts before a
        // backslash. For example, "dir\\sub\\a.apk" becomes "a.apk".
        name = name.substring(name.lastIndexOf('\\') + 1);
        // "." and ".." are rejected, so the rename never aims at the directory itself or its
        // parent.
        if (".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }
}
