/*
 * Serializable building entry: name, int buildId and num as text.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class BuildingItem implements Serializable {
    public String buildName;
    public int buildId;
    public String num;
}
