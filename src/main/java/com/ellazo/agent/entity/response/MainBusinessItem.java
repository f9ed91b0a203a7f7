/*
 * Holds name and value strings with a mutable selection flag.
 */
package com.ellazo.agent.entity.response;

public class MainBusinessItem {

    public String name;
    public String value;
    public boolean isSelect;
}
