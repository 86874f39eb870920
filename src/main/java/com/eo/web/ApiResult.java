/*
 * Serializable reply envelope holding a status code, a message and a payload; Lombok supplies
 * getters, chained setters and both constructors. The two-argument constructor leaves data null
 * for replies with no payload.
 */
package com.eo.web;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 接口返回结果
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class ApiResult<T> implements Serializable {
    /**
     * 版本
     */
    private static final long serialVersionUID = 1L;

    /**
     * 状态码：0 成功，1 失败
     */
    private Integer code;
    /**
     * 提示信息
     */
    private String message;
    /**
     * 返回数据
     */
    private T data;

    public ApiResult(Integer code, String message) {
        this(code, message, null);
    }
}
