package com.drarano.nucliasconnect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.stubs.ap.StandInAccessPoints;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in access points of stubs/ on loopback for a test and points DDP at them:
 * device n (from 1) has MAC 02:00:00:00:00:0n, model AP-n, IP 127.0.0.(n+1), admin / admin,
 * and no wait timer after set calls. Discovery and requests time out after one second.
 */
public final class TestDevices {
    private TestDevices() {
    }

    /** A test class whose tests start devices into aps: they stop after each test. */
    public abstract static class WithDevices {
        protected StandInAccessPoints aps;

        @After
        public void stopDevices() {
            if (aps != null) {
                aps.stop();
            }
        }
    }

    public static StandInAccessPoints start(int count) throws IOException {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        System.setProperty("ddp.port", Integer.toString(port));
        System.setProperty("ddp.discovery.address", "127.0.0.1");
        DdpHelper.timeoutSeconds = 1;
        StandInAccessPoints accessPoints = new StandInAccessPoints("127.0.0.1", port);
        for (int n = 1; n <= count; n++) {
            accessPoints.add("02:00:00:00:00:0" + n, "AP-" + n, "127.0.0." + (n + 1), "admin", "admin").waitTimer = 0;
        }
        accessPoints.start();
        onWifi();
        return accessPoints;
    }

    /** The screens check for Wi-Fi before they talk to devices. */
    public static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (the devices answer on other threads); fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
