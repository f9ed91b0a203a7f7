/*
 * Holds the p, v and extend strings from the constructor, with cc starting at 1 and ct at 20.
 */
package com.ellazo.agent.entity;

public class CInput {

    public CInput(String p, String v, String extend) {
        this.p = p;
        this.v = v;
        this.extend = extend;
    }

    public String p;
    public String v;
    public String extend;

    public int cc = 1;
    public int ct = 20;

}
