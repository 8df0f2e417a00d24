/*
 * Jackson-mapped holder for a user's IsActive value; unknown JSON fields are ignored and a missing
 * value reads back as an empty string.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IsActiveOrNot {

    private String isActive;

    private IsActiveOrNot() {

    }

    private IsActiveOrNot(String isActive) {
        this.isActive = isActive;

    }

    @JsonProperty("IsActive")
    public String getIsActive() {
        return isActive != null ? isActive : "";
    }

}
