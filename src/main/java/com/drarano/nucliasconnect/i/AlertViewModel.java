/*
 * Builds alert dialog text from a DeviceEntry and publishes it through the info LiveData as a
 * Parcelable AlertMessage. showAlert turns the entry's integer ids into strings with Resources and
 * treats an id of 0 as "no text". It can also pass a description or label in as a format argument.
 * AlertMessage writes and reads its four strings in one fixed order, so it can be rebuilt from a
 * Parcel.
 */
package com.drarano.nucliasconnect.i;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.model.DeviceEntry;

public class AlertViewModel extends BaseViewModel {
    public MutableLiveData<AlertMessage> info = new MutableLiveData<>();

    /**
     * Holds the already-resolved dialog strings; the class has no setters, so its values are fixed
     * once it is constructed or unparcelled.
     */
    public static class AlertMessage implements Parcelable {
        /**
         * Parcelable needs this static CREATOR to rebuild instances; it delegates to the Parcel
         * constructor below.
         */
        public static final Creator<AlertMessage> CREATOR = new Creator<AlertMessage>() {
            public AlertMessage createFromParcel(Parcel in) {
                return new AlertMessage(in);
            }

            public AlertMessage[] newArray(int size) {
                return new AlertMessage[size];
            }
        };
        private String message;
        private String negativeText;
        private String positiveText;
        private String title;

        public AlertMessage(String title, String msg, String positive, String negative) {
            this.title = title;
            this.message = msg;
            this.positiveText = positive;
            this.negativeText = negative;
        }

        public String getPositiveText() {
            return this.positiveText;
        }

        public String getNegativeText() {
            return this.negativeText;
        }

        public String getMessage() {
            return this.message;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * The write order (title, message, positive, negative) must match the read order in
         * AlertMessage(Parcel); reordering only one side swaps fields on the way back.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.message);
            dest.writeString(this.positiveText);
            dest.writeString(this.negativeText);
        }

        public int describeContents() {
            return 0;
        }

        public AlertMessage(Parcel in) {
            this.title = in.readString();
            this.message = in.readString();
            this.positiveText = in.readString();
            this.negativeText = in.readString();
        }
    }

    /**
     * A null entry posts nothing. Title: major 0 gives "", a null description gives the plain
     * string, otherwise the description fills the format. Message: a non-null label with minor 0
     * is used verbatim. Low 0 or high 0 leaves that button label empty.
     */
    public void showAlert(Resources res, DeviceEntry entry) {
        String message;
        String title;
        String positive;
        String negative = "";
        if (entry != null) {
            if (entry.getMajor() == 0) {
                title = "";
            } else if (entry.getDescription() == null) {
                title = res.getString(entry.getMajor());
            } else {
                title = res.getString(entry.getMajor(), entry.getDescription());
            }
            if (entry.getLabel() == null) {
                message = res.getString(entry.getMinor());
            } else if (entry.getMinor() == 0) {
                message = entry.getLabel();
            } else {
                message = res.getString(entry.getMinor(), entry.getLabel());
            }
            if (entry.getLow() == 0) {
                positive = "";
            } else {
                positive = res.getString(entry.getLow());
            }
            if (entry.getHigh() != 0) {
                negative = res.getString(entry.getHigh());
            }
            // postValue lets this run off the main thread, but only the latest of several quick
            // posts reaches observers.
            this.info.postValue(new AlertMessage(title, message, positive, negative));
        }
    }
}
