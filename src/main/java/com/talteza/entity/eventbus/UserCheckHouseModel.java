/*
 * Holds a single refresh flag, which is false until a caller sets it.
 */
package com.talteza.entity.eventbus;

public class UserCheckHouseModel {
    public boolean refresh;
}
