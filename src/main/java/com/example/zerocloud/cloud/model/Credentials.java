/*
 * Username and password pair exposed through getters only; no setter or constructor here fills
 * them.
 */
package com.example.zerocloud.cloud.model;

public class Credentials {
    private String username;
    private String password;

    public Credentials() {

    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
