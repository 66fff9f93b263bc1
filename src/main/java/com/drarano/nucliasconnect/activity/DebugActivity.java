package com.drarano.nucliasconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.i.AlertViewModel;
import com.drarano.nucliasconnect.model.CloudConfig;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DebugActivity extends BaseActivity {

    String[] debugItems = {
            "Add Test Profile",
            "Get Test Profile",
            "Present Alert",
            "Destroy DDP",
            "replace old config",
            "Chang language"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ListDividerDecoration divider = new ListDividerDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(new DebugListAdapter(this));
    }

    private class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.DebugViewHolder> {

        LayoutInflater inflater;

        DebugListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(DebugViewHolder holder, int position) {
            holder.textView.setText(debugItems[position]);
        }

        @Override
        public DebugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DebugViewHolder(inflater.inflate(R.layout.item_debug, parent, false));
        }

        @Override
        public int getItemCount() {
            return debugItems.length;
        }

        class DebugViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;

            private DebugViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
                itemView.setOnClickListener(this);
            }

            public void changeLanguage()
            {
                SharedPreferences preferences = getSharedPreferences("Language",MODE_PRIVATE);
                int ge = preferences.getInt("Language",0);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                ge+=1;
                if(ge>=9){ge = 0;}
                switch (ge)
                {
                    case 0: conf.setLocale(Locale.TRADITIONAL_CHINESE); break;
                    case 1: conf.setLocale(Locale.ENGLISH); break;
                    case 2: conf.setLocale(Locale.JAPAN); break;
                    case 3: conf.setLocale(Locale.FRANCE); break;
                    case 4: conf.setLocale(Locale.GERMAN); break;
                    case 5: conf.setLocale(new Locale("ru", "RU")); break;
                    case 6: conf.setLocale(new Locale("es", "ES")); break;
                    case 7: conf.setLocale(Locale.ITALIAN); break;
                    case 8: conf.setLocale(Locale.KOREA); break;
                    default: break;
                }//執行相對應的動作, ge = 語言別
                res.updateConfiguration(conf, dm);
                preferences.edit().putInt("Language",ge).apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Toast.makeText(DebugActivity.this, "Change language to " + conf.getLocales(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClick(View v) {
                switch (getAdapterPosition()) {
                    case 0:
                        CloudConfig test = new CloudConfig();
                        test.setName("Test profile");
                        test.setSiteNetwork("Test profile");
                        test.setDate(new Date());
                        test.setUuid("YOUR_TEST_UUID");
                        test.setUrl(System.getProperty("debug.ag.host", "203.0.113.10:8443"));
                        test.setInterval(10);
                        PreferenceStore.addItem(DebugActivity.this, "AG_PROFILE", test, CloudConfig.class);
                        Toast.makeText(DebugActivity.this, "Profile Added", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        List<CloudConfig> profiles = PreferenceStore.loadItems(DebugActivity.this, "AG_PROFILE", CloudConfig.class);
                        if (!profiles.isEmpty())
                            Toast.makeText(DebugActivity.this, profiles.get(0).getSiteNetwork(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        AlertViewModel.AlertMessage alertMessage = new AlertViewModel.AlertMessage("Title", "Message", "Cancel", "Confirm");
                        Intent intent = new Intent(DebugActivity.this, MessageHorizontalDialog.class);
                        intent.putExtra("POPUP_MESSAGE", alertMessage);
                        startActivity(intent);
                        break;
                    case 3:
                        DdpHelper.destroyHandle();
                        Toast.makeText(DebugActivity.this, "DDP destroyed", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        PreferenceManager.getDefaultSharedPreferences(DebugActivity.this).edit().clear().apply();

                        PreferenceManager.getDefaultSharedPreferences(DebugActivity.this).edit().putString("CONFIG_PROFILE", "[{\"date\":\"Jan 14, 2020 10:38:59 AM\",\"name\":\"2.4GP\",\"ssidInfo\":{\"SSIDList\":[{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0001\",\"index\":\"\\u0000\",\"name\":\"wlan\",\"passphrase\":\"11111111\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":true},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0001\",\"name\":\"wlan1\",\"passphrase\":\"\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":false},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0002\",\"name\":\"wlan2\",\"passphrase\":\"\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":false}],\"SSIDListCount\":3},\"wirelessInfo\":{\"information\":{\"countryCode\":\"Ø\",\"radioBand24GHzEnabled\":true,\"radioBand5GHzEnabled\":false,\"radioBandChanged\":true,\"wirelessMode24GHz80211aEnabled\":false,\"wirelessMode24GHz80211acEnabled\":false,\"wirelessMode24GHz80211bEnabled\":true,\"wirelessMode24GHz80211gEnabled\":true,\"wirelessMode24GHz80211nEnabled\":true,\"wirelessMode24GHzChanged\":true,\"wirelessMode5GHz80211aEnabled\":false,\"wirelessMode5GHz80211acEnabled\":false,\"wirelessMode5GHz80211bEnabled\":false,\"wirelessMode5GHz80211gEnabled\":false,\"wirelessMode5GHz80211nEnabled\":false,\"wirelessMode5GHzChanged\":false},\"is24gSupport\":true,\"is5gSupport\":false}},{\"date\":\"Jan 14, 2020 10:40:18 AM\",\"name\":\"5GE\",\"ssidInfo\":{\"SSIDList\":[{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0000\",\"name\":\"wlanxx\",\"passphrase\":\"\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":true},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0001\",\"name\":\"wlan1\",\"passphrase\":\"\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":true},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0002\",\"name\":\"wlan2\",\"passphrase\":\"\",\"radioBand24GHzUsed\":true,\"radioBand5GHzUsed\":false,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":false},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0002\",\"index\":\"\\u0000\",\"name\":\"wlan\",\"passphrase\":\"\",\"radioBand24GHzUsed\":false,\"radioBand5GHzUsed\":true,\"radiusServer\":\"192.168.3.108\",\"radiusSharedSecret\":\"uuu\",\"status\":true},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0000\",\"index\":\"\\u0001\",\"name\":\"wlan1\",\"passphrase\":\"\",\"radioBand24GHzUsed\":false,\"radioBand5GHzUsed\":true,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":false},{\"VLAN\":\"\\u0001\",\"addressFormatOfRadiusServer\":\"\\u0001\",\"authentication\":\"\\u0001\",\"index\":\"\\u0002\",\"name\":\"wlan2\",\"passphrase\":\"12345678\",\"radioBand24GHzUsed\":false,\"radioBand5GHzUsed\":true,\"radiusServer\":\"\",\"radiusSharedSecret\":\"\",\"status\":true}],\"SSIDListCount\":6},\"wirelessInfo\":{\"information\":{\"countryCode\":\"ê\",\"radioBand24GHzEnabled\":true,\"radioBand5GHzEnabled\":true,\"radioBandChanged\":true,\"wirelessMode24GHz80211aEnabled\":false,\"wirelessMode24GHz80211acEnabled\":false,\"wirelessMode24GHz80211bEnabled\":true,\"wirelessMode24GHz80211gEnabled\":true,\"wirelessMode24GHz80211nEnabled\":true,\"wirelessMode24GHzChanged\":true,\"wirelessMode5GHz80211aEnabled\":true,\"wirelessMode5GHz80211acEnabled\":false,\"wirelessMode5GHz80211bEnabled\":false,\"wirelessMode5GHz80211gEnabled\":false,\"wirelessMode5GHz80211nEnabled\":true,\"wirelessMode5GHzChanged\":true},\"is24gSupport\":true,\"is5gSupport\":true}}]").apply();

                        Toast.makeText(DebugActivity.this, "replace old config", Toast.LENGTH_SHORT).show();
                        // falls through: replacing the config also switches the language

                    case 5:
                        changeLanguage();
                }
            }
        }
    }
}
