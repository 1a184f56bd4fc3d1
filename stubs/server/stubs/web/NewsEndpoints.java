package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;

/**
 * Endpoint of the replacement server for the app's web API (see {@link WebApiServer}): the news lists,
 * http://www.platform.example/api.php/ajax/shihualist?id(list)&p(page, from 1)&pz(page size). The articles live in
 * memory, seeded from the "news" key of the data file: {"news":{"54":[{id, title, content, author, summary, adddate,
 * source}, ...], ...}}. The reply is the page's articles as a JSON array, empty past the end or for an unknown list.
 */
final class NewsEndpoints {

    private final Map<String, JsonArray> lists = new HashMap<>();

    static void register(String dataFile) throws IOException {
        JsonObject seed = WebData.GSON.fromJson(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        NewsEndpoints endpoints = new NewsEndpoints();
        if (seed != null && seed.has("news")) {
            for (Map.Entry<String, JsonElement> list : seed.getAsJsonObject("news").entrySet()) {
                endpoints.lists.put(list.getKey(), list.getValue().getAsJsonArray());
            }
        }
        WebApiServer.route("www.platform.example", "/api.php/ajax/shihualist", endpoints::list);
    }

    private Reply list(Request request) {
        JsonArray articles = lists.getOrDefault(request.param("id"), new JsonArray());
        int page = number(request.param("p"), 1);
        int size = number(request.param("pz"), 20);
        JsonArray reply = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(articles.size(), page * size); i++) {
            reply.add(articles.get(i));
        }
        return Reply.json(reply);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
