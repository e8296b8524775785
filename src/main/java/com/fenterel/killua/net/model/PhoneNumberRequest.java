/*
 * Holds one phone number and turns it into a single "phoneNumber" request parameter via
 * ParamsBuilder, passing the value as given.
 */
package com.fenterel.killua.net.model;

import java.util.List;

import com.fenterel.base.utils.ParamsBuilder;

import org.apache.http.NameValuePair;

public class PhoneNumberRequest {

    private String phoneNumber;

    public PhoneNumberRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public List<NameValuePair> toParams() {
        return new ParamsBuilder()
                .add("phoneNumber", phoneNumber)
                .build();
    }

}
