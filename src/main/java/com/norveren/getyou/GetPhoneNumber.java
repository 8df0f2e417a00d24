/*
 * Jackson model for a MyMobileNumber field. Its private constructors leave creation to Jackson's
 * reflection, unknown fields are ignored, and a missing number reads as an empty string.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPhoneNumber {
    private  String  PhoneNumber;

    private  GetPhoneNumber() {

    }

    private GetPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;

    }

    @JsonProperty("MyMobileNumber")
    public String getMobileNumber() {
        return PhoneNumber != null ? PhoneNumber : "";
    }

}
