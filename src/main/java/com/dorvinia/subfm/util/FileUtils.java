package com.dorvinia.subfm.util;

import com.dorvinia.subfm.Sub.ads.UpdateNotification;
import com.dorvinia.subfm.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * File helpers: download a URL into a file, check URLs and downloaded files.
 */
public final class FileUtils {

    private static final Pattern HTTP_URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    private FileUtils() {
    }

    /**
     * Downloads url into dest (synchronously, on the calling thread), reporting progress to n when
     * it is non-null. A failed download leaves no partial file.
     * @return true when the whole body was saved
     */
    public static boolean downloadFile(String url, final File dest, final UpdateNotification n) {
        // One-element array so the anonymous callback can set the result.
        final boolean[] ok = new boolean[1];
        try {
            File dir = dest.getParentFile();
            // FileOutputStream cannot open dest inside a missing directory.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            HttpClientUtils.sendRequest(url, null, null, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    int code = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    // Any status but 200 fails; the throw lands in the catch below, which deletes
                    // dest.
                    if (code != 200 || entity == null) {
                        throw new IOException("download failed, code = " + code);
                    }
                    // -1 when the length is unknown; listeners then get -1 as total.
                    long total = entity.getContentLength();
                    if (n != null) {
                        n.onStart(total);
                    }
                    InputStream in = entity.getContent();
                    OutputStream out = new FileOutputStream(dest);
                    long done = 0;
                    try {
                        byte[] buf = new byte[8192];
                        int read;
                        while ((read = in.read(buf)) != -1) {
                            out.write(buf, 0, read);
                            done += read;
                            if (n != null) {
                                n.onProgress(done, total);
                            }
                        }
                    } finally {
                        // Both streams close even when a read or write throws mid-body.
                        out.close();
                        in.close();
                    }
                    // Only checked when the length is known; with -1 any byte count is accepted.
                    if (total >= 0 && done != total) {
                        throw new IOException("download truncated: " + done + " of " + total);
                    }
                    ok[0] = true;
                }
            });
        } catch (Exception e) {
            Logger.error(e, "downloadFile %s", url);
            ok[0] = false;
        }
        // Removes a partial or truncated file so isFileValid cannot pass it.
        if (!ok[0] && dest.exists()) {
            dest.delete();
        }
        if (n != null) {
            // Called exactly once, after cleanup, on success and on failure.
            n.onFinish(ok[0]);
        }
        return ok[0];
    }

    /** @return true for a non-blank http(s) URL with a host */
    public static boolean isValidUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    /** @return true when the file exists, is readable and is not empty */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
