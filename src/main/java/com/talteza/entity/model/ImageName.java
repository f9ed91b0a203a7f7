/*
 * Wraps a single name string and holds no other state.
 */
package com.talteza.entity.model;

public class ImageName {
    public String name;
}
