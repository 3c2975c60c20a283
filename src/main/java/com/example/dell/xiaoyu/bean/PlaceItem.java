/*
 * Holds one stocked item of a place as plain fields: type and location, quantity, purchase and
 * apply figures, price totals, and expiry and stock-warning state. Nothing is computed here.
 * Totals, counts and warning statuses are stored as given, and dates stay strings with no parsing.
 * Several fields, such as price, totalPrice and itemName, have getters only, so they keep their
 * defaults unless filled from outside.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class PlaceItem implements Serializable {

    private int id;
    private String adder;
    private String placeCode;
    private String typeId;
    private String typeName;
    private String typeContent;
    private String locationId;
    private String locationName;
    private String itemName;
    private String specification;
    /**
     * num is stored independently of purchaseNum, itemInitialNum and itemEndNum; no method adjusts
     * one when another changes.
     */
    private int num;
    private String remark;
    private String addTime;
    private double purchasePrice;
    private String unit;
    private String itemImage;
    private int overDaysNum;
    private int itemEndNum;
    private int purchaseNum;
    private int itemInitialNum;
    private double price;
    /**
     * The double money fields default to 0.0.
     */
    private double totalPrice;

    /**
     * Reads and writes the requested quantity; its default is set on the field below.
     */
    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    /**
     * Defaults to 1, not 0 like the other counters, so a fresh item already requests one unit.
     */
    private int applyNum = 1;
    /**
     * The warning flags and thresholds are plain ints; their values are not checked here.
     */
    private int overdueWarnStatus;
    /**
     * Dates are kept as strings exactly as set, and no format is checked.
     */
    private String overdueWarnDate;
    private String overdueDate;
    private int numWarnStatus;
    private int numWarn;

    public void setSpecification(String specification) {
        this.specification = specification;
    }



    /**
     * name is separate from itemName, and neither setter touches the other.
     */
    private String name;
    private String warnStr;

    public String getWarnStr() {
        return warnStr;
    }

    public void setWarnStr(String warnStr) {
        this.warnStr = warnStr;
    }

    /**
     * Uses the same field as getLocationId and setLocationId below, so both spellings read and
     * write locationId.
     */
    public String getLocation_id() {
        return locationId;
    }

    public void setLocation_id(String locationId) {
        this.locationId = locationId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * price and totalPrice have no setters here, so they stay 0.0 unless filled from outside.
     */
    public double getPrice() {
        return price;
    }


    public double getTotalPrice() {
        return totalPrice;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    /**
     * itemInitialNum and itemEndNum are stored values, not derived from num or purchaseNum.
     */
    public int getItemInitialNum() {
        return itemInitialNum;
    }

    public int getItemEndNum() {
        return itemEndNum;
    }

    public int getOverDaysNum() {
        return overDaysNum;
    }




    public String getSpecification() {
        return specification;
    }

    public int getOverdueWarnStatus() {
        return overdueWarnStatus;
    }

    public int getNumWarnStatus() {
        return numWarnStatus;
    }

    public int getNumWarn() {
        return numWarn;
    }

    public String getOverdueWarnDate() {
        return overdueWarnDate;
    }

    public String getOverdueDate() {
        return overdueDate;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    /**
     * These two money values are kept apart from purchasePrice and totalPrice, and nothing keeps
     * them in step.
     */
    public double getItemPurchaseMoney() {
        return itemPurchaseMoney;
    }

    public double getItemApplyMoney() {
        return itemApplyMoney;
    }

    private double itemPurchaseMoney;
    private double itemApplyMoney;
    public int getId() {
        return id;
    }

    public String getAdder() {
        return adder;
    }

    public String getPlaceCode() {
        return placeCode;
    }
    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }
    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * itemName has no setter, so it stays null unless filled from outside.
     */
    public String getItemName() {
        return itemName;
    }

    public int getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddTime() {
        return addTime;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setAdder(String adder) {
        this.adder = adder;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }


    public void setNum(int num) {
        this.num = num;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public void setOverDaysNum(int overDaysNum) {
        this.overDaysNum = overDaysNum;
    }

    public void setNumWarnStatus(int numWarnStatus) {
        this.numWarnStatus = numWarnStatus;
    }

    public void setNumWarn(int numWarn) {
        this.numWarn = numWarn;
    }

    public void setOverdueDate(String overdueDate) {
        this.overdueDate = overdueDate;
    }

    public void setOverdueWarnDate(String overdueWarnDate) {
        this.overdueWarnDate = overdueWarnDate;
    }

    public void setOverdueWarnStatus(int overdueWarnStatus) {
        this.overdueWarnStatus = overdueWarnStatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
