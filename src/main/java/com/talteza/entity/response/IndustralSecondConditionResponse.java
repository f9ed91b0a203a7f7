/*
 * Holds two lists of FilterConditionOneLevel, one under rental and one under sale.
 */
package com.talteza.entity.response;

import java.util.List;

public class IndustralSecondConditionResponse {
    public List<FilterConditionOneLevel> rental;
    public List<FilterConditionOneLevel> sale;
}
