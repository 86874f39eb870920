/*
 * A runtime-retained, documented annotation for types that carries one required string, so code
 * can read that string back from an annotated class by reflection.
 */
package com.eo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作模块
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OperationModule {
    String value();
}
