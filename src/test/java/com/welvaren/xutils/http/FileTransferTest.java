/*
 * Exercises the HTTP helper's file transfers under Robolectric: FileDownloadHandler writing,
 * appending to and renaming a downloaded entity, and FileUploadEntity streaming a file. Both
 * report progress through a RequestCallBackHandler built by stopAt. That handler logs every
 * progress call into the shared progress list and cancels the transfer once the call count reaches
 * a chosen number. Each test then reads the list to check totals, positions and forced flags.
 */
package com.welvaren.xutils.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvaren.xutils.http.callback.FileDownloadHandler;
import com.welvaren.xutils.http.callback.RequestCallBackHandler;
import com.welvaren.xutils.http.client.entity.FileUploadEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by stopAt's callbacks and the assertions; each entry is {total, current, 1 if forced
     * else 0}. JUnit 4 creates a new instance per test, so the list starts empty in each test.
     */
    private final List<long[]> progress = new ArrayList<>();

    /** Records each progress call as {total, current, forced}; answers false from the given call on. */
    private RequestCallBackHandler stopAt(int call) {
        return (total, current, force) -> {
            progress.add(new long[] {total, current, force ? 1 : 0});
            // With stopAt(2), the first call sees size 1 and returns true; the second sees size 2
            // and returns false, so the transfer stops at the second report.
            return progress.size() < call;
        };
    }

    @Test
    public void downloadWritesResumesAndRenames() throws Exception {
        File dir = tmp.newFolder();
        String target = dir + "/sub/part.tmp";
        FileDownloadHandler handler = new FileDownloadHandler();
        // With no callback and no new name, the 5000 bytes land at the target itself, and the
        // missing sub folder is created on the way.
        assertEquals(new File(target), handler.handleEntity(new ByteArrayEntity(new byte[5000]), null, target, false, null));

        // The resume flag appends 500 bytes to the existing 5000. Only the last segment of
        // "../x/game.apk" is kept, so the file ends up as game.apk beside part.tmp and does not
        // climb out of sub.
        File done = handler.handleEntity(new ByteArrayEntity(new byte[500]), stopAt(99), target, true, "../x/game.apk");
        assertEquals(new File(dir, "sub/game.apk"), done);
        assertEquals(5500, done.length());
        // The first report is forced, and it already counts the 5000 resumed bytes in both total
        // and current.
        assertArrayEquals(new long[] {5500, 5000, 1}, progress.get(0));
        assertArrayEquals(new long[] {5500, 5500, 1}, progress.get(progress.size() - 1));

        // A backslash-separated name also reduces to game.apk. Since that file exists, the result
        // gets a numeric prefix in the same folder, and the earlier download keeps its 5500 bytes.
        File clash = handler.handleEntity(new ByteArrayEntity(new byte[10]), null, target, false, "x\\game.apk");
        assertNotEquals(done, clash);
        assertTrue(clash.getName().matches("\\d+game\\.apk"));
        assertEquals(done.getParentFile(), clash.getParentFile());
        assertEquals(10, clash.length());
        assertEquals(5500, done.length());
    }

    @Test
    public void downloadCancelledByProgressKeepsItsName() throws Exception {
        String target = tmp.getRoot() + "/part.tmp";
        // Cancelling at the second progress call leaves only the 4096 bytes written so far, under
        // the temporary name, because no rename happens.
        File file = new FileDownloadHandler().handleEntity(new ByteArrayEntity(new byte[10000]), stopAt(2), target, false, "game.apk");
        assertEquals(new File(target), file);
        assertEquals(4096, file.length());
    }

    @Test
    public void uploadReportsProgressAndCancels() throws Exception {
        File source = tmp.newFile();
        Files.write(source.toPath(), new byte[10000]);
        FileUploadEntity entity = new FileUploadEntity(source, "application/octet-stream");
        entity.setCallBackHandler(stopAt(99));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The upload's last progress report is forced and shows 10000 of 10000.
        entity.writeTo(out);
        assertEquals(10000, out.size());
        assertArrayEquals(new long[] {10000, 10000, 1}, progress.get(progress.size() - 1));

        FileUploadEntity cancelled = new FileUploadEntity(source, "application/octet-stream");
        // The list still holds the first upload's N entries, so the second upload's very first
        // report makes the size N+1 and returns false. writeTo must then throw
        // InterruptedIOException.
        cancelled.setCallBackHandler(stopAt(progress.size() + 1));
        try {
            cancelled.writeTo(new ByteArrayOutputStream());
            fail();
        } catch (InterruptedIOException expected) {
        }
    }
}
