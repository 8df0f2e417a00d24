/*
 * Mutable holder for one address-book entry shown as a list row: name, phone number and a status
 * string.
 */
package com.norveren.getyou;

public class ContactModel {
    private String name;
    private String phoneNo;
    /**
     * Starts as the placeholder text. Start waits until no row still shows it.
     */
    private String status = "Loading Status...";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
