/*
 * Captures System.out to check that wwcz prints the formatted text between ANSI codes and a line
 * ending: log uses bold green, error bold red, and debug the code passed as its first argument.
 */
package com.eo.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class WwczTest {

    @Test
    void printsFormattedTextBetweenAnsiCodes() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            wwcz.log("表 {} 共 {} 行", "user", 3);
            wwcz.debug("\033[33m", "调试 {}", "a");
            wwcz.error("失败：{}", "原因");
        } finally {
            System.setOut(old);
        }
        String n = System.lineSeparator();
        assertEquals("\033[1m\033[32m表 user 共 3 行\033[0m" + n
                + "\033[33m调试 a\033[0m" + n
                + "\033[1m\033[31m失败：原因\033[0m" + n, buf.toString());
    }
}
