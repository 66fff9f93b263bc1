/*
 * Builds display text for an access point's wireless settings from string resources. The three
 * describeWireless methods map a band's set of enabled 802.11 modes to one fixed label, and return
 * the literal "-1" for any other combination. describeRadioBands lists the bands that are both
 * supported and enabled, and formatNumberedList prints name and MAC pairs.
 */
package com.drarano.nucliasconnect.helper;

import android.content.Context;

import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.util.ArrayList;

public class WirelessModeText {
    /**
     * Only four exact flag sets have labels: ax+n+g+b, n+g+b, g+b, and n alone. For example, b
     * alone, or ax without n, returns "-1".
     */
    public String describeWireless24(DDPSet_Wireless_Information info, Context context){
    	if(info.isWirelessMode24GHz80211axEnabled() && info.isWirelessMode24GHz80211nEnabled() && info.isWirelessMode24GHz80211gEnabled() && info.isWirelessMode24GHz80211bEnabled()){
    		return context.getString(R.string.dap_wireless_24mode_axngb);
        }else if(!info.isWirelessMode24GHz80211axEnabled() && info.isWirelessMode24GHz80211nEnabled() && info.isWirelessMode24GHz80211gEnabled() && info.isWirelessMode24GHz80211bEnabled()){
        	return context.getString(R.string.dap_wireless_24mode_ngb);
        }else if(!info.isWirelessMode24GHz80211axEnabled() && !info.isWirelessMode24GHz80211nEnabled() && info.isWirelessMode24GHz80211gEnabled() && info.isWirelessMode24GHz80211bEnabled()){
        	return context.getString(R.string.dap_wireless_24mode_gb);
        }else if(!info.isWirelessMode24GHz80211axEnabled() && info.isWirelessMode24GHz80211nEnabled() && !info.isWirelessMode24GHz80211gEnabled() && !info.isWirelessMode24GHz80211bEnabled()){
        	return context.getString(R.string.dap_wireless_24mode_n_only);
        }
    	
    	return "-1";
    }

    /**
     * Reads the second 5 GHz band's flags. It labels ax+ac+a+n, ac+a+n, a+n, n alone and a alone,
     * and returns "-1" for anything else.
     */
    public String describeWireless5Second(DDPSet_Wireless_Information info, Context context){
    	if(info.isWirelessMode5GHz2nd80211axEnabled() && info.isWirelessMode5GHz2nd80211acEnabled() && info.isWirelessMode5GHz2nd80211aEnabled() && info.isWirelessMode5GHz2nd80211nEnabled()){
    		return context.getString(R.string.dap_wireless_5mode_ax);
        }else if(!info.isWirelessMode5GHz2nd80211axEnabled() && info.isWirelessMode5GHz2nd80211acEnabled() && info.isWirelessMode5GHz2nd80211aEnabled() && info.isWirelessMode5GHz2nd80211nEnabled()){
        	return context.getString(R.string.dap_wireless_5mode_ac);
        }else if(!info.isWirelessMode5GHz2nd80211axEnabled() && !info.isWirelessMode5GHz2nd80211acEnabled() && info.isWirelessMode5GHz2nd80211aEnabled() && info.isWirelessMode5GHz2nd80211nEnabled()){
        	return context.getString(R.string.dap_wireless_5mode_na);
        }else if(!info.isWirelessMode5GHz2nd80211axEnabled() && !info.isWirelessMode5GHz2nd80211acEnabled() && !info.isWirelessMode5GHz2nd80211aEnabled() && info.isWirelessMode5GHz2nd80211nEnabled()){
        	// n-only on this band reuses the 2.4 GHz n-only string.
        	return context.getString(R.string.dap_wireless_24mode_n_only);
        }else if(!info.isWirelessMode5GHz2nd80211axEnabled() && !info.isWirelessMode5GHz2nd80211acEnabled() && info.isWirelessMode5GHz2nd80211aEnabled() && !info.isWirelessMode5GHz2nd80211nEnabled()){
        	return context.getString(R.string.dap_wireless_5mode_a_only);
        }
    	
    	return "-1";
    }
    
    /**
     * Same mapping as describeWireless5Second, applied to the first 5 GHz band's flags.
     */
    public String describeWireless5(DDPSet_Wireless_Information info, Context context){
        if(info.isWirelessMode5GHz80211axEnabled() && info.isWirelessMode5GHz80211acEnabled() && info.isWirelessMode5GHz80211aEnabled() && info.isWirelessMode5GHz80211nEnabled()){
            return context.getString(R.string.dap_wireless_5mode_ax);
        }else if(!info.isWirelessMode5GHz80211axEnabled() && info.isWirelessMode5GHz80211acEnabled() && info.isWirelessMode5GHz80211aEnabled() && info.isWirelessMode5GHz80211nEnabled()){
            return context.getString(R.string.dap_wireless_5mode_ac);
        }else if(!info.isWirelessMode5GHz80211axEnabled() && !info.isWirelessMode5GHz80211acEnabled() && info.isWirelessMode5GHz80211aEnabled() && info.isWirelessMode5GHz80211nEnabled()){
            return context.getString(R.string.dap_wireless_5mode_na);
        }else if(!info.isWirelessMode5GHz80211axEnabled() && !info.isWirelessMode5GHz80211acEnabled() && !info.isWirelessMode5GHz80211aEnabled() && info.isWirelessMode5GHz80211nEnabled()){
            return context.getString(R.string.dap_wireless_24mode_n_only);
        }else if(!info.isWirelessMode5GHz80211axEnabled() && !info.isWirelessMode5GHz80211acEnabled() && info.isWirelessMode5GHz80211aEnabled() && !info.isWirelessMode5GHz80211nEnabled()){
            return context.getString(R.string.dap_wireless_5mode_a_only);
        }

        return "-1";
    }
    
    /**
     * Writes one line per entry in the form "name (mac)", each ending in a newline: names [AP1]
     * and mac [00:11] give "AP1 (00:11)\n". The loop runs over mac, so names needs at least as
     * many entries or get throws IndexOutOfBoundsException. Elements are printed using their
     * toString.
     */
    public String formatNumberedList(ArrayList mac, ArrayList names){
    	
    	StringBuilder s = new StringBuilder();
    	
    	for(int i = 0 ; i < mac.size() ; i++){
    		s.append(names.get(i));
    		s.append(" (" +mac.get(i) + ")" );
    		s.append("\n");
    	}
    	
    	return s.toString();
    }

    /**
     * A band is listed only if the device supports it and the setting enables it. Names are joined
     * with "、", so 2.4 GHz plus the second 5 GHz band gives their two strings with that mark
     * between them. With no band listed, the result is the off string.
     */
    public String describeRadioBands(WirelessInfo wirelessInfo, Context context) {
        StringBuilder builder = new StringBuilder();
        boolean findone = false;
        
        if(wirelessInfo.isSupports24g() && wirelessInfo.getInformation().isRadioBand24GHzEnabled()){
        	
            builder.append(context.getString(R.string.dap_wireless_24));
            findone = true;
        
        }
        
        if(wirelessInfo.isSupports5g() && wirelessInfo.getInformation().isRadioBand5GHzEnabled()){
            // findone records that a band is already written, so the separator goes only between
            // names, never in front of the first.
            if(findone)
            	builder.append("、");
            builder.append(context.getString(R.string.dap_wireless_5));
            findone = true;
        }
        
        if(wirelessInfo.isSupports52g() && wirelessInfo.getInformation().isRadioBand5GHz2ndEnabled()){
            if(findone)
            	builder.append("、");
            builder.append(context.getString(R.string.dap_wireless_52));
            findone = true;
        }
        
        if(!findone){
        	builder.append(context.getString(R.string.discovery_configuration_off));
        }
        
        return builder.toString();
    }
}
