// Stands in for the app's web server, which can't be had: login.aspx, SendReceive.aspx and
// OutstandingReport.aspx over HTTP, parameters in the query or a form body, with XML answers, and the slider images that login.aspx names.
// Users come from a small data file (stubs/users.txt); balances and the ledger live in memory.
// Start: java stubs/RechargeServer.java <port> [users file]   (binds 127.0.0.1; prints each request line, as a server's log keeps it)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RechargeServer {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    // the server's own settings, sent with every login (it keeps no recharges: f, s, p, r count none)
    private static final String SETTINGS = "<MinRet>10</MinRet><MaxRet>10000</MaxRet><MinDist>100</MinDist><MaxDist>50000</MaxDist>"
            + "<MinSd>500</MinSd><MaxSd>100000</MaxSd><MinAPIUser>10</MinAPIUser><MaxAPIUser>10000</MaxAPIUser>"
            + "<MinUser>10</MinUser><MaxUser>5000</MaxUser><whatsapp>9000000000</whatsapp><amobile>9000000000</amobile>"
            + "<aaddress>1 Market Road, Pune</aaddress><aemail>support@example.com</aemail>"
            + "<EnableGateway2>no</EnableGateway2><EnableGateway3>no</EnableGateway3>";

    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, BigDecimal> outstanding = new HashMap<>();
    private final List<String[]> ledger = new ArrayList<>(); // owner, id, credit, debit, balance, type, user, date

    public static HttpServer start(int port, Path usersFile) throws IOException {
        RechargeServer server = new RechargeServer();
        for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] user = line.split("\\|");
                server.users.put(user[0], user);
                server.outstanding.put(user[0], new BigDecimal(user[9]));
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/users.txt"));
        System.out.println("listening on http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "text/xml; charset=utf-8";
        if (path.startsWith("/slider/") && path.endsWith(".png")) {
            body = image(path.substring(8, path.length() - 4));
            type = "image/png";
        } else if (path.equals("/login.aspx")) {
            body = login(q, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/slider/").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/SendReceive.aspx")) {
            body = sendReceive(q).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/OutstandingReport.aspx")) {
            body = report(q).getBytes(StandardCharsets.UTF_8);
        } else {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private String[] user(Map<String, String> q) {
        String[] user = users.get(q.getOrDefault("UserName", ""));
        return user != null && user[1].equals(q.get("Password")) ? user : null;
    }

    private static String failure(String message) {
        return "<data><status>Failure</status><message>" + xml(message) + "</message></data>";
    }

    private String login(Map<String, String> q, String sliderUrl) {
        String[] u = user(q);
        if (u == null) {
            return failure("Invalid user name or password");
        }
        StringBuilder xml = new StringBuilder("<data><status>Success</status><message>Login successful</message>")
                .append("<balance>").append(u[6]).append("</balance><balance2>").append(u[7]).append("</balance2>")
                .append("<balance3>").append(u[8]).append("</balance3><balance4>").append(outstanding.get(u[0]).toPlainString())
                .append("</balance4><usertype>").append(xml(u[5])).append("</usertype><email>").append(xml(u[4]))
                .append("</email><name>").append(xml(u[3])).append("</name><f>0</f><s>0</s><p>0</p><r>0</r><color>").append(u[11]).append("</color><news>").append(xml(u[12]))
                .append("</news><EnableGateway>").append(u[10]).append("</EnableGateway>").append(SETTINGS);
        for (String colour : u[13].split(",")) {
            xml.append("<slider><sliderimage>").append(sliderUrl).append(colour).append(".png</sliderimage></slider>");
        }
        return xml.append("</data>").toString();
    }

    private String sendReceive(Map<String, String> q) {
        String[] u = user(q);
        if (u == null) {
            return failure("Invalid user name or password");
        }
        if (!"off".equals(q.get("pinsecurity")) && !u[2].equals(q.get("PIN"))) {
            return failure("Invalid PIN");
        }
        String other = q.getOrDefault("CreditUser", "");
        if (!users.containsKey(other)) {
            return failure("User " + other + " not found");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.getOrDefault("Amount", ""));
        } catch (NumberFormatException ex) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return failure("Enter a valid amount");
        }
        boolean send = "C".equals(q.get("TransType"));
        if (!send && !"D".equals(q.get("TransType"))) {
            return failure("Unknown transaction type");
        }
        BigDecimal balance = outstanding.get(u[0]).add(send ? amount : amount.negate()).setScale(2, RoundingMode.HALF_UP);
        outstanding.put(u[0], balance);
        String shown = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        ledger.add(new String[]{u[0], String.valueOf(ledger.size() + 1), send ? shown : "0.00", send ? "0.00" : shown,
                balance.toPlainString(), send ? "Send" : "Receive", other, LocalDateTime.now().format(STAMP)});
        return "<data><status>Success</status><message>" + (send ? "Sent " : "Received ") + shown + (send ? " to " : " from ")
                + xml(other) + ". Outstanding " + balance.toPlainString() + "</message><balance4>" + balance.toPlainString()
                + "</balance4></data>";
    }

    private String report(Map<String, String> q) {
        String[] u = user(q);
        if (u == null) {
            return failure("Invalid user name or password");
        }
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        try {
            LocalDate from = LocalDate.parse(q.getOrDefault("from", ""), DAY);
            LocalDate to = LocalDate.parse(q.getOrDefault("to", ""), DAY);
            String rtype = q.getOrDefault("rtype", "null");
            for (String[] row : ledger) {
                LocalDate day = LocalDate.parse(row[7], STAMP);
                if (row[0].equals(u[0]) && !day.isBefore(from) && !day.isAfter(to) && (rtype.equals("null") || rtype.equals(row[5]))) {
                    xml.append("<Recharge><Id>").append(row[1]).append("</Id><Credit>").append(row[2]).append("</Credit><Debit>")
                            .append(row[3]).append("</Debit><Balance>").append(row[4]).append("</Balance><TransactionType>")
                            .append(row[5]).append("</TransactionType><User>").append(xml(row[6])).append("</User><Date>")
                            .append(row[7]).append("</Date></Recharge>");
                }
            }
        } catch (RuntimeException ex) {
            // a date that is not dd-MM-yyyy matches no row
        }
        return xml.append("</NewDataSet>").toString();
    }

    // a slide: a solid image in the colour that its name gives (RRGGBB)
    private static byte[] image(String colour) throws IOException {
        BufferedImage image = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, 320, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
