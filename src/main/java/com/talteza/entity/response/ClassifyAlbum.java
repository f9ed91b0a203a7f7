/*
 * Named album group with num and type ints and its ClassifyAlbumItem images.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class ClassifyAlbum implements Serializable {
    public String name;
    public int num;
    public int type;

    public List<ClassifyAlbumItem> list;
}
