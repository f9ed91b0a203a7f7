/*
 * Search type and keyword only, without the BaseInput superclass.
 */
package com.talteza.entity.input;

public class SearchValueInput {
    public int type;
    public String keyword;
}
