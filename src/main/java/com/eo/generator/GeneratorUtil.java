/*
 * Reads table metadata from a database and writes MyBatis-Plus entity, mapper, XML, service and
 * controller sources from Beetl templates, plus, for admin runs, a parameter class and front-end
 * API, view and language files. GeneCode takes every setting from one TempConfig: connection data,
 * packages, table names and prefix, output and template folders, and flags that switch file kinds
 * off. The static arrays, flags and placeholder strings are copied into one map that templates
 * read alongside the table info. FastAutoGenerator applies each configuration step in the chained
 * order and writes files only when execute runs.
 */
package com.eo.generator;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.generator.FastAutoGenerator;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.TemplateType;
import com.baomidou.mybatisplus.generator.config.rules.DbColumnType;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;
import com.baomidou.mybatisplus.generator.fill.Column;
import com.eo.common.BusinessException;
import com.eo.web.BaseController;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码生成器
 */
public class GeneratorUtil {
    private static final boolean ENABLE_CACHE = false;
    //-------------------------------------------------变量-----------------------------------------------------------
    private static final String SQL_SELECT = "${ew.sqlSelect}";
    /**
     * The three placeholder strings here and SQL_SELECT are put into the custom map as plain text,
     * so templates get the placeholder text itself as a value.
     */
    private static final String SQL_SET = "${ew.sqlSet}";
    private static final String TABLE_NAME = "${table_name}";
    private static final String SQL_SEGMENT = "${ew.customSqlSegment}";

    // 入参排除字段，不需要作为入参字段
    private static final String[] PARAM_EXCLUDE_FIELDS = new String[]{"create_time", "create_user", "update_time", "update_user"};
    // 转字符串查询模式类型（其他的都默认为等于 eq）
    private static final String[] PARAM_TO_STRING_TYPE = new String[]{"Date", "LocalDate", "LocalTime", "LocalDateTime"};
    // 等于 eq 查询模式类型
    private static final String[] PARAM_EQ_TYPE = new String[]{"Integer", "Boolean", "BigDecimal", "String"};
    /**
     * 权限控制
     */
    private static final boolean AUTH_ANNOTATION = true;
    /**
     * 是否需要日志记录信息注解
     */
    private static final boolean LOG_ANNOTATION = true;
    /**
     * 模板目录
     */
    private static final String TEMPLATES_DIR = "/src/main/resources/template";
    /**
     * 模板列表
     */
    private static List<String> tempList = List.of(
            "param.java.btl",
            "index.js.btl",
            "index.vue.btl",
            "search.vue.btl",
            "edit.vue.btl",
            "en.js.btl",
            "zh_CN.js.btl",
            "zh_TW.js.btl"
    );

    /**
     * Each call returns a new, unconfigured builder that is not linked to the one configured
     * inside GeneCode.
     */
    protected static StrategyConfig.Builder strategyConfig() {
        return new StrategyConfig.Builder();
    }


    /**
     * Generation runs synchronously against the live database; any connection or template failure
     * propagates out of execute to the caller.
     */
    public static void GeneCode(TempConfig temp) {

        // Throws only when all four connection values are blank; if just some are blank,
        // generation goes on with them.
        if (StrUtil.isAllBlank(temp.getDbUrl(), temp.getDbDriver(), temp.getDbUserName(), temp.getDbPassword())) {
            throw new BusinessException("数据库连接配置不能为空！");
        }
        // The driver value is checked above but not passed on; only URL, user name and password
        // reach the generator.
        FastAutoGenerator.create(temp.getDbUrl(), temp.getDbUserName(), temp.getDbPassword())
                // 全局配置
                .globalConfig((builder) -> {
                    // A null author becomes "default-author"; an empty string is passed through as
                    // is.
                    builder.author(temp.getAuthors() == null ? "default-author" : temp.getAuthors()) // 设置作者
                            .enableSwagger() // 开启 swagger 模式
                            .disableOpenDir() // 禁止打开输出目录
                            .outputDir(temp.getOutLocation() + temp.getOutDir() + temp.getOutputDir()) // 指定输出目录
                    ;
                })
                // 数据库配置
                .dataSourceConfig(builder -> {
                    // Replaces the default column-to-Java mapping for three JDBC types and defers
                    // to the registry for the rest; a TINYINT status column, for example, becomes
                    // an Integer field.
                    builder.typeConvertHandler((globalConfig, typeRegistry, metaInfo) -> {
                        // TYPE_CODE is the java.sql.Types constant of the column's JDBC type,
                        // which is what the comparisons below need.
                        int typeCode = metaInfo.getJdbcType().TYPE_CODE;
                        if (typeCode == Types.SMALLINT) {
                            // 自定义类型转换
                            return DbColumnType.INTEGER;
                        }
                        // TIMESTAMP columns map to DATE rather than a java.time type, so generated
                        // entities use Date for these fields.
                        if (typeCode == Types.TIMESTAMP) {
                            return DbColumnType.DATE;
                        } else if (typeCode == Types.TINYINT) {
                            return DbColumnType.INTEGER;
                        }
                        // Every type not handled above, such as VARCHAR or DECIMAL, keeps the
                        // registry's standard mapping.
                        return typeRegistry.getColumnType(metaInfo);

                    });
                })
                // 包配置
                .packageConfig(builder -> {
                    // Generated packages become parent.module plus the sub-package names below, so
                    // the mapper XML lands in a package ending in mapper.xml.
                    builder.parent(temp.getPackageName()) // 设置父包名
                            .moduleName(temp.getModuleName()) // 设置父包模块名
                            .controller("controller")// 控制器包名
                            .entity("entity") //包名
                            .mapper("mapper")
                            .xml("mapper.xml")
                            .service("service")
                            .serviceImpl("service.impl")
                    ;
                })
                // 策略配置
                .strategyConfig(builder -> {
                    // The prefix is stripped before naming, so with prefix "sys_" the table
                    // sys_user yields the entity User under underline_to_camel.
                    builder.enableCapitalMode() // 开启大写命名
                            .enableSkipView() // 开启跳过视图
                            .addInclude(temp.getTableNames()) // 设置需要生成的表名
                            .addTablePrefix(temp.getTablePrefix()) // 设置过滤表前缀

                            // Entity 策略配置
                            .entityBuilder()
                            .enableFileOverride() // 覆盖已生成文件
                            .naming(NamingStrategy.underline_to_camel) // 数据库表映射到实体的命名策略
                            .columnNaming(NamingStrategy.underline_to_camel) // 数据库表字段映射到实体的命名策略
                            .enableLombok() // 开启 Lombok
                            .idType(IdType.ASSIGN_ID) // 设置全局主键类型
                            .logicDeleteColumnName("deleted")//指定逻辑删除字段名
                            .logicDeletePropertyName("deleted")//指定逻辑删除属性名

                            // 添加表字段填充
                            .addTableFills(
                                    new Column("create_time", FieldFill.INSERT),
                                    new Column("create_user", FieldFill.INSERT),
                                    new Column("update_time", FieldFill.UPDATE),
                                    new Column("update_user", FieldFill.UPDATE)
                            )

                            // Controller 策略配置
                            .controllerBuilder()
                            .enableFileOverride() // 覆盖已生成文件
                            .enableRestStyle() // 开启生成 @RestController 控制器
                            .formatFileName("%sController") // Controller 文件名格式
                            .superClass(BaseController.class)

                            // Service 策略配置
                            .serviceBuilder()
                            .enableFileOverride() // 覆盖已生成文件
                            .formatServiceFileName("%sService")
                            .formatServiceImplFileName("%sServiceImpl")

                            // Mapper 策略配置
                            .mapperBuilder()
                            .enableFileOverride() // 覆盖已生成文件
                            .formatMapperFileName("%sMapper")
                            .formatXmlFileName("%sMapper");
                })
                // 模板配置
                .templateConfig(builder -> {
                    // Template paths are built as "/" + outDir + templatesDir + a base name with
                    // no extension, so outDir and templatesDir must join into a valid folder path.
                    builder.controller("/" + temp.getOutDir() + temp.getTemplatesDir() + "/controller.java")
                            .service("/" + temp.getOutDir() + temp.getTemplatesDir() + "/service.java")
                            .serviceImpl("/" + temp.getOutDir() + temp.getTemplatesDir() + "/serviceImpl.java")
                            .entity("/" + temp.getOutDir() + temp.getTemplatesDir() + "/entity.java")
                            .mapper("/" + temp.getOutDir() + temp.getTemplatesDir() + "/mapper.java")
                            .xml("/" + temp.getOutDir() + temp.getTemplatesDir() + "/mapper.xml");

                    // Each true flag removes one template type so that kind of file is not
                    // written; entity files are never disabled here.
                    if (temp.getDisableMapper()) {
                        builder.disable(TemplateType.MAPPER);
                    }

                    if (temp.getDisableXml()) {
                        builder.disable(TemplateType.XML);
                    }

                    if (temp.getDisableService()) {
                        builder.disable(TemplateType.SERVICE);
                    }

                    if (temp.getDisableServiceImpl()) {
                        builder.disable(TemplateType.SERVICE_IMPL);
                    }

                    if (temp.getDisableController()) {
                        builder.disable(TemplateType.CONTROLLER);
                    }
                })

                .injectionConfig(builder -> {
                    // This map is passed to customMap in both branches, so every template sees the
                    // same extra variables whether or not the admin files are written.
                    Map<String, Object> map = new HashMap<>();
                    map.put("packageName", temp.getPackageName());
                    map.put("paramExcludeFields", PARAM_EXCLUDE_FIELDS);
                    map.put("paramToStringType", PARAM_TO_STRING_TYPE);
                    map.put("paramEqType", PARAM_EQ_TYPE);
                    map.put("authAnnotation", AUTH_ANNOTATION);
                    map.put("logAnnotation", LOG_ANNOTATION);
                    map.put("controllerMappingPrefix", temp.getUrlPrefix());
                    map.put("sqlSelect", SQL_SELECT);
                    map.put("sqlSegment", SQL_SEGMENT);
                    map.put("sqlSet", SQL_SET);
                    map.put("tableName", TABLE_NAME);
                    // When true, nine custom files are registered in addition to the map; when
                    // false, only the standard Java sources are produced.
                    if (temp.getIsAdmins()) {
                        // The callback has an empty body, so it does nothing before files are
                        // written.
                        builder.beforeOutputFile((tableInfo, objectMap) -> {
                        }).customMap(map)
                                .customFile(file -> {
                                    // This is the only custom template path with a leading "/";
                                    // the others start with outDir directly and no
                                    // packageName-free output path is given, so it is written
                                    // inside the generated package tree under param.
                                    file.fileName("Param.java")
                                            .packageName("param")
                                            .templatePath("/" + temp.getOutDir() + "/src/main/resources/template/param.java.btl")
                                            .enableFileOverride();
                                })
                                .customFile(file -> {
                                    // Uses the index.ts.btl template, unlike the next file, and
                                    // its file name includes a model sub-folder, so both API files
                                    // end up under vueDir/api.
                                    file.fileName("/model/index.ts")
                                            .packageName(temp.getModuleName())
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/index.ts.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getVueDir() + "/api");
                                })
                                .customFile(file -> {
                                    // Same folder and file base name as the previous entry but
                                    // rendered from index.js.btl.
                                    file.fileName("/index.ts")
                                            .packageName(temp.getModuleName())
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/index.js.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getVueDir() + "/api");
                                })
                                .customFile(file -> {
                                    // Vue view files go to vueDir/views, while Java sources go to
                                    // the global output directory.
                                    file.fileName("/index.vue")
                                            .packageName(temp.getModuleName())
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/index.vue.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getVueDir() + "/views");
                                })
                                .customFile(file -> {
                                    // The three language files are written into template/static
                                    // under outDir, not into vueDir, and get a .ts name although
                                    // their templates are named .js.btl.
                                    file.fileName("/zh_CN.ts")
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/zh_CN.js.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getOutDir() + "/src/main/resources/template/static");
                                })
                                .customFile(file -> {
                                    file.fileName("/zh_TW.ts")
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/zh_TW.js.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getOutDir() + "/src/main/resources/template/static");
                                })
                                .customFile(file -> {
                                    file.fileName("/en.ts")
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/en.js.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getOutDir() + "/src/main/resources/template/static");
                                })
                                .customFile(file -> {
                                    // Unlike the API and index entries, this name and edit.vue
                                    // have no leading "/", so they join the views folder path
                                    // differently.
                                    file.fileName("search.vue")
                                            .packageName(temp.getModuleName())
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/search.vue.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getVueDir() + "/views");
                                })
                                .customFile(file -> {
                                    file.fileName("edit.vue")
                                            .packageName(temp.getModuleName())
                                            .templatePath(temp.getOutDir() + "/src/main/resources/template/edit.vue.btl")
                                            .enableFileOverride()
                                            .filePath(temp.getVueDir() + "/views");
                                });
                    } else {
                        // Non-admin runs still pass the map, so controller and service templates
                        // can read the same variables.
                        builder.customMap(map);
                    }
                })
                .templateEngine(new BeetlTemplate())
                .execute();
    }
}
