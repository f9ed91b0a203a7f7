/*
 * Holds one success flag, given to the constructor as isSuccess.
 */
package com.talteza.entity.eventbus;

public class JoinAskSuccess {

    public JoinAskSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isSuccess;
}
