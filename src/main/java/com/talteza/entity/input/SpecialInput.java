/*
 * Two int selectors, house type and sort type, which default to 0.
 */
package com.talteza.entity.input;

public class SpecialInput {

    public int houseType;
    public int shortType;
}
