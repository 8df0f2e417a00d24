/*
 * Jackson model for a record's StopService field. Unknown fields are ignored, and a missing value
 * reads as an empty string.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetActiveStatus {
    private  String  stopService;

    public GetActiveStatus() {

    }

    public GetActiveStatus(String stopService) {
        this.stopService = stopService;

    }

    @JsonProperty("StopService")
    public String getStopService() {
        return stopService != null ? stopService : "";
    }

}
