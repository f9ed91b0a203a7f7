/*
 * Two filter sets of the same type: one for sale, one for rental.
 */
package com.talteza.entity.response;

public class CommunitySecondFilterConditionResponse {
    public CommunitySecondFilterConditionItem sale;
    public CommunitySecondFilterConditionItem rental;
}
