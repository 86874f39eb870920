/*
 * Declares two string lookups, one keyed by role id, one by department id.
 */
package com.eo.service;

public interface DataScopeService {
    String getRoleCustom(String roleId);

    String getDeptAndChild(String deptId);
}
