/*
 * Holds a status flag, an image URL string and RollNoticeItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class RollNotice {
    public boolean status;
    public String imgUrl;
    public List<RollNoticeItem> list;
}
