package com.drarano.nucliasconnect.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.LogHelper;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.array.APArrayJoinActivity;
import com.drarano.nucliasconnect.activity.setup.DiscoveryActivity;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    private static WirelessInfo currentBandFilter;

    public interface ResultCallback {
        void onResult(boolean isSuccess, boolean isReachable);
    }

    public static Intent createDiscoverIntent(Context context, boolean isServiceOnly) {
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 1);
        intent.putExtra("DISCOVER_AP_ONLY", isServiceOnly);
        return intent;
    }

    public static Intent createApArrayJoinIntent(Context context) {
        Intent intent = new Intent(context, APArrayJoinActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 1);
        return intent;
    }

    public static void pingHost(final String ip, final ResultCallback callback) {
        new Thread(() -> {
            try {
                boolean reachable = InetAddress.getByName(ip).isReachable(3000);
                callback.onResult(true, reachable);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onResult(false, false);
            }
        }).start();
    }

    public static long ipToLong(String ip) {
        String[] octets = ip.split("\\.");
        long ipAddress = 0;
        try {
            for (int i = 0; i < octets.length; ++i) {
                ipAddress += Long.parseLong(octets[i]) << (24 - (8 * i));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        return ipAddress;
    }

    public static String saveCwmWebUrl(Context context, ConnectionProfile selectedAgProfile, String cosUrl, String token) {
        String cwmWebUrl;
        try {
            String cwmNameEncode = URLEncoder.encode(selectedAgProfile.getName(), "utf8");
            cwmWebUrl = String.format("%s?token=%s&cwmName=%s", cosUrl, token, cwmNameEncode);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CWM_WEB_URL", cwmWebUrl).apply();
            return cwmWebUrl;
        } catch (Exception e) {
            return "";
        }
    }

    public static void clearCwmWebUrl(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("CWM_WEB_URL").apply();
    }

    private static boolean isLanguage(String currentlanguageCode, Locale locales) {
        return currentlanguageCode.equals(locales.getLanguage());
    }

    public static String getLanguageCode(Resources res) {
        String currentlanguageCode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentlanguageCode = res.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            currentlanguageCode = res.getConfiguration().locale.getLanguage();
        }
        LogHelper.logDebug(currentlanguageCode);

        if (currentlanguageCode.equals("zh")) {
            String countryCode = getCountryCode(res);
            if (countryCode.equals("CN")) {
                currentlanguageCode = "en";
            } else {
                currentlanguageCode = "tw";
            }

        } else if (isLanguage(currentlanguageCode, Locale.KOREA) || isLanguage(currentlanguageCode, Locale.KOREAN)) {
            currentlanguageCode = "kr";
        } else if (isLanguage(currentlanguageCode, Locale.JAPAN) || isLanguage(currentlanguageCode, Locale.JAPANESE)) {
            currentlanguageCode = "jp";
        } else if (isLanguage(currentlanguageCode, Locale.FRANCE) || isLanguage(currentlanguageCode, Locale.FRENCH)) {
            currentlanguageCode = "fr";
        } else if (isLanguage(currentlanguageCode, new Locale("es", "ES"))) {
            currentlanguageCode = "es";
        } else if (isLanguage(currentlanguageCode, new Locale("tr", "TR"))) {
            currentlanguageCode = "tk";
        } else if (isLanguage(currentlanguageCode, Locale.GERMAN) || isLanguage(currentlanguageCode, Locale.GERMANY)) {
            currentlanguageCode = "de";
        } else if (isLanguage(currentlanguageCode, new Locale("ru", "RU"))) {
            currentlanguageCode = "ru";
        } else if (isLanguage(currentlanguageCode, Locale.ITALIAN) || isLanguage(currentlanguageCode, Locale.ITALIAN)) {
            currentlanguageCode = "it";
        } else {
            currentlanguageCode = "en";
        }
        return currentlanguageCode;
    }

    // Maps the security label to 0 (open), 1 (WPA personal) or 2 (WPA enterprise)
    static char getSecurityCode(Context context, String security) {
        if (security.equals(context.getString(R.string.dap_wireless_security_open))) {
            return '\0';
        } else if (security.equals(context.getString(R.string.dap_wireless_security_wpa_personal))) {
            return '\u0001';
        } else if (security.equals(context.getString(R.string.dap_wireless_security_wpa_enterprise))) {
            return '\u0002';
        }

        return '\0';
    }

    public static String substringAfter(String input, String delimiter) {
        if (input.contains(delimiter)) {
            return input.substring(input.indexOf(delimiter) + delimiter.length());
        }

        return input;
    }

    public static Bundle buildOptionsBundle(List<DeviceSetup> devices) {
        List<String> nameSections = new ArrayList<>();
        List<String> options = new ArrayList<>();
        List<String> ipList = new ArrayList<>();
        List<String> band5gInfoList = new ArrayList<>();
        List<String> band2g = new ArrayList<>();
        List<String> band5g = new ArrayList<>();
        List<String> band5g2 = new ArrayList<>();
        for (DeviceSetup setup : devices) {
            band2g.clear();
            band5g.clear();
            band5g2.clear();
            currentBandFilter = setup.getWirelessInfo();
            for (DDPSSID ddpssid : setup.getSsidInfo().getSSIDList()) {
                if (ddpssid.isRadioBand24GHzUsed() && currentBandFilter.isSupports24g() && band2g.size() <= 3) {
                    band2g.add(truncateSsid(ddpssid.getName()));
                }
                if (ddpssid.isRadioBand5GHzUsed() && currentBandFilter.isSupports5g() && band5g.size() <= 3) {
                    band5g.add(truncateSsid(ddpssid.getName()));
                }
                if (ddpssid.isRadioBand5GHz2ndUsed() && currentBandFilter.isSupports52g() && band5g2.size() <= 3) {
                    band5g2.add(truncateSsid(ddpssid.getName()));
                }
            }
            nameSections.add(setup.getName());
            options.add(joinSeparated(band2g));
            ipList.add(joinSeparated(band5g));
            band5gInfoList.add(joinSeparated(band5g2));
        }

        Bundle data = new Bundle();
        data.putStringArrayList("OPTION_TITLE", new ArrayList<>(nameSections));
        data.putStringArrayList("OPTIONS_NAME", new ArrayList<>(options));
        data.putStringArrayList("IP_INFO", new ArrayList<>(ipList));
        data.putStringArrayList("52G", new ArrayList<>(band5gInfoList));
        data.putInt("OPTIONS_TYPE", 75);

        return data;
    }

    private static String joinSeparated(List<String> info) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < info.size(); index++) {
            if (index > 0) {
                builder.append(" | ");
            }
            builder.append(info.get(index));
        }
        return builder.toString();
    }

    private static String truncateSsid(String ssid) {
        return ssid.length() > 8 ? ssid.substring(0, 8) + "..." : ssid;
    }

    public static String getLabelAt(final Resources res, char code) {

        List<String> labels = DapWirelessHelper.buildModeOptions(4, new DapWirelessHelper.WirelessContext() {
            @Override
            public String getMessage(int resId) {
                return res.getString(resId);
            }

            @Override
            public String formatMessage(int resId, String value) {
                return res.getString(resId, value);
            }

            @Override
            public ConfigResponse getCountryCodes() {
                return null;
            }

            @Override
            public boolean isCountryArrowEnabled() {
                return true;
            }
        }, null);
        return code < labels.size() ? labels.get(code) : "";
    }

    private static String getCountryCode(Resources res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return res.getConfiguration().getLocales().get(0).getCountry();
        } else {
            return res.getConfiguration().locale.getCountry();
        }
    }

    static String ipToBinary(String ip) {
        String[] octets = ip.split("\\.");
        StringBuilder builder = new StringBuilder();
        for (String octetString : octets) {
            int octetInt = Integer.parseInt(octetString);
            builder.append(String.format(Locale.getDefault(), "%08d", Integer.parseInt(Integer.toBinaryString(octetInt))));
        }
        return builder.toString();
    }

    public static boolean isManagedByNms(int managedByNmsValue) {
        return !(managedByNmsValue == DDPDiscover_Info.ManagedByNMS.NOT_MANAGED
                || managedByNmsValue == DDPDiscover_Info.ManagedByNMS.UNREGISTERED)
                && (managedByNmsValue == DDPDiscover_Info.ManagedByNMS.BOARDING
                || managedByNmsValue == DDPDiscover_Info.ManagedByNMS.MANAGED
                || managedByNmsValue == DDPDiscover_Info.ManagedByNMS.UNMANAGED);
    }

    // Returns 1 if another entry uses the candidate's IP address, else 0
    public static int findDuplicateIp(DiscoveryInfo candidate, ArrayList<DiscoveryInfo> discoveryInfos) {
        for (DiscoveryInfo discoveryInfo : discoveryInfos) {
            if (discoveryInfo.equals(candidate)) {
                continue;
            }

            if (discoveryInfo.getIPAddress().equals(candidate.getIPAddress())) {
                return 1;
            }
        }

        return 0;
    }

    public static int getModifyErrorRes(int modifyType) {
        switch (modifyType) {
            case 1:
                return R.string.alert_modify_ip_failed_content;
            case 3:
                return R.string.alert_modify_ssid_failed_content;
            case 2:
                return R.string.alert_modify_wireless_failed_content;
            default:
                return -1;
        }
    }

    public static int getCwmSignInErrorRes(int errorCode) {
        switch (errorCode) {
            case 1:
                return R.string.alert_cwm_sign_in_failed_invalid_username;
            case 2:
                return R.string.alert_cwm_sign_in_failed_invalid_password;
            case 3:
                return R.string.alert_cwm_sign_in_failed_inactive;
            default:
                return R.string.alert_network_unreachable_content;
        }
    }
}
