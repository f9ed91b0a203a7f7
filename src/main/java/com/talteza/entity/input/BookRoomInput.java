/*
 * Booking request: a list of record ids and a requirement id, on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**
 * BookRoom 预定房间
 *
 */
public class BookRoomInput extends BaseInput {

    /**
     * recId : 2,3
     */

    public List<Integer> recId;
    public int requirementId;
}
