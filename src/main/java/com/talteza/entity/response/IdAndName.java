/*
 * Each entry is a tree node with a string id, a name, a selection flag and child nodes of the same
 * type.
 */
package com.talteza.entity.response;

import java.util.List;

public class IdAndName {
    public String id;
    public String name;
    public boolean isSelect;
    public List<IdAndName> list;
}
