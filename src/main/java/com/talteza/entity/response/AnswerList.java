/*
 * Serializable pair of strings: info text and its time.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class AnswerList implements Serializable {
    public String info;
    public String time;
}
