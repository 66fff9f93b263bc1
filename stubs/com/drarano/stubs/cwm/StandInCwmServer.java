/*
 * Stand-in for the CWM management server, a host these machines lack. It is not the real server:
 * it answers the three POST calls of network/ApiClient.ApiService and serves a plain portal page,
 * over HTTPS on 127.0.0.1 with a self-signed certificate made at start. Clients trust it through
 * the JVM's trust store settings (trustInThisJvm, or the -D options main prints).
 *
 * Accounts (user name / password → privilege):
 *   admin@example.com  / admin-pass  → "admin"       may download AG profiles and use the portal
 *   viewer@example.com / viewer-pass → "local user"  may use the portal, not download
 *   idle@example.com   / idle-pass   → inactive, refused with error 3
 * An unknown user is refused with error 1, a wrong password with error 2. Each granted token is
 * checked on the later calls and by the portal page.
 */
package com.drarano.stubs.cwm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInCwmServer {
    public static final String DOWNLOAD_USER = "admin@example.com";
    public static final String DOWNLOAD_PASSWORD = "admin-pass";
    public static final String WEB_USER = "viewer@example.com";
    public static final String WEB_PASSWORD = "viewer-pass";
    public static final String INACTIVE_USER = "idle@example.com";
    public static final String INACTIVE_PASSWORD = "idle-pass";

    private static final String STORE_PASSWORD = "stand-in";
    private static final String ALIAS = "stand-in-cwm";

    private final Map<String, Account> accounts = new HashMap<>();
    /** site name → its networks, in order */
    private final Map<String, Network[]> sites = new LinkedHashMap<>();
    /** token → user name */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final File trustStore;
    private final HttpsServer server;

    private static class Account {
        final String password;
        final String privilege;
        final boolean active;

        Account(String password, String privilege, boolean active) {
            this.password = password;
            this.privilege = privilege;
            this.active = active;
        }
    }

    private static class Network {
        final String id = UUID.randomUUID().toString();
        final String agentUuid = UUID.randomUUID().toString().replace("-", "");
        final String name;
        final int interval;

        Network(String name, int interval) {
            this.name = name;
            this.interval = interval;
        }
    }

    private StandInCwmServer(int port) throws Exception {
        accounts.put(DOWNLOAD_USER, new Account(DOWNLOAD_PASSWORD, "admin", true));
        accounts.put(WEB_USER, new Account(WEB_PASSWORD, "local user", true));
        accounts.put(INACTIVE_USER, new Account(INACTIVE_PASSWORD, "admin", false));
        sites.put("Head Office", new Network[] {new Network("Lobby", 30), new Network("Floor 2", 60)});
        sites.put("Warehouse", new Network[] {new Network("Dock", 120)});
        sites.put("New Branch", new Network[0]);

        File dir = Files.createTempDirectory("stand-in-cwm").toFile();
        File keyStore = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.p12");
        // Removed at exit in reverse order: the files, then their folder.
        dir.deleteOnExit();
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        SSLContext ssl = makeCertificate(keyStore);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/web/auth/getAppToken", post(this::getAppToken));
        server.createContext("/api/web/dnc/app/getSiteAndNetworks", post(this::getSiteAndNetworks));
        server.createContext("/api/web/dnc/app/getAGProfile", post(this::getAgProfile));
        server.createContext("/portal", this::portal);
        server.start();
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one (see getPort).
     */
    public static StandInCwmServer start(int port) throws Exception {
        return new StandInCwmServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * What the user types as the host in the register form.
     */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public String getTrustStorePath() {
        return trustStore.getAbsolutePath();
    }

    public String getTrustStorePassword() {
        return STORE_PASSWORD;
    }

    /**
     * Makes this JVM's default trust store the one that holds this server's certificate.
     */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Runs the stand-in until the process ends. Argument: the port (default 8443, 0 for any free).
     */
    public static void main(String[] args) throws Exception {
        StandInCwmServer cwm = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Stand-in CWM at https://" + cwm.getHost() + " (type " + cwm.getHost() + " as the host)");
        System.out.println("Trust it with: -Djavax.net.ssl.trustStore=" + cwm.getTrustStorePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.println("Accounts: " + DOWNLOAD_USER + " / " + DOWNLOAD_PASSWORD + " (download), "
                + WEB_USER + " / " + WEB_PASSWORD + " (portal only), "
                + INACTIVE_USER + " / " + INACTIVE_PASSWORD + " (inactive)");
        Thread.currentThread().join();
    }

    // A key pair and self-signed certificate for 127.0.0.1 made by the JDK's keytool, and a trust
    // store holding that certificate alone.
    private SSLContext makeCertificate(File keyStoreFile) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1, O=Stand-in CWM",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getAbsolutePath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0)
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }

        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, STORE_PASSWORD.toCharArray());
        // The JDK's own TLS, whatever provider the JVM puts first.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(factory.getKeyManagers(), null, null);
        // The JDK's TLS sets up its EC groups once, at its first engine, with the first provider
        // that has EC parameters; Conscrypt, which Robolectric puts first, lacks some. So that
        // engine is made here, without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        Security.removeProvider("Conscrypt");
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null)
                Security.insertProviderAt(conscrypt, position);
        }
        return ssl;
    }

    private interface JsonCall {
        /** Answers a request body; null means an invalid token. */
        JsonObject answer(String user, JsonObject body) throws Exception;
    }

    // Reads the JSON body and, except for getAppToken, the "Authentication: Bearer <token>" header.
    private HttpHandler post(JsonCall call) {
        return exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", "POST only");
                    return;
                }
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                String header = exchange.getRequestHeaders().getFirst("Authentication");
                String user = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
                JsonObject answer = call.answer(user, body != null ? body : new JsonObject());
                if (answer == null)
                    send(exchange, 401, "application/json", "{\"success\":false}");
                else
                    send(exchange, 200, "application/json", gson.toJson(answer));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            }
        };
    }

    private JsonObject getAppToken(String ignored, JsonObject body) {
        JsonObject userInfo = body.has("userInfo") ? body.getAsJsonObject("userInfo") : new JsonObject();
        String user = userInfo.has("username") ? userInfo.get("username").getAsString() : "";
        String password = userInfo.has("password") ? userInfo.get("password").getAsString() : "";
        Account account = accounts.get(user);
        JsonObject answer = new JsonObject();
        int error = account == null ? 1 : !account.password.equals(password) ? 2 : !account.active ? 3 : 0;
        answer.addProperty("success", error == 0);
        answer.addProperty("error", error);
        if (error == 0) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            answer.addProperty("token", token);
            answer.addProperty("loginUrl", "https://" + getHost() + "/portal");
            answer.addProperty("privilege", account.privilege);
        }
        return answer;
    }

    private JsonObject getSiteAndNetworks(String user, JsonObject body) {
        if (user == null)
            return null;
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Network[]> site : sites.entrySet()) {
            JsonArray networks = new JsonArray();
            for (Network network : site.getValue()) {
                JsonObject item = new JsonObject();
                item.addProperty("_id", network.id);
                item.addProperty("agentUUID", network.agentUuid);
                item.addProperty("name", network.name);
                networks.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("siteName", site.getKey());
            item.add("networks", networks);
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    // The profile as a Buffer's JSON: data.data holds the bytes as numbers 0 to 255.
    private JsonObject getAgProfile(String user, JsonObject body) throws Exception {
        if (user == null)
            return null;
        JsonObject answer = new JsonObject();
        Network network = findNetwork(body.has("ID") ? body.get("ID").getAsString() : "",
                body.has("AgentUUID") ? body.get("AgentUUID").getAsString() : "");
        boolean allowed = "admin".equals(accounts.get(user).privilege);
        answer.addProperty("success", network != null && allowed);
        if (network != null && allowed) {
            JsonArray bytes = new JsonArray();
            for (byte b : encodeProfile(network)) {
                bytes.add(b & 0xFF);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "Buffer");
            data.add("data", bytes);
            answer.add("data", data);
        }
        return answer;
    }

    private Network findNetwork(String id, String agentUuid) {
        for (Network[] networks : sites.values()) {
            for (Network network : networks) {
                if (network.id.equals(id) && network.agentUuid.equals(agentUuid))
                    return network;
            }
        }
        return null;
    }

    /**
     * The AG profile file format that model/CloudConfig.parseBlob reads: a 16-byte header (JSON
     * length, 16 bits; a 48-bit value the AES key is derived from; seconds and microseconds, 32 bits
     * each; all little-endian), then the JSON encrypted with AES/CTR, its IV being two zero bytes and
     * header bytes 2 to 15.
     */
    private byte[] encodeProfile(Network network) throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("NmsURL", getHost());
        payload.addProperty("AgentGroupUUID", network.agentUuid);
        payload.addProperty("PeriodicMsgInterval", network.interval);
        byte[] json = gson.toJson(payload).getBytes(StandardCharsets.UTF_8);

        long now = System.currentTimeMillis();
        ByteBuffer blob = ByteBuffer.allocate(16 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        blob.putShort((short) json.length);
        byte[] value = new byte[6];
        random.nextBytes(value);
        blob.put(value);
        blob.putInt((int) (now / 1000));
        blob.putInt((int) (now % 1000 * 1000));

        byte[] iv = new byte[16];
        System.arraycopy(blob.array(), 2, iv, 2, 14);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyOf(value), "AES"), new IvParameterSpec(iv));
        blob.put(cipher.doFinal(json));
        return blob.array();
    }

    // The key is the hex text 13 zeros, the high digit of each value byte, a zero and the value's
    // 12 digits, read as 16 bytes.
    private static byte[] keyOf(byte[] value) {
        StringBuilder hex = new StringBuilder("0000000000000");
        for (byte b : value) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
        }
        hex.append('0');
        for (byte b : value) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }

    // GET /portal?token=...&cwmName=...&lang=...: the signed-in page of the token's user.
    private void portal(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw != null ? raw.split("&") : new String[0]) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String user = tokens.get(String.valueOf(query.get("token")));
        if (user == null) {
            send(exchange, 401, "text/html; charset=utf-8", "<html><body><p>Not signed in</p></body></html>");
            return;
        }
        String page = "<html><body><h1>" + escape(query.get("cwmName")) + "</h1><p>Signed in as " + escape(user)
                + " (" + escape(accounts.get(user).privilege) + "), language " + escape(query.get("lang"))
                + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page);
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
