package ae.rennorix.filexexpress.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * listType is a TypeToken type such as ArrayList&lt;T&gt;, so Gson knows the element class.
     */
    public static <T> List<T> fromJsonList(String json, Type listType) {
        return gson.fromJson(json, listType);
    }
}
