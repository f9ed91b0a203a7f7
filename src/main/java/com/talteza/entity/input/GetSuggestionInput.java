/*
 * Carries the query text for a suggestion lookup.
 */
package com.talteza.entity.input;

public class GetSuggestionInput {

    public String query;
}
