/*
 * Stateless string helpers; several delegate to TextUtils, Color and FileEncryptUtils, and each
 * method handles null input in its own way.
 */
package com.alritec.commonlib.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 不带#的十六进制颜色（rrggbb 或 aarrggbb）转成颜色值
     */
    public static int colorNumTrans(String color) {
        return Color.parseColor("#" + color);
    }

    /**
     * 下载文件的相对路径：上级目录/文件名，和FileEncryptUtils保存离线文件的规则一致
     */
    public static String getUrlName(String url) {
        return FileEncryptUtils.getUrlName(url);
    }

    /**
     * 去掉聊天文字里的表情符号（emoji等四字节字符）
     */
    public static String replaceFigurative(String str) {
        if (str == null) {
            return "";
        }
        // Characters from U+10000 up are stored as surrogate pairs, and the regex removes each
        // pair whole.
        return str.replaceAll("[\\x{10000}-\\x{10ffff}]", "");
    }
}
