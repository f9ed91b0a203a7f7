/*
 * Serializable tree node: each item has a name, an int id and a list of child items.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class QuestionCateItem implements Serializable {
    public String name;
    public int id;
    public List<QuestionCateItem> child;
}
