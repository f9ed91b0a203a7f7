/*
 * Wraps one HomePopEnty in popWindow, null if absent.
 */
package com.talteza.entity.response;

public class HomePopResponse {
    public HomePopEnty popWindow;
}
