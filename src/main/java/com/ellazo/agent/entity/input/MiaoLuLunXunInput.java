/*
 * Request carrying only a taskId string on top of BaseInput.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class MiaoLuLunXunInput extends BaseInput {

    public String taskId;
}
