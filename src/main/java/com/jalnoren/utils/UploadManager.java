/*
 * Sends a file's raw bytes as the body of an HTTP POST, on a new thread for each call, with the
 * file name in the query string and the server address taken from a string resource. upload
 * returns at once and the outcome is only logged. The file is deleted only when deleteAfterUpload
 * is set and the server answers with a 2xx status.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.goodbaby.R;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * 上传文件到 upload_url：POST 文件内容，文件名放在 name 参数里
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }

    public void upload(String filePath, boolean deleteAfterUpload) {
        new Thread(() -> {
            File file = new File(filePath);
            // A missing path or a directory logs and ends the thread without a request.
            if (!file.isFile()) {
                LogUtils.debug("upload: no file " + filePath);
                return;
            }
            try {
                // URL-encoding keeps names with spaces or '&' from breaking the query; a space
                // becomes '+'.
                String url = App.getContext().getString(R.string.upload_url)
                        + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // The whole file is read into memory before sending.
                    out.write(Files.readAllBytes(file.toPath()));
                }
                // Reading the response code completes the request and waits for the server's
                // answer.
                int code = connection.getResponseCode();
                LogUtils.debug("upload " + filePath + ": " + code);
                connection.disconnect();
                // Integer division keeps any 200 to 299 status, e.g. 204 / 100 = 2.
                if (code / 100 == 2 && deleteAfterUpload) {
                    file.delete();
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or an I/O error, is logged and the file is kept.
                LogUtils.error(e);
            }
        }).start();
    }
}
