/*
 * Stand-in for the publisher's config server, for the start and the tests: HTTP on 127.0.0.1 at a
 * free port. It answers <base path><link path>/<app id> with that link's entry of config.json
 * (another app id gets status false), with its relative links pointed at itself; it answers
 * /icons/... with a plain placeholder PNG and /privacy with a plain page.
 */
package standin.publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class ConfigServer implements HttpHandler {
    private final HttpServer server;
    private final JSONObject config;

    public ConfigServer() throws Exception {
        InputStream in = ConfigServer.class.getResourceAsStream("config.json");
        config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** http://127.0.0.1:port, to which AppSettings.baseUrl's path is appended. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/icons/")) {
                BufferedImage icon = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 96; x++) {
                    for (int y = 0; y < 96; y++) {
                        icon.setRGB(x, y, Color.ORANGE.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(icon, "png", png);
                body = png.toByteArray();
                type = "image/png";
            } else if (path.equals("/privacy")) {
                body = "<html><body><h1>Privacy policy</h1></body></html>".getBytes("UTF-8");
                type = "text/html";
            } else {
                body = answerConfig(path).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            body = e.toString().getBytes("UTF-8");
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answerConfig(String path) throws Exception {
        String appId = path.substring(path.lastIndexOf('/') + 1);
        String linkPath = path.substring(0, path.lastIndexOf('/'));
        JSONObject links = config.getJSONObject("links");
        for (java.util.Iterator<String> keys = links.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (linkPath.endsWith(key) && appId.equals(config.getString("app_id"))) {
                JSONObject answer = new JSONObject(links.getJSONObject(key).toString());
                answer.put("privacy_link", address() + answer.getString("privacy_link"));
                JSONArray apps = answer.getJSONArray("data");
                for (int i = 0; i < apps.length(); i++) {
                    apps.getJSONObject(i).put("icon_link", address() + apps.getJSONObject(i).getString("icon_link"));
                }
                return answer;
            }
        }
        return new JSONObject().put("status", false);
    }
}
