package com.drarano.nucliasconnect.helper;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.TestDevices;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.model.UnicastInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DdpHelper's calls, as the view models make them, against two stand-in access points (TestDevices). */
@RunWith(RobolectricTestRunner.class)
public class DdpHelperTest extends TestDevices.WithDevices {
    /**
     * These follow TestDevices' numbering: device n has a MAC ending in 0n and IP 127.0.0.(n+1),
     * so device 1 answers at .2 and device 2 at .3.
     */
    private static final String FIRST = "02:00:00:00:00:01 127.0.0.2";
    private static final String SECOND = "02:00:00:00:00:02 127.0.0.3";

    @Before
    public void setUp() throws IOException {
        aps = TestDevices.start(2);
    }

    /** What a discovery reports: "MAC IP" per device, the end code, and whether it was started. */
    private static class Found implements DdpHelper.DiscoveryListener {
        /**
         * Listener calls arrive on DdpHelper's threads while the test thread reads, hence the
         * copy-on-write list and the volatile fields.
         */
        final List<String> devices = new CopyOnWriteArrayList<>();
        volatile Integer end;
        volatile boolean done;

        @Override
        public void onDiscovered(int result, DDPDiscover_Info info) {
            // A zero result carries one found device; any other value is kept as the end code,
            // which is 1 at the end of every discovery here.
            if (result == 0) {
                devices.add(info.getMACAddress() + " " + info.getIPAddress());
            } else {
                end = result;
            }
        }

        @Override
        public void onDiscoveryDone() {
            done = true;
        }

        Found await() {
            // Waits for both the end code and onDiscoveryDone, so devices is complete before any
            // assertion; TestDevices.await fails after 10 s.
            TestDevices.await(() -> end != null && done);
            return this;
        }
    }

    /** What a request reports: each device's result, then the end of the batch (index -1). */
    private static class Answers implements DdpHelper.IndexedResultListener {
        final List<DdpHelper.DdpResult> results = new CopyOnWriteArrayList<>();
        final List<Integer> types = new CopyOnWriteArrayList<>();
        volatile DdpHelper.DdpResult end;

        @Override
        public void onResponse(DdpHelper.DdpResult result, Object response) {
            // The batch end is told apart from a device's result only by connectionIndex equal to
            // invalidConnectionIndex; a null result is filed as a device result.
            if (result != null && result.connectionIndex == DdpHelper.invalidConnectionIndex) {
                end = result;
            } else {
                results.add(result);
            }
        }

        @Override
        public void onIndexedResult(int type, DdpHelper.DdpResult result) {
            types.add(type);
            // The type is recorded, then the result is filed as onResponse files it, with no
            // response object.
            onResponse(result, null);
        }

        Answers await() {
            TestDevices.await(() -> end != null);
            return this;
        }

        DdpHelper.DdpResult only() {
            // Asserting exactly one device result also catches any extra answer that came in
            // before the batch ended.
            assertEquals(1, results.size());
            return results.get(0);
        }
    }

    private static PushItem item(String mac, String ip, String password) {
        // Only the MAC, the IP and the credentials matter to these tests; the other DiscoveryInfo
        // values are fixed fillers.
        PushItem item = new PushItem(new DiscoveryInfo("AP", "1.00", mac, ip, "255.0.0.0", "127.0.0.1", "127.0.0.1", "", 0, 0, null, null, null), 5);
        item.setUsername("admin");
        item.setPassword(password);
        return item;
    }

    private static DDPUniConnection_Info connection(String mac, String ip) {
        return new DDPUniConnection_Info(mac, ip, "admin", "admin", false);
    }

    @Test
    public void discoveryFindsEachDeviceOverL2ByMacAndOverAnL3Range() {
        // DiscoveryActivity's L2 scan: multicast on, no ranges, AP only
        Found l2 = new Found();
        DdpHelper.discoverUnicast(true, new ArrayList<>(), true, l2);
        assertEquals(1, (int) l2.await().end);
        assertEquals(Set.of(FIRST, SECOND), new HashSet<>(l2.devices));

        // DeviceSetupViewModel looks for one device by its MAC
        Found byMac = new Found();
        DdpHelper.discoverMulticast("02:00:00:00:00:02", byMac);
        assertEquals(1, (int) byMac.await().end);
        assertEquals(List.of(SECOND), byMac.devices);

        // L3: 127.0.0.2 to .6 holds the two devices and three empty addresses
        Found l3 = new Found();
        DdpHelper.discoverUnicast(false, List.of(new UnicastInfo("127.0.0.2", "127.0.0.6")), true, l3);
        assertEquals(1, (int) l3.await().end);
        assertEquals(Set.of(FIRST, SECOND), new HashSet<>(l3.devices));
        // The set comparison alone would hide a duplicate; a size of 2 shows each device was
        // reported once across the five probed addresses.
        assertEquals(2, l3.devices.size());

        // AP only drops an answer that names no model
        aps.devices().get(1).info.addProperty("modelName", "");
        Found apOnly = new Found();
        DdpHelper.discoverUnicast(true, new ArrayList<>(), true, apOnly);
        assertEquals(List.of(FIRST), apOnly.await().devices);
    }

    @Test
    public void verifyUserGives64ForAWrongPasswordAnd0ForTheRightOne() {
        Answers wrong = new Answers();
        DdpHelper.verifyUser(item("02:00:00:00:00:01", "127.0.0.2", "wrong"), wrong);
        assertEquals(64, wrong.await().only().returnCode);
        assertEquals(0, wrong.only().connectionIndex);
        // The wrong password's return code 64 maps to status 1, while the right password's 0 maps
        // to 7; both batches still end with code 1.
        assertEquals(1, DdpHelper.toStatusCode(wrong.only()));
        assertEquals(1, wrong.end.returnCode);

        Answers right = new Answers();
        DdpHelper.verifyUser(item("02:00:00:00:00:01", "127.0.0.2", "admin"), right);
        assertEquals(0, right.await().only().returnCode);
        assertEquals(7, DdpHelper.toStatusCode(right.only()));
        assertEquals(1, right.end.returnCode);
    }

    @Test
    public void setSsidListChangesWhatTheNextQueryReturns() {
        // A non-zero wait timer on device 1 lets the test check that the set call's data carries
        // it back as 3000; TestDevices starts every device at 0.
        aps.devices().get(0).waitTimer = 3000;
        DDPSSID renamed = new DDPSSID((char) 1, "renamed", true, false, false, (char) 1, (char) 3, "new-pass", (char) 1, "", "", true);

        // a wrong password: the set call fails with 64 and changes nothing
        Answers refused = new Answers();
        DdpHelper.setSingleSsidList(new DDPUniConnection_Info("02:00:00:00:00:01", "127.0.0.2", "admin", "wrong", false),
                new DDPSet_SSID_List_Info(null, new DDPSSID[]{renamed}), refused);
        assertEquals(64, refused.await().only().returnCode);

        Answers set = new Answers();
        DdpHelper.setSingleSsidList(connection("02:00:00:00:00:01", "127.0.0.2"), new DDPSet_SSID_List_Info(null, new DDPSSID[]{renamed}), set);
        DdpHelper.DdpDataResult done = (DdpHelper.DdpDataResult) set.await().only();
        assertEquals(0, done.returnCode);
        // DeviceSetupViewModel reads the wait timer (ms) from data
        assertEquals(3000, done.data);
        assertEquals(1, set.end.returnCode);

        Answers query = new Answers();
        DdpHelper.querySsidList(connection("02:00:00:00:00:01", "127.0.0.2"), query);
        // The query's data is the device's SSID list; it reports type 1 and holds the one SSID the
        // set call sent, with its new name and passphrase.
        DDPSSID_List_Response list = (DDPSSID_List_Response) ((DdpHelper.DdpDataResult) query.await().only()).data;
        assertEquals(1, (int) query.types.get(0));
        assertEquals(1, list.getSSIDListCount());
        assertEquals("renamed", list.getSSIDList()[0].getName());
        assertEquals("new-pass", list.getSSIDList()[0].getPassphrase());
        assertTrue(list.getSSIDList()[0].isRadioBand24GHzUsed());
    }

    @Test
    public void resultsCarryTheirSlotAndUnansweredBatchesEndWithTimeout() {
        // a null slot is skipped; the answer keeps its position in the request array
        Answers slotted = new Answers();
        DdpHelper.verifyUsers(new DDPUniConnection_Info[]{null, connection("02:00:00:00:00:02", "127.0.0.3")}, slotted);
        // Slot 0 is null, so the one answer carries connectionIndex 1, its position in the request
        // array, not its count among the sent requests.
        assertEquals(1, slotted.await().only().connectionIndex);
        assertEquals(1, slotted.end.returnCode);

        // one silent device: the other answers, the batch ends with the timeout
        aps.devices().get(1).silent = true;
        Answers partly = new Answers();
        DdpHelper.verifyUsers(new DDPUniConnection_Info[]{connection("02:00:00:00:00:01", "127.0.0.2"),
                connection("02:00:00:00:00:02", "127.0.0.3")}, partly);
        assertEquals(0, partly.await().only().connectionIndex);
        assertEquals(0, partly.only().returnCode);
        // With every non-null slot answered the batch ends with 1; here device 2 stays silent, so
        // the end code is 2, as it is for an empty array.
        assertEquals(2, partly.end.returnCode);

        // nothing to ask ends with the timeout too
        Answers none = new Answers();
        DdpHelper.verifyUsers(new DDPUniConnection_Info[0], none);
        assertEquals(2, none.await().end.returnCode);
        assertTrue(none.results.isEmpty());
    }
}
