/*
 * Holds a page of MessageItem notices with total, pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class MessageResponse {
    public boolean isH5;
    public int total;
    public int pageCount;
    public List<MessageItem> list;
}
