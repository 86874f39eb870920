/*
 * A plain mutable holder for generator settings: database connection values, output paths, package
 * and table naming, and on/off flags, all exposed through generated accessors.
 */
package com.eo.generator;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class TempConfig {

    private String dbUrl;
    private String dbDriver;
    private String dbUserName;
    private String dbPassword;
    private String outDir;
    private String outLocation;
    private String staticPath;
    /**
     * Boxed Boolean fields like this one start as null, not false, until they are set.
     */
    private Boolean enableCache;
    private String packageName;
    private String moduleName;
    private String authors;
    private String[] tableNames;
    private String[] tablePrefix;
    private String urlPrefix;
    private Boolean isAdmins;
    private Boolean disableMapper;
    private Boolean disableXml;
    private Boolean disableService;
    private Boolean disableServiceImpl;
    private Boolean disableController;

    private String outputLocation;
    private String templatesDir;
    private String outputDir;
    private String entityRoot;
    private String vueDir;

}
