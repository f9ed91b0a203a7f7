package com.dradebex.library.entity.common;

import java.io.Serializable;

/**
 * Base of the request bodies; carries the login session.
 */
public class BaseInput implements Serializable {
    public String sessionId;
}
