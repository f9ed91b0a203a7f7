/*
 * Request holding a single type code, without BaseInput fields.
 */
package com.ellazo.agent.entity.input;

public class PushHouseFilterInput {

    public int type;
}
