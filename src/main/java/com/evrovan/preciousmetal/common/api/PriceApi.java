/*
 * Requests market quotes, K-line and daily data from the quote host, and creates price alerts and
 * reads the user's phone number on the client endpoint. Each method builds a fresh parameter map,
 * adds AppConfig.version as ver, and issues a GET through the shared RestClientHolder with the
 * caller's tag and callback. insertPriceAlert is the only method that reads its values from a
 * TradeRequest, and it URL-encodes the trade code first.
 */
package com.evrovan.preciousmetal.common.api;

import android.text.TextUtils;

import com.evrovan.preciousmetal.common.AppConfig;
import com.evrovan.preciousmetal.model.TradeRequest;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;
import com.evrovan.preciousmetal.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PriceApi {

    // 实时行情
    public static void getQuotation(String tag, String code, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "http://hqs.platform.example/getmarketinfo/getQuotationByCode.do", map, callback);
    }

    // 添加价格预警
    public static void insertPriceAlert(String tag, String uid, TradeRequest tradeRequest,
                                        ResponseCallback callback) {
        String tradeCode = tradeRequest.tradeCode;
        // Encoding runs only for a non-empty code, so a null or empty code is passed through
        // unchanged. On an encoding error the raw code is kept and the error is logged.
        if (!TextUtils.isEmpty(tradeCode)) {
            try {
                tradeCode = URLEncoder.encode(tradeCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logError("PriceApi", "tradeCode编码异常", e);
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "insertappprice");
        map.put("m", tradeRequest.phoneNum);
        map.put("c", tradeCode);
        // direction, way and duration are turned into strings by concatenating them with "", so a
        // value of 1 becomes "1".
        map.put("d", tradeRequest.direction + "");
        map.put("uid", uid);
        map.put("t", tradeRequest.way + "");
        // price already holds text and is put into the map without encoding, as is phoneNum.
        map.put("p", tradeRequest.price);
        map.put("e", tradeRequest.duration + "");
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?",
                map, callback);
    }

    // 获取用户手机号
    public static void getMobileInfo(String tag, String uid, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getbaseinfo");
        map.put("src", "mobile");
        // field narrows getbaseinfo to the Mobile field; otherwise this is the same request as
        // AccountApi.getBaseInfo.
        map.put("field", "Mobile");
        map.put("uid", uid);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?", map,
                callback);
    }

    // 获取K线图
    public static void getKlineList(String tag, String code, String interval,
                                    ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        // The caller's interval goes out under the key im, unchanged.
        map.put("im", interval);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "http://hqs.platform.example/getmarketinfo/getKlineList.do?", map, callback);
    }

    // 获取日行情
    public static void getDayQuotation(String tag, String code, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("ver", AppConfig.version);
        RestClientHolder.getInstance().get(tag, "http://hqs.platform.example/getmarketinfo/getDayQuotation.do?", map, callback);
    }
}
