/*
 * Holds a named filter group of MapFilterConditionTwoLevel options, and nothing here ties
 * choiceType to the SINGLE and MUTLILE constants.
 */
package com.talteza.entity.response;

import java.util.List;

public class MapFilterConditionOneLevel {
    public static final int SINGLE = 1;
    public static final int MUTLILE = 2;
    public String name;
    public int choiceType;
    public List<MapFilterConditionTwoLevel> list;
}
