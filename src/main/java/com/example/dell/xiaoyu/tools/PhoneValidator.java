package com.example.dell.xiaoyu.tools;

/**
 * 手机号码校验工具类
 * 用于验证手机号码格式是否正确
 * 
 * 验证规则：
 * - 11 位数字
 * - 以 1 开头
 * - 第二位为 3、4、5、6、7、8、9
 */
public class PhoneValidator {

    /**
     * 验证手机号码是否有效
     * 
     * 验证规则说明：
     * 第一位：必须是 1
     * 第二位：可以是 3、4、5、6、7、8、9
     * 后续：9 位数字
     * 
     * @param phone 要验证的手机号码字符串
     * @return 如果号码格式正确则返回 true，否则返回 false
     */
    public static boolean isValidPhone(String phone) {
        // matches() must cover the whole string, so exactly 11 digits are accepted. A null phone
        // throws NullPointerException.
        String regex = "[1][3456789]\\d{9}";
        return phone.matches(regex);
    }
}
