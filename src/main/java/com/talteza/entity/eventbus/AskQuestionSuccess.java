/*
 * Empty class whose only information is its own type.
 */
package com.talteza.entity.eventbus;

public class AskQuestionSuccess {
}
