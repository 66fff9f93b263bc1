/*
 * Supports the IPv4 form: builds the subnet-mask choices, reads an item's stored address fields by
 * form position, checks whether the form differs from the stored settings, and validates an
 * address and gateway against a mask. The form list puts the DHCP switch at position 2 and the
 * static fields at positions 3 to 6, the positions getInfoField and hasNetworkChanged share.
 * Bit-level checks compare, character by character, the strings returned by AppUtils.ipToBinary.
 */
package com.drarano.nucliasconnect.helper;

import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemSwitch;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class IpAddressUtils {

    public static List<String> getSubnetMasks() {
        List<String> masks = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            StringBuilder sb = new StringBuilder();
            for (int n = 0; n <= i; n++) {
                sb.append(1);
                if (7 == (n % 8)) {
                    sb.append(".");
                }
            }
            for (int n = i + 1; n < 32; n++) {
                sb.append(0);
                if (7 == (n % 8)) {
                    sb.append(".");
                }
            }
            // The zero loop always ends with a dot after bit 31; split discards that trailing
            // empty part, leaving four groups.
            String[] parts = sb.toString().split("\\.");
            sb = new StringBuilder();
            for (String part : parts) {
                sb.append(Integer.parseInt(part, 2));
                sb.append(".");
            }
            masks.add(sb.substring(0, sb.length() - 1)); // drop last '.'

        }
        return masks;
    }

    /**
     * Index follows the form positions: 3 IP address, 4 subnet mask, 5 gateway, 6 primary DNS; any
     * other index gives an empty string.
     */
    public static String getInfoField(PushItem info, int index) {
        switch (index) {
            case 3:
                return info.getInfo().getIPAddress();
            case 4:
                return info.getInfo().getSubnetMask();
            case 5:
                return info.getInfo().getGateWay();
            case 6:
                return info.getInfo().getPrimaryDNS();
        }
        return "";
    }

    public static boolean isDhcpEnabled(List<Item> networkInfo) {
        return ((ItemSwitch)networkInfo.get(2)).status;
    }

    /**
     * True when both addresses are valid, differ from each other, and neither has a host part of
     * all zeros or all ones under the mask.
     */
    public static boolean isDistinctHostPair(String ip, String gateway, String subnetMask) {
        return NetworkValidator.isValidIp(ip)
                && NetworkValidator.isValidIp(gateway)
                && !ip.equals(gateway)
                && !isNetworkOrBroadcast(ip, subnetMask) && !isNetworkOrBroadcast(gateway, subnetMask);
    }

    /**
     * The network length is the position of the first 0 in the mask string; the host part is the
     * IP bits from there on, and the address counts as network or broadcast when those bits are
     * all 0 or all 1.
     */
    private static boolean isNetworkOrBroadcast(String ipAddress, String subnetMask) {
        final String binaryIP = AppUtils.ipToBinary(ipAddress);
        final String binarySubnetMask = AppUtils.ipToBinary(subnetMask);

        int networkLength = 0;
        for (int i = 0; i < binarySubnetMask.length(); i++) {
            if ('0' == binarySubnetMask.charAt(i)) {
                networkLength = i;
                break;
            }
        }
        String hostPart = binaryIP.substring(networkLength);
        boolean isHostAllZeros = true;
        boolean isHostAllOnes = true;
        for (int i = 0; i < hostPart.length(); i++) {
            if ('1' == hostPart.charAt(i)) {
                isHostAllZeros = false;
            }
            if ('0' == hostPart.charAt(i)) {
                isHostAllOnes = false;
            }
        }

        return isHostAllZeros || isHostAllOnes;
    }

    /**
     * Reports a change when the DHCP switch differs from the stored flag (stored 1 means enabled),
     * or when any form text at positions 3 to 6 differs from the matching stored field.
     */
    public static boolean hasNetworkChanged(List<Item> networkInfo, PushItem info) {
        if (isDhcpEnabled(networkInfo) != (1 == info.getInfo().getDhcpEnable())) {
            return true;
        }

        if (networkInfo.size() >= 4) {
            for (int i = 3; i <= 6; i++) {
                if (!((ItemInfo)networkInfo.get(i)).getName().equals(IpAddressUtils.getInfoField(info, i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * ANDs each mask bit with the matching IP and gateway bits; any position where the results
     * differ means the two addresses are on different networks.
     */
    public static boolean isInSameSubnet(String ip, String gateway, String subnetMask) {
        final String binaryIP = AppUtils.ipToBinary(ip);
        final String binaryGateway = AppUtils.ipToBinary(gateway);
        final String binarySubnetMask = AppUtils.ipToBinary(subnetMask);

        for (int i = 0; i < binaryIP.length(); i++) {
            int ipSegment = binaryIP.charAt(i) - '0';
            int gatewaySegment = binaryGateway.charAt(i) - '0';
            int subnetSegment = binarySubnetMask.charAt(i) - '0';

            if ((ipSegment & subnetSegment) != (gatewaySegment & subnetSegment)) {
                return false;
            }
        }

        return true;
    }
}
