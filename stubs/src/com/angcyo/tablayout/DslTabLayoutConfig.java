// Stand-in for DslTabLayout (com.angcyo.tablayout): holds the selection callback of a DslTabLayout.
package com.angcyo.tablayout;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class DslTabLayoutConfig {

    private Function4<Integer, List<Integer>, Boolean, Boolean, Unit> mOnSelectIndexChange;

    /** Called with (previous index, [selected index], reselected, selected by the user's tap). */
    public void setOnSelectIndexChange(Function4<Integer, List<Integer>, Boolean, Boolean, Unit> onSelectIndexChange) {
        mOnSelectIndexChange = onSelectIndexChange;
    }

    void dispatchSelect(int fromIndex, int toIndex, boolean fromUser) {
        if (mOnSelectIndexChange != null) {
            mOnSelectIndexChange.invoke(fromIndex, Collections.singletonList(toIndex), fromIndex == toIndex, fromUser);
        }
    }
}
