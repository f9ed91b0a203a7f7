/*
 * Form-to-owner callback: submit success, and form dismissal.
 */
package com.talteza.view.house.cutprice;

/**
 * 描述：降价 -- dialog 中第一部分和第二部分
 */
public interface CutPriceInterface {
    void showSuccess();

    void removeListener();
}
