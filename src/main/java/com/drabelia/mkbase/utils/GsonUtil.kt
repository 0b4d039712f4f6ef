/*
 * Holds the one shared Gson and wraps it in serialize and parse helpers, most of them aliases of
 * toJson or fromJson. The catching helpers log failures through LogUtils.e, while both json2Bean
 * overloads let Gson's exceptions reach the caller.
 */
package com.drabelia.mkbase.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson 工具，全局共用一个 Gson 实例
 *
 * 解析失败时 fromJson 系列返回 null，列表/Map 返回空集合。
 */
object GsonUtil {

    // A String field also takes an object's JSON text, as RxHttp's own Gson does: asBean reads
    // data as a String, other callers of the same path read it as an object.
    @JvmField
    val gson: Gson = GsonBuilder().disableHtmlEscaping().registerTypeAdapter(String::class.java,
        com.google.gson.JsonDeserializer { json, _, _ -> if (json.isJsonPrimitive) json.asString else json.toString() }).create()

    // ---------- 对象转 JSON ----------

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun objectToJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun jsonCreate(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun p(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun n(obj: Any?): String = gson.toJson(obj)

    /**
     * 已是字符串时原样返回，其它对象转为 JSON
     */
    @JvmStatic
    fun toJsonString(obj: Any?): String = if (obj is String) obj else gson.toJson(obj)

    // ---------- JSON 转对象 ----------

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        // Null or empty text returns null before Gson is called.
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            LogUtils.e("GsonUtil", "fromJson error: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> g(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToPojo(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    /**
     * 按类型解析，不捕获异常
     */
    @JvmStatic
    fun <T> json2Bean(json: String?, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> json2Bean(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            // TypeToken.getParameterized builds List<clazz> at runtime, so the elements are real
            // clazz instances rather than Gson's default maps.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            // A null result from Gson also becomes an empty list.
            gson.fromJson<List<T>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            LogUtils.e("GsonUtil", "jsonToList error: ${e.message}")
            emptyList()
        }
    }

    /**
     * The explicit type arguments select the generic toMap overload, so values keep Gson's untyped
     * forms instead of being turned into strings.
     */
    @JvmStatic
    fun jsonToMap(json: String?): Map<String, Any?> = toMap<String, Any?>(json)

    /**
     * 值为字符串的 Map
     */
    @JvmStatic
    fun toMap(json: String): Map<String, String?> = if (json.isEmpty()) emptyMap() else try {
        // Each JSON value is reduced to text. JSON null stays null. Primitives use asString, so 1
        // and true become the strings 1 and true. Objects and arrays keep their JSON text, so
        // {"a":{"b":1}} maps a to {"b":1}.
        gson.fromJson<Map<String, JsonElement?>>(json, TypeToken.getParameterized(Map::class.java, String::class.java, JsonElement::class.java).type)
            ?.mapValues { (_, v) -> if (v == null || v.isJsonNull) null else if (v.isJsonPrimitive) v.asString else v.toString() } ?: emptyMap()
    } catch (e: Exception) {
        LogUtils.e("GsonUtil", "toMap error: ${e.message}")
        emptyMap()
    }

    @JvmStatic
    @JvmName("toMapTyped")
    fun <K, V> toMap(json: String?): Map<K, V> {
        if (json.isNullOrEmpty()) return emptyMap()
        return try {
            // Parsing into a raw Map gives Gson's untyped values, such as Double for numbers and
            // nested maps for objects. The cast to K and V is unchecked, so a type mismatch shows
            // up only where an entry is used.
            @Suppress("UNCHECKED_CAST")
            (gson.fromJson(json, Map::class.java) as Map<K, V>?) ?: emptyMap()
        } catch (e: Exception) {
            LogUtils.e("GsonUtil", "toMap error: ${e.message}")
            emptyMap()
        }
    }
}
