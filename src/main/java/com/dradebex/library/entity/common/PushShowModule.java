package com.dradebex.library.entity.common;

import java.io.Serializable;

/**
 * Which parts a detail page shows when opened from a list of pushed/verified houses.
 */
public class PushShowModule implements Serializable {
    public int verifyId;
    public int verifyPos;
    public boolean showVerifyPass;
    public boolean showVerifyNotPass;
    public boolean showModifyHouse;
    public boolean hideMsg;
    public boolean hideBottom;
    public boolean hideHouseNum;
    public boolean hideLingPai;
    public boolean hideHot;
    public boolean hideService;
    public boolean hideFavor;
    public boolean hideShare;
    public boolean hideCutPrice;
    public boolean hideTel;
}
