/*
 * Response body with a code and an integer payload; only code has a setter.
 */
package com.bralazo.wk.jetpack.data;

/**
 * data is the account's star count.
 */
public class IntResponse {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }
}
