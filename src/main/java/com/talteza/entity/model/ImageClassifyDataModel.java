/*
 * Serializable bundle of an album list with a share title, description, image and URL.
 */
package com.talteza.entity.model;

import com.talteza.entity.response.ClassifyAlbum;

import java.io.Serializable;
import java.util.List;

public class ImageClassifyDataModel implements Serializable {

    public String title;
    public String shareImg;
    public List<ClassifyAlbum> list;
    public String shareUrl;
    public String shareDesc;

    /**
     * Stores the given list reference rather than a copy, so later changes to the caller's list
     * show up here. The parameters run in a different order than the fields.
     */
    public ImageClassifyDataModel(List<ClassifyAlbum> list, String title,String shareDesc,
                                  String shareImg, String shareUrl) {
        this.list = list;
        this.title = title;
        this.shareDesc = shareDesc;
        this.shareImg = shareImg;
        this.shareUrl = shareUrl;
    }
}
