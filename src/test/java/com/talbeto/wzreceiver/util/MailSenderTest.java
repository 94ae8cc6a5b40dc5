package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.SendMailRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailSenderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private GreenMail smtp;
    private KeyValueStore kvs;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        smtp.setUser("me@a.test", "me@a.test", "pw");
        kvs = KeyValueStore.getInstance(ctx);
        kvs.putValue("DB_SMTP_HOSTADDR", "127.0.0.1");
        kvs.putValue("DB_SMTP_HOSTADDR_PORT", String.valueOf(smtp.getSmtp().getPort()));
        kvs.putValue("DB_SMTP_USERNAME", "me@a.test");
        kvs.putValue("DB_SMTP_PASSWORD", "pw");
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    private SendMailRequest req(String key, String to) {
        SendMailRequest r = new SendMailRequest();
        r.setKey(key);
        r.setSmsId(key);
        r.setTo(to);
        r.setSubject("Subj " + key);
        r.setBody("Body " + key);
        return r;
    }

    private void send(SendMailRequest r) throws InterruptedException {
        MailSender.sendMail(ctx, r, true);
        for (int i = 0; i < 200 && EmailSender.isSending(ctx, r); i++) {
            Thread.sleep(50);
        }
        assertFalse(EmailSender.isSending(ctx, r));
    }

    private void assertMail(MimeMessage m, String key, String to) throws Exception {
        assertEquals("Subj " + key, m.getSubject());
        assertEquals("Body " + key, GreenMailUtil.getBody(m).trim());
        assertEquals(to, m.getAllRecipients()[0].toString());
    }

    /** SMTP mode: one mail per recipient with the request's subject and body, once per key; blank recipient ignored. */
    @Test
    public void smtpSendsEachRecipientOncePerKey() throws Exception {
        kvs.putValue("DB_EMAIL_FWDBYCLOUD_SWITCH", "false");
        send(req("k1", "x@b.test"));
        send(req("k2", "y@b.test z@b.test"));
        MailSender.sendMail(ctx, req("k1", "x@b.test"), true);
        SendMailRequest blank = req("k3", " ");
        MailSender.sendMail(ctx, blank, true);
        assertFalse(smtp.waitForIncomingEmail(300, 4));
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals(3, got.length);
        assertMail(got[0], "k1", "x@b.test");
        assertMail(got[1], "k2", "y@b.test");
        assertMail(got[2], "k2", "z@b.test");
        assertTrue(EmailSender.isSent(ctx, "k1") && EmailSender.isSent(ctx, "k2"));
        assertFalse(EmailSender.isSending(ctx, blank) || EmailSender.isSent(ctx, "k3"));
        assertNull(kvs.getValue("EMAIL_TODO_REQS"));
    }

    /**
     * SMTP restricted, or without credentials: nothing sent or logged as submitted, sending mark
     * cleared, unchecked request queued once.
     */
    @Test
    public void smtpWithoutCredentialsClearsMarkAndQueuesOnce() throws Exception {
        kvs.putValue("DB_EMAIL_FWDBYCLOUD_SWITCH", "false");
        kvs.putValue("DB_SMTP_RESTRICTED", "true");
        SendMailRequest held = req("k8", "x@b.test");
        MailSender.sendMail(ctx, held, true);
        assertFalse(EmailSender.isSending(ctx, held));
        kvs.deleteValue("DB_SMTP_RESTRICTED");
        kvs.deleteValue("DB_SMTP_PASSWORD");
        SendMailRequest r = req("k4", "x@b.test");
        MailSender.sendMail(ctx, r, false);
        MailSender.sendMail(ctx, r, false);
        assertFalse(EmailSender.isSending(ctx, r));
        assertEquals(Collections.singletonList(r), JsonUtils.toMailRequests(kvs.getValue("EMAIL_TODO_REQS")));
        assertFalse(smtp.waitForIncomingEmail(300, 1));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WzRecv")) {
            assertFalse(item.msg, item.msg.endsWith("really submited."));
        }
    }

    /** Wi-Fi-only: no mail on a mobile network, the same request mailed once sent again on Wi-Fi. */
    @Test
    public void wifiOnlySendsOnlyOnWifi() throws Exception {
        kvs.putValue("DB_EMAIL_FWDBYCLOUD_SWITCH", "false");
        kvs.putValue("DB_EMAIL_WIFI_ONLY", "true");
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        assertEquals(ConnectivityManager.TYPE_MOBILE, cm.getActiveNetworkInfo().getType());
        SendMailRequest r = req("k5", "x@b.test");
        MailSender.sendMail(ctx, r, true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send(r);
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals(1, got.length);
        assertMail(got[0], "k5", "x@b.test");
    }

    /** Cloud mode (default): the mail lands in the stand-in server's folder and is marked sent. */
    @Test
    public void cloudModeDeliversToServerAndMarksSent() throws Exception {
        Path dir = Files.createTempDirectory("mails");
        int port;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        cloudmail.CloudMailServer.main(new String[]{String.valueOf(port), dir.toString()});
        kvs.putValue("DB_CLOUD_MAIL_URL", "http://127.0.0.1:" + port + "/");
        send(req("k7", "x@b.test"));
        assertTrue(EmailSender.isSent(ctx, "k7"));
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        String m = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(m, m.startsWith("To: x@b.test\r\nSubject: Subj k7\r\n") && m.contains("\r\n\r\nBody k7"));
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
