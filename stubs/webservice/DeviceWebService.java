/* Stand-in for the app's own web service (its server is not part of this project): a small working
 * device registry on the JDK's HttpServer, listening on localhost only. It keeps the devices in
 * memory, by device_unique_id.
 * Start it beside the app with: java stubs/webservice/DeviceWebService.java [port]  (default 8080) */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceWebService {
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
    private int lastDeviceId = 0;
    public HttpServer server;

    public DeviceWebService start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String reply = answer(form);
        System.out.println(form.get("action") + " " + form.get("device_unique_id") + " -> " + reply);
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    synchronized String answer(Map<String, String> form) {
        String action = String.valueOf(form.get("action"));
        Map<String, String> device = devices.get(String.valueOf(form.get("device_unique_id")));
        if (action.equals("select_by_device_unique_id")) {
            return device == null ? json("false", "Device not found", null) : json("true", "Device found", device.get("device_id"));
        } else if (action.equals("insert")) {
            form.put("device_id", String.valueOf(++lastDeviceId));
            devices.put(String.valueOf(form.get("device_unique_id")), form);
            return json("true", "Device registered", form.get("device_id"));
        } else if (action.equals("update")) {
            if (device == null) {
                return json("false", "Device not found", null);
            }
            device.put("push_notification_reg_id", form.get("push_notification_reg_id"));
            return json("true", "Registration id updated", device.get("device_id"));
        }
        return json("false", "Unknown action", null);
    }

    private static String json(String success, String message, String deviceId) {
        String data = deviceId == null ? "{}" : "{\"device_id\":\"" + deviceId + "\"}";
        return "{\"success\":\"" + success + "\",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new DeviceWebService().start(port);
        System.out.println("Device web service on http://localhost:" + port + "/");
    }
}
