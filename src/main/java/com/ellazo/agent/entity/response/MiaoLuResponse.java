/*
 * Holds a message string and a list of task id strings.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class MiaoLuResponse {

    public String msg;

    public List<String> taskIds;
}
