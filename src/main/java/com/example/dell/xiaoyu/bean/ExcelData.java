/*
 * Holds an item statistics report. It has a list of per-item rows, each with a unit, an average
 * price and a StatisticsData block of opening, added, purchased and closing counts and amounts. It
 * also has report-wide totals and per-key count and amount maps. Nothing here computes a total
 * from the rows; every figure is stored as given, so totals match rows only if whoever fills them
 * keeps them so.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExcelData implements Serializable {
    /**
     * Unlike the other collections, data has no initializer, so getData returns null until setData
     * is called; check for null before iterating.
     */
    private List<DataBean> data;

    /**
     * 新增物品数量
     **/
    private int applyNum;
    /**
     * 新增物品金额
     **/
    private double allApplyMoney;
    /**
     * 采购物品数量
     **/
    private int purchaseNum;

    /**
     * 采购物品金额
     **/
    private double allPurchaseMoney;


    /**
     * 期初总数量
     **/
    private int allInitialNum;

    /**
     * 期初物品金额
     **/
    private double allInitialMoney;

    /**
     * 期末总数量
     **/
    private int allEndNum;

    /**
     * 期末物品金额
     **/
    private double allEndMoney;


    /**
     * deptNameList is the only top-level collection with a setter; setDeptNameList replaces the
     * list wholesale, so passing null makes getDeptNameList return null.
     */
    private List<String> deptNameList = new ArrayList<>();
    /**
     * The two report-wide maps have no setters, so callers fill them through the live map the
     * getters return. HashMap iteration order is unspecified, so a caller needing a fixed order
     * must sort the keys itself.
     */
    private HashMap<String, Long> allDeptNumMap = new HashMap<String, Long>();
    private HashMap<String, Double> allDeptMoneyMap = new HashMap<String, Double>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The eight totals, one count and one amount each for opening, added, purchased and closing,
     * have getters only and read 0 until filled by reflection or deserialization. The counts are
     * int and wrap to negative past 2147483647.
     */
    public int getAllEndNum() {
        return allEndNum;
    }

    public int getAllInitialNum() {
        return allInitialNum;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public double getAllApplyMoney() {
        return allApplyMoney;
    }

    public double getAllEndMoney() {
        return allEndMoney;
    }

    public double getAllInitialMoney() {
        return allInitialMoney;
    }

    public double getAllPurchaseMoney() {
        return allPurchaseMoney;
    }

    public HashMap<String, Double> getAllDeptMoneyMap() {
        return allDeptMoneyMap;
    }

    public HashMap<String, Long> getAllDeptNumMap() {
        return allDeptNumMap;
    }

    public List<String> getDeptNameList() {
        return deptNameList;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDeptNameList(List<String> deptNameList) {
        this.deptNameList = deptNameList;
    }

    /**
     * One report row. statisticData is null until set, so row readers must check it before calling
     * its getters.
     */
    public static class DataBean {

        private int itemId;
        private String itemName;
        private String unit;
        private double avgPrice;
        private StatisticsData statisticData;

        public double getAvgPrice() {
            return avgPrice;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public StatisticsData getStatisticData() {
            return statisticData;
        }

        public String getUnit() {
            return unit;
        }

        public void setAvgPrice(double avgPrice) {
            this.avgPrice = avgPrice;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setStatisticData(StatisticsData statisticData) {
            this.statisticData = statisticData;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Per-row figures for four phases, each an int count and a double amount, plus added-count and
     * added-amount maps keyed by String. Every setter overwrites its field without checking it
     * against the others.
     */
    public static class StatisticsData {
        /**
         * 期初物品总金额
         **/
        private double initialPrice;
        /**
         * 期初物品总数量
         **/
        private int initialNum;
        /**
         * 新增物品总数量
         **/
        private int duringApplyNum;

        /**
         * The getter sits above the field it returns. Because the map is initialized at
         * declaration, this returns an empty map rather than null, unless setDeptTotalApplyNum was
         * given null.
         */
        public HashMap<String, Long> getDeptTotalApplyNum() {
            return deptTotalApplyNum;
        }

        /**
         * 新增物品金额
         **/
        private double duringApplyMoney;

        /**
         * 采购物品数量
         **/
        private int duringPurchaseNum;
        /**
         * 采购物品金额
         **/
        private double duringPurchaseMoney;
        /**
         * 期末物品数量
         **/
        private int endNum;
        /**
         * 期末物品金额
         **/
        private double endPrice;

        /**
         * The map holds Long values while duringApplyNum is an int, and nothing here checks that
         * the map's values add up to it.
         */
        private HashMap<String, Long> deptTotalApplyNum = new HashMap<String, Long>();


        private HashMap<String, Double> deptTotalApplyMoney = new HashMap<String, Double>();


        public HashMap<String, Double> getDeptTotalApplyMoney() {
            return deptTotalApplyMoney;
        }

        public double getDuringApplyMoney() {
            return duringApplyMoney;
        }

        public double getDuringPurchaseMoney() {
            return duringPurchaseMoney;
        }

        public double getEndPrice() {
            return endPrice;
        }

        public double getInitialPrice() {
            return initialPrice;
        }

        public int getDuringApplyNum() {
            return duringApplyNum;
        }

        public int getDuringPurchaseNum() {
            return duringPurchaseNum;
        }

        public int getEndNum() {
            return endNum;
        }

        public int getInitialNum() {
            return initialNum;
        }

        /**
         * The setter stores the caller's map reference without copying entries, so later changes
         * on either side show through in both.
         */
        public void setDeptTotalApplyMoney(HashMap<String, Double> deptTotalApplyMoney) {
            this.deptTotalApplyMoney = deptTotalApplyMoney;
        }

        public void setDeptTotalApplyNum(HashMap<String, Long> deptTotalApplyNum) {
            this.deptTotalApplyNum = deptTotalApplyNum;
        }

        public void setDuringApplyMoney(double duringApplyMoney) {
            this.duringApplyMoney = duringApplyMoney;
        }

        public void setDuringApplyNum(int duringApplyNum) {
            this.duringApplyNum = duringApplyNum;
        }

        public void setDuringPurchaseMoney(double duringPurchaseMoney) {
            this.duringPurchaseMoney = duringPurchaseMoney;
        }

        public void setDuringPurchaseNum(int duringPurchaseNum) {
            this.duringPurchaseNum = duringPurchaseNum;
        }

        public void setEndNum(int endNum) {
            this.endNum = endNum;
        }

        public void setEndPrice(double endPrice) {
            this.endPrice = endPrice;
        }

        public void setInitialNum(int initialNum) {
            this.initialNum = initialNum;
        }

        public void setInitialPrice(double initialPrice) {
            this.initialPrice = initialPrice;
        }
    }
}
