/*
 * Computes the distance between two longitude/latitude points locally, and calls three map web
 * services for reverse geocoding and coordinate conversion. The distance is computed with the
 * geodesy library's geodetic calculator. Each web method builds a query URL, fetches it with a
 * blocking HTTP GET and picks fields out of the JSON reply. Every web method has an overload that
 * passes a fixed key string. Only getAddress catches failures; the conversion methods let HTTP,
 * parsing and missing-field errors reach the caller.
 */
package com.eo.core.utils;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.StrSplitter;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.List;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * 位置相关工具类
 */
public class GpsUtil {
    /**
     * 计算两个经纬度之间的距离
     * @param sLongitude 点1 经度
     * @param sLatitude 点1 纬度
     * @param eLongitude 点2 经度
     * @param eLatitude 点2 纬度
     * @return 米
     */
    public static double getDistance(Double sLongitude, Double sLatitude, Double eLongitude, Double eLatitude) {
        // GlobalCoordinates takes latitude first, so the longitude-first parameters are swapped
        // here.
        GlobalCoordinates source = new GlobalCoordinates(sLatitude, sLongitude);
        GlobalCoordinates target = new GlobalCoordinates(eLatitude, eLongitude);

//      使用球面坐标系计算
        return getDistanceMeter(source, target, Ellipsoid.Sphere);
    }

    /**
     * getDistance passes Ellipsoid.Sphere, which treats the earth as a sphere; another ellipsoid
     * such as WGS84 gives the ellipsoidal geodesic length instead, also in meters.
     */
    public static double getDistanceMeter(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo, Ellipsoid ellipsoid){
        //创建GeodeticCalculator，调用计算方法，传入坐标系、经纬度用于计算距离
        GeodeticCurve geoCurve = new GeodeticCalculator().calculateGeodeticCurve(ellipsoid, gpsFrom, gpsTo);

        return geoCurve.getEllipsoidalDistance();
    }


    public static String getAddress(String longitude, String latitude) {
        return getAddress(longitude, latitude, "YOUR_TENCENT_MAP_KEY");
    }

    public static String getAddress(String longitude, String latitude, String tencentKey) {

        // Unparseable or null input becomes 0, so it lands in the check below.
        Double lng = Convert.toDouble(longitude, 0d);
        Double lat = Convert.toDouble(latitude, 0d);

        // The input is rejected only when both values are non-positive; for example, longitude
        // -73.9 with latitude 40.7 is still sent to the service, while (0, 0) returns the fallback
        // text.
        if(lng <= 0 && lat <= 0){
            return "找不到位置！";
        }

        try {
            // This service takes latitude before longitude in the location parameter.
            String url =  "https://apis.map.qq.com/ws/geocoder/v1/?key=" + tencentKey +
                    "&location="+lat+"," + lng;
            String result = HttpUtil.get(url);
            JSONObject resultJson = JSONUtil.parseObj(result);
            // Hutool returns null for a missing key, so a reply without result or
            // formatted_addresses throws a NullPointerException in this chain, which is caught
            // below and turned into the fallback text.
            String recommend = resultJson.getJSONObject("result")
                    .getJSONObject("formatted_addresses")
                    .getStr("recommend");
            return StrUtil.blankToDefault(recommend, "找不到位置！");
        } catch (Exception e) {
            e.printStackTrace();
            return "找不到位置！";
        }
    }

    public static JSONObject translateTx(String longitude, String latitude) {
        return translateTx(longitude, latitude, "YOUR_TENCENT_MAP_KEY");
    }

    public static JSONObject translateTx(String longitude, String latitude, String tencentKey) {

        Double lng = Convert.toDouble(longitude);
        Double lat = Convert.toDouble(latitude);

        // Latitude goes first here, unlike the two conversion methods below; only the first
        // converted location is returned.
        String url =  "https://apis.map.qq.com/ws/coord/v1/translate?key=" + tencentKey +
                "&type=1&locations="+lat+"," + lng;
        String result = HttpUtil.get(url);
        JSONObject resultJson = JSONUtil.parseObj(result);
        return resultJson.getJSONArray("locations").getJSONObject(0);
    }

    public static JSONObject translateGd(String longitude, String latitude) {
        return translateGd(longitude, latitude, "YOUR_AMAP_KEY");
    }

    public static JSONObject translateGd(String longitude, String latitude, String amapKey) {

        Double lng = Convert.toDouble(longitude);
        Double lat = Convert.toDouble(latitude);

        // This service takes longitude first.
        String url =  "https://restapi.amap.com/v3/assistant/coordinate/convert?key=" + amapKey +
                "&coordsys=gps&locations="+lng+"," + lat;
        String result = HttpUtil.get(url);
        JSONObject resultJson = JSONUtil.parseObj(result);
        String str = Convert.toStr(resultJson.get("locations"));

        // The reply's locations value is a "lng,lat" string, so splitting with trimming and
        // dropping empty parts gives [lng, lat]; for example, "116.48,39.99" gives lng "116.48"
        // and lat "39.99" as strings. Fewer than two parts makes get throw
        // IndexOutOfBoundsException.
        List<String> split = StrSplitter.splitTrim(str, ',', true);
        resultJson = new JSONObject();
        resultJson.put("lng" ,split.get(0));
        resultJson.put("lat" ,split.get(1));

        return resultJson;
    }

    public static JSONObject translateBd(String longitude, String latitude, String baiduKey) {
        return translateBdHelper(longitude, latitude, baiduKey, "2",false);
    }

    public static JSONObject translateBd(String longitude, String latitude) {
        return translateBdHelper(longitude, latitude, "YOUR_BAIDU_MAP_AK", "2", false);
    }

    // 先按 model 2 转换，再以结果按 model 5 转换一次
    private static JSONObject translateBdHelper(String longitude, String latitude, String baiduKey, String model, boolean hasRecursed){
        Double lng = Convert.toDouble(longitude);
        Double lat = Convert.toDouble(latitude);
        // Longitude comes first in coords, with model and key appended exactly as given.
        String url =  "https://api.map.baidu.com/geoconv/v2/?coords=" + lng + "," + lat + "&model="+model+"&ak="+baiduKey;
        String result = HttpUtil.get(url);


        JSONObject obj = JSONUtil.parseObj(result);
        JSONObject object = obj.getJSONArray("result").getJSONObject(0);
        // Both public overloads start with model 2 and false, so hasRecursed limits every
        // conversion to exactly two requests, with the first reply's x and y fed back in as
        // longitude and latitude.
        if(!hasRecursed){
            return translateBdHelper(object.getStr("x"), object.getStr("y"), baiduKey, "5", true);
        }
        JSONObject resultJson = new JSONObject();
        // x and y keep whatever JSON type the reply used, whereas translateGd always returns
        // strings.
        resultJson.put("lng", object.get("x"));
        resultJson.put("lat", object.get("y"));
        return resultJson;
    }

}
