/*
 * Serializable result of a request: a success flag plus a message.
 */
package com.dradebex.library.entity.common;

import java.io.Serializable;

public class CommonResponse implements Serializable {
    public boolean success;
    public String msg;
}
