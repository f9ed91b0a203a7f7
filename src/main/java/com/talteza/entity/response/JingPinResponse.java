/*
 * Wraps the list of JingPinItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class JingPinResponse {
    public List<JingPinItem> list;
}
