package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.domain.SendMailRequest;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * One HTML mail sent over SMTP with JavaMail.
 */
public class Mail {
    private final String host;
    private final int port;
    private final boolean noAuth;
    private final String user;
    private final String password;
    private final boolean ssl;
    private final String from;
    private final boolean isGmail;

    private SendMailRequest request;
    private Context context;

    /**
     * from may be null or empty, and the user is then the sender. isGmail asks for STARTTLS,
     * which Gmail's plain port requires.
     */
    public Mail(String host, int port, boolean noAuth, String user, String password, boolean ssl,
                String from, boolean isGmail) {
        this.host = host;
        this.port = port;
        this.noAuth = noAuth;
        this.user = user;
        this.password = password;
        this.ssl = ssl;
        this.from = from;
        this.isGmail = isGmail;
    }

    /**
     * The request this mail belongs to; its key is written to the log after a send.
     */
    public void setRequest(SendMailRequest request) {
        this.request = request;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sends the body as UTF-8 HTML, logging in with the user and password unless noAuth. Throws
     * when the server refuses or cannot be reached.
     */
    public void send(String to, String subject, String body) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.auth", String.valueOf(!noAuth));
        if (ssl) {
            props.put("mail.smtp.ssl.enable", "true");
        }
        if (isGmail) {
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
        }
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from != null && from.length() > 0 ? from : user));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8", "html");
        message.setSentDate(new Date());

        if (noAuth) {
            Transport.send(message);
        } else {
            Transport.send(message, user, password);
        }
        AppLogger.log(context, "mail of key:" + request.getKey() + " sent to " + to);
    }
}
