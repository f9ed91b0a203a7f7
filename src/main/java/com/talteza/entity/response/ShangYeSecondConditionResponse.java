package com.talteza.entity.response;

/**
 * Holds one ShangYeSecondConditionItem for rental and one for sale.
 */
public class ShangYeSecondConditionResponse {
    public ShangYeSecondConditionItem rental;
    public ShangYeSecondConditionItem sale;
}
