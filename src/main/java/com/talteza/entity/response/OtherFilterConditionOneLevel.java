/*
 * Holds a named filter group with a string type and its own selection flag, and nothing here ties
 * choiceType to the SINGLE and MUTLILE constants.
 */
package com.talteza.entity.response;

import java.util.List;

public class OtherFilterConditionOneLevel {
    public static final int SINGLE = 1;
    public static final int MUTLILE = 2;
    public String name;
    public String type;
    public int choiceType;
    public boolean isSelect;
    public List<OtherFilterConditionTwoLevel> list;
}
