/*
 * Static checks for network settings a user types in (an IPv4 host with optional port, subnet
 * mask, VLAN ID, SSID and WPA passphrase), plus helpers that turn bytes into hex and read
 * little-endian numbers. isValidIp is the base check that isUsableHost, isValidUnicastIp and
 * isInSameSubnetAndNotAbove build on. readLittleEndianHex chains hexOfRange, reverseHexBytes and
 * Long.parseLong.
 */
package com.drarano.nucliasconnect.helper;

import android.util.Log;
import android.util.Patterns;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class NetworkValidator {
	
	private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	
	public static boolean isUsableHost(String ip){
		Log.d("SSID_SERVER", "!!!?" + ip);
		
		if(!isValidIp(ip))			return false;
		if(!isValidUnicastIp(ip))	return false;
		
		String[] hosts = ip.split(":");
		String[] octs = hosts[0].split("\\.");
		int lasst = Integer.parseInt(octs[3]);
		
		if(lasst == 255)			return false;
		
		return true;
	}
	
    public static boolean isHexString(String value){
    	return value.matches("[0-9a-fA-F]+");
    }
    
    public static boolean isInSameSubnetAndNotAbove(String currentServerIpNoPort,String savedDapIp) {
        if (isValidIp(currentServerIpNoPort) && isValidIp(savedDapIp)) {
            String subnet1 = currentServerIpNoPort.substring(0, currentServerIpNoPort.lastIndexOf("."));
            String subnet2 = savedDapIp.substring(0, savedDapIp.lastIndexOf("."));
            if(subnet1.equals(subnet2)){
    	        String serverLastOctet = currentServerIpNoPort.substring(currentServerIpNoPort.lastIndexOf(".")+1); 
    	        String saveDapLastOctet = savedDapIp.substring(savedDapIp.lastIndexOf(".")+1);
    	        if(Integer.parseInt(serverLastOctet) <= Integer.parseInt(saveDapLastOctet)){
    	        	return true;
    	        }
    	    }
        }

        return false;
    }
    
    public static boolean isValidIp(String ip) {
        String[] spl = ip.split(":");

        // Patterns.IP_ADDRESS requires four dotted octets, so octs[3] below always exists.
        if (spl.length <= 0 || !Patterns.IP_ADDRESS.matcher(spl[0]).matches()){
            return false;
        }

        // The port is checked only when the text splits into exactly two parts, and it must be
        // from 0 to 65535.
        if (spl.length == 2) {
            try {
                int port = Integer.parseInt(spl[1]);

                if (port < 0 || port > 65535) {
                	return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }

        String[] octs = spl[0].split("\\.");
        int lasst = Integer.parseInt(octs[3]);
        
        if(lasst == 0){
        	return false;
        }
        
        return true;
    }
    
    /**
     * Counts UTF-8 bytes, not characters, so "é" counts as 2. Null gives false.
     */
    public static boolean isUtf8LengthAtMost(String str, int tt) {
    	if(str == null)
    		return false;
    	
        byte[] utf8Bytes = str.getBytes(StandardCharsets.UTF_8);
        return utf8Bytes.length <= tt;
    }
    
   public static boolean isValidUnicastIp(String ip) {
        if(isValidIp(ip)) {
        	int[] octets = new int[4];
            String[] hosts = ip.split(":");
            String[] octs = hosts[0].split("\\.");
            for (int i = 0; i < octs.length; i++) {
                octets[i] = Integer.parseInt(octs[i]);
            }
            // Refuses 224.0.x.x, 224.3.x.x, 224.4.x.x and first octets 232, 233, 234 and 239; any
            // other valid address passes.
            if(octets[0] == 224 && (octets[1] == 0 || octets[1] == 3 ||octets[1] == 4))
                return false;
            else if(octets[0] == 232 || octets[0] == 233 || octets[0] == 234 || octets[0] == 239)
                return false;
            else
                return true;
        }
        else return false;
    }
   
    public static boolean isPrintableAscii(String ssid) {
        // Needs one or more word characters or listed punctuation marks. Space is not listed, so
        // "my ssid" fails, and so does an empty string.
        return ssid.matches("[\\w~!@#$%^&*()+`\\-={}\\[\\];\'\\\\:\"|,./<>?]+");
    }
    
    public static boolean isAlnumHyphen(String ssid) {
        return ssid.matches("[a-zA-Z0-9\\-]+");
    }
    
    public static boolean isValidWpaPassphrase(String wpaPsk) {
        // Allows 8 to 63 characters, or exactly 64 if all are hex. So 64 hex digits pass, and 64
        // characters containing a 'g' fail.
        int maxLength = isHexString(wpaPsk) ? 64 : 63;
        return wpaPsk.length() >= 8 && wpaPsk.length() <= maxLength;
    }
    
    public static boolean isPrintableAsciiNoSpace(String ssidName) {
        return ssidName.matches("[\\w~!@#$%^&*()+`\\-={}\\[\\];\'\\\\:\"|,./<>?]+");
    }
    
    public static boolean isLengthAtMost63(String ssidName) {
        return ssidName.length() <= 63;
    }
    
    public static boolean isValidSsid(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.length() <= 32;
    }
    
    public static boolean isValidSubnetMask(String subnetMask) {
        if(!Patterns.IP_ADDRESS.matcher(subnetMask).matches()) return false;
        String[] octets = subnetMask.split("\\.");
        StringBuilder binValue = new StringBuilder();
        for (String val : octets) {
            String bin = Integer.toBinaryString(Integer.parseInt(val));
            binValue.append(String.format("%8s", bin).replace(' ', '0'));
        }       
        return binValue.toString().matches("[1]*[0]*"); //test regular subnet mask
    }
    
    public static boolean isValidVlanId(String vlanId) {
    	try{
    		int vlanid = Integer.parseInt(vlanId);
    		if(vlanid < 1 || vlanid > 4094){
    			return false;
    		}else{
    			return true;
    		}
    		
    	} catch (NumberFormatException e){
    	    e.printStackTrace();
		    return false;
		}
    }
    
    /**
     * {0x34, 0x12} becomes "3412", is reversed to "1234", and is parsed as 4660. Length 0, more
     * than 8 bytes, or 8 bytes whose last byte is 0x80 or above make parseLong throw
     * NumberFormatException.
     */
    public static Long readLittleEndianHex(byte[] bytes, int startIndex, int length) {
    	return Long.parseLong(reverseHexBytes(hexOfRange(bytes, startIndex, length)), 16);
    }
    
    private static String reverseHexBytes(String hexString) {
        int length = hexString.length();
        StringBuilder reversedBytes = new StringBuilder();
        for (int i = length - 2; i >= 0; i -= 2) {
            char char1 = hexString.charAt(i);
            char char2 = hexString.charAt(i + 1);
            reversedBytes.append(char1).append(char2);
        }
        return reversedBytes.toString();
    }
    
    public static String toHex(byte value) {
        // Masking drops the sign bits of a widened negative byte, so (byte)0xA7 gives "A7".
        char upperHexDigit = HEX_DIGITS[(value & 0xF0) >>> 4];
        char lowerHexDigit = HEX_DIGITS[value & 0x0F];
        return String.valueOf(upperHexDigit) + lowerHexDigit;
    }
    
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(toHex(b));
        }
        return result.toString();
    }
    
    private static String hexOfRange(byte[] allBytes, int start, int length) {
        byte[] subBytes = new byte[length];
        // The buffer starts at start, so get copies allBytes[start] through
        // allBytes[start+length-1].
        ByteBuffer buffer = ByteBuffer.wrap(allBytes, start, length);
        buffer.get(subBytes);
        return bytesToHex(subBytes);
    }

}
