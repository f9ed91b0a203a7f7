package com.talteza.entity.response;

/**
 * Element type of BrandAskList.answerList; time is a string, not a date value.
 */
public class AnswerList {
    public String info;
    public String time;
}
