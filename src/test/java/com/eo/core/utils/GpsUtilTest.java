/*
 * Checks GpsUtil distance, reverse geocoding and coordinate conversion against the local
 * MapApiStub HTTPS server, which is started once before all tests and stopped after them.
 * translateTx, translateGd and translateBd must each land on the same GCJ-02 point within 1e-5
 * degrees.
 */
package com.eo.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.json.JSONObject;

import com.eo.stubs.MapApiStub;
import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GpsUtilTest {

    /** 公开的 WGS-84 / GCJ-02 对照点 */
    private static final double LNG = 116.404, LAT = 39.915, GCJ_LNG = 116.41024449916938, GCJ_LAT = 39.91640428150164;

    private static HttpsServer stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = MapApiStub.start();
    }

    @AfterAll
    static void stopStub() {
        stub.stop(0);
    }

    @Test
    void distanceOnTheSphere() {
        // 赤道上经度相差 1 度：地球半径 6371000 米 × π / 180
        assertEquals(6371000 * Math.PI / 180, GpsUtil.getDistance(0d, 0d, 1d, 0d), 1e-3);
    }

    @Test
    void addressOfAPointOrNotFound() {
        // Zero coordinates, unparsable input and a blank key must all give the not-found text;
        // with a blank key the stub answers with only an error status.
        assertEquals("北纬39.915度东经116.404度附近", GpsUtil.getAddress("116.404", "39.915", "k"));
        assertEquals("找不到位置！", GpsUtil.getAddress("0", "0", "k"));
        assertEquals("找不到位置！", GpsUtil.getAddress("", "abc", "k"));
        assertEquals("找不到位置！", GpsUtil.getAddress("116.404", "39.915", ""));
    }

    @Test
    void translateToGcj02() {
        assertGcj(GpsUtil.translateTx(String.valueOf(LNG), String.valueOf(LAT), "k"));
        assertGcj(GpsUtil.translateGd(String.valueOf(LNG), String.valueOf(LAT), "k"));
        assertGcj(GpsUtil.translateBd(String.valueOf(LNG), String.valueOf(LAT), "k"));
    }

    private static void assertGcj(JSONObject point) {
        assertEquals(GCJ_LNG, point.getDouble("lng"), 1e-5);
        assertEquals(GCJ_LAT, point.getDouble("lat"), 1e-5);
    }
}
