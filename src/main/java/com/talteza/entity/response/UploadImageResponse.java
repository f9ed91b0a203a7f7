/*
 * Serializable result with a success flag and name, savePath, imgUrl, originUrl and msg strings.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class UploadImageResponse implements Serializable {
    public boolean success;
    public String name;
    public String savePath;
    public String imgUrl;
    public String originUrl;
    public String msg;
}
