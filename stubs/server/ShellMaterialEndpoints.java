/*
 * Part of the local replacement of the app's own servers: the book server's teaching material
 * endpoints (the app's BookApi) that the material tab calls. Books (table teach_materials: id, sku,
 * bookName, bookPrice, bookUrl, bookImg, bookClicks, payPlayer, brandLabels) are listed per sku a
 * page at a time; a click on a book counts in its bookClicks; those labelled "New" are pushed to the
 * user as new books.
 */
package server;

import static server.Replies.fail;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class ShellMaterialEndpoints {

    private ShellMaterialEndpoints() {
    }

    static void register(LocalServer server) {
        // a page (currentPage from 1, showCount books) of the sku's books
        server.on("POST", "/appBookResource/queryAppConfigData", (request, state) -> {
            String sku = request.param("sku");
            int page = Integer.parseInt(request.param("currentPage"));
            int size = Integer.parseInt(request.param("showCount"));
            if (page < 1 || size < 1) {
                return fail("currentPage and showCount start at 1");
            }
            JsonArray books = state.rows("teach_materials", "sku", sku);
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(books.size(), page * size); i++) {
                result.add(books.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalPage", (books.size() + size - 1) / size);
            data.addProperty("currentPage", page);
            data.addProperty("currentIndex", (page - 1) * size);
            data.addProperty("showCount", size);
            data.addProperty("totalResult", books.size());
            data.add("result", result);
            return okData(data);
        });
        // counts a click on the book
        server.on("POST", "/appBookResource/upClick", (request, state) -> {
            JsonObject data = new JsonObject();
            synchronized (state) {
                JsonObject book = state.find("teach_materials", "id", request.param("bookId"));
                if (book == null) {
                    return fail("no such book");
                }
                book.addProperty("bookClicks", book.get("bookClicks").getAsInt() + 1);
                data.addProperty("bookClicks", book.get("bookClicks").getAsInt());
            }
            return okData(data);
        });
        // the new books of the sku (labelled "New") that the book notice shows the user
        server.on("GET", "/resource/findPushBooks", (request, state) -> {
            JsonArray books = new JsonArray();
            for (JsonElement element : state.rows("teach_materials", "sku", request.param("sku"))) {
                JsonObject book = element.getAsJsonObject();
                if (book.getAsJsonArray("brandLabels").contains(new JsonPrimitive("New"))) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("id", book.get("id").getAsInt());
                    notice.addProperty("coverUrl", book.get("bookImg").getAsString());
                    notice.addProperty("title", book.get("bookName").getAsString());
                    notice.addProperty("price", book.get("bookPrice").getAsString());
                    books.add(notice);
                }
            }
            return okData(books);
        });
    }
}
