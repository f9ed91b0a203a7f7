/*
 * An entry with title, name, default image and its AnswerList items, each an info and time string.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class BrandAskList implements Serializable {
    public String title;
    public String name;
    public String defaultImg;
    public List<AnswerList> answerList;
}
