/*
 * Downloads one URL to a file in a given directory on an OkHttp background thread and reports the
 * outcome to a DownloadListener on the thread that owns the handler. download stores the listener
 * and enqueues the request. The OkHttp callbacks never call the listener directly; they send
 * handler messages coded 0 for failure, 1 for a percent of progress and 2 for success with the
 * saved file's absolute path. The directory is made first, and the file is named after the text
 * following the URL's last slash.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    /**
     * Created lazily by getInstance and kept in this static field afterwards.
     */
    public static Downloader instance;
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Set by each download call; every handler message goes to whichever listener is set when the
     * message is handled.
     */
    public DownloadListener listener;
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that creates the
     * Downloader, and all listener calls run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listener.onFailure();
                    break;
                case 1:
                    listener.onProgress((Integer) msg.obj);
                    break;
                case 2:
                    listener.onSuccess((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public static Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void download(final String url, final String dir, DownloadListener listener) {
        this.listener = listener;
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the callback on an OkHttp worker thread, which is why results travel
        // through the handler instead of calling the listener.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    // Made before the status check, so a failure to create the directory is also
                    // reported as code 0 through the catch below.
                    String filePath = createDirectory(dir);
                    // An error answer (e.g. 404 for a missing document) is a failure, not a file;
                    // its unread response is closed to give the connection back.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(filePath, getFileName(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far, e.g. 1024 of 4096 gives 25; not sent when
                        // the length is unknown (-1).
                        int progress = (int) (sum * 1.0f / total * 100);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = progress;
                        if (total > 0) handler.sendMessage(msg);
                    }
                    fos.flush();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = file.getAbsolutePath();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    response.close();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Text after the last slash, e.g. x/y/report.pdf gives report.pdf; with no slash lastIndexOf
     * is -1 and the whole string comes back.
     */
    public final String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }

    /**
     * mkdirs makes dir and any missing parents and is false when nothing was made, including when
     * dir already exists; an IOException from createNewFile reaches download's catch and is
     * reported as a failure.
     */
    public final String createDirectory(String dir) throws IOException {
        File file = new File(dir);
        boolean mkdir = file.mkdirs();
        if (!mkdir) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Called through the handler: onProgress with a percent while bytes arrive and the length is
     * known, then either onSuccess with the file path or onFailure.
     */
    public interface DownloadListener {
        void onSuccess(String path);

        void onProgress(int progress);

        void onFailure();
    }
}
