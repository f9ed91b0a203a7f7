/*
 * Event object that carries whether a payment succeeded, given at construction.
 */
package com.dradebex.library.entity.eventbus;

public class EBPayResult {
    public boolean paySuccess;

    public EBPayResult(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
