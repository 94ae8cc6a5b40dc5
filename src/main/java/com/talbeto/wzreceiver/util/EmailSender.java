package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.ISMS;
import com.talbeto.wzreceiver.domain.SendMailRequest;

import java.util.Date;

/**
 * E-mail settings kept in KeyValueStore, the per-request sending and sent marks, and the e-mail
 * body template.
 */
public final class EmailSender {

    /** Prefix of the value that marks a request key as being sent; the row is deleted when done. */
    private static final String SENDING_PREFIX = "EMAIL_SENDING_";

    /** Prefix of the value that marks a request key as sent; it is never cleared. */
    private static final String SENT_PREFIX = "EMAIL_SENT_";

    /**
     * Told the outcome of one SMTP send.
     */
    public interface SendCallback {
        void onSuccess();

        void onFailure(String intro, Exception e);
    }

    public static boolean isSending(Context context, SendMailRequest req) {
        return store(context).getValue(SENDING_PREFIX + req.getKey()) != null;
    }

    public static void markSending(Context context, String key) {
        store(context).putValue(SENDING_PREFIX + key, "true");
    }

    public static void clearSending(Context context, String key) {
        store(context).deleteValue(SENDING_PREFIX + key);
    }

    public static boolean isSent(Context context, String key) {
        return store(context).getValue(SENT_PREFIX + key) != null;
    }

    public static void markSent(Context context, SendMailRequest req) {
        store(context).putValue(SENT_PREFIX + req.getKey(), "true");
    }

    /**
     * SMTP unless DB_EMAIL_FWDBYCLOUD_SWITCH is "true", which it is by default.
     */
    public static boolean isSmtpMode(Context context) {
        return !AppSettingsUtils.isTrue(context, "DB_EMAIL_FWDBYCLOUD_SWITCH");
    }

    /**
     * {user, password} from DB_SMTP_USERNAME and DB_SMTP_PASSWORD, or null when either is
     * missing or empty.
     */
    public static String[] getSmtpCredentials(Context context) {
        String user = store(context).getValue("DB_SMTP_USERNAME");
        String password = store(context).getValue("DB_SMTP_PASSWORD");
        if (user == null || user.length() == 0 || password == null || password.length() == 0) {
            return null;
        }
        return new String[] { user, password };
    }

    /**
     * Mail goes out only on Wi-Fi when DB_EMAIL_WIFI_ONLY is "true".
     */
    public static boolean isWifiOnly(Context context) {
        return AppSettingsUtils.isTrue(context, "DB_EMAIL_WIFI_ONLY");
    }

    /**
     * DB_SMTP_GMAIL: the SMTP server is Gmail's, which needs STARTTLS on its plain port.
     */
    public static boolean isGmail(Context context) {
        return AppSettingsUtils.isTrue(context, "DB_SMTP_GMAIL");
    }

    public static boolean isUseDefaultTemplate(Context context) {
        return AppSettingsUtils.isTrue(context, "DB_USE_DEFAULT_EMAIL_TEMPLATE");
    }

    public static String getTemplateContent(Context context) {
        return store(context).getValue("DB_EMAIL_TEMPLATE_CONTENT");
    }

    public static void saveTemplate(Context context, boolean useDefault, String content) {
        store(context).putValue("DB_USE_DEFAULT_EMAIL_TEMPLATE", String.valueOf(useDefault));
        store(context).putValue("DB_EMAIL_TEMPLATE_CONTENT", content);
    }

    /**
     * Fills {senderContactName}, {senderAddress}, {recvDate}, {recvTime} and {content}. Dates use
     * the device's formats, and the body's line breaks become &lt;br&gt; since the mail is HTML.
     */
    public static String buildEmailBody(Context context, String template, ISMS sms) {
        Date date = new Date(sms.getOccurTime());
        return template
                .replace("{senderContactName}", TemplateRenderer.getContactName(context, sms.getFromAddress()))
                .replace("{senderAddress}", sms.getFromAddress())
                .replace("{recvDate}", DateFormat.getDateFormat(context).format(date))
                .replace("{recvTime}", DateFormat.getTimeFormat(context).format(date))
                .replace("{content}", sms.getBody().replace("\n", "<br>"));
    }


    private static KeyValueStore store(Context context) {
        return KeyValueStore.getInstance(context);
    }

    private EmailSender() {
    }
}
