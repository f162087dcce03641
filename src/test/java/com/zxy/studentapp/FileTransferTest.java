/*
 * Tests the FileTransfer plugin's download and upload actions against a MockWebServer that is
 * started before each test and shut down after it. A download is stored encrypted under the
 * download folder at the url's "folder/name" path minus the extension, while the page is told the
 * plain path; FileEncryptUtils.handlerUrl turns that path back into a readable file. Responses are
 * queued in the order the requests are expected.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;

import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server with an
     * empty queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Byte i is 'a' + i % 26, so content(28) is "abc...zab"; the bytes are deterministic and
     * printable, and BaseRulesTest reuses them.
     */
    static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) ('a' + i % 26);
        }
        return bytes;
    }

    @Test
    public void downloadKeepsOfflineFileEncryptedAndHandlerUrlDecryptsIt() throws Exception {
        byte[] pdf = content(200);
        // The server answers with the 200 pdf bytes for the one queued request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        AppHarness app = new AppHarness();
        String url = server.url("/files/course12/book.pdf").toString();

        // args(url) builds the JSON argument array; exec takes it as text.
        AppHarness.Callback callback = app.exec("FileTransfer", "download", AppHarness.Callback.args(url).toString());
        PluginResult result = callback.await(1);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        // The page is told the plain .pdf path, built from the url's last folder and file name
        // under the download folder.
        String path = PhoneUtils.getDownloadPath(app.activity) + "/course12/book.pdf";
        assertEquals(path, AppHarness.Callback.text(result));

        File encrypted = new File(PhoneUtils.getDownloadPath(app.activity) + "/course12/book");
        assertFalse(new File(path).exists());
        assertTrue(encrypted.exists());
        // The stored copy is the same length as the download but not the same bytes.
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        assertEquals(pdf.length, stored.length);
        assertFalse(java.util.Arrays.equals(pdf, stored));

        // handlerUrl on the local path decrypts it and returns that same path, which now holds the
        // original bytes.
        String opened = FileEncryptUtils.handlerUrl(app.activity, path);
        assertEquals(path, opened);
        assertArrayEquals(pdf, Files.readAllBytes(new File(opened).toPath()));
    }

    @Test
    public void secondDownloadOfTheSameUrlReplacesTheKeptCopy() throws Exception {
        // The two bodies have different lengths, so the kept copy can only match the second
        // download.
        byte[] second = content(300);
        server.enqueue(new MockResponse().setBody(new Buffer().write(content(200))));
        server.enqueue(new MockResponse().setBody(new Buffer().write(second)));
        AppHarness app = new AppHarness();
        String args = AppHarness.Callback.args(server.url("/files/course13/notes.pdf").toString()).toString();
        // Each exec gets its own callback; message(1) waits for the first result's text, and both
        // calls must report the same path.
        String path = app.exec("FileTransfer", "download", args).message(1);
        assertEquals(path, app.exec("FileTransfer", "download", args).message(1));

        File folder = new File(path).getParentFile();
        // The folder holds just the encrypted "notes": no decrypted .pdf is left behind and there
        // is no second copy.
        assertArrayEquals(new String[]{"notes"}, folder.list());
        assertArrayEquals(second, Files.readAllBytes(new File(FileEncryptUtils.handlerUrl(app.activity, path)).toPath()));
    }

    @Test
    public void uploadAnswersServerBody() throws Exception {
        // The temp file's name must appear in the multipart header of the upload.
        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "hello upload".getBytes("UTF-8"));
        server.enqueue(new MockResponse().setBody("{\"id\":\"f1\"}"));
        AppHarness app = new AppHarness();

        AppHarness.Callback callback = app.exec("FileTransfer", "upload",
                AppHarness.Callback.args(server.url("/upload").toString(), file.getAbsolutePath()).toString());
        // The page gets the server's body verbatim as the result text.
        assertEquals("{\"id\":\"f1\"}", callback.message(1));
        assertEquals(PluginResult.Status.OK.ordinal(), callback.await(1).getStatus());

        // The callback has already answered, so the request is recorded and takeRequest does not
        // need a timeout.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        // The file goes as the multipart form field named "file".
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("hello upload"));
    }

    @Test
    public void failedDownloadAnswersErrorAndLeavesNoFile() throws Exception {
        // A 404 must end as an ERROR whose text is the status code, with no encrypted file
        // written.
        server.enqueue(new MockResponse().setResponseCode(404));
        AppHarness app = new AppHarness();
        String url = server.url("/files/course12/missing.pdf").toString();

        AppHarness.Callback callback = app.exec("FileTransfer", "download", AppHarness.Callback.args(url).toString());
        PluginResult result = callback.await(1);
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("404", AppHarness.Callback.text(result));
        assertFalse(new File(PhoneUtils.getDownloadPath(app.activity) + "/course12/missing").exists());
    }
}
