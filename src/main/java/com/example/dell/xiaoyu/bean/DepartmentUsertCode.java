package com.example.dell.xiaoyu.bean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;

public class DepartmentUsertCode implements Serializable, IGroupUser {

    private long department_id;
    private String department_name;
    private String mobile_phone;
    private int role_code;
    private String true_name;
    private String user_head_img;
    private String user_id;
    private String name;
    private char firstLetter;
    private String pid;


    /**
     * Checks three cases in order. Null or empty gives '#'. An ASCII letter is uppercased, so
     * "alice" gives 'A'. A character in the CJK range takes the first letter of its first pinyin
     * reading, so a name starting with 张 (zhang) gives 'Z'. Anything else gives '#', including a
     * digit, a non-ASCII letter such as 'é', and the first half of a surrogate pair.
     */
    private char getFirstLetterOfName(String name) {
        if (name == null || name.isEmpty()) {
            return '#'; // 返回默认字符 '#'
        }

        char firstChar = name.charAt(0);

        if (Character.isLetter(firstChar) && firstChar < 128) {
            return Character.toUpperCase(firstChar);
        }

        if (isChinese(firstChar)) {
            // Only the first reading is used when PinyinHelper.toHanyuPinyinStringArray returns several for the character.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);
            if (pinyinArray != null && pinyinArray.length > 0) {
                return Character.toUpperCase(pinyinArray[0].charAt(0));
            }
        }
        return '#';
    }


    //判断是不是汉字
    private static boolean isChinese(char c) {
        // The range matches only U+4E00 to U+9FA5, so CJK characters outside it, including the
        // extension blocks, fall through to '#'.
        String regex = "[\\u4E00-\\u9FA5]";
        return String.valueOf(c).matches(regex);
    }


    public String getMobile_phone() {
        return mobile_phone;
    }

    public int getRole_code() {
        return role_code;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public long getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getName() {
        return name;
    }

    public char getFirstLetter() {
        return firstLetter;
    }

    public void calculateAndSetFirstLetter() {
        // This reads true_name, not name, so setting only name and then calling this still yields
        // '#'.
        this.firstLetter = getFirstLetterOfName(true_name); // 调用现有方法计算首字母
    }

    public String getId() {
        return pid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public void setDepartment_id(long department_id) {
        this.department_id = department_id;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setId(String id) {
        this.pid = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
