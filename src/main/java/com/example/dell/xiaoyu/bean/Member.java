/*
 * Carries one member's profile as plain fields, plus a list of bound devices, and derives a
 * one-character index key from true_name. The key is an uppercase ASCII letter, the uppercase
 * first letter of a Chinese character's pinyin, or '#'. It is cached in firstLetter and changes
 * only when calculateAndSetFirstLetter runs, so callers must set true_name first and call that
 * method before reading getFirstLetter.
 */
package com.example.dell.xiaoyu.bean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName Member
 * @Description 成员列表
 */
public class Member implements Serializable, IGroupUser {
    private String family_code;
    private String user_id;
    private int user_type;
    private String true_name;
    private String mobile_phone;
    private String add_time;
    private int role_code;
    private String username;
    private String user_head_img;
    private String  department_name;
    private String  permissionStr;

    /**
     * Holds the char default of zero until calculateAndSetFirstLetter is called; setTrue_name does
     * not refresh it, so a later name change leaves a stale key.
     */
    private char firstLetter;
    /**
     * Recomputes the cached key from the current true_name; it must be called again after each
     * name change.
     */
    public void calculateAndSetFirstLetter() {
        firstLetter =  getFirstLetterOfName(true_name);
    }
 /**
  * Has no setter in this class, so it stays 0 unless filled from outside.
  */
 private int item_permiss;

    public int getItem_permiss() {
        return item_permiss;
    }


    /**
     * Only the first character decides the key. "alice" gives 'A', "张三" gives 'Z' from the reading
     * zhang, and null, "", "3D" or "Éva" all give '#'.
     */
    private char getFirstLetterOfName(String true_name) {
        if (true_name != null && !true_name.isEmpty()) {
            char firstChar = true_name.charAt(0);
            // The < 128 test keeps only ASCII letters; accented or other-script letters skip this
            // branch and end as '#' unless they are Chinese.
            if (Character.isLetter(firstChar) && firstChar < 128) {
                // 如果是英文字母，转换为大写并返回
                return Character.toUpperCase(firstChar);
            } else if (isChinese(firstChar)) {
                // 如果是汉字，获取拼音首字母
                String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);


                // A null or empty reading list falls through to '#'.
                if (pinyinArray != null && pinyinArray.length > 0) {
                    // Takes the first character of the first reading only, so a character with
                    // several readings always uses its first one.
                    char pinyinInitial = pinyinArray[0].charAt(0);
                    return Character.toUpperCase(pinyinInitial);
                }
            }
        }

        // 如果不是汉字或者无法获取拼音首字母，返回'#'
        return '#';
    }
    /**
     * Matches only the basic CJK block U+4E00 to U+9FA5; ideographs outside that range count as
     * non-Chinese and give '#'.
     */
    private static boolean isChinese(char c) {
        // 简单的汉字判断
        String chineseRegex = "[\\u4E00-\\u9FA5]";
        return String.valueOf(c).matches(chineseRegex);
    }

    public String getPermissionStr() {
        return permissionStr;
    }

    public char getFirstLetter() {
        return firstLetter;
    }

    /**
     * Starts empty, but the setter can replace it with null.
     */
    ArrayList<BindDevice> device_equipment_bind_list = new ArrayList<>();

    public ArrayList<BindDevice> getDeviceEquipmentBindList() {
        return device_equipment_bind_list;
    }

    public void setDeviceEquipmentBindList(ArrayList<BindDevice> device_equipment_bind_list) {
        this.device_equipment_bind_list = device_equipment_bind_list;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getRole_code() {
        return role_code;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getDepartment_name() {
        return department_name;
    }
}
