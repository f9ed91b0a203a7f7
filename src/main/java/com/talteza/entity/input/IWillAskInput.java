/*
 * Question submission fields: target id, asker name, mobile and content.
 */
package com.talteza.entity.input;

public class IWillAskInput {

    public int id;
    public String name;
    public String mobile;
    public String content;

}
