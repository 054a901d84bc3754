/*
 * Account record of id, username and ispay, where only ispay has a setter.
 */
package com.bralazo.wk.jetpack.data;

public class User {
    private int id;
    private String username;
    private int ispay;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }
}
