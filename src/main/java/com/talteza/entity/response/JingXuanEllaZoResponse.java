/*
 * Wraps the list of JingXuanEllaZoItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class JingXuanEllaZoResponse {
    public List<JingXuanEllaZoItem> list;
}
