/*
 * Checks how the download listener AMain gives its WebView saves files. An HTTP download sends the
 * page's WebView cookies, is written under the app's files/downloads folder with a name taken from
 * Content-Disposition and is opened through a FileProvider content URI. An error status saves
 * nothing, a missing viewer gives a toast, and a blob URL is handed to page script whose base64
 * answer comes back through BlobDownloadInterface. Each test starts the MockWebServer before
 * building the activity and shuts it down afterwards.
 */
package com.landaria.webview.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.landaria.R;
import com.landaria.Wait;
import com.landaria.ui.activities.AMain;
import com.landaria.webview.bridges.BlobDownloadInterface;
import com.landaria.webview.cookies.WebkitCookieManagerProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private final MockWebServer server = new MockWebServer();
    private AMain activity;
    private WebView webView;
    private DownloadListener listener;

    @Before
    public void launch() throws Exception {
        // Robolectric gives each test a new WebView cookie store and files folder, which the
        // proxy singleton and FileProvider's cache of roots would not see: let them be made again.
        ReflectionHelpers.setStaticField(WebkitCookieManagerProxy.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server.start();
        activity = Robolectric.buildActivity(AMain.class).setup().get();
        webView = activity.findViewById(R.id.main_webview);
        // Robolectric's WebView shadow exposes the listener AMain installed, so the tests call it
        // as the WebView would when a download starts.
        listener = shadowOf(webView).getDownloadListener();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void download(String url, String contentDisposition) throws InterruptedException {
        // Every download reports a PDF MIME type and a length of seven bytes, whatever the body
        // holds.
        listener.onDownloadStart(url, "test-agent", contentDisposition, "application/pdf", 7);
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one after another, so this latch task runs only after any
        // task queued ahead of it has finished; the ten-second bound fails the test instead of
        // letting it hang.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Wait.until(() -> true);
    }

    private File[] downloads() {
        File[] files = new File(activity.getFilesDir(), "downloads").listFiles();
        // listFiles gives null when the folder does not exist yet, as before any download, so that
        // case counts as no files.
        return files != null ? files : new File[0];
    }

    @Test
    public void downloadWithThePageCookiesOpensTheFile() throws Exception {
        String url = server.url("/files/report").toString();
        CookieManager.getInstance().setCookie(url, "session=abc");
        server.enqueue(new MockResponse().setBody("%PDF-1\n"));

        download(url, "attachment; filename=report.pdf");

        assertEquals("session=abc", server.takeRequest().getHeader("Cookie"));
        File file = downloads()[0];
        // The name keeps the base and extension of report.pdf but may have other characters
        // between them.
        assertTrue(file.getName().startsWith("report") && file.getName().endsWith(".pdf"));
        assertArrayEquals("%PDF-1\n".getBytes(), Files.readAllBytes(file.toPath()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The viewer is opened through the FileProvider authority, with the file under the
        // downloads root.
        assertEquals("content://" + FileDownloader.AUTHORITY + "/downloads/" + file.getName(), intent.getData().toString());
    }

    @Test
    public void nameShorterThanThreeCharactersIsSaved() throws Exception {
        server.enqueue(new MockResponse().setBody("data"));
        // The base name cv has only two characters; the file must still be saved with that prefix
        // and the .pdf extension.
        download(server.url("/cv").toString(), "attachment; filename=cv.pdf");
        assertEquals(1, downloads().length);
        assertTrue(downloads()[0].getName().startsWith("cv") && downloads()[0].getName().endsWith(".pdf"));
    }

    @Test
    public void errorStatusGivesNoFile() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        // With a 404 status, neither a file nor a viewer intent may result.
        download(server.url("/missing.pdf").toString(), "");
        assertEquals(0, downloads().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingViewerShowsToast() throws Exception {
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, so the download finds no viewer for the file.
        shadowOf(activity.getApplication()).checkActivities(true);
        server.enqueue(new MockResponse().setBody("data"));
        download(server.url("/guide.pdf").toString(), "");
        assertEquals(activity.getString(R.string.file_downloader_file_handler_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blobGoesThroughThePageScript() throws Exception {
        // A blob URL cannot be fetched over HTTP, so the listener must load a javascript: URL that
        // passes the quoted blob URL to the page script.
        download("blob:https://example.com/1234", "");
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:") && script.contains("'blob:https://example.com/1234'"));

        BlobDownloadInterface blobs = (BlobDownloadInterface) shadowOf(webView).getJavascriptInterface(BlobDownloadInterface.JS_OBJECT_NAME);
        // Calls the interface as that script would, with a base64 data URL; the saved file must
        // hold the bytes of hello, and a viewer must be started with a FileProvider URI.
        blobs.getBase64FromBlobData("data:text/plain;base64,aGVsbG8=");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(downloads()[0].toPath()));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("content://" + FileDownloader.AUTHORITY));
    }
}
