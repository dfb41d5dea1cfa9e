package com.prinedor.event;

/**
 * Carries the phone number being logged in.
 */
public class LoginEvent {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
