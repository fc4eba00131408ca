/*
 * Wraps a single order identifier from a payment so it can be passed in an Intent or Bundle as a
 * Parcelable; that one string is the only field written to and read back from the parcel.
 */
package com.sdk.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResponse implements Parcelable {
    private String mOrderID;

    /**
     * Starts from an empty order ID rather than null, so toString prints "OrderID: " with nothing
     * after it until setOrderID is called.
     */
    public PaymentResponse() {
        this.mOrderID = "";
    }

    protected PaymentResponse(Parcel in) {
        mOrderID = in.readString();
    }

    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String orderID) {
        this.mOrderID = orderID;
    }

    @Override
    public String toString() {
        return "OrderID: " + mOrderID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderID);
    }
}
