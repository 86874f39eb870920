/*
 * Thin wrapper that passes formatting to hutool StrUtil.format, which fills {} markers in order.
 */
package com.eo.core.utils;

import cn.hutool.core.util.StrUtil;

/**
 * 公共工具类
 */
public class PubUtils {

    /**
     * 按顺序用参数替换文本中的 {} 占位符
     */
    public static String format(String str, Object... args) {
        return StrUtil.format(str, args);
    }
}
