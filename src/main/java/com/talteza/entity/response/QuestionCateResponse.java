/*
 * Pairs an askUrl string with a list of QuestionCateItem trees.
 */
package com.talteza.entity.response;

import java.util.List;

public class QuestionCateResponse {
    public String askUrl;
    public List<QuestionCateItem> list;
}
