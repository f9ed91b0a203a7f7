/*
 * Event object that carries a single count as a public int.
 */
package com.dradebex.library.entity.eventbus;

public class NewMsgNumModel {
    public int agentDemandCount;
}
