/*
 * Stand-in for the remote-config server the app fetches from (app/config/GlobalConfig.java:
 * https://config.example/external/CONFIG_ID_PLACEHOLDER?version-code=6&peer-id=...), which runs and
 * tests cannot reach. A tiny HTTP server on 127.0.0.1 that answers every request with the content of
 * one JSON file (read again on each request), in the shape GlobalConfig.parseResponse reads:
 * {"result":"ok","values":{"base_config":{...},"operate_activity":{...}}} (example:
 * stubs/config/remote_config.json).
 *
 * Command line: java host.remoteconfig.ConfigServer <json file> [port]   (port 0 or none = any free)
 * It prints the value for the app's setting -Dphotoview.config.url (GlobalConfig.getInstance appends
 * the peer id), e.g. http://127.0.0.1:41234/external/CONFIG_ID_PLACEHOLDER?version-code=6&peer-id=
 * In tests: ConfigServer.start(file, 0), getUrl(), getLastRequestUri(), stop().
 */
package host.remoteconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ConfigServer implements HttpHandler {

    public static final String CONFIG_PATH = "/external/CONFIG_ID_PLACEHOLDER";

    private final File configFile;
    private final HttpServer server;
    private String lastRequestUri;

    private ConfigServer(File configFile, int port) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public static ConfigServer start(File configFile, int port) throws IOException {
        ConfigServer configServer = new ConfigServer(configFile, port);
        configServer.server.start();
        return configServer;
    }

    /** The value for the system property photoview.config.url; the app appends its peer id. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONFIG_PATH + "?version-code=6&peer-id=";
    }

    /** Path and query of the last request, e.g. /external/CONFIG_ID_PLACEHOLDER?version-code=6&peer-id=x */
    public synchronized String getLastRequestUri() {
        return lastRequestUri;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            lastRequestUri = exchange.getRequestURI().toString();
        }
        System.err.println("config server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        int status;
        byte[] body;
        if (!configFile.isFile()) {
            status = 404;
            body = new byte[0];
        } else {
            status = 200;
            body = Files.readAllBytes(configFile.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ConfigServer <config json file> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ConfigServer configServer = start(new File(args[0]), port);
        System.out.println(configServer.getUrl());
        System.out.flush();
    }
}
