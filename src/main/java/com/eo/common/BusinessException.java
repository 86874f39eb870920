/*
 * Unchecked exception that carries only a message; GeneCode throws it when the database settings
 * are blank.
 */
package com.eo.common;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {
    /**
     * 版本
     */
    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
