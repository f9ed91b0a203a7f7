/*
 * Event object with login, logout and profile-change flags and an int; only loginSuccess can be
 * set by a constructor.
 */
package com.dradebex.library.entity.eventbus;

public class LoginSuccess {
    public boolean loginSuccess;
    public boolean logoutSuccess;
    public boolean changeInfo;
    public int lastLogin;

    /**
     * Leaves every flag false and lastLogin 0, for senders that set the public fields themselves.
     */
    public LoginSuccess() {
    }

    public LoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
