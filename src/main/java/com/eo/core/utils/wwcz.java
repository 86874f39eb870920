/*
 * Prints messages formatted by PubUtils.format to standard output, wrapped in ANSI escape codes:
 * bold green for log, bold red for error and a caller-supplied style for debug, each followed by a
 * reset code.
 */
package com.eo.core.utils;

/**
 * 封装控制台输出
 */
public class wwcz {

    public static void log(String str, Object... args) {
        str = PubUtils.format(str, args);
        System.out.println("\033[1m\033[32m"+str+"\033[0m");
    }

    public static void debug(String style, String str, Object... args) {
        str = PubUtils.format(str, args);
        System.out.println(style+str+"\033[0m");
    }

    public static void error(String str, Object... args) {
        str = PubUtils.format(str, args);
        System.out.println("\033[1m\033[31m"+str+"\033[0m");
    }
}
