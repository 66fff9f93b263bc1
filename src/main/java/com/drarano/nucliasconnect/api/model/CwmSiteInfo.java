/*
 * Gson model for the getSiteAndNetworks reply: a success flag and a list of sites, each with a
 * name and a list of networks identified by agent UUID, name and _id. The site and network classes
 * also implement Parcelable, so they can be passed inside Android Bundles or Intents. A site
 * parcels its networks as a typed list built through the network CREATOR, so each class must keep
 * its write order and read order in step.
 */
package com.drarano.nucliasconnect.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CwmSiteInfo
{
    @SerializedName( "success" )
    Boolean success = false;

    @SerializedName( "data" )
    List<CwmSiteData> data;

    public List<CwmSiteData> getData()
    {
        return data;
    }

    public Boolean getSuccess()
    {
        return success;
    }

    public void setData( List<CwmSiteData> data )
    {
        this.data = data;
    }

    public void setSuccess( Boolean success )
    {
        this.success = success;
    }

    public static class CwmSiteData implements Parcelable
    {
        @SerializedName( "siteName" )
        String siteName;

        @SerializedName( "networks" )
        List<CwmSiteNetwork> networks;

        /**
         * Reads in exactly the order writeToParcel writes: the site name first, then the network
         * list rebuilt through CwmSiteNetwork.CREATOR.
         */
        protected CwmSiteData( Parcel in )
        {
            siteName = in.readString();
            networks = in.createTypedArrayList( CwmSiteNetwork.CREATOR );
        }

        /**
         * Lets Parcel and Bundle rebuild a site from parcelled data; newArray serves typed array
         * creation.
         */
        public static final Creator<CwmSiteData> CREATOR = new Creator<CwmSiteData>()
        {
            @Override
            public CwmSiteData createFromParcel( Parcel in )
            {
                return new CwmSiteData( in );
            }

            @Override
            public CwmSiteData[] newArray( int size )
            {
                return new CwmSiteData[size];
            }
        };

        public List<CwmSiteNetwork> getNetworks()
        {
            return networks;
        }

        public String getSiteName()
        {
            return siteName;
        }

        public void setNetworks( List<CwmSiteNetwork> networks )
        {
            this.networks = networks;
        }

        public void setSiteName( String siteName )
        {
            this.siteName = siteName;
        }

        /**
         * Nothing here is a file descriptor, so no content flags are reported.
         */
        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes the name, then the networks; a null list is written as null and comes back as
         * null from createTypedArrayList.
         */
        @Override
        public void writeToParcel( Parcel parcel, int i )
        {
            parcel.writeString( siteName );
            parcel.writeTypedList( networks );
        }
    }

    public static class CwmSiteNetwork implements Parcelable
    {
        @SerializedName( "agentUUID" )
        String agentUUID;

        @SerializedName( "name" )
        String name;

        @SerializedName( "_id" )
        String _id;

        /**
         * Reads agentUUID, then _id, then name, the same order writeToParcel uses; changing the
         * order on one side alone would put values into the wrong fields.
         */
        protected CwmSiteNetwork( Parcel in )
        {
            agentUUID = in.readString();
            _id = in.readString();
            name = in.readString();
        }

        public static final Creator<CwmSiteNetwork> CREATOR = new Creator<CwmSiteNetwork>()
        {
            @Override
            public CwmSiteNetwork createFromParcel( Parcel in )
            {
                return new CwmSiteNetwork( in );
            }

            @Override
            public CwmSiteNetwork[] newArray( int size )
            {
                return new CwmSiteNetwork[size];
            }
        };

        public String getAgentUUID()
        {
            return agentUUID;
        }

        public String getName()
        {
            return name;
        }

        public String get_id()
        {
            return _id;
        }

        public void setAgentUUID( String agentUUID )
        {
            this.agentUUID = agentUUID;
        }

        public void setName( String name )
        {
            this.name = name;
        }

        public void set_id( String _id )
        {
            this._id = _id;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel( Parcel parcel, int i )
        {
            // Must stay in the same field order as the Parcel constructor above.
            parcel.writeString( agentUUID );
            parcel.writeString( _id );
            parcel.writeString( name );
        }
    }
}
