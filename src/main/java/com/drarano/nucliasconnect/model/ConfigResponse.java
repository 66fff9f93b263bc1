/*
 * Gson target for a response whose data array lists named, indexed entries, each with a modifiable
 * flag.
 */
package com.drarano.nucliasconnect.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse {
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public static class DataItem {
        @SerializedName("name")
        private String name;
        @SerializedName("index")
        private int index;
        @SerializedName("modifiable")
        private boolean modifiable;


        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public boolean isModifiable() {
            return modifiable;
        }

    }
}
