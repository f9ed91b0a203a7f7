/*
 * Holds MyPubouseListItem rows together with an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class MyPubHouseListResponse {
    public boolean isH5;
    public List<MyPubouseListItem> list;
}
