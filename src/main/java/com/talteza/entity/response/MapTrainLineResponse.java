package com.talteza.entity.response;

import java.util.List;

/**
 * Each line carries its own list of stations.
 */
public class MapTrainLineResponse {
    public List<MapTrainLine> list;
}
