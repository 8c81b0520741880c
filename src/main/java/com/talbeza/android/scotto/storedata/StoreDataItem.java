/*
 * Mutable record for one entry of the stored-swing list, filled through setters. An entry with a
 * non-null day is a date separator row in StoreDataListAdapter. An entry with a null day is a
 * swing row, and its measurements, flags and stripe set that row's icons, texts and background.
 */
package com.talbeza.android.scotto.storedata;

public class StoreDataItem {

    /**
     * Row id passed to the database updates; it stays 0 until set.
     */
    private int id  = 0;
    private int storeNo;
    /**
     * 0 selects the white row background; any other value selects the white-smoke one.
     */
    private int stripe;
    
    private double swingSpeed;
    private double faceAngle;
    /**
     * 1 shows the down-blow icon and 2 the level-blow icon; anything else, including the default
     * 0, shows the upper-blow icon.
     */
    private int impactType;
    /**
     * Same scheme for the arc icon: 1 straight, 2 outside-in, anything else inside-out.
     */
    private int swingArcType;
    /**
     * 0 selects the right-handed icons; any other value selects the left-handed ones.
     */
    private int handedness;
    private double distance;
    private int clubType;
    private int ballSpinDirection;
    
    /**
     * Non-null marks a date separator entry; day plus time is parsed as yyyyMMddHHmmss.
     */
    private String day = null;
    private String time= null;
    private int slot;

    private boolean newFlag = false;
    /**
     * Stored in column 17 and flipped in place by StarToggleListener.
     */
    private boolean starred = false;
    
    public int getId() {
        return id;
    }

    public void setSwingSpeed(double swingSpeed) {
        this.swingSpeed = swingSpeed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public String getDay() {
        return day;
    }
    
    public void setFaceAngle(double faceAngle) {
        this.faceAngle = faceAngle;
    }

    public void setStoreNo(int storeNo) {
        this.storeNo = storeNo;
    }

    public void setTime(String time) {
        this.time = time;
    }
    
    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getTime() {
        return time;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSwingArcType(int swingArcType) {
        this.swingArcType = swingArcType;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setImpactType(int impactType) {
        this.impactType = impactType;
    }

    public int getStoreNo() {
        return storeNo;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public double getSwingSpeed() {
        return swingSpeed;
    }

    public void setStripe(int stripe) {
        this.stripe = stripe;
    }

    public double getFaceAngle() {
        return faceAngle;
    }

    public void setHandedness(int handedness) {
        this.handedness = handedness;
    }

    public boolean isStarred() {
        return starred;
    }
    
    public int getSwingArcType() {
        return swingArcType;
    }
    
    public int getImpactType() {
        return impactType;
    }

    public int getStripe() {
        return stripe;
    }

    public int getHandedness() {
        return handedness;
    }

    public double getDistance() {
        return distance;
    }

    public void setClubType(int clubType) {
        this.clubType = clubType;
    }

    public void setBallSpinDirection(int ballSpinDirection) {
        this.ballSpinDirection = ballSpinDirection;
    }

}
