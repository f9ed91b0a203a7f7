/*
 * Groups TailorPackageItem entries under a title and a description.
 */
package com.talteza.entity.response;

import java.util.List;

public class TailorPackageGroupItem {
    public String title;
    public String desc;
    public List<TailorPackageItem> list;
}
