/*
 * Event object carrying the URL string handed to its constructor.
 */
package com.dradebex.library.entity.eventbus;

public class UploadHeadIconSuccess {
    public String originUrl;

    public UploadHeadIconSuccess(String originUrl) {
        this.originUrl = originUrl;
    }
}
