// Stand-in for the PayUmoney SDK's error result (billing, not rebuilt here): the app reads it only
// for a log line.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultModel implements Parcelable {

    /** An error's message. */
    public static class Error {
        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String a() {
            return message;
        }
    }

    private final Error error;

    public ResultModel(String errorMessage) {
        error = errorMessage == null ? null : new Error(errorMessage);
    }

    public Error getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error == null ? null : error.a());
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in.readString());
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
