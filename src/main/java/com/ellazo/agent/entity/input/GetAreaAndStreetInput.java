/*
 * Request whose type selects the AREA (1) or SUBWAY (2) data.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class GetAreaAndStreetInput extends BaseInput {

    public int type;

    /**
     * 1-区域 2-地铁
     */
    public static int AREA = 1;

    public static int SUBWAY = 2;


}
