/*
 * Models one stored item for listing, searching and applying: identity, name, quantity, location,
 * type, expiry and stock-warning data, display size and an applyNum count. Most fields have plain
 * getter and setter pairs. Some getters read a field under another name, such as getLocation_name
 * returning locationName and getOverdue_warn_flag returning overdue_warn_check_status, and several
 * fields have only getters, so they change only through reflective filling.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class Article implements Serializable,Searchable {

    private String add_time;
    /**
     * Defaults to 1, not 0, so a freshly built article reports 1 until setApplyNum or filling
     * changes it.
     */
    private int applyNum = 1;
    private String content;
    private String device_code;
    /**
     * width and height are stored as given; nothing here checks them against each other or against
     * the image.
     */
    private int width;
    private int height;
    private int id;
    private String image_url;
    private int item_store_permission;
    private String location_id;
    private String name;
    /**
     * This class never compares num with num_warn; the result of any such check is stored
     * separately in num_warn_status.
     */
    private int num;
    /**
     * A raw string that is never parsed here. overDaysNum is set on its own and is not computed
     * from it.
     */
    private String overdue_date;   //过期日期
    private String place_code;
    private String family_name;
    private String specification;
    private String type_id;
    private String unit;
    private String remark;
    private String company_name;
    private String alias;
    private int upv;
    private String adder;
    private String url;
    /**
     * Stored as given; not derived from overdue_date or overdue_warn_date in this class.
     */
    private int overDaysNum;
    private int num_warn_status;  //库存预警标志
    private int num_warn;  //库存预警库存量
    private String itemPlaceStr;  //物品所在地

    /**
     * Reads the string field declared just below; like overdue_date it is not parsed here.
     */
    public String getOverdue_warn_date() {
        return overdue_warn_date;
    }

    public void setOverdue_warn_date(String overdue_warn_date) {
        this.overdue_warn_date = overdue_warn_date;
    }

    private String overdue_warn_date;  //过期预警日期
    private int overdue_warn_status;  //过期预警标志

    public String getWarnStr() {
        return warnStr;
    }

    public void setWarnStr(String warnStr) {
        this.warnStr = warnStr;
    }

    /**
     * Set only through setWarnStr or filling; nothing in this class builds it from the warning
     * flags.
     */
    private String warnStr; //预警字符串

    //物品状态的具体描述
    private String typeContent;

    /**
     * Accepts any int, including 0 or a negative value, with no check.
     */
    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public String getItemPlaceStr() {
        return itemPlaceStr;
    }

    /**
     * itemLocation has only a getter and is separate from location_id, locationName and
     * itemPlaceStr.
     */
    public String getItemLocation() {
        return itemLocation;
    }

    private String itemLocation;  //物品所在的具体位置

    /**
     * itemType has only a getter and is a different field from type_id and typeName.
     */
    public String getItemType() {
        return itemType;
    }

    private String itemType;

    /**
     * touch starts false and has no setter, so only reflective filling can change it.
     */
    public boolean isTouch() {
        return touch;
    }

    private boolean touch = false;

    public String getAdder() {
        return adder;
    }

    public void setAdder(String adder) {
        this.adder = adder;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }


    public int getUpv() {
        return upv;
    }


    public String getAlias() {
        return alias;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public String getLocationContent() {
        return locationContent;
    }

    public void setLocationContent(String locationContent) {
        this.locationContent = locationContent;
    }

    private String locationContent;

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public String getDevice_code() {
        return device_code;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getItem_store_permission() {
        return item_store_permission;
    }

    public String getLocation_id() {
        return location_id;
    }

    /**
     * The getter name doesn't match its field: it returns locationName, which has no setter, while
     * location_id is a separate field with its own accessors.
     */
    public String getLocation_name() {
       return locationName;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getOverdue_date() {
        return overdue_date;
    }

    public String getPlace_code() {
        return place_code;
    }

    public String getSpecification() {
        return specification;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setItem_store_permission(int item_store_permission) {
        this.item_store_permission = item_store_permission;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * typeName is distinct from itemType and type_id; setting one doesn't touch the others.
     */
    private String typeName;

    private String locationName;

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOverdue_date(String overdue_date) {
        this.overdue_date = overdue_date;
    }

    public void setPlace_code(String place_code) {
        this.place_code = place_code;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getOverDaysNum() {
        return overDaysNum;
    }

    public void setOverDaysNum(int overDaysNum) {
        this.overDaysNum = overDaysNum;
    }

    public int getNum_warn_status() {
        return num_warn_status;
    }

    public void setNum_warn_status(int num_warn_status) {
        this.num_warn_status = num_warn_status;
    }

    public int getNum_warn() {
        return num_warn;
    }

    public void setNum_warn(int num_warn) {
        this.num_warn = num_warn;
    }

    /**
     * Despite its name, returns overdue_warn_check_status, not overdue_warn_status. That field has
     * no setter, so it changes only through filling.
     */
    public int getOverdue_warn_flag() {
        return overdue_warn_check_status;
    }

    private int overdue_warn_check_status;  //过期预警是否可勾选
    public int getOverdue_warn_status() {
        return overdue_warn_status;
    }

    public void setOverdue_warn_status(int overdue_warn_status) {
        this.overdue_warn_status = overdue_warn_status;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    /**
     * place_location_id is an int with only a getter, while location_id is a String with a setter;
     * the two are not kept in step.
     */
    public int getPlace_location_id() {
        return place_location_id;
    }

    private int place_location_id;
}
