package com.landaria.webview.bridges;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.landaria.R;
import com.landaria.webview.download.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads of blob: URLs, which exist only inside the page: the script of
 * getBase64StringFromBlobUrl reads the blob there and hands it, as a base64 data URL, to
 * getBase64FromBlobData, which saves it into files/downloads and opens it as FileDownloader does.
 */
public class BlobDownloadInterface {
    /** The name the WebView registers this object under, and the script calls. */
    public static final String JS_OBJECT_NAME = "BlobDownloadInterface";

    private final Context mCtx;

    public BlobDownloadInterface(Context context) {
        this.mCtx = context;
    }

    /**
     * The script runs in the page, where the blob: URL is valid. Only a 200 response is passed on;
     * any other status ends without a call.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '" + blobUrl + "', true);"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function() { if (this.status == 200) {"
                + " var reader = new FileReader();"
                + " reader.onloadend = function() { " + JS_OBJECT_NAME + ".getBase64FromBlobData(reader.result); };"
                + " reader.readAsDataURL(this.response); } };"
                + "xhr.send();";
    }

    /**
     * @param dataUrl "data:[mime type];base64,[data]"
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl) throws IOException {
        // E.g. "data:application/pdf;base64,..." gives "application/pdf". The data starts after
        // the first comma.
        String mimetype = dataUrl.substring("data:".length(), dataUrl.indexOf(';'));
        byte[] data = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
        // Null for an unknown mime type, and the file then has no extension.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);

        // mkdirs does nothing when the folder already exists. getUriForFile below throws unless
        // the provider shares this folder.
        File fileDirectory = new File(mCtx.getFilesDir(), "downloads");
        fileDirectory.mkdirs();
        // A unique name, so a new download never overwrites an earlier one. Nothing here deletes
        // the files.
        File file = File.createTempFile("download", ext != null ? "." + ext : "", fileDirectory);
        try (FileOutputStream fileOutput = new FileOutputStream(file)) {
            fileOutput.write(data);
        }

        Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
        downloadIntent.setDataAndType(FileProvider.getUriForFile(mCtx, FileDownloader.AUTHORITY, file), mimetype);
        // The read grant lets the viewing app open the content URI without access to the app's
        // files.
        downloadIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Called on a WebView binder thread; a toast needs the UI thread.
        new Handler(mCtx.getMainLooper()).post(() -> {
            try {
                mCtx.startActivity(downloadIntent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(mCtx, R.string.file_downloader_file_handler_not_found, Toast.LENGTH_LONG).show();
            }
        });
    }
}
