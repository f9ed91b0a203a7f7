/*
 * Holds MessageTypeItem entries together with an isManager flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class MessageTypeResponse {
    public boolean isManager;

    public List<MessageTypeItem> list;
}
