/*
 * Exercises BaseController through a standalone MockMvc with a small controller that echoes one
 * request parameter and reports a failure. It checks that string parameters arrive trimmed, with a
 * blank value becoming null, and that success and fail give codes 0 and 1 in the ApiResult
 * envelope.
 */
package com.eo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

class BaseControllerTest {

    @RestController
    static class EchoController extends BaseController {
        @GetMapping("/ok")
        public ApiResult<?> ok(@RequestParam(value = "name", required = false) String name) {
            // The brackets expose any leftover spaces, and null is sent as the text null so it can
            // be told apart from an absent data field.
            return success((Object) (name == null ? "null" : "[" + name + "]"));
        }

        @GetMapping("/fail")
        public ApiResult<?> bad(@RequestParam("msg") String msg) {
            return fail(msg);
        }
    }

    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new EchoController()).build();

    private JSONObject call(String url, String name, String value) throws Exception {
        // The body is decoded as UTF-8 so the Chinese messages compare correctly.
        return JSONUtil.parseObj(mvc.perform(get(url).param(name, value)).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void trimsStringsAndAnswersSuccess() throws Exception {
        JSONObject res = call("/ok", "name", "  abc  ");
        assertEquals(0, res.getInt("code"));
        assertEquals("操作成功！", res.getStr("message"));
        assertEquals("[abc]", res.getStr("data"));
        assertEquals("null", call("/ok", "name", "   ").getStr("data"));
    }

    @Test
    void failAnswersCodeOneWithMessage() throws Exception {
        JSONObject res = call("/fail", "msg", "名称重复");
        assertEquals(1, res.getInt("code"));
        assertEquals("名称重复", res.getStr("message"));
        assertNull(res.getStr("data"));
    }
}
