/*
 * Converts objects to JSON and back with one shared Gson instance; the anonymous TypeToken
 * subclasses carry the generic element types that a plain Class argument would lose.
 */
package com.talbeto.wzreceiver.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbeto.wzreceiver.domain.SendMailRequest;

import java.util.List;
import java.util.Map;

/**
 * JSON through Gson.
 */
public final class JsonUtils {
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static Map<String, String> toStringMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static List<SendMailRequest> toMailRequests(String json) {
        return gson.fromJson(json, new TypeToken<List<SendMailRequest>>() {
        }.getType());
    }

    private JsonUtils() {
    }
}
