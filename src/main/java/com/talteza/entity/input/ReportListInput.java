/*
 * Paging for a report list. The two constants give 1 and 2 as type values, but nothing restricts
 * type to them.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ReportListInput extends BaseInput {



    public static final int DOWN_REPORT = 1;
    public static final int FAVOR_REPORT = 2;
    public int type;
    public int page;
}
