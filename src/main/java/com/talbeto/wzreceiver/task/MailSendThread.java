/*
 * Each instance sends one request once, on its own thread after start. run reads the service URL
 * from the key-value store, serialises the request to UTF-8 JSON, posts it and reads the status.
 * Statuses outside 2xx are logged. Every exception, including an unset URL, is caught and logged,
 * so nothing escapes the thread.
 */
package com.talbeto.wzreceiver.task;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.SendMailRequest;
import com.talbeto.wzreceiver.util.AppLogger;
import com.talbeto.wzreceiver.util.EmailSender;
import com.talbeto.wzreceiver.util.JsonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Hands one SendMailRequest to the cloud mail service: posts it as JSON to the address stored
 * under DB_CLOUD_MAIL_URL. A 2xx answer marks the request sent; the sending mark is cleared
 * whatever happens.
 */
public class MailSendThread extends Thread {
    private final Context context;
    private final SendMailRequest req;

    public MailSendThread(Context context, SendMailRequest req) {
        this.context = context;
        this.req = req;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            String url = KeyValueStore.getInstance(context).getValue("DB_CLOUD_MAIL_URL");
            if (url == null || url.length() == 0) {
                // Throwing here reuses the catch and finally path, so a missing URL is logged and
                // the sending mark is still cleared.
                throw new Exception("no cloud mail service set in DB_CLOUD_MAIL_URL");
            }
            byte[] json = JsonUtils.toJson(req).getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The length is the byte count, not the string length. The JSON is encoded first so
            // that non-ASCII characters, which take several UTF-8 bytes, are counted right, and
            // the body then streams without being buffered.
            conn.setFixedLengthStreamingMode(json.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(json);
            } finally {
                out.close();
            }

            // getResponseCode blocks until the status line arrives; an I/O error here goes to the
            // catch below.
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                EmailSender.markSent(context, req);
                AppLogger.log(context, "cloud mail of key:" + req.getKey() + " accepted.");
            } else {
                AppLogger.log(context, "cloud mail of key:" + req.getKey() + " refused with HTTP " + code);
            }
        } catch (Exception e) {
            AppLogger.error("cloud mail of key:" + req.getKey() + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Runs after success, refusal and exceptions alike. conn is still null when the URL
            // was missing, which is why it is checked above.
            EmailSender.clearSending(context, req.getKey());
        }
    }
}
