/*
 * Immutable holder of the account's username, phone, email and avatar, all fixed by the
 * constructor; any of them may be null, since nothing is checked.
 */
package com.zendevan.library1.model;

/** The signed-in account as the server describes it. */
public class User {
    private final String username;
    private final String phone;
    private final String email;
    private final String avatar;

    public User(String username, String phone, String email, String avatar) {
        this.username = username;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
