/*
 * Plain mutable holder shared by a builder and the view it builds: builders write fields, views
 * read them, mostly in their constructors. Fields for every picker kind sit together, and each
 * view reads only its own subset. The initial values below apply to anything a builder leaves
 * unset.
 */
package com.talteza.view.iosroopiker.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.talteza.view.iosroopiker.listener.CustomListener;
import com.talteza.view.iosroopiker.listener.OnFloorPickerSelectListener;
import com.talteza.view.iosroopiker.listener.OnFourOptionsSelectListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectChangeListener;
import com.talteza.view.iosroopiker.listener.OnOptionsSelectListener;
import com.talteza.view.iosroopiker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What the builders collect and the picker views read.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnFourOptionsSelectListener fourOptionsSelectListener;
    public OnFloorPickerSelectListener floorPickerSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomListener customListener;
    public int layoutRes;

    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleColor = Color.BLACK;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = Color.WHITE;
    /**
     * ARGB with partial alpha, so the screen behind stays visible through the shade.
     */
    public int backgroundColor = 0x60000000;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int wheelTitleColor = 0xFF2A2A2A;
    /**
     * In sp; WheelView.setTextSize converts it to pixels.
     */
    public int contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;
    public boolean centerLabel = true;
    public boolean restoreItem;

    /**
     * Initial indexes for the options picker's three levels, clamped when its data is set.
     */
    public int option1;
    public int option2;
    public int option3;
    public String[] wheelTitles;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Year, month and day wheels are shown by default; hour, minute and second are hidden.
     */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * One entry per time field: null labels draw no suffix, and zero offsets keep text centred.
     */
    public String[] labels = new String[6];
    public int[] xOffsets = new int[6];
}
