/*
 * Jackson model for a RequesterID field. A missing value reads as "0", the same value CallMap
 * writes back to mean no pending request.
 */
package com.norveren.getyou;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequesterUID {
    private  String  uid;

    public GetRequesterUID() {

    }

    public GetRequesterUID(String uid) {
        this.uid = uid;

    }

    @JsonProperty("RequesterID")
    public String getUid() {
        return uid != null ? uid : "0";
    }

}
