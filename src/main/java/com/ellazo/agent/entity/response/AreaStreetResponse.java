/*
 * Wraps a list of ItemAreaStreet nodes, and each node may nest further lists.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class AreaStreetResponse {

    public List<ItemAreaStreet> list;
}
