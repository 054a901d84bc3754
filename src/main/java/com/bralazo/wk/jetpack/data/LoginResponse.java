/*
 * Response body carrying a status code and the user; user has only a getter.
 */
package com.bralazo.wk.jetpack.data;

public class LoginResponse {
    private int code;
    private User user;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public User getUser() {
        return user;
    }
}
