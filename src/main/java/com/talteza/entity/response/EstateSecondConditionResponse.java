/*
 * Two single FilterConditionOneLevel roots, sale and rental.
 */
package com.talteza.entity.response;

public class EstateSecondConditionResponse {
    public FilterConditionOneLevel sale;
    public FilterConditionOneLevel rental;
}
