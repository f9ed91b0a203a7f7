/*
 * Carries three public lists: one of FilterConditionOneLevel and two of
 * OtherFilterConditionOneLevel.
 */
package com.talteza.entity.response;

import java.util.List;

public class ProjectAnalysisFilterResponse {
    public List<FilterConditionOneLevel> category;
    public List<OtherFilterConditionOneLevel> otherFirst;
    public List<OtherFilterConditionOneLevel> otherTwo;
}
