/*
 * Wraps an AdItem list; toString relies on the list's own toString, which calls each AdItem's
 * toString, and prints list=null when unset.
 */
package com.talteza.entity.response;

import java.util.List;

public class AdResponse {
    public List<AdItem> list;

    @Override
    public String toString() {
        return "AdResponse{" +
                "list=" + list +
                '}';
    }
}
