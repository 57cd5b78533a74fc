/*
 * Downloads files that the WebView hands off and opens them in another app. onDownloadStart
 * bundles the request into DownloadFileParams and runs DownloadFileTask: a blob URL is handed back
 * to the WebView to load whatever URL BlobDownloadInterface builds from it, and any other URL is
 * fetched with HttpURLConnection into a uniquely named file under the app's files/downloads
 * directory. On success onPostExecute turns that file into a FileProvider content URI and starts
 * an ACTION_VIEW intent with read permission.
 */
package com.landaria.webview.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.landaria.R;
import com.landaria.webview.bridges.BlobDownloadInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader implements DownloadListener {
    public static final String AUTHORITY = "com.example.android.fileprovider";

    private static final String TAG = DownloadListener.class.getName();
    /**
     * Set at each download start, before the task runs, so it reports requests even when the
     * download later fails.
     */
    private String lastDownloadedUrl;

    private Context context;
    private WebView webView;

    public FileDownloader(Context context) {
        this.context = context;
    }

    private FileDownloader() {
    }

    /**
     * Only the first WebView is kept; later calls leave it unchanged and return this for chaining.
     * It must be set before a blob download, because the task posts to it.
     */
    public FileDownloader addWebView(WebView webView) {
        if (this.webView == null)
            this.webView = webView;
        return this;
    }

    @Override
    public void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength
    ) {
        lastDownloadedUrl = url;
        DownloadFileParams params = new DownloadFileParams(url, userAgent, contentDisposition, mimetype, contentLength, webView);
        DownloadFileTask downloadFileTask = new DownloadFileTask();
        // Each start launches a new AsyncTask; doInBackground runs off the main thread, the other
        // callbacks on it.
        downloadFileTask.execute(params);
    }

    private class DownloadFileTask extends AsyncTask<DownloadFileParams, Integer, DownloadFileResult> {
        protected void onPreExecute() {
            Toast.makeText(context, "Downloading file...", Toast.LENGTH_SHORT).show();
        }

        protected DownloadFileResult doInBackground(DownloadFileParams... downloadParams) {
            DownloadFileParams params = downloadParams[0];

            if(params.url.startsWith("blob")) {
                // loadUrl must run on the WebView's thread, so it is posted; returning null makes
                // onPostExecute do nothing.
                params.webView.post(() -> params.webView.loadUrl(BlobDownloadInterface.getBase64StringFromBlobUrl(params.url)));
                return null;
            }


            URL url;
            try {
                url = new URL(params.url);
            } catch (MalformedURLException exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            }

            // Progress is only reported when the size is known, with 0 marking the start.
            if (params.contentLength > 0) {
                publishProgress(0);
            }

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestProperty("User-Agent", params.userAgent);
                urlConnection.connect();

                // Any 4xx or 5xx status ends the task with no file and no message.
                if (urlConnection.getResponseCode() >= 400) {
                    return null;
                }

                File fileDirectory = new File(context.getFilesDir(), "downloads");
                fileDirectory.mkdirs();

                // Form filename.
                String filename;
                // A header like attachment; filename=report.pdf yields "report.pdf", the text
                // after the first "filename=" taken as is; otherwise URLUtil guesses a name from
                // the URL, the server's Content-Disposition and the MIME type.
                if (params.contentDisposition.contains("filename=")) {
                    filename = params.contentDisposition.split("filename=")[1];
                } else {
                    filename = URLUtil.guessFileName(url.toString(), urlConnection.getHeaderField("Content-Disposition"), params.mimetype);
                }
                // Keeps only the part after the last slash or backslash, so "a/b\c.pdf" becomes
                // "c.pdf"; with neither, lastIndexOf gives -1 and the whole name stays.
                filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);

                int dotIndex = filename.lastIndexOf('.');
                String fileNameWithoutExt;
                String ext;
                // "report.pdf" splits into "report" and "pdf"; a leading dot as in ".env" gives
                // prefix "download" and extension "env"; no dot keeps the whole name with no
                // extension.
                if (dotIndex == -1) {
                    fileNameWithoutExt = filename;
                    ext = "";
                } else if (dotIndex == 0) {
                    fileNameWithoutExt = "download";
                    ext = filename.substring(1);
                } else {
                    fileNameWithoutExt = filename.substring(0, dotIndex);
                    ext = filename.substring(dotIndex + 1);
                }

                // createTempFile needs a prefix of at least three characters, so "cv" becomes "cv_".
                while (fileNameWithoutExt.length() < 3)
                    fileNameWithoutExt += "_";

                // createTempFile inserts a random number between prefix and suffix, so two
                // downloads of report.pdf land in separate files instead of overwriting each
                // other.
                File file = File.createTempFile(fileNameWithoutExt, !ext.isEmpty() ? "." + ext : ext, fileDirectory);
                file.createNewFile();

                FileOutputStream fileOutput = new FileOutputStream(file);

                final int chunkLength = 16384;
                byte[] buffer = new byte[chunkLength];
                long total = 0;
                int count;
                InputStream inputStream = urlConnection.getInputStream();
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, count);
                    total += count;
                    if (params.contentLength > 0)
                        publishProgress((int) (total * 10000 / params.contentLength));
                    // A cancelled task stops reading but still closes the streams and returns the
                    // file so far; AsyncTask then calls onCancelled instead of onPostExecute.
                    if (isCancelled()) {
                        break;
                    }
                }

                fileOutput.flush();
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();

                return new DownloadFileResult(file, params.mimetype);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(DownloadFileResult downloadFileResult) {
            // A null result covers the blob hand-off, malformed URLs, error statuses and
            // exceptions.
            if (context == null || downloadFileResult == null || downloadFileResult.file == null ) {
                return;
            }

            Uri fileUri;
            try {
                // FileProvider throws IllegalArgumentException when the file is outside the paths
                // it serves for AUTHORITY; the file then stays on disk unopened.
                fileUri = FileProvider.getUriForFile(context, AUTHORITY, downloadFileResult.file);
            } catch (IllegalArgumentException exception) {
                Log.e(
                        TAG,
                        "Unable to get content url from FileProvider. " + exception.getMessage(),
                        exception
                );
                return;
            }

            Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
            downloadIntent.setDataAndType(fileUri, downloadFileResult.mimetype);
            // Grants the viewing app read access to the content URI, since the file sits in
            // app-private storage.
            downloadIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(downloadIntent);
            } catch (ActivityNotFoundException exception) {
                Log.e(TAG, exception.getMessage());
                // No installed app handles this MIME type, so the user is told through a toast.
                Toast.makeText(context, context.getResources().getString(R.string.file_downloader_file_handler_not_found), Toast.LENGTH_LONG).show();
            }
        }


        protected void onCancelled(DownloadFileResult downloadFileResult) {
            Toast.makeText(context, R.string.file_downloader_download_canceled, Toast.LENGTH_SHORT).show();
        }
    }

    private class DownloadFileParams {
        public String url;
        public String userAgent;
        public String contentDisposition;
        public String mimetype;
        public long contentLength;
        public WebView webView;

        private DownloadFileParams(
                String url,
                String userAgent,
                String contentDisposition,
                String mimetype,
                long contentLength,
                WebView webView
        ) {
            this.url = url;
            this.userAgent = userAgent;
            this.contentDisposition = contentDisposition;
            this.mimetype = mimetype;
            this.contentLength = contentLength;
            this.webView = webView;
        }
    }

    private class DownloadFileResult {
        public File file;
        public String mimetype;

        private DownloadFileResult(File file, String mimetype) {
            this.file = file;
            this.mimetype = mimetype;
        }
    }

    /**
     * Returns null until the first download starts.
     */
    public String getLastDownloadedUrl(){
        return this.lastDownloadedUrl;
    }
}
