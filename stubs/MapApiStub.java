/*
 * start builds a TLS context from the PKCS12 file, registers one handler per path through handle,
 * then starts the server and returns it so the caller can stop it.
 */
package com.eo.stubs;

import cn.hutool.core.util.CoordinateUtil;
import cn.hutool.core.util.CoordinateUtil.Coordinate;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 替身（stand-in）：腾讯、高德、百度地图 Web API 的本机替代服务，供 GpsUtil 在无外网时运行和测试。
 * 在 127.0.0.1:443 上以 HTTPS 提供 GpsUtil 调用的四个接口；坐标由 hutool 的 CoordinateUtil 按公开的
 * GCJ-02 / BD-09 公式换算，逆地址解析返回由所问坐标生成的描述文本。缺少 key/ak 的请求只得到错误状态。
 * 证书与密钥：stubs/map-stub.p12（密码 changeit），域名解析：stubs/hosts。
 * 手动启动（项目根目录）：java -cp "$(cat target/cp.txt)" stubs/MapApiStub.java，见 README。
 */
public class MapApiStub {

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("地图 API 替身已启动：https://127.0.0.1:443");
    }

    /**
     * 启动替身服务
     */
    public static HttpsServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/map-stub.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // 腾讯：逆地址解析，location=lat,lng
        handle(server, "/ws/geocoder/v1/", "key", q -> {
            List<String> p = StrUtil.split(q.get("location"), ',');
            double lat = Double.parseDouble(p.get(0)), lng = Double.parseDouble(p.get(1));
            String address = StrUtil.format("{}{}度{}{}度附近", lat < 0 ? "南纬" : "北纬", Math.abs(lat),
                    lng < 0 ? "西经" : "东经", Math.abs(lng));
            return status(0).set("result", new JSONObject()
                    .set("formatted_addresses", new JSONObject().set("recommend", address)));
        });
        // 腾讯：GPS 坐标转 GCJ-02，locations=lat,lng
        handle(server, "/ws/coord/v1/translate", "key", q -> {
            List<String> p = StrUtil.split(q.get("locations"), ',');
            Coordinate c = CoordinateUtil.wgs84ToGcj02(Double.parseDouble(p.get(1)), Double.parseDouble(p.get(0)));
            return status(0).set("locations", List.of(new JSONObject().set("lat", c.getLat()).set("lng", c.getLng())));
        });
        // 高德：GPS 坐标转 GCJ-02，locations=lng,lat
        handle(server, "/v3/assistant/coordinate/convert", "key", q -> {
            List<String> p = StrUtil.split(q.get("locations"), ',');
            Coordinate c = CoordinateUtil.wgs84ToGcj02(Double.parseDouble(p.get(0)), Double.parseDouble(p.get(1)));
            return status("1").set("locations", StrUtil.format("{},{}", c.getLng(), c.getLat()));
        });
        // 百度：model=2 WGS-84 转 BD-09，model=5 BD-09 转 GCJ-02，coords=lng,lat
        handle(server, "/geoconv/v2/", "ak", q -> {
            List<String> p = StrUtil.split(q.get("coords"), ',');
            double lng = Double.parseDouble(p.get(0)), lat = Double.parseDouble(p.get(1));
            Coordinate c = "2".equals(q.get("model")) ? CoordinateUtil.wgs84ToBd09(lng, lat)
                    : "5".equals(q.get("model")) ? CoordinateUtil.bd09ToGcj02(lng, lat) : null;
            return c == null ? status(2).set("message", "model 参数错误")
                    : status(0).set("result", List.of(new JSONObject().set("x", c.getLng()).set("y", c.getLat())));
        });
        server.start();
        return server;
    }

    private static JSONObject status(Object status) {
        return new JSONObject().set("status", status);
    }

    /**
     * 注册接口：缺少 keyName 参数时只返回错误状态
     */
    private static void handle(HttpsServer server, String path, String keyName, Function<Map<String, String>, JSONObject> api) {
        server.createContext(path, exchange -> {
            Map<String, String> query = HttpUtil.decodeParamMap(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            // Any non-blank key is accepted here, whereas the real services refuse keys they have
            // not issued.
            JSONObject body = StrUtil.isBlank(query.get(keyName))
                    ? status(path.startsWith("/v3") ? "0" : 311).set("message", keyName + " 参数错误")
                    : api.apply(query);
            byte[] bytes = JSONUtil.toJsonStr(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
