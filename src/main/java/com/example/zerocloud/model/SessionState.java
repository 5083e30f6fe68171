/*
 * Process-wide session holder: saveSession replaces account and token together under inst's lock,
 * and snapshot copies both under the same lock, so a reader never gets the account from one save
 * with the token from another.
 */
package com.example.zerocloud.model;

/**
 * 当前登录会话状态：用户账号、会话令牌。
 */
public class SessionState {
    static SessionState inst = new SessionState();

    Object token;
    Account account;

    private SessionState() {

    }

    private SessionState(SessionState it) {
        account = it.account;
        token = it.token;

    }

    public Object getToken() {
        return token;
    }

    public Account getAccount() {
        return account;
    }

    public static SessionState snapshot() {
        synchronized (inst) {
            SessionState result = new SessionState(inst);
            return result;
        }
    }

    public static void saveSession(Account acct, Object tok) {
        synchronized (inst) {
            inst.account = acct;
            inst.token = tok;
        }
    }

}
