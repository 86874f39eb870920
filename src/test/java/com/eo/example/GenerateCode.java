/*
 * Example entry point that runs the code generator over tables in the local database and builds
 * the configuration the generator tests reuse.
 */
package com.eo.example;

import com.eo.generator.GeneratorUtil;
import com.eo.generator.TempConfig;

/**
 * 代码生成示例：读取本机 MariaDB（127.0.0.1:3306/test）中的表，生成到 target/generated 下
 * 在项目根目录运行：mvn -B test-compile exec:java -Dtables=demo_user
 */
public class GenerateCode {

    public static void main(String[] args) {
        // args are ignored; the tables property supplies a comma-separated list and defaults to
        // demo_user.
        GeneratorUtil.GeneCode(config(System.getProperty("tables", "demo_user").split(","), true));
    }

    /**
     * 生成配置，outDir 为 "." 以便从项目根目录找到模板
     */
    public static TempConfig config(String[] tableNames, boolean isAdmins) {
        TempConfig temp = new TempConfig();
        temp.setDbUrl("jdbc:mysql://127.0.0.1:3306/test?useSSL=false&allowPublicKeyRetrieval=true");
        temp.setDbDriver("com.mysql.cj.jdbc.Driver");
        temp.setDbUserName("root");
        temp.setDbPassword("");
        temp.setOutLocation("");
        temp.setOutDir(".");
        temp.setOutputDir("/target/generated/java");
        temp.setVueDir("target/generated/vue");
        temp.setTemplatesDir("/src/main/resources/template");
        temp.setPackageName("com.eo.demo");
        temp.setModuleName("sys");
        temp.setAuthors("eo");
        temp.setTableNames(tableNames);
        temp.setTablePrefix(new String[]{"demo_"});
        temp.setUrlPrefix("/api");
        // Every disable flag is false, so all back-end files are generated unless a caller turns a
        // flag on.
        temp.setEnableCache(false);
        temp.setIsAdmins(isAdmins);
        temp.setDisableMapper(false);
        temp.setDisableXml(false);
        temp.setDisableService(false);
        temp.setDisableServiceImpl(false);
        temp.setDisableController(false);
        return temp;
    }
}
