/*
 * Integration tests that run GeneratorUtil.GeneCode against a gen_item table in the local database
 * and check the text of the files it writes. The table is recreated once with typed, commented
 * columns. Each test first deletes target/generated and the gen_item language folder, so files
 * from an earlier run cannot satisfy a check. The checks cover entity, mapper, service,
 * controller, param, Vue and language output, the disable flags, and refusal of an empty
 * configuration.
 */
package com.eo.generator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.io.FileUtil;

import com.eo.common.BusinessException;
import com.eo.example.GenerateCode;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GeneratorUtilTest {

    private static final String JAVA = "target/generated/java/com/eo/demo/sys/";
    private static final String VUE = "target/generated/vue/";
    /**
     * Language files are written inside the template resources tree, not under target, so they are
     * deleted separately.
     */
    private static final String I18N = "src/main/resources/template/static/GenItem/";
    private static final String[] BACK_END = {"mapper/GenItemMapper.java", "mapper/xml/GenItemMapper.xml",
            "service/GenItemService.java", "service/impl/GenItemServiceImpl.java", "controller/GenItemController.java"};

    @BeforeAll
    static void createTable() throws Exception {
        // Null table names are acceptable here because only the connection settings are read.
        TempConfig temp = GenerateCode.config(null, false);
        try (Connection c = DriverManager.getConnection(temp.getDbUrl(), temp.getDbUserName(), temp.getDbPassword());
             Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS gen_item");
            // Column comments become labels and the table comment becomes the module name, as the
            // zh_CN and controller checks show; create_time and deleted drive the fill and
            // logic-delete annotations.
            s.execute("CREATE TABLE gen_item (id bigint PRIMARY KEY COMMENT '主键', item_name varchar(50) COMMENT '名称',"
                    + " qty tinyint COMMENT '数量', made_at datetime COMMENT '生产时间', create_time datetime COMMENT '创建时间',"
                    + " deleted tinyint DEFAULT 0 COMMENT '删除标记') COMMENT '物品'");
        }
    }

    @BeforeEach
    void clean() {
        FileUtil.del(new File("target/generated"));
        FileUtil.del(new File(I18N));
    }

    private static void assertHas(String path, String... parts) {
        String text = FileUtil.readUtf8String(new File(path));
        for (String part : parts) {
            // The message names the file and the missing fragment, so a failure shows exactly what
            // is absent.
            assertTrue(text.contains(part), path + " lacks " + part);
        }
    }

    @Test
    void writesBackEndAndAdminFilesWithTheTableFields() {
        GeneratorUtil.GeneCode(GenerateCode.config(new String[]{"gen_item"}, true));

        // Expected mapping: bigint gives Long, varchar gives String, tinyint gives Integer and
        // datetime gives Date.
        assertHas(JAVA + "entity/GenItem.java", "@TableName(\"gen_item\")", "@TableId(value = \"id\", type = IdType.ASSIGN_ID)",
                "private Long id;", "private String itemName;", "private Integer qty;", "private Date madeAt;",
                "@TableField(value = \"create_time\", fill = FieldFill.INSERT)", "@TableLogic\n    private Integer deleted;");
        assertHas(JAVA + BACK_END[0], "interface GenItemMapper extends BaseMapper<GenItem>");
        assertHas(JAVA + BACK_END[1], "namespace=\"com.eo.demo.sys.mapper.GenItemMapper\"", "column=\"item_name\" property=\"itemName\"");
        assertHas(JAVA + BACK_END[2], "interface GenItemService extends IService<GenItem>");
        assertHas(JAVA + BACK_END[3], "GenItemServiceImpl extends ServiceImpl<GenItemMapper, GenItem> implements GenItemService");
        assertHas(JAVA + BACK_END[4], "@OperationModule(\"物品\")", "@RequestMapping(\"/api/sys/genItem\")",
                "GenItemController extends BaseController", "hasAuthority('sys:genItem:remove')", "@PathVariable(\"id\") Long id");
        assertHas(JAVA + "param/GenItemParam.java", "package com.eo.demo.sys.param;", "private String madeAt;", "private Integer qty;");
        // The param class carries madeAt as a String and must not contain createTime.
        assertFalse(FileUtil.readUtf8String(new File(JAVA + "param/GenItemParam.java")).contains("createTime"));

        assertHas(VUE + "api/sys/GenItem/model/index.ts", "export interface GenItemParam", "itemName?: string;", "qty?: number;");
        assertHas(VUE + "api/sys/GenItem/index.ts", "'/api/sys/genItem'", "export const listGenItem");
        assertHas(VUE + "views/sys/GenItem/index.vue", "prop=\"itemName\"", "prop=\"createTime\"", "removeGenItem(row.id!)");
        assertHas(VUE + "views/sys/GenItemsearch.vue", "v-model=\"form.madeAt\"");
        assertHas(VUE + "views/sys/GenItemedit.vue", "v-model=\"form.itemName\"");
        assertHas(I18N + "zh_CN.ts", "itemName: '名称'");
        assertHas(I18N + "zh_TW.ts", "itemName: '名称'");
        // The English labels fall back to the camelCase field name, while both Chinese files use
        // the column comment.
        assertHas(I18N + "en.ts", "itemName: 'itemName'");
    }

    @Test
    void disableFlagsSkipTheirFiles() {
        TempConfig temp = GenerateCode.config(new String[]{"gen_item"}, false);
        temp.setDisableMapper(true);
        temp.setDisableXml(true);
        temp.setDisableService(true);
        temp.setDisableServiceImpl(true);
        temp.setDisableController(true);
        GeneratorUtil.GeneCode(temp);

        // The entity is still written when every other back-end file is disabled.
        assertTrue(new File(JAVA + "entity/GenItem.java").exists());
        for (String file : BACK_END) {
            assertFalse(new File(JAVA + file).exists(), file);
        }
    }

    @Test
    void blankDatabaseSettingsAreRefused() {
        // An empty TempConfig must be refused with BusinessException.
        assertThrows(BusinessException.class, () -> GeneratorUtil.GeneCode(new TempConfig()));
    }
}
