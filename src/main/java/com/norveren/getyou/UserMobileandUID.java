/*
 * Jackson-mapped record holding a user ID read from a "UID" field. Unknown fields are ignored, and
 * a missing ID reads as an empty string.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMobileandUID {
    private String requestedUserID;

    public UserMobileandUID() {

    }

    @JsonProperty("UID")
    public String getRequestedUserID() {
        return requestedUserID != null ? requestedUserID : "";
    }

}
