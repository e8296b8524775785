/*
 * Builds the form parameters of the init request from device state read through AppInfo. All four
 * values are captured in the constructor, so toParams sends the state at construction time. The
 * two booleans are sent as the text "true" or "false".
 */
package com.fenterel.nen.net.model;

import com.fenterel.base.utils.ParamsBuilder;
import com.fenterel.nen.utils.AppInfo;

import java.util.List;

import org.apache.http.NameValuePair;

public class InitEventParams extends RequestParams {
    private boolean hasNfcModel;
    private boolean nfcOn;
    private String longitude;
    private String latitude;

    public InitEventParams() {
        hasNfcModel = AppInfo.isNfcSupported();
        nfcOn = AppInfo.isNfcEnabled();
        longitude = AppInfo.getDeviceToken();
        latitude = AppInfo.getSessionId();
    }

    public List<NameValuePair> toParams() {
        return new ParamsBuilder()
                .add("hasNfcModel", String.valueOf(hasNfcModel))
                .add("isNfcOn", String.valueOf(nfcOn))
                .add("longitude", longitude)
                .add("latitude", latitude)
                .build();
    }
}
