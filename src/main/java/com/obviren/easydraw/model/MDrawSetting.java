/*
 * Plain holder for one setting row: a title, an info text and an on/off switch.
 */
package com.obviren.easydraw.model;

public class MDrawSetting {
    public String title;
    public String info;
    public boolean isSwitch;

    public MDrawSetting(String title, String info, boolean isSwitch){
        this.title = title;
        this.info = info;
        this.isSwitch = isSwitch;
    }
}
