/*
 * Holds one boolean, isFollow, which is false unless set.
 */
package com.talteza.entity.response;

public class IsFollowResponse {
    public boolean isFollow;
}
