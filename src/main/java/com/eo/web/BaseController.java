/*
 * Gives controllers helpers that build ApiResult responses, code 0 for success and 1 for failure,
 * plus a binder hook that trims every bound String parameter and turns empty ones into null.
 */
package com.eo.web;

import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public class BaseController {
    public ApiResult<?> success() {
        return new ApiResult<>(0, "操作成功！");
    }

    public ApiResult<?> success(String message) {
        // Builds the default success result, then overwrites its message; the code stays 0.
        return success().setMessage(message);
    }

    public <T> ApiResult<T> success(T data) {
        return new ApiResult<>(0, "操作成功！", data);
    }

    public <T> ApiResult<T> success(String message, T data) {
        return success(data).setMessage(message);
    }

    public ApiResult<?> fail() {
        return new ApiResult<>(1, "操作失败！");
    }

    public ApiResult<?> fail(String message) {
        return fail().setMessage(message);
    }

    /**
     * A String argument binds to fail(String) instead, so passed text becomes the message, never
     * data; the same holds for success.
     */
    public <T> ApiResult<T> fail(T data) {
        return fail("操作失败！", data);
    }

    public <T> ApiResult<T> fail(String message, T data) {
        return new ApiResult<>(1, message, data);
    }

    /**
     * 初始化数据绑定
     * 将所有传递进来的String去除首尾空白，空字符串转换为null
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // String 类型转换，去除首尾空白，空字符串转为null
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
    }
}
