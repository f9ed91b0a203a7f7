/*
 * Holds a record's own id, an integer pid and a name.
 */
package com.ellazo.agent.entity.response;

public class MenDianItem {

    public int pid;
    public String name;
    public int id;
}
