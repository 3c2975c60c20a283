/*
 * Provides string checks and factories for Android InputFilter objects that limit what can be
 * typed or pasted into a text field. The framework passes the inserted text as source[start, end).
 * Returning null accepts it unchanged, and returning "" drops the whole insertion. Most filters
 * test each character against Character.isLetterOrDigit plus a pattern of allowed symbols, reject
 * the entire insertion at the first failure and call ToastUtil with a message. removeEmojiFilter
 * instead removes only the flagged characters and keeps the rest.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本过滤工具类
 * 提供各种输入框的文本过滤功能，用于限制用户输入
 * 包括：中文、名称符号、表情、连字符、括号、账号等过滤器
 */
public class TextFilters {

    // ==================== 基础校验方法 ====================

    /**
     * 判断字符串是否为空或空白
     * 
     * @param str 要判断的字符串
     * @return 如果字符串为 null 或仅包含空白字符则返回 true
     */
    public static boolean isBlank(String str) {
        // Whitespace-only input such as "  " counts as blank, because trim removes it.
        return str == null || str.trim().isEmpty();
    }

    /**
     * 判断字符串是否只包含数字
     * 注意：该方法使用 Pattern.compile，如果传入 null 会抛出 NullPointerException
     * 
     * @param str 要判断的字符串
     * @return 如果字符串只包含数字则返回 true
     */
    public static boolean isDigitsOnly(String str) {
        // Because of the * quantifier, an empty string returns true. Only ASCII 0–9 match, so
        // other Unicode digits return false.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    // ==================== 输入过滤器 ====================

    /**
     * 创建中文字符过滤器
     * 仅允许输入中文字符和括号
     * 
     * @param context 上下文，用于显示 Toast 提示
     * @return 输入过滤器
     */
    public static InputFilter chineseOnlyFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // Every character is examined. A full-width bracket is allowed and checking
                // continues with the next character.
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // A character passes if it lies in U+4E00–U+9FA5 or is a full-width bracket.
                    // Letters and half-width brackets fail, so pasting "你好a" rejects the whole
                    // paste because of the a.
                    String nameReg = "[\u4e00-\u9fa5]";// 正则表达式，判断是否为汉字
                    Pattern nameRegPattern = Pattern.compile("^[（）]+$");// 允许全角括号
                    if (!String.valueOf(codePoint).matches(nameReg)) {
                        Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                        if (!nameRegMatcher.matches()) {
                            ToastUtil.showToastWithDuration(context, "名称只能是汉字、括号",
                                    Toast.LENGTH_SHORT);
                            return "";
                        }
                    }
                }

                return null;
            }
        };
    }

    /**
     * 创建名称符号过滤器
     * 过滤特殊字符，但允许数字和字母
     * 
     * @param context 上下文，用于显示 Toast 提示
     * @return 输入过滤器
     */
    public static InputFilter nameSymbolFilter(final Context context) {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char codePoint = source.charAt(i);
                // A character passes if Character.isLetterOrDigit accepts it, which includes
                // Chinese characters, or if it is one of these half- or full-width punctuation
                // marks, space included. Anything else, such as half of an emoji surrogate pair,
                // rejects the insertion.
                String nameReg = "^[-_`=；;，,。.~!！@#$￥%^&*()（）+{}｛｝|:：<>、…?？“”‘’'/ \"\\\\\\[\\]]+$";
                Pattern nameRegPattern = Pattern.compile(nameReg);
                Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                if (!Character.isLetterOrDigit(codePoint) & !nameRegMatcher.matches()) {
                    ToastUtil.showCenteredToast(context, "名称不能含有特殊字符");
                    return "";
                }
            }
            return null;
        };
    }

    /**
     * 创建表情过滤器
     * 过滤第三方表情
     * 
     * @param context 上下文，用于显示 Toast 提示
     * @return 输入过滤器
     */
    public static InputFilter removeEmojiFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Characters flagged by isValidXmlChar are dropped. After a high surrogate the
                // following low surrogate is skipped as well, so both halves of a pair go
                // together. All other characters are kept.
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // isValidXmlChar returns true for characters to drop. "a😀" becomes "a", and
                    // each flagged character or pair triggers its own message.
                    if (!isValidXmlChar(codePoint))
                        buffer.append(codePoint);
                    else {
                        ToastUtil.showToastWithDuration(context, "名称不能含有第三方表情",
                                Toast.LENGTH_SHORT);
                        if (Character.isHighSurrogate(codePoint) && i + 1 < end
                                && Character.isLowSurrogate(source.charAt(i + 1)))
                            i += 1;
                    }
                }
                // Spanned input with nothing removed is returned with its spans copied, so styled
                // pasted text keeps its styling.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    // When characters were removed, or the source has no spans, the plain buffer
                    // is returned.
                    return buffer;
                }
            }
        };
    }

    // ==================== 辅助方法 ====================

    /**
     * 检查字符是否需要作为表情过滤
     * 不属于有效 XML 字符范围的字符以及 ☺ 视为表情
     * 
     * @param codePoint 要检查的字符
     * @return 如果需要过滤则返回 true
     */
    public static boolean isValidXmlChar(char codePoint) {
        // The result is true when the char lies outside the listed XML ranges or equals U+263A. A
        // Java char is 16 bits, so every surrogate half (U+D800–U+DFFF) falls outside the ranges;
        // that is how characters above U+FFFF, such as most emoji, are caught. Control characters
        // such as U+0001 are flagged too.
        return !(codePoint == 0x0
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))
                || (codePoint == 0x263A);
    }

    // ==================== 额外过滤器方法 ====================

    /**
     * 创建连字符下划线过滤器
     * 仅允许字母、数字、连字符、下划线
     * 
     * @param context 上下文
     * @return 输入过滤器
     */
    public static InputFilter hyphenUnderscoreFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // Letters, digits (Chinese characters included), hyphen and underscore pass. A
                    // space or '.' rejects the insertion.
                    String nameReg = "^[-_]+$";
                    Pattern nameRegPattern = Pattern.compile(nameReg);
                    Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                    if (!Character.isLetterOrDigit(codePoint) & !nameRegMatcher.matches()) {
                        ToastUtil.showToastWithDuration(context, "名称不能含有特殊字符", Toast.LENGTH_SHORT);
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 创建括号过滤器
     * 仅允许字母、数字、括号
     * 
     * @param context 上下文
     * @return 输入过滤器
     */
    public static InputFilter parenthesesFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // Letters, digits (Chinese characters included) and half- or full-width round
                    // brackets pass. Anything else rejects the insertion.
                    String nameReg = "^[（）()]+$";
                    Pattern nameRegPattern = Pattern.compile(nameReg);
                    Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                    if (!Character.isLetterOrDigit(codePoint) & !nameRegMatcher.matches()) {
                        ToastUtil.showToastWithDuration(context, "名称不能含有特殊字符", Toast.LENGTH_SHORT);
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 创建账号过滤器
     * 过滤中文字符和特殊字符
     * 
     * @param context 上下文
     * @return 输入过滤器
     */
    public static InputFilter accountFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // The Chinese range is checked first because isLetterOrDigit counts those
                    // characters as letters, so the later check alone would accept them.
                    String nameReg = "[\u4e00-\u9fa5]";
                    if (String.valueOf(codePoint).matches(nameReg)) {
                        ToastUtil.showCenteredToast(context, "帐号不能含有中文字符");
                        return "";
                    }

                    // Every other character must be a letter, a digit or one of these ASCII
                    // symbols. A failure here shows the same message as the Chinese check. CJK
                    // letters outside U+4E00–U+9FA5 still pass as letters.
                    String symbolReg = "^[-!@#$%^&*()<>?_+{}|~:\"`=,./;'\\[\\]]+$";
                    Pattern nameRegPattern = Pattern.compile(symbolReg);
                    Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                    if (!Character.isLetterOrDigit(codePoint) & !nameRegMatcher.matches()) {
                        ToastUtil.showCenteredToast(context, "帐号不能含有中文字符");
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 创建名称特殊字符过滤器
     * 过滤特殊字符，但允许数字和字母
     * 
     * @param context 上下文
     * @return 输入过滤器
     */
    public static InputFilter nameSpecialCharFilter(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // Uses the same ASCII symbol set as accountFilter but has no Chinese check.
                    // Chinese characters therefore pass as letters, while full-width punctuation
                    // such as ， is rejected.
                    String nameReg = "^[-!@#$%^&*()<>?_+{}|~:\"`=,./;'\\[\\]]+$";
                    Pattern nameRegPattern = Pattern.compile(nameReg);
                    Matcher nameRegMatcher = nameRegPattern.matcher(String.valueOf(codePoint));
                    if (!Character.isLetterOrDigit(codePoint) & !nameRegMatcher.matches()) {
                        ToastUtil.showCenteredToast(context, "名称不能含有特殊字符");
                        return "";
                    }
                }
                return null;
            }
        };
    }
}
