/*
 * A serializable value holder for a staff code, a staff name and a tenant id; Lombok generates the
 * accessors, equals, hashCode, toString, a no-argument constructor and an all-argument
 * constructor.
 */
package com.eo.core.security;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class KqSubject implements Serializable {
    /**
     * 版本
     */
    private static final long serialVersionUID = 1L;

    private String staffCode;
    private String staffName;
    private String tenantId;

}
