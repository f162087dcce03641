/*
 * Tests shared helpers under Robolectric: the file encryption round trip in FileEncryptUtils,
 * colour and url parsing in StringUtils, and how HttpUtils builds requests, checked against a
 * local MockWebServer. The HTTP test sets the static GlobalConstants.backendUrl and token, and
 * reset clears both after every test method, so no later test sees this server's address or the
 * token.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.StringUtils;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.studentapp.common.http.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @After
    public void reset() {
        // These statics outlive a single test in the same JVM, so they go back to empty here;
        // otherwise another test could send requests to a server already shut down.
        GlobalConstants.backendUrl = "";
        GlobalConstants.token = "";
    }

    @Test
    public void encryptThenDecryptGivesTheFileBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both kinds run because the two assertions after encryption differ by extension: a pdf
        // keeps its tail bytes, an mp3 does not.
        for (String name : new String[]{"book.pdf", "talk.mp3"}) {
            // The file sits under the download folder in a course subfolder, the same layout
            // FileTransferTest finds after a download.
            File plain = new File(PhoneUtils.getDownloadPath(context) + "/course7/" + name);
            plain.getParentFile().mkdirs();
            // content(300) gives 300 bytes of a repeating a to z pattern, so any byte the cipher
            // changes shows up in the comparisons.
            byte[] original = FileTransferTest.content(300);
            Files.write(plain.toPath(), original);

            FileEncryptUtils.encryptOption(context, plain.getAbsolutePath());
            // The encrypted copy is the same path with the extension cut at the last dot, for
            // example ".../course7/book.pdf" becomes ".../course7/book".
            File encrypted = new File(plain.getAbsolutePath().substring(0, plain.getAbsolutePath().lastIndexOf('.')));
            assertFalse(name, plain.exists());
            byte[] stored = Files.readAllBytes(encrypted.toPath());
            // For both types the first 56 bytes must differ from the plain file.
            assertFalse(name, Arrays.equals(Arrays.copyOf(original, 56), Arrays.copyOf(stored, 56)));
            // pdf: only the head is changed; mp3: the whole file
            assertEquals(name, name.endsWith(".pdf"),
                    Arrays.equals(Arrays.copyOfRange(original, 56, 300), Arrays.copyOfRange(stored, 56, 300)));

            // judgeType picks the type from the name; decryptOption must return the plain path,
            // rewrite the original bytes there and delete the encrypted copy, as the next three
            // assertions check.
            String opened = FileEncryptUtils.decryptOption(context, plain.getAbsolutePath(), FileEncryptUtils.judgeType(name));
            assertEquals(plain.getAbsolutePath(), opened);
            assertArrayEquals(name, original, Files.readAllBytes(plain.toPath()));
            assertFalse(name, encrypted.exists());
        }
        // A remote http url comes back from handlerUrl unchanged.
        assertEquals("http://host/a/b.pdf", FileEncryptUtils.handlerUrl(context, "http://host/a/b.pdf"));
    }

    @Test
    public void colorNumTransAndUrlName() {
        // Six hex digits get a full ff alpha; eight keep the alpha they give, here 80.
        assertEquals(0xff43d2ad, StringUtils.colorNumTrans("43d2ad"));
        assertEquals(0x8043d2ad, StringUtils.colorNumTrans("8043d2ad"));
        // For a full url the result is the last folder plus the file name; a value already in that
        // "folder/name" form comes back as it is.
        assertEquals("course12/book.pdf", StringUtils.getUrlName("http://host/files/course12/book.pdf"));
        assertEquals("course12/book.pdf", StringUtils.getUrlName("course12/book.pdf"));
    }

    @Test
    public void relativeUrlGoesToBackendWithAuthorization() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("a"));
            server.enqueue(new MockResponse().setBody("b"));
            String base = server.url("/").toString();
            // server.url("/") ends in a slash, which is cut off; the relative request below still
            // arrives as "/api/v1/course/7", so HttpUtils adds the separator itself.
            GlobalConstants.backendUrl = base.substring(0, base.length() - 1);
            GlobalConstants.token = "Bearer t-42";
            // Results are read from the server's recorded requests, so failures are ignored and
            // each response is only closed to free its connection.
            HttpUtils.HttpCallback ignore = new HttpUtils.HttpCallback() {
                @Override
                public void failedCallback(String error) {
                }

                @Override
                public void sucCallback(Response response) throws IOException {
                    response.close();
                }
            };
            HttpUtils http = HttpUtils.getInsatance(RuntimeEnvironment.getApplication());

            http.getRequest("api/v1/course/7", ignore);
            // The request is sent asynchronously, so takeRequest waits up to 10 s; it returns null
            // on timeout, which assertNotNull reports.
            RecordedRequest relative = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(relative);
            assertEquals("/api/v1/course/7", relative.getPath());
            assertEquals("Bearer t-42", relative.getHeader("Authorization"));

            // An absolute url is sent as given, yet it still carries the same Authorization
            // header.
            http.getRequest(server.url("/other/path").toString(), ignore);
            RecordedRequest absolute = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(absolute);
            assertEquals("/other/path", absolute.getPath());
            assertEquals("Bearer t-42", absolute.getHeader("Authorization"));
        } finally {
            // Shutdown in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }
}
