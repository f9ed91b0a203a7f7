/*
 * Pairs a Drawable with an optional image URL; the only constructor sets the drawable and leaves
 * imgUrl null, and with it declared Java adds no no-argument constructor.
 */
package com.talteza.entity.response;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class GuidePage implements Serializable {
    public Drawable drawable;
    public String imgUrl;

    public GuidePage(Drawable drawable) {
        this.drawable = drawable;
    }
}
