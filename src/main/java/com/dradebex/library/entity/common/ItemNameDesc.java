/*
 * Serializable row of a name, a value and a unit, all strings.
 */
package com.dradebex.library.entity.common;

import java.io.Serializable;

public class ItemNameDesc implements Serializable {
    public String name;
    public String value;
    public String unit;
}
