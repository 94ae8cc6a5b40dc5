package cloudmail;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talbeto.wzreceiver.domain.SendMailRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stand-in for the cloud mail service, which can't be reached from here. It takes the JSON
 * SendMailRequest that MailSendThread posts and delivers it as one message file per mail (To,
 * Subject, a blank line, the body) into a folder. It answers 200 for a delivered mail and 400
 * for a body that is not such a request.
 * <p>
 * Usage: java cloudmail.CloudMailServer PORT FOLDER
 */
public class CloudMailServer {
    private static final Gson gson = new Gson();
    private static final AtomicInteger count = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        final Path folder = Paths.get(args[1]);
        Files.createDirectories(folder);

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("cloud mail stand-in on port " + port + ", mails go to " + folder);
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        String json;
        try (InputStream in = exchange.getRequestBody()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        SendMailRequest req;
        try {
            req = gson.fromJson(json, SendMailRequest.class);
        } catch (JsonParseException e) {
            req = null;
        }

        int status = 400;
        if (req != null && req.getTo() != null) {
            String mail = "To: " + req.getTo() + "\r\n"
                    + "Subject: " + (req.getSubject() == null ? "" : req.getSubject()) + "\r\n"
                    + "Content-Type: text/html; charset=UTF-8\r\n"
                    + "\r\n"
                    + (req.getBody() == null ? "" : req.getBody()) + "\r\n";
            String name = System.currentTimeMillis() + "-" + count.incrementAndGet() + ".eml";
            Files.write(folder.resolve(name), mail.getBytes(StandardCharsets.UTF_8));
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
