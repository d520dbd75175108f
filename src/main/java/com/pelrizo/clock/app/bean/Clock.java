/*
 * A LitePal model. Extending LitePalSupport gives it save, and each field is stored as a column.
 * Add_Clock fills in defaults and saves it. Ring_Clock reads every stored row to pick the one that
 * rings, and Delete_Clock lists the rows and removes them by id.
 */
package com.pelrizo.clock.app.bean;

import org.litepal.LitePalSupport;

/**
 * One stored alarm clock. clocktype 1 means switched on; volume is the repeat interval in minutes;
 * closeclock is how the ringing is closed (默认, 摇晃, 数学 or 照片); music_slid is the raw ringtone id,
 * or -1 when bendi_music holds the path of a file.
 */
public class Clock extends LitePalSupport {
    /**
     * Only a getter: LitePal assigns the id on save, and Add_Clock and Delete_Clock pass it to
     * LitePal.delete.
     */
    private int id;
    /**
     * hour runs 0 to 23 from HOUR_OF_DAY and minute 0 to 59; Ring_Clock turns them into minutes of
     * the day.
     */
    private int hour;
    private int minute;
    private String clockname;
    /**
     * Add_Clock starts a clock with 不重复 here.
     */
    private String repeat;
    private String closeclock;
    private int clocktype;
    private int volume;
    /**
     * How long Ring_Clock rings before it stops by itself, in minutes; Add_Clock starts it at 3.
     */
    private int clocktime;
    /**
     * When true, Ring_Clock vibrates in a repeating pattern while ringing.
     */
    private boolean shock;
    private String music;
    /**
     * Add_Clock stores 非本地 here together with a raw ringtone id.
     */
    private String bendi_music;
    private int music_slid;
    /**
     * The number of shakes that closes a 摇晃 clock.
     */
    private int yao_cishu;
    /**
     * The digits of each operand for 数学: 2 gives operands from 0 to 99.
     */
    private int nandu;
    /**
     * The number of right sums that closes a 数学 clock.
     */
    private int shumu;
    /**
     * Parsed as a Uri and shown as the image of a 照片 clock.
     */
    private String img_lujing;

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getClockname() {
        return clockname;
    }

    public void setClockname(String clockname) {
        this.clockname = clockname;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getCloseclock() {
        return closeclock;
    }

    public void setCloseclock(String closeclock) {
        this.closeclock = closeclock;
    }

    public int getClocktype() {
        return clocktype;
    }

    public void setClocktype(int clocktype) {
        this.clocktype = clocktype;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getClocktime() {
        return clocktime;
    }

    public void setClocktime(int clocktime) {
        this.clocktime = clocktime;
    }

    public boolean isShock() {
        return shock;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getBendi_music() {
        return bendi_music;
    }

    public void setBendi_music(String bendi_music) {
        this.bendi_music = bendi_music;
    }

    public int getMusic_slid() {
        return music_slid;
    }

    public void setMusic_slid(int music_slid) {
        this.music_slid = music_slid;
    }

    public int getYao_cishu() {
        return yao_cishu;
    }

    public void setYao_cishu(int yao_cishu) {
        this.yao_cishu = yao_cishu;
    }

    public int getNandu() {
        return nandu;
    }

    public void setNandu(int nandu) {
        this.nandu = nandu;
    }

    public int getShumu() {
        return shumu;
    }

    public void setShumu(int shumu) {
        this.shumu = shumu;
    }

    public String getImg_lujing() {
        return img_lujing;
    }

    public void setImg_lujing(String img_lujing) {
        this.img_lujing = img_lujing;
    }
}
