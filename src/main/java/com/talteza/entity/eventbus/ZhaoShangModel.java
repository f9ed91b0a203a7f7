/*
 * Wraps one boolean that is passed to the constructor and stored under the same name.
 */
package com.talteza.entity.eventbus;

public class ZhaoShangModel {
    public ZhaoShangModel(boolean zhaoshangzhong) {
        this.zhaoshangzhong = zhaoshangzhong;
    }

    public boolean zhaoshangzhong;
}
