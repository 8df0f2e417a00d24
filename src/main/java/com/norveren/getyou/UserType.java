/*
 * Jackson-mapped reply with "Latitude", "Longitude" and "Error Message" fields, the same keys
 * gDude writes under a requester's record. Any other fields are ignored.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserType {
    private double latitude;
    private double longitude;
    private String errormessage;

    public UserType() {

    }

    @JsonProperty("Latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("Longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("Error Message")
    public String getErrormessage() {
        // With no message set, this returns "0" rather than null.
        return errormessage != null ? errormessage : "0";
    }

}
