/*
 * Request body that carries only a session id string.
 */
package com.talteza.entity.input;

/**
 * AboutUs 关于我们
 *
 */
public class AboutUsInput {

    public String sessionId;
}
