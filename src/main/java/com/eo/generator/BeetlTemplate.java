/*
 * Beetl-backed template engine for the MyBatis-Plus generator that loads templates as files and
 * renders each one into an output file. init must run before writer, because it builds the shared
 * GroupTemplate that writer reads templates from.
 */
package com.eo.generator;

import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder;
import com.baomidou.mybatisplus.generator.engine.AbstractTemplateEngine;
import com.baomidou.mybatisplus.generator.engine.BeetlTemplateEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.FileResourceLoader;

/**
 * Beetl 模板引擎：模板路径为相对当前工作目录的文件路径
 */
public class BeetlTemplate extends BeetlTemplateEngine {

    private GroupTemplate groupTemplate;

    @Override
    public AbstractTemplateEngine init(ConfigBuilder configBuilder) {
        try {
            // Template paths resolve against user.dir, so the generator has to run from the folder
            // that holds the template tree.
            groupTemplate = new GroupTemplate(new FileResourceLoader(System.getProperty("user.dir"), "UTF-8"),
                    Configuration.defaultConfiguration());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    @Override
    public void writer(Map<String, Object> objectMap, String templatePath, File outputFile) throws Exception {
        Template template = groupTemplate.getTemplate(templatePath);
        // Try-with-resources closes the output file even when binding or rendering throws.
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            template.binding(objectMap);
            template.renderTo(out);
        }
    }
}
