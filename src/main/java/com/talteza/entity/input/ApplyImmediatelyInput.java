/*
 * Request fields for an application: a group id plus contact name and phone.
 */
package com.talteza.entity.input;

public class ApplyImmediatelyInput {
    public int groupId;
    public String contactName;
    public String contactPhone;
}
