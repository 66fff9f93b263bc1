/*
 * Keeps a map of sessions keyed by handle and runs every discovery or request batch as a task on a
 * shared daemon thread pool, so each batch has its own socket and its own receive loop. A batch
 * tags each datagram with the next number from one sequence counter that all sessions share.
 * Replies are matched back by that number, which makes late answers from an earlier batch drop
 * out. create must come first, because the other calls look the handle up and read the session's
 * timeout once, when they start. The request path turns each matched reply into the caller's
 * response class through deliver.
 */
package com.drarano.ddplib;

import com.drarano.ddplib.data.DDPAPI_Error_Response;
import com.drarano.ddplib.data.DDPAP_Array_Information_Response;
import com.drarano.ddplib.data.DDPConnection_Info;
import com.drarano.ddplib.data.DDPDevice_Status_Info;
import com.drarano.ddplib.data.DDPDiscoverConnectionInfo;
import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.ddplib.data.DDPExecution_Status_Response;
import com.drarano.ddplib.data.DDPGet_AP_Array_Device_List_Response;
import com.drarano.ddplib.data.DDPGet_Client_List_Response;
import com.drarano.ddplib.data.DDPMulticast_Info;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPSet_AG_Profile_Info;
import com.drarano.ddplib.data.DDPSet_AP_Array_Device_List;
import com.drarano.ddplib.data.DDPSet_AP_Array_Device_List_Connection_Info;
import com.drarano.ddplib.data.DDPSet_AP_Array_Information;
import com.drarano.ddplib.data.DDPSet_AP_Array_Information_Connection_Info;
import com.drarano.ddplib.data.DDPSet_IPv4_Connection_Info;
import com.drarano.ddplib.data.DDPSet_IPv4_Info;
import com.drarano.ddplib.data.DDPSet_SSID_List_Connection_Info;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.ddplib.data.DDPSet_Wireless_Information_Connection_Info;
import com.drarano.ddplib.data.DDPSetting_Status;
import com.drarano.ddplib.data.DDPSupported_Optional_function;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.ddplib.data.DDPUnicast_Info;
import com.drarano.ddplib.data.DDPUser_Verification_Response;
import com.drarano.ddplib.data.DDPWireless_Information_Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Talks to the access points over UDP. Each request is one JSON datagram (made with Gson) sent to
 * one device, and each device answers with one datagram:
 * request {"op", "seq", "MACAddress", "username", "password", "data"} and
 * reply {"seq", "MACAddress", "returnCode", "data"}, where data holds the fields of the request or
 * response class of com.drarano.ddplib.data.
 * Discovery sends the request to the discovery address (L2) and to every address of the unicast
 * ranges (L3); every reply within the timeout is one device.
 * Every call returns at once. Its callback runs on a worker thread: once per device answer, then
 * once at the end of the batch. The UDP port and the L2 discovery address are the system
 * properties ddp.port and ddp.discovery.address.
 */
public class DDP {
    /** A device answered; data is its response. */
    public static final int RESULT_SUCCESS = 0;
    /** End of a batch: every device answered, or discovery time is over. */
    public static final int RESULT_FINISHED = 1;
    /** End of a batch: some device did not answer in time, or the network failed. */
    public static final int RESULT_TIMEOUT = 2;
    /** A device answered with a non-zero return code. */
    public static final int RESULT_ERROR = 3;

    /**
     * Used when the ddp.port property is unset; the property is read on every send, so changing it
     * affects the datagrams sent after the change.
     */
    public static final int DEFAULT_PORT = 50070;
    /**
     * The limited broadcast address; discovery sends to it only when multicast info is in use,
     * which is why the discovery socket enables broadcast.
     */
    public static final String DEFAULT_DISCOVERY_ADDRESS = "255.255.255.255";

    /**
     * result is RESULT_SUCCESS with a DDPDiscover_Info, or RESULT_FINISHED or RESULT_TIMEOUT with
     * null at the end of the batch.
     */
    public interface DiscoveryCallback {
        void onDiscovery(int result, Object data);
    }

    /**
     * connectionIndex is the item's position in the array that was passed in; the closing call of
     * a batch passes -1 and a null response.
     */
    public interface ResponseCallback {
        void onResponse(int result, int connectionIndex, Object response);
    }

    /** Picks a part of a request item (its connection, or what it sends). */
    private interface Part<T, R> {
        /**
         * Lets one request loop serve both the set calls, where the item's getConn gives the
         * connection, and queries, where the item is the connection itself.
         */
        R of(T item);
    }

    /**
     * Timeouts are in seconds; discoveries holds the sockets of running discoveries so
     * stopDiscovery can close them, and it is a concurrent set because workers remove entries
     * while callers iterate.
     */
    private static class Session {
        volatile long discoveryTimeout = 5;
        volatile long requestTimeout = 5;
        final Set<DatagramSocket> discoveries = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    /**
     * Shared by every caller of getInstance, so handles and sequence numbers come from one pair of
     * counters.
     */
    private static final DDP instance = new DDP();

    private final Gson gson = new Gson();
    private final AtomicLong lastHandle = new AtomicLong();
    /**
     * Starts at 0, so the first sequence number handed out is 1; each datagram of a request batch
     * gets its own number, while one discovery batch shares a single number.
     */
    private final AtomicInteger lastSequence = new AtomicInteger();
    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    /**
     * Daemon threads do not keep the JVM alive; the cached pool reuses idle threads and makes new
     * ones as needed, so batches run side by side.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ddp");
        thread.setDaemon(true);
        return thread;
    });

    public static DDP getInstance() {
        return instance;
    }

    /**
     * Opens a session; context and mode are not needed for UDP. The handle is never 0.
     */
    public long create(Object context, int mode) {
        long handle = lastHandle.incrementAndGet();
        sessions.put(handle, new Session());
        return handle;
    }

    /**
     * An unknown handle is ignored; running calls keep the timeout they copied when they started,
     * so new values reach only later calls. A value of 0 or less ends the next batch without
     * waiting for replies.
     */
    public void setTimeout(long handle, long discoverySeconds, long requestSeconds) {
        Session session = sessions.get(handle);
        if (session != null) {
            session.discoveryTimeout = discoverySeconds;
            session.requestTimeout = requestSeconds;
        }
    }

    /**
     * Closes the discovery sockets before dropping the session; request batches already running
     * own their sockets and finish on their own.
     */
    public void destroy(long handle) {
        stopDiscovery(handle);
        sessions.remove(handle);
    }

    /**
     * Ends the running discoveries of the handle; they make no further callback.
     */
    public void stopDiscovery(long handle) {
        Session session = sessions.get(handle);
        if (session != null) {
            for (DatagramSocket socket : session.discoveries) {
                // Closing makes the worker's blocked receive throw; the worker then finds the
                // socket closed and skips its final callback.
                socket.close();
            }
        }
    }

    /**
     * flag 1 drops the answers that name no model. Returns 0 when started, -1 for an unknown
     * handle or no socket.
     */
    public int discovery(long handle, DDPDiscoverConnectionInfo info, int flag, DiscoveryCallback callback) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        DatagramSocket socket;
        try {
            // Bound to a free local port; devices answer to it, so only this batch's socket sees
            // the replies.
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (IOException e) {
            return -1;
        }
        // Registered before the task is queued, so a stopDiscovery made right after this call
        // still finds and closes the socket.
        session.discoveries.add(socket);
        long timeout = session.discoveryTimeout;
        workers.execute(() -> {
            int sequence = lastSequence.incrementAndGet();
            try {
                JsonObject request = envelope("discovery", sequence, null);
                DDPMulticast_Info multicast = info.getMulticastInfo();
                if (multicast != null && multicast.isMulticastUsed()) {
                    // The copy lets only the broadcast datagram carry the MACAddress filter; the
                    // unicast datagrams keep the plain request.
                    JsonObject filtered = request.deepCopy();
                    filtered.addProperty("MACAddress", multicast.getMACAddress());
                    send(socket, filtered, InetAddress.getByName(System.getProperty("ddp.discovery.address", DEFAULT_DISCOVERY_ADDRESS)));
                }
                // Each range is inclusive, and a null range is skipped.
                for (DDPUnicast_Info range : info.getUnicastInfo()) {
                    if (range != null) {
                        for (long ip = toNumber(range.getStartIPAddress()); ip <= toNumber(range.getStopIPAddress()); ip++) {
                            send(socket, request, toAddress(ip));
                        }
                    }
                }
                // The wait starts after the last send, so a long range does not use up the reply
                // time.
                long deadline = System.currentTimeMillis() + timeout * 1000;
                // Each pass waits only for the time left, so the loop ends at the deadline however
                // many replies arrive.
                for (JsonObject reply; (reply = receive(socket, deadline)) != null; ) {
                    // Replies with another sequence, and datagrams that were not JSON, which come
                    // back as an empty object with no seq, are dropped; a device that answers
                    // twice is reported twice.
                    if (sequenceOf(reply) == sequence && reply.has("data") && reply.get("data").isJsonObject()) {
                        DDPDiscover_Info device;
                        try {
                            device = gson.fromJson(reply.get("data"), DDPDiscover_Info.class);
                        } catch (JsonParseException e) {
                            // a reply that does not fit the discovery info is skipped
                            continue;
                        }
                        // Only bit 0 of flag is tested, so flag 3 filters the same way as flag 1.
                        if ((flag & 1) == 0 || (device.getModelName() != null && !device.getModelName().isEmpty())) {
                            callback.onDiscovery(RESULT_SUCCESS, device);
                        }
                    }
                }
                // An open socket means the deadline ended the loop; a socket closed by
                // stopDiscovery ends the batch with no callback.
                if (!socket.isClosed()) {
                    socket.close();
                    callback.onDiscovery(RESULT_FINISHED, null);
                }
            } catch (IOException e) {
                // A failed name lookup or send lands here and ends the batch with RESULT_TIMEOUT,
                // unless stopDiscovery already closed the socket.
                if (!socket.isClosed()) {
                    socket.close();
                    callback.onDiscovery(RESULT_TIMEOUT, null);
                }
            } finally {
                // Done in finally, so the set only ever holds sockets of discoveries still
                // running.
                session.discoveries.remove(socket);
            }
        });
        // 0 only means the task was queued; send failures show up later as RESULT_TIMEOUT in the
        // callback.
        return 0;
    }

    public void userVerification(long handle, DDPConnection_Info info, ResponseCallback callback) {
        // Queries send no data body, and every connection in info gets its own datagram and its
        // own per-device callback.
        query(handle, "userVerification", info, null, DDPUser_Verification_Response.class, callback);
    }

    public void querySupportedOptionalFunction(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "querySupportedOptionalFunction", info, null, DDPSupported_Optional_function.class, callback);
    }

    public void getSSIDList(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getSSIDList", info, null, DDPSSID_List_Response.class, callback);
    }

    public void getWirelessInformation(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getWirelessInformation", info, null, DDPWireless_Information_Response.class, callback);
    }

    public void getDeviceStatus(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getDeviceStatus", info, null, DDPDevice_Status_Info.class, callback);
    }

    public void getClientList(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getClientList", info, null, DDPGet_Client_List_Response.class, callback);
    }

    public void getAPArrayInformation(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getAPArrayInformation", info, null, DDPAP_Array_Information_Response.class, callback);
    }

    public void getAPArrayDeviceList(long handle, DDPConnection_Info info, ResponseCallback callback) {
        query(handle, "getAPArrayDeviceList", info, null, DDPGet_AP_Array_Device_List_Response.class, callback);
    }

    /**
     * Sends the same profile to every connection; each answers a DDPExecution_Status_Response.
     */
    public void setAGProfile(long handle, DDPConnection_Info info, DDPSet_AG_Profile_Info profile, ResponseCallback callback) {
        // The same profile body goes to each connection, and a top-level conn member, if it has
        // one, is removed the same way as for the set calls.
        query(handle, "setAGProfile", info, profile, DDPExecution_Status_Response.class, callback);
    }

    public void setWirelessInformation(long handle, DDPSet_Wireless_Information_Connection_Info info, ResponseCallback callback) {
        // Each item names its own connection through getConn and is itself the body; its conn
        // member is stripped from data before sending.
        request(handle, "setWirelessInformation", info.getConnInfo(), DDPSet_Wireless_Information::getConn, item -> item, DDPExecution_Status_Response.class, callback);
    }

    public void setSSIDList(long handle, DDPSet_SSID_List_Connection_Info info, ResponseCallback callback) {
        request(handle, "setSSIDList", info.getConnInfo(), DDPSet_SSID_List_Info::getConn, item -> item, DDPExecution_Status_Response.class, callback);
    }

    public void setAPArrayInformation(long handle, DDPSet_AP_Array_Information_Connection_Info info, ResponseCallback callback) {
        request(handle, "setAPArrayInformation", info.getConnInfo(), DDPSet_AP_Array_Information::getConn, item -> item, DDPExecution_Status_Response.class, callback);
    }

    public void setAPArrayDeviceList(long handle, DDPSet_AP_Array_Device_List_Connection_Info info, ResponseCallback callback) {
        request(handle, "setAPArrayDeviceList", info.getConnInfo(), DDPSet_AP_Array_Device_List::getConn, item -> item, DDPExecution_Status_Response.class, callback);
    }

    public void setIPv4Address(long handle, DDPSet_IPv4_Connection_Info info, ResponseCallback callback) {
        request(handle, "setIPv4Address", info.getConnInfo(), DDPSet_IPv4_Info::getConn, item -> item, DDPExecution_Status_Response.class, callback);
    }

    private void query(long handle, String operation, DDPConnection_Info info, Object body, Class<?> responseType, ResponseCallback callback) {
        // Each connection in the array is both the item and its connection, so connectionIndex is
        // the connection's position in info.
        request(handle, operation, info.getConnInfo(), connection -> connection, connection -> body, responseType, callback);
    }

    /**
     * Sends one request per non-null item, to the IP address of its connection, and waits for the
     * answers. A set call's failure comes as DDPSetting_Status, a query's as DDPAPI_Error_Response.
     */
    private <T> void request(long handle, String operation, T[] items, Part<T, DDPUniConnection_Info> connectionOf,
                             Part<T, Object> bodyOf, Class<?> responseType, ResponseCallback callback) {
        Session session = sessions.get(handle);
        // An unknown handle gives a timeout of 0, so the batch still sends but then ends at once
        // with RESULT_TIMEOUT.
        long timeout = session == null ? 0 : session.requestTimeout;
        workers.execute(() -> {
            // sequence number of each request -> its connection index
            Map<Integer, Integer> pending = new HashMap<>();
            // If the socket cannot be made, the catch reports RESULT_TIMEOUT; otherwise
            // try-with-resources closes it after the final callback.
            try (DatagramSocket socket = new DatagramSocket()) {
                for (int i = 0; i < items.length; i++) {
                    // Null items are skipped but still use up their index, so the indices in
                    // callbacks match array positions.
                    if (items[i] == null) {
                        continue;
                    }
                    DDPUniConnection_Info connection = connectionOf.of(items[i]);
                    int sequence = lastSequence.incrementAndGet();
                    JsonObject request = envelope(operation, sequence, connection);
                    // The envelope already carries the connection's MAC address, username and
                    // password, so the item's own conn member is dropped from data.
                    JsonElement body = gson.toJsonTree(bodyOf.of(items[i]));
                    if (body.isJsonObject()) {
                        body.getAsJsonObject().remove("conn");
                    }
                    request.add("data", body);
                    // Recorded before sending, so a device whose send fails still counts as
                    // pending and turns the result into RESULT_TIMEOUT.
                    pending.put(sequence, i);
                    try {
                        send(socket, request, InetAddress.getByName(connection.getIPAddress()));
                    } catch (IOException e) {
                        // an unreachable device is left to the timeout
                    }
                }
                // An empty array, or one with only nulls, sends nothing and ends with
                // RESULT_TIMEOUT, not RESULT_FINISHED.
                boolean sent = !pending.isEmpty();
                long deadline = System.currentTimeMillis() + timeout * 1000;
                JsonObject reply;
                // Stops as soon as every request is answered, so a full batch reports
                // RESULT_FINISHED without waiting out the timeout.
                while (!pending.isEmpty() && (reply = receive(socket, deadline)) != null) {
                    // Removing the entry makes a repeated reply to the same sequence fall through
                    // as unknown, so each connection is delivered at most once.
                    Integer index = pending.remove(sequenceOf(reply));
                    if (index != null) {
                        deliver(reply, index, responseType, callback);
                    }
                }
                // For example, three items with two answers give two per-device callbacks and then
                // RESULT_TIMEOUT.
                callback.onResponse(sent && pending.isEmpty() ? RESULT_FINISHED : RESULT_TIMEOUT, -1, null);
            } catch (IOException e) {
                callback.onResponse(RESULT_TIMEOUT, -1, null);
            }
        });
    }

    private void deliver(JsonObject reply, int index, Class<?> responseType, ResponseCallback callback) {
        // A reply without returnCode counts as success.
        int returnCode = reply.has("returnCode") ? reply.get("returnCode").getAsInt() : 0;
        if (returnCode != 0) {
            // Set calls, and setAGProfile because it uses the same response type, get a
            // DDPSetting_Status marked FAIL; queries get a DDPAPI_Error_Response; both carry the
            // index and the code.
            callback.onResponse(RESULT_ERROR, index, responseType == DDPExecution_Status_Response.class
                    ? new DDPSetting_Status(index, returnCode, DDPSetting_Status.ReplyStatus.FAIL, null)
                    : new DDPAPI_Error_Response(index, returnCode));
            return;
        }
        // A reply without an object in data still produces a response, holding only the two fields
        // added below.
        JsonObject data = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        // Gson fills these into responseType only if it declares fields with these names and
        // ignores them otherwise.
        data.addProperty("connectionIndex", index);
        data.addProperty("returnCode", returnCode);
        callback.onResponse(RESULT_SUCCESS, index, gson.fromJson(data, responseType));
    }

    /**
     * A null connection, as discovery passes, leaves out the MAC address and credentials.
     */
    private static JsonObject envelope(String operation, int sequence, DDPUniConnection_Info connection) {
        JsonObject request = new JsonObject();
        request.addProperty("op", operation);
        request.addProperty("seq", sequence);
        if (connection != null) {
            request.addProperty("MACAddress", connection.getMACAddress());
            request.addProperty("username", connection.getUsername());
            request.addProperty("password", connection.getPassword());
        }
        return request;
    }

    private static void send(DatagramSocket socket, JsonObject message, InetAddress address) throws IOException {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        // The port is looked up on every send; see DEFAULT_PORT.
        socket.send(new DatagramPacket(bytes, bytes.length, address, Integer.getInteger("ddp.port", DEFAULT_PORT)));
    }

    /**
     * The next datagram as JSON (an empty object when it is not JSON), or null once the deadline
     * has passed.
     */
    private static JsonObject receive(DatagramSocket socket, long deadline) throws IOException {
        long left = deadline - System.currentTimeMillis();
        // Returning here keeps left at 1 ms or more, because setSoTimeout(0) would mean waiting
        // forever.
        if (left <= 0) {
            return null;
        }
        socket.setSoTimeout((int) left);
        // 65507 bytes is the largest UDP payload over IPv4, so no reply is cut short.
        DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        try {
            // Text that parses but is not an object, such as an array, also throws here and
            // becomes the empty object.
            return JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static int sequenceOf(JsonObject reply) {
        // -1 marks a reply without seq so it matches no pending request.
        return reply.has("seq") ? reply.get("seq").getAsInt() : -1;
    }

    private static long toNumber(String ip) throws IOException {
        long number = 0;
        for (byte part : InetAddress.getByName(ip).getAddress()) {
            number = number << 8 | (part & 0xff);
        }
        return number;
    }

    private static InetAddress toAddress(long number) throws IOException {
        // Keeps the low 32 bits as four bytes, so 3232235531 becomes 192.168.0.11.
        return InetAddress.getByAddress(new byte[]{(byte) (number >> 24), (byte) (number >> 16), (byte) (number >> 8), (byte) number});
    }
}
