/*
 * Describes one settings row: title and subtitle text, a display style defaulting to
 * TEXT_TEXT_IMAGE, and two pairs of int values, each with a normal and a focused variant.
 * Renderers call selectPrimaryValue or selectSecondaryValue with the current focus state to pick
 * which value of a pair to show.
 */
package com.app.newsetting.model;

public class SettingItem {

    /**
     * normalValue and focusValue fill only the primary pair; the secondary pair stays 0.
     */
    public SettingItem(String title, String subtitle, int normalValue, int focusValue) {
        this.title = title;
        this.subtitle = subtitle;
        this.primaryValue = normalValue;
        this.primaryFocusValue = focusValue;
    }

    /**
     * All four values stay 0, so both select methods return 0 until the setters are called.
     */
    public SettingItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setSecondaryFocusValue(int value) {
        secondaryFocusValue = value;
    }

    public void setSecondaryValue(int value) {
        secondaryValue = value;
    }

    public String getTitle() {
        return title;
    }
    private String title;


    public int selectPrimaryValue(boolean focused) {
        return focused ? primaryFocusValue : primaryValue;
    }
    private int primaryValue;
    private int primaryFocusValue;

    public int selectSecondaryValue(boolean focused) {
        return focused ? secondaryFocusValue : secondaryValue;
    }
    private int secondaryValue;
    private int secondaryFocusValue;

    public void setPrimaryValues(int value, int focusValue) {
        primaryValue = value;
        primaryFocusValue = focusValue;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;

    public void setStyle(SettingConstants.ItemStyle style) {
        this.style = style;
    }

    public SettingConstants.ItemStyle getStyle() {
        return this.style;
    }

    public SettingConstants.ItemStyle style = SettingConstants.ItemStyle.TEXT_TEXT_IMAGE;
}
