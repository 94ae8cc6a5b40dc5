package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.SendMailRequest;
import com.talbeto.wzreceiver.task.MailSendThread;

import java.util.ArrayList;
import java.util.List;

public class MailSender {

    /**
     * Serializes the check-then-mark step in submitMail, so two callers with the same key can't
     * both pass isSending before either one sets the mark.
     */
    private static Object sendLock = new Object();

    private static String getSmtpMailFrom(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        return kvs.getValue("DB_SMTP_MAIL_FROM");
    }

    /**
     * Every path that gives up without handing the request on clears the sending mark, so a later
     * submit can try again, and returns before the log that the mail was submitted.
     */
    private static void dispatchMail(final Context context, SendMailRequest req) {
        boolean hasInternet = NetworkUtils.isConnected(context);

        if (!hasInternet) {
            EmailSender.clearSending(context, req.getKey());
            return;
        }

        // In SMTP mode the stored credentials must be exactly two entries, a user name and a
        // password. SMTP is used only when AppSettingsUtils reports it as always allowed or not
        // restricted.
        if (EmailSender.isSmtpMode(context)) // smtp mode
        {
            String[] credentials = EmailSender.getSmtpCredentials(context);
            if(credentials != null && credentials.length == 2) {
                String userName = credentials[0];
                String password = credentials[1];
                boolean ssl = isSmtpSsl(context);
                boolean noAuth = isSmtpNoAuth(context);
                String from = getSmtpMailFrom(context);
                if (AppSettingsUtils.isSmtpAlwaysAllowed(context) || !AppSettingsUtils.isSmtpRestricted(context))
                {
                    sendViaSmtp(context, noAuth, userName, password, ssl, from, req, null);
                } else {
                    EmailSender.clearSending(context, req.getKey());
                    return;
                }
            }else {
                EmailSender.clearSending(context, req.getKey());
                return;
            }
        } else
        {
            // Any other mode starts a MailSendThread for the request, and the sending mark is not
            // cleared here.
            new MailSendThread(context, req).start();
        }

        AppLogger.info("Email key:" + req.getKey() + ",body:" + req.getBody() +" to:"+req.getTo()+" really submited.");
    }

    /**
     * Same as submitMail with isRetry false, so the wifi-only and connection rules always apply.
     */
    public static void sendMail(final Context context, final SendMailRequest req, boolean checkNetwork) {
        submitMail(context, req, checkNetwork, false);
    }

    public static void submitMail(final Context context, final SendMailRequest req, boolean checkNetwork, boolean isRetry) {
        // A null or blank recipient string returns before any mark is set, so nothing is queued or
        // logged.
        if (req.getTo() == null || req.getTo().trim().length() == 0)
            return;
        synchronized (sendLock) {
            boolean sentOrSending = EmailSender.isSending(context, req);
            if (sentOrSending) {
                AppLogger.log(context, "sms " + req.getSmsId() + " is  sending to email.");
                return;
            } else {
                // The mark is set before the sent check, so no concurrent call can start the same
                // key while this one proceeds.
                EmailSender.markSending(context, req.getKey());
            }

            boolean exists = EmailSender.isSent(context, req.getKey());
            if (exists) {
                AppLogger.log(context, "sms email key:" + req.getKey() + " already sent to email.");
                return;
            }

            if (!checkNetwork) {
                queueTodoRequest(context, req);
            }

            // Wifi-only on wifi dispatches once here and returns without clearing the mark.
            // Wifi-only off wifi, or no connection at all, clears the mark and returns. With
            // wifi-only off and a connection, control falls through to the dispatch below. A retry
            // on a live connection skips this block and dispatches even in wifi-only mode.
            if (!isRetry || !NetworkUtils.isConnected(context)) {
                boolean waitingForWifi = EmailSender.isWifiOnly(context) && NetworkUtils.isWifi(context);

                if (waitingForWifi) {
                    // 需要等待wifi,现在已经是wifi,马上可以发,所以允许发过去.检测后
                    dispatchMail(context, req);
                }

                if (EmailSender.isWifiOnly(context) || !NetworkUtils.isConnected(context)) {
                    if (!waitingForWifi) {
                        EmailSender.clearSending(context, req.getKey());
                    }
                    return;
                }
            }

            dispatchMail(context, req);
        }
    }

    /**
     * Recipients separated by single spaces each get their own Mail, and the sent record is
     * written only after the last one succeeds. For a single recipient, the key is checked again
     * inside the job just before sending.
     */
    private static void sendViaSmtp(final Context context, final boolean noAuth, final String userName,
                                    final String password, final boolean ssl, final String mailFrom, final SendMailRequest req, final EmailSender.SendCallback successDelegate) {
        final String to = req.getTo();
        final String title = req.getSubject();
        final String content = req.getBody();

        try {
            // A request with several recipients always schedules a job; a single recipient is
            // scheduled only if its key isn't sent yet, otherwise the mark is cleared at once.
            if (to.indexOf(" ") != -1 || !EmailSender.isSent(context, req.getKey())) {

                AppLogger.debug("email sendViaSMTP job run");

                final boolean isGmail = EmailSender.isGmail(context);

                ThreadPool.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Because retryTimes starts at 1, the loop runs exactly once: 1-- > 0
                            // passes and leaves 0, so the log shows retryTimes:0. The next check,
                            // 0 > 0, ends the loop even after a failure and the 3 second wait.
                            int retryTimes = 1;
                            boolean success = false;
                            String host = KeyValueStore.getInstance(context).getValue("DB_SMTP_HOSTADDR");
                            String port = KeyValueStore.getInstance(context).getValue("DB_SMTP_HOSTADDR_PORT");
                            // A missing port defaults to 25. A non-numeric value makes parseInt
                            // throw before the loop, and the finally block still clears the mark.
                            if(port == null) {
                                port = String.valueOf(25);
                            }
                            int portInt = Integer.parseInt(port);
                            while (retryTimes-- > 0 && !success) {
                                String intro = String.format("start send email via smtp:%s:%d-%s,retryTimes:%d", host, portInt, userName, retryTimes);

                                try {
                                    // Thrown here so that a missing host goes through the same
                                    // logging, failure callback and wait as a send error.
                                    if (host == null) {
                                        throw new Exception("no mail host for user:" + userName);
                                    }

                                    AppLogger.log(context, intro);

                                    if (to.indexOf(" ") != -1) {
                                        if (!EmailSender.isSent(context, req.getKey())) {
                                            String[] tos = to.split(" ");
                                            for (String toItem : tos) {
                                                Mail mail = new Mail(host, portInt, noAuth, userName, password, ssl, mailFrom, isGmail);
                                                mail.setRequest(req);
                                                mail.setContext(context);
                                                mail.send(toItem, title, content);
                                            }
                                            success = true;
                                            EmailSender.markSent(context, req);
                                        }
                                    } else {
                                        Mail mail = new Mail(host, portInt, noAuth, userName, password, ssl, mailFrom, isGmail);
                                        mail.setRequest(req);
                                        mail.setContext(context);
                                        if (!EmailSender.isSent(context, req.getKey())) {
                                            mail.send(to, title, content);
                                            success = true;
                                            EmailSender.markSent(context, req);
                                            if (successDelegate != null) {
                                                successDelegate.onSuccess();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    AppLogger.log(context, "send mail failed:" + e.getMessage());
                                    AppLogger.error("", e);

                                    if (successDelegate != null) {
                                        successDelegate.onFailure(intro, e);
                                    }

                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e1) {
                                        // waiting before the next try is optional
                                    }
                                    continue;
                                }

                            }
                        } finally {
                            // Runs whether the job succeeded, failed or threw, so the request can
                            // be submitted again later; the sent record, not this mark, is what
                            // stops repeats.
                            EmailSender.clearSending(context, req.getKey());
                        }
                    }

                });
            } else {
                EmailSender.clearSending(context, req.getKey());
            }

        } catch (Exception e) {
            AppLogger.error("", e);
        }
    }

    /**
     * Reads, changes and writes back the JSON list under EMAIL_TODO_REQS. A null or empty parsed
     * list starts from an empty list, a request already present (by equals) is not added twice,
     * and a null context skips everything. In this code it is called only inside submitMail's
     * lock.
     */
    private static void queueTodoRequest(Context context, SendMailRequest req) {
        if (context != null) {
            String todoReqsJson = KeyValueStore.getInstance(context).getValue("EMAIL_TODO_REQS");
            List<SendMailRequest> exists = new ArrayList<SendMailRequest>();
            if (todoReqsJson != null) {
                List<SendMailRequest> list = JsonUtils.toMailRequests(todoReqsJson);
                if (list != null && list.size() > 0) {
                    exists.addAll(list);
                }
            }
            if (!exists.contains(req)) {
                exists.add(req);
            }

            todoReqsJson = JsonUtils.toJson(exists);
            KeyValueStore.getInstance(context).putValue("EMAIL_TODO_REQS", todoReqsJson);
        }
    }

    /**
     * Boolean.valueOf ignores case, so "True" turns no-auth on; an absent key gives false.
     */
    private static boolean isSmtpNoAuth(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String noAuth = kvs.getValue("DB_SMTP_NOAUTH");
        return noAuth != null && Boolean.valueOf(noAuth);
    }

    private static boolean isSmtpSsl(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String ssl = kvs.getValue("DB_SMTP_SSL");
        return ssl != null && Boolean.valueOf(ssl);
    }
}
