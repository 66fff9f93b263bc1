package com.drarano.stubs.ap;

import com.drarano.ddplib.DDP;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the access points (a device, not rebuilt) that the app finds and configures through
 * com.drarano.ddplib.DDP: each device answers DDP's UDP/JSON requests on its own loopback address
 * (127.0.0.x) at the DDP port, and one more socket on the discovery address answers L2 discovery
 * for all of them. A device keeps what a set call sends and answers later gets with it (a new IP
 * address rebinds it there), answers 64 to wrong credentials, gives its wait timer on set calls and
 * stays silent while silent is true.
 * Run: java com.drarano.stubs.ap.StandInAccessPoints [MAC,model,IP,username,password ...]
 * with -Dddp.port and -Dddp.discovery.address (defaults: DDP's port, 127.0.0.1).
 */
public class StandInAccessPoints {
    private static final Gson gson = new Gson();
    private static final List<String> openToAll = List.of("discovery", "querySupportedOptionalFunction", "getAPArrayInformation", "getAPArrayDeviceList");

    private final String discoveryAddress;
    private final int port;
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private DatagramSocket discoverySocket;

    public StandInAccessPoints(String discoveryAddress, int port) {
        this.discoveryAddress = discoveryAddress;
        this.port = port;
    }

    /** One access point; its state is the JSON of the DDP response classes, open to tests. */
    public class Device {
        public final JsonObject info;
        public final JsonObject options = object("setAGProfile", true, "getDeviceStatus", true, "getSSIDList", true, "setSSIDList", true,
                "getWirelessInformation", true, "setWirelessInformation", true, "getClientList", true, "getAPArrayInformation", true,
                "setAPArrayInformation", true, "getAPArrayDeviceList", true, "setAPArrayDeviceList", true);
        public final JsonObject ssid = object("supportedRadioBand24GHz", true, "supportedRadioBand5GHz", true,
                "supportedAuthenticationOpen", true, "supportedAuthenticationWPA2Personal", true, "supportedAuthenticationWPA3Personal", true,
                "supportedAuthenticationOWE", true, "supportedAddressFormatIPv4", true, "SSIDListCount", 6,
                "SSIDList", defaultSsids());
        public final JsonObject wireless = object("supportedRadioBand24GHz", true, "supportedRadioBand5GHz", true,
                "radioBand24GHzEnabled", true, "radioBand5GHzEnabled", true,
                "supportedWirelessMode24GHz80211b", true, "supportedWirelessMode24GHz80211g", true, "supportedWirelessMode24GHz80211n", true,
                "wirelessMode24GHz80211bEnabled", true, "wirelessMode24GHz80211gEnabled", true, "wirelessMode24GHz80211nEnabled", true,
                "supportedWirelessMode5GHz80211a", true, "supportedWirelessMode5GHz80211n", true, "supportedWirelessMode5GHz80211ac", true,
                "wirelessMode5GHz80211aEnabled", true, "wirelessMode5GHz80211nEnabled", true, "wirelessMode5GHz80211acEnabled", true,
                "countryCode", (char) 840);
        public final JsonObject status = object("cpuUtilization", 12, "memoryUsage", 40, "wlan24GHzTransmittedBytes", 1000,
                "wlan24GHzReceivedBytes", 2000, "wlan5GHzTransmittedBytes", 3000, "wlan5GHzReceivedBytes", 4000,
                "wlan5GHz2ndTransmittedBytes", 0, "wlan5GHz2ndReceivedBytes", 0, "wiredTransmittedBytes", 5000, "wiredReceivedBytes", 6000);
        public final JsonArray clients = gson.toJsonTree(List.of(
                object("MACAddress", "02:00:00:00:01:01", "SSID", "stand-in", "radioBand", (char) 0, "radioChannel", (char) 6, "authentication", (char) 3, "RSSI", -50),
                object("MACAddress", "02:00:00:00:01:02", "SSID", "stand-in", "radioBand", (char) 1, "radioChannel", (char) 36, "authentication", (char) 3, "RSSI", -65)))
                .getAsJsonArray();
        public final JsonObject array = object("enableAPArray", false, "role", 0, "APArrayName", "", "nameFilter", false,
                "preferredMaster", false, "addAPAuto", false, "supportedMaxSize", 16);
        public final JsonArray members = new JsonArray();
        public String username;
        public String password;
        /** Milliseconds a set call asks the app to wait. */
        public int waitTimer = 2000;
        public volatile boolean silent;
        private DatagramSocket socket;

        Device(String mac, String model, String ip, String username, String password) {
            info = object("brandName", "Stand-in", "productName", "Access Point", "modelName", model, "firmwareVersion", "1.00",
                    "MACAddress", mac, "IPStatus", 0, "systemName", model, "IPAddress", ip, "subnetMask", "255.0.0.0",
                    "defaultGateway", "127.0.0.1", "primaryDNS", "127.0.0.1", "DHCPEnable", 0, "dateTime", "", "managedByNMS", 0,
                    "NMSUrl", "", "agentGroupUUID", "", "managementStatus", 0, "managerType", 0, "deviceIPType", 0, "hardwareVersion", "A1");
            this.username = username;
            this.password = password;
        }

        public String mac() {
            return info.get("MACAddress").getAsString();
        }

        void bind() throws IOException {
            socket = new DatagramSocket(new InetSocketAddress(info.get("IPAddress").getAsString(), port));
            serve(socket, (request, from) -> answer(request, from, false));
        }

        synchronized void answer(JsonObject request, SocketAddress from, boolean viaDiscovery) throws IOException {
            String operation = text(request, "op");
            String mac = text(request, "MACAddress");
            if (silent || (viaDiscovery && !operation.equals("discovery")) || (!mac.isEmpty() && !mac.equalsIgnoreCase(mac()))) {
                return;
            }
            String oldAddress = info.get("IPAddress").getAsString();
            JsonObject reply = object("seq", request.get("seq"), "MACAddress", mac());
            JsonElement data = request.get("data");
            int returnCode = 0;
            if (!openToAll.contains(operation) && !(username.equals(text(request, "username")) && password.equals(text(request, "password")))) {
                returnCode = 64;
            } else {
                JsonElement answer = handle(operation, data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
                returnCode = answer == null ? 1 : 0;
                reply.add("data", answer);
            }
            reply.addProperty("returnCode", returnCode);
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, from));
            if (!oldAddress.equals(info.get("IPAddress").getAsString())) {
                socket.close();
                bind();
            }
        }

        /** The reply data of an operation, after a set call has been applied; null for an unknown one. */
        private JsonElement handle(String operation, JsonObject data) {
            switch (operation) {
                case "discovery":
                    return info;
                case "userVerification":
                    return object("privilege", 1);
                case "querySupportedOptionalFunction":
                    return options;
                case "getSSIDList":
                    return ssid;
                case "getWirelessInformation":
                    return wireless;
                case "getDeviceStatus":
                    return status;
                case "getClientList":
                    return object("listCount", clients.size(), "clientList", clients);
                case "getAPArrayInformation":
                    return array;
                case "getAPArrayDeviceList":
                    return object("listCount", members.size(), "deviceList", members);
                case "setSSIDList":
                    ssid.add("SSIDList", data.get("SSIDList"));
                    ssid.add("SSIDListCount", data.get("SSIDListCount"));
                    break;
                case "setWirelessInformation":
                    // a group of flags is taken only when the request marks it changed
                    for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                        String key = entry.getKey();
                        String changed = key.startsWith("radioBand") ? "radioBandChanged"
                                : key.replaceFirst("^(wirelessMode(24GHz|5GHz2nd|5GHz)).*", "$1Changed");
                        if (key.equals("countryCode") || (key.endsWith("Enabled") && data.has(changed) && data.get(changed).getAsBoolean())) {
                            wireless.add(key, entry.getValue());
                        }
                    }
                    break;
                case "setIPv4Address":
                    boolean dhcp = data.get("DHCPEnable").getAsBoolean();
                    info.addProperty("DHCPEnable", dhcp ? 1 : 0);
                    if (!dhcp) {
                        info.add("IPAddress", data.get("IP"));
                        info.add("subnetMask", data.get("subnetMask"));
                        info.add("defaultGateway", data.get("defaultGateway"));
                        info.add("primaryDNS", data.get("DNS"));
                    }
                    break;
                case "setAGProfile":
                    info.add("NMSUrl", data.get("NMSUrl"));
                    info.add("agentGroupUUID", data.get("agentGroupUUID"));
                    info.add("messageInterval", data.get("messageInterval"));
                    break;
                case "setAPArrayInformation":
                    for (String key : new String[]{"enableAPArray", "APArrayName", "nameFilter", "preferredMaster", "addAPAuto"}) {
                        array.add(key, data.get(key));
                    }
                    // role: 0 standalone, 1 master (the preferred one), 2 member
                    array.addProperty("role", !array.get("enableAPArray").getAsBoolean() ? 0 : array.get("preferredMaster").getAsBoolean() ? 1 : 2);
                    break;
                case "setAPArrayDeviceList":
                    // actions: 1 add (listed as a member, type 0), 2 unmanage (listed as an AP the master sees but
                    // does not manage, type 1), 3 reboot
                    for (JsonElement element : data.getAsJsonArray("deviceList")) {
                        String member = text(element.getAsJsonObject(), "MACAddress");
                        int action = text(element.getAsJsonObject(), "action").charAt(0);
                        members.asList().removeIf(known -> action != 3 && text(known.getAsJsonObject(), "MACAddress").equalsIgnoreCase(member));
                        if (action == 1 || action == 2) {
                            Device joined = find(member);
                            members.add(object("type", (char) (action - 1), "modelName", joined == null ? "" : joined.info.get("modelName"),
                                    "systemName", joined == null ? "" : joined.info.get("systemName"), "MACAddress", member, "status", (char) 1));
                        }
                    }
                    break;
                default:
                    return null;
            }
            return object("operationStatus", waitTimer > 0 ? 2 : 0, "waitTimer", waitTimer, "extension", 0);
        }
    }

    /** Three SSIDs a band, as devices report them: slot 0 on with WPA2 personal, slots 1 and 2 off and open. */
    private static List<JsonObject> defaultSsids() {
        List<JsonObject> list = new ArrayList<>();
        for (int n = 0; n < 6; n++) {
            int slot = n % 3;
            list.add(object("index", (char) slot, "name", slot == 0 ? "stand-in" : "stand-in-" + slot, "radioBand24GHzUsed", n < 3,
                    "radioBand5GHzUsed", n >= 3, "VLAN", (char) 1, "authentication", (char) (slot == 0 ? 3 : 0),
                    "passphrase", slot == 0 ? "stand-in-pass" : "", "addressFormatOfRadiusServer", (char) 1,
                    "radiusServer", "", "radiusSharedSecret", "", "status", slot == 0));
        }
        return list;
    }

    public Device add(String mac, String model, String ip, String username, String password) throws IOException {
        Device device = new Device(mac, model, ip, username, password);
        devices.add(device);
        if (discoverySocket != null) {
            device.bind();
        }
        return device;
    }

    public Device find(String mac) {
        for (Device device : devices) {
            if (device.mac().equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    public List<Device> devices() {
        return devices;
    }

    /** Binds the discovery socket and each device's socket; each is served by its own thread. */
    public void start() throws IOException {
        discoverySocket = new DatagramSocket(new InetSocketAddress(discoveryAddress, port));
        serve(discoverySocket, (request, from) -> {
            for (Device device : devices) {
                device.answer(request, from, true);
            }
        });
        for (Device device : devices) {
            device.bind();
        }
    }

    public void stop() {
        if (discoverySocket != null) {
            discoverySocket.close();
        }
        for (Device device : devices) {
            if (device.socket != null) {
                device.socket.close();
            }
        }
    }

    private interface Handler {
        void handle(JsonObject request, SocketAddress from) throws IOException;
    }

    private static void serve(DatagramSocket socket, Handler handler) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65507];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    JsonObject request = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                    handler.handle(request, packet.getSocketAddress());
                } catch (IOException | RuntimeException e) {
                    if (!socket.isClosed()) {
                        System.err.println("stand-in AP: " + e);
                    }
                }
            }
        }, "stand-in AP " + socket.getLocalSocketAddress());
        thread.setDaemon(true);
        thread.start();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        }
        return object;
    }

    public static void main(String[] args) throws Exception {
        StandInAccessPoints accessPoints = new StandInAccessPoints(System.getProperty("ddp.discovery.address", "127.0.0.1"),
                Integer.getInteger("ddp.port", DDP.DEFAULT_PORT));
        String[] specs = args.length > 0 ? args : new String[]{"02:00:00:00:00:02,AP-200,127.0.0.2,admin,admin",
                "02:00:00:00:00:03,AP-300,127.0.0.3,admin,admin", "02:00:00:00:00:04,AP-400,127.0.0.4,admin,secret"};
        for (String spec : specs) {
            String[] part = spec.split(",");
            accessPoints.add(part[0], part[1], part[2], part[3], part[4]);
        }
        accessPoints.start();
        for (Device device : accessPoints.devices()) {
            System.out.println("stand-in AP " + device.mac() + " " + device.info.get("modelName").getAsString() + " at "
                    + device.info.get("IPAddress").getAsString() + ":" + accessPoints.port);
        }
        Thread.currentThread().join();
    }
}
