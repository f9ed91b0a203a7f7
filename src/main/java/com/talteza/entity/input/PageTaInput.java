/*
 * Wraps a list of TaInput records into one request body.
 */
package com.talteza.entity.input;

import com.dradebex.library.database.TaInput;

import java.util.List;

/**
 * 网签房间入参
 *
 */
public class PageTaInput {
    public List<TaInput> list;
}
