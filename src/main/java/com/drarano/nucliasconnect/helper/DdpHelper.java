/*
 * Wraps the static DDP library calls behind one shared native handle, runs discovery on a
 * background AsyncTask and turns each library callback into a DdpResult for a caller-supplied
 * listener. Every public operation first calls acquireInstance, which honours a pending reset,
 * creates the handle when it is zero and applies timeoutSeconds, then passes that handle and a
 * connection-info wrapper to the library. Callbacks are normalised by toResult, which carries
 * data-bearing responses as DdpDataResult data, and toStatusCode folds a DdpResult into a smaller
 * status code. The handle, the reset flag and the timeout are static, so all callers share them.
 */
package com.drarano.nucliasconnect.helper;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddplib.DDP;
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
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.model.UnicastInfo;

import java.util.List;

/**
 * Provide a simpler and linear callback interface: the simple results (int) and larger results are separated,
 * the retrieved data is passed in a DdpDataResult.
 */
public class DdpHelper {
    /**
     * Native handle returned by DDP.create; zero means none exists yet, and every operation in
     * this class passes this one value to the library.
     */
    private static long handle;
    /**
     * When set, the next acquireInstance destroys the current handle before use, so a fresh one is
     * created; the flag is cleared as it is consumed.
     */
    private static boolean pendingReset = false;

    /**
     * Applied as both timeout arguments of setTimeout on every acquireInstance, so a change takes
     * effect on the next operation.
     */
    public static long timeoutSeconds = 5;
    /**
     * Connection index used by toResult for errorCodes 1 and 2, where no response object
     * identifies a connection; toStatusCode treats -1 as that missing connection.
     */
    public static int invalidConnectionIndex = -1;

    // returns the shared DDP instance, (re)creating the handle if needed
    private static DDP acquireInstance() {
        DDP ddp = DDP.getInstance();
        // The flag is cleared before destroyHandle runs, so one reset request causes exactly one
        // handle rebuild.
        if (pendingReset) {
            pendingReset = false;
            destroyHandle();
        }

        // Zero at first use or after destroyHandle; the handle is created lazily here rather than
        // at class load.
        if (0 == handle) {
            handle = ddp.create(null, 1);
        }

        // Done on each call, not only on creation, so a handle that already exists also picks up
        // the current timeoutSeconds.
        ddp.setTimeout(handle, timeoutSeconds, timeoutSeconds);

        return ddp;
    }

    /**
     * Only records the request; the handle is rebuilt lazily by the next acquireInstance, not
     * here.
     */
    public static void setPendingReset(boolean pending) {
        pendingReset = pending;
    }

    /**
     * onDiscovered is called for each result the library reports, and once with result -1 and null
     * info when the whole discovery returns non-zero; onDiscoveryDone is called when it returns 0.
     */
    public interface DiscoveryListener {
        void onDiscovered(int result, DDPDiscover_Info info);

        void onDiscoveryDone();
    }

    /**
     * Receives both the normalised DdpResult, which may be null as described at toResult, and the
     * raw library response object.
     */
    public interface ResponseListener {
        void onResponse(DdpResult result, Object response);
    }

    /**
     * Used by single-device queries; the type argument tells which query produced the result (1
     * SSID list, 2 wireless information, 3 client list, 4 device status), so one listener can
     * serve several queries.
     */
    public interface IndexedResultListener extends ResponseListener {
        void onIndexedResult(int type, DdpResult result);
    }

    /**
     * Pairs the device connection index with the library return code; being Parcelable, it can be
     * put into a Bundle or Intent.
     */
    public static class DdpResult implements Parcelable {
        public int connectionIndex;
        public int returnCode;

        public DdpResult(int index, int result) {
            connectionIndex = index;
            returnCode = result;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other swaps the two values.
         */
        private DdpResult(Parcel in) {
            connectionIndex = in.readInt();
            returnCode = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(connectionIndex);
            dest.writeInt(returnCode);
        }

        public static final Creator<DdpResult> CREATOR = new Creator<DdpResult>() {
            @Override
            public DdpResult createFromParcel(Parcel in) {
                return new DdpResult(in);
            }

            @Override
            public DdpResult[] newArray(int size) {
                return new DdpResult[size];
            }
        };
    }

    // maps a result to a status code, -1 for a missing connection
    public static int toStatusCode(DdpResult result) {
        // Example: a result (3, 64) gives 1 and (3, 99) falls to the default 4, while any result
        // with index -1, such as the one toResult builds for errorCode 1, gives -1 whatever its
        // return code.
        if (-1 != result.connectionIndex) {
            switch (result.returnCode) {
                case 0:
                    return 7;
                case 2:
                    return 2;
                case 64:
                    return 1;
                case 218:
                    return 3;
                default:
                    return 4;
            }
        } else {
            return -1;
        }
    }

    /**
     * Converts a library callback (errorCode plus response object) into a DdpResult by the
     * response's runtime type. For errorCode 0, setting status and verification responses become
     * plain DdpResult values and the other listed responses become DdpDataResult holding the
     * response. ErrorCodes 1 and 2 map to invalidConnectionIndex with the errorCode as return
     * code, and for errorCode 3 the index and code come from a setting status or API error
     * response. Any other combination, including an unlisted response type, yields null, which
     * listeners then receive.
     */
    private static DdpResult toResult(int errorCode, Object result) {
        if (0 == errorCode) {
            if (result instanceof DDPSetting_Status) {
                DDPSetting_Status settingStatus = (DDPSetting_Status) result;
                return new DdpResult(settingStatus.getConnectionIndex(), settingStatus.getReturnCode());
            } else if (result instanceof DDPUser_Verification_Response) {
                DDPUser_Verification_Response verificationResponse = (DDPUser_Verification_Response) result;
                return new DdpResult(verificationResponse.getConnectionIndex(), verificationResponse.getReturnCode());
            } else if (result instanceof DDPSSID_List_Response) {
                DDPSSID_List_Response ssidListResponse = (DDPSSID_List_Response) result;
                return new DdpDataResult(ssidListResponse.getConnectionIndex(), ssidListResponse.getReturnCode(), ssidListResponse);
            } else if (result instanceof DDPWireless_Information_Response) {
                DDPWireless_Information_Response wirelessInformationResponse = (DDPWireless_Information_Response) result;
                return new DdpDataResult(wirelessInformationResponse.getConnectionIndex(), wirelessInformationResponse.getReturnCode(), wirelessInformationResponse);
            } else if (result instanceof DDPGet_Client_List_Response) {
                DDPGet_Client_List_Response getClientListResponse = (DDPGet_Client_List_Response) result;
                return new DdpDataResult(getClientListResponse.getConnectionIndex(), getClientListResponse.getReturnCode(), getClientListResponse);
            } else if (result instanceof DDPDevice_Status_Info) {
                DDPDevice_Status_Info statusInfo = (DDPDevice_Status_Info) result;
                return new DdpDataResult(statusInfo.getConnectionIndex(), statusInfo.getReturnCode(), statusInfo);
            } else if (result instanceof DDPExecution_Status_Response) {
                // The execution status keeps only its wait timer as data, not the whole response,
                // so consumers read data as the boxed timer value.
                DDPExecution_Status_Response statusResponse = (DDPExecution_Status_Response) result;
                return new DdpDataResult(statusResponse.getConnectionIndex(), statusResponse.getReturnCode(), statusResponse.getWaitTimer());
            } else if (result instanceof DDPSupported_Optional_function) {
                DDPSupported_Optional_function supportedOptionalFunction = (DDPSupported_Optional_function) result;
                return new DdpDataResult(supportedOptionalFunction.getConnectionIndex(), supportedOptionalFunction.getReturnCode(), supportedOptionalFunction);
            } else if (result instanceof DDPAP_Array_Information_Response) {
                DDPAP_Array_Information_Response arrayInformationResponse = (DDPAP_Array_Information_Response) result;
                return new DdpDataResult(arrayInformationResponse.getConnectionIndex(), arrayInformationResponse.getReturnCode(), arrayInformationResponse);
            } else if (result instanceof DDPGet_AP_Array_Device_List_Response) {
                DDPGet_AP_Array_Device_List_Response arrayResponse = (DDPGet_AP_Array_Device_List_Response) result;
                return new DdpDataResult(arrayResponse.getConnectionIndex(), arrayResponse.getReturnCode(), arrayResponse);
            }
        } else if (1 == errorCode || 2 == errorCode) {
            return new DdpResult(invalidConnectionIndex, errorCode);
        } else if (3 == errorCode) {
            if (result instanceof DDPSetting_Status) {
                DDPSetting_Status settingStatus = (DDPSetting_Status) result;
                return new DdpResult(settingStatus.getConnectionIndex(), settingStatus.getReturnCode());
            }
            if (result instanceof DDPAPI_Error_Response) {
                DDPAPI_Error_Response apiErrorResponse = (DDPAPI_Error_Response) result;
                // For an API error the return code is taken from getApiResult rather than a
                // getReturnCode getter.
                return new DdpResult(apiErrorResponse.getConnectionIndex(), apiErrorResponse.getApiResult());
            }
        }
        return null;
    }

    /**
     * Extends DdpResult so code needing only the index and return code can ignore the payload;
     * data is the response object from toResult, or the wait timer for an execution status.
     */
    public static class DdpDataResult extends DdpResult {
        public Object data;

        public DdpDataResult(int connectionIndex, int returnCode, Object data) {
            super(connectionIndex, returnCode);
            this.data = data;
        }
    }

    /**
     * Resetting handle to zero makes the next acquireInstance create a new one.
     */
    public static void destroyHandle() {
        DDP.getInstance().destroy(handle);
        handle = 0;
    }

    public static void discoverMulticast(String address, DiscoveryListener discoveryListener) {
        DDP ddp = acquireInstance();
        if (null != ddp) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Runs on the AsyncTask's background thread and reads the static handle at
                    // that moment, so it uses whatever handle is current when the task runs; each
                    // intermediate result reaches the listener through dispatchDiscovery, while
                    // the returned overall code is handled in onPostExecute on the main thread.
                    return ddp.discovery(handle,
                            new DDPDiscoverConnectionInfo(new DDPMulticast_Info(true, address),
                                    new DDPUnicast_Info[]{}),
                            0,
                            (result, data) -> dispatchDiscovery(result, data, discoveryListener));
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    // A non-zero overall code is reported as onDiscovered(-1, null), so listeners
                    // must expect a null info there, and onDiscoveryDone is not called in that
                    // case.
                    if (0 == integer) {
                        discoveryListener.onDiscoveryDone();
                    } else {
                        discoveryListener.onDiscovered(-1, null);
                    }
                }
            }.execute();
        }
    }

    /**
     * Same flow as discoverMulticast, but scans the given start/stop address ranges, optionally
     * with multicast as well (using an empty multicast address), and passes 1 as the third
     * argument when empty information should be skipped.
     */
    public static long discoverUnicast(boolean discoverMulticast, List<UnicastInfo> infoList, boolean skipEmptyInformation, DiscoveryListener listener) {
        DDPUnicast_Info[] unicastInfo = new DDPUnicast_Info[infoList.size()];
        for (UnicastInfo info : infoList) {
            // Places each converted range at the position of its entry in infoList, so the array
            // keeps the list order.
            unicastInfo[infoList.indexOf(info)] = new DDPUnicast_Info(info.getStartIPAddress(), info.getStopIPAddress());
        }

        DDP ddp = acquireInstance();
        if (null != ddp) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void[] params) {
                    return ddp.discovery(handle,
                            new DDPDiscoverConnectionInfo(new DDPMulticast_Info(discoverMulticast, ""), unicastInfo),
                            (skipEmptyInformation ? 1 : 0),
                            (result, data) -> dispatchDiscovery(result, data, listener));
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    if (0 == integer) {
                        listener.onDiscoveryDone();
                    } else {
                        listener.onDiscovered(-1, null);
                    }
                }
            }.execute();
        }
        // Returns the static handle as read after acquireInstance, which is the one the task uses
        // unless it is reset before the task runs.
        return handle;
    }

    /**
     * Codes 1 and 2 are passed on with null info, code 0 only when the data really is a
     * DDPDiscover_Info, and every other code is dropped silently.
     */
    private static void dispatchDiscovery(int result, Object data, DiscoveryListener discoveryListener) {
        switch (result) {
            case 1:
            case 2:
                discoveryListener.onDiscovered(result, null);
                break;

            case 0:
                if (data instanceof DDPDiscover_Info) {
                    discoveryListener.onDiscovered(result, (DDPDiscover_Info) data);
                }
                break;
        }
    }

    /**
     * Get DDPUniConnection_Info from a PushItem. This function doesn't take the item's
     * connection status into account; it will always return a new DDPUniConnection_Info.
     * @param ddpItem item for conversion
     * @return The converted DDPUniConnection_Info.
     */
    public static DDPUniConnection_Info toConnectionInfo(PushItem ddpItem) {
        // The duplicated flag is true only when getIsDuplicated returns exactly 1; any other value
        // gives false.
        return new DDPUniConnection_Info(ddpItem.getInfo().getMacAddress(),
                ddpItem.getInfo().getIPAddress(), ddpItem.getUsername(), ddpItem.getPassword(),
                1 == ddpItem.getInfo().getIsDuplicated());
    }

    /**
     * Verifies credentials for one item by wrapping its converted connection info in a one-element
     * array; the library's index argument is not forwarded, so the listener relies on the
     * connection index inside the result.
     */
    public static void verifyUser(PushItem ddpItem, ResponseListener responseListener) {
        DDPUniConnection_Info[] infos = {toConnectionInfo(ddpItem)};

        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.userVerification(handle, new DDPConnection_Info(infos),
                    (result, index, response) -> responseListener.onResponse(toResult(result, response), response));
        }
    }

    public static void verifyUsers(DDPUniConnection_Info[] infos, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.userVerification(handle, new DDPConnection_Info(infos),
                    (result, index, response) -> responseListener.onResponse(toResult(result, response), response));
        }
    }

    /**
     * Queries one device; the result reaches onIndexedResult tagged 1, and the raw response is not
     * passed separately, so consumers read it from DdpDataResult.data.
     */
    public static void querySsidList(DDPUniConnection_Info info, IndexedResultListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getSSIDList(handle, new DDPConnection_Info(new DDPUniConnection_Info[]{info}),
                    (result, index, response) -> responseListener.onIndexedResult(
                            1,
                            toResult(result, response)));
        }
    }

    public static void queryWirelessInformation(DDPUniConnection_Info info, IndexedResultListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getWirelessInformation(handle, new DDPConnection_Info(new DDPUniConnection_Info[]{info}),
                    (result, index, response) -> responseListener.onIndexedResult(
                            2,
                            toResult(result, response)));
        }
    }

    public static void queryDeviceStatus(DDPUniConnection_Info info, IndexedResultListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getDeviceStatus(handle, new DDPConnection_Info(new DDPUniConnection_Info[]{info}),
                    (result, index, response) -> responseListener.onIndexedResult(
                            4,
                            toResult(result, response)));
        }
    }

    public static void queryClientList(DDPUniConnection_Info info, IndexedResultListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getClientList(handle, new DDPConnection_Info(new DDPUniConnection_Info[]{info}),
                    (result, index, response) -> responseListener.onIndexedResult(
                            3,
                            toResult(result, response)));
        }
    }

    public static void querySupportedOptionalFunctions(DDPUniConnection_Info[] infos, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.querySupportedOptionalFunction(handle, new DDPConnection_Info(infos),
                    (result, index, response) -> responseListener.onResponse(toResult(result, response), response));
        }
    }

    /**
     * Modifies the passed settings object by setting its connection before sending it as a
     * one-element batch, so the caller's object keeps that connection afterwards.
     */
    public static void setSingleWirelessInformation(DDPUniConnection_Info connectionInfo, DDPSet_Wireless_Information response, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            response.setConn(connectionInfo);
            ddp.setWirelessInformation(handle, new DDPSet_Wireless_Information_Connection_Info(new DDPSet_Wireless_Information[]{response}),
                    (result, index, profile) -> responseListener.onResponse(toResult(result, profile), profile));
        }
    }

    /**
     * Sends several settings in one call; nothing is set here, so each element must already carry
     * its own connection.
     */
    public static void setWirelessInfoList(DDPSet_Wireless_Information[] responses, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setWirelessInformation(handle, new DDPSet_Wireless_Information_Connection_Info(responses),
                    (result, index, response) -> responseListener.onResponse(toResult(result, response), response));
        }
    }

    /**
     * As in setSingleWirelessInformation, the passed object is modified in place with the given
     * connection before being sent alone.
     */
    public static void setSingleSsidList(DDPUniConnection_Info connectionInfo, DDPSet_SSID_List_Info response, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            response.setConn(connectionInfo);
            ddp.setSSIDList(handle, new DDPSet_SSID_List_Connection_Info(new DDPSet_SSID_List_Info[]{response}),
                    (result, index, profile) -> responseListener.onResponse(toResult(result, profile), profile));
        }
    }

    public static void setSsidList(DDPSet_SSID_List_Info[] responses, ResponseListener responseListener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setSSIDList(handle, new DDPSet_SSID_List_Connection_Info(responses),
                    (result, index, profile) -> responseListener.onResponse(toResult(result, profile), profile));
        }
    }

    public static void queryApArrayInformation(DDPUniConnection_Info[] connectionInfos, ResponseListener listener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getAPArrayInformation(handle, new DDPConnection_Info(connectionInfos),
                    (result, index, profile) -> listener.onResponse(toResult(result, profile), profile));
        }
    }

    public static void queryApArrayDeviceList(DDPUniConnection_Info[] connectionInfos, ResponseListener listener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.getAPArrayDeviceList(handle, new DDPConnection_Info(connectionInfos),
                    (result, index, profile) -> listener.onResponse(toResult(result, profile), profile));
        }
    }

    public static void setApArrayDeviceList(DDPSet_AP_Array_Device_List[] connectionInfos, ResponseListener listener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setAPArrayDeviceList(handle, new DDPSet_AP_Array_Device_List_Connection_Info(connectionInfos),
                    (result, index, response) -> listener.onResponse(toResult(result, response), response));
        }
    }

    public static void setApArrayInformation(DDPSet_AP_Array_Information[] connectionInfos, ResponseListener listener) {
        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setAPArrayInformation(handle, new DDPSet_AP_Array_Information_Connection_Info(connectionInfos),
                    (result, index, response) -> listener.onResponse(toResult(result, response), response));
        }
    }

    /**
     * Builds one connection entry per item in list order, then sends the same cloud profile (uuid,
     * URL, interval) to all of them in a single call.
     */
    public static void setAgProfile(List<PushItem> connectionInfos, CloudConfig config, ResponseListener listener) {
        DDPUniConnection_Info[] connectionItems = new DDPUniConnection_Info[connectionInfos.size()];
        for (PushItem connectionInfo : connectionInfos) {
            connectionItems[connectionInfos.indexOf(connectionInfo)] = DdpHelper.toConnectionInfo(connectionInfo);
        }

        // The cast to char keeps only the low 16 bits of the interval, so for example 70000
        // becomes 4464 and -1 becomes 65535.
        DDPSet_AG_Profile_Info profile = new DDPSet_AG_Profile_Info(config.getUuid(), config.getUrl(), (char) config.getInterval());

        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setAGProfile(handle, new DDPConnection_Info(connectionItems), profile,
                    (result, index, response) -> listener.onResponse(toResult(result, response), response));
        }
    }

    /**
     * Sends one IPv4 setting built from the form list, then writes the same values into the item's
     * local info and returns that same item. Position 2 holds the DHCP flag as the text "true" or
     * anything else, and positions 3 to 6 hold the static fields in the layout that
     * IpAddressUtils.getInfoField reads back as IP address, subnet mask, gateway and primary DNS;
     * with DHCP on, those four are sent as empty strings and the local addresses are left
     * unchanged.
     */
    public static PushItem applyIpv4Setting(PushItem pushItem, List<ItemInfo> info, ResponseListener listener) {
        DDPSet_IPv4_Info[] infos = new DDPSet_IPv4_Info[]{
                new DDPSet_IPv4_Info(
                        DdpHelper.toConnectionInfo(pushItem),
                        info.get(2).getName().equals("true"),
                        info.get(2).getName().equals("true") ? "" : info.get(3).getName(),
                        info.get(2).getName().equals("true") ? "" : info.get(4).getName(),
                        info.get(2).getName().equals("true") ? "" : info.get(5).getName(),
                        info.get(2).getName().equals("true") ? "" : info.get(6).getName())
        };

        DDP ddp = acquireInstance();
        if (ddp != null) {
            ddp.setIPv4Address(handle, new DDPSet_IPv4_Connection_Info(infos), (result, index, response) -> listener.onResponse(toResult(result, response), response));
        }

        // The local item is updated right after the request is issued, without waiting for the
        // listener, so it reflects the requested settings.
        pushItem.getInfo().setDhcpEnable(info.get(2).getName().equals("true") ? 1 : 0);
        if (!info.get(2).getName().equals("true")) {
            pushItem.getInfo().setIPAddress(infos[0].getIP());
            pushItem.getInfo().setSubnetMask(infos[0].getSubnetMask());
            pushItem.getInfo().setGateWay(infos[0].getDefaultGateway());
            pushItem.getInfo().setPrimaryDNS(infos[0].getDNS());
        }
        // Clearing the duplicated flag makes later toConnectionInfo calls for this item report it
        // as not duplicated.
        pushItem.getInfo().setIsDuplicated(0);
        return pushItem;
    }
}
