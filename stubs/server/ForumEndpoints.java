/*
 * Part of the local replacement of the app's own servers: the forum ("bang") endpoints that
 * ForumHttpApi calls under the test environment's /api/ path. Topics (table forum_topics: id, gid,
 * title, content, user, counts, top, replyStatus: 1 open to replies, cate: the tab or zhenti for the
 * practice block's answers, cid: the practice page) and replies (forum_replies: tid, uid, content, isRead: seen by
 * the topic's writer) are seeded;
 * posts (forum_cates: the categories they are filed under), replies, collections (forum_collects:
 * uid, tid), praises (once per user, topics and shared ones alike), radio listens and gifts
 * (forum_goods, paid from forum_users' points) are kept as they come; a writer deletes their own posts and replies.
 * Shared topics (type 1 radio, 2 activity: activityStatus, actNum) are joined once per user; a topic's
 * topicVote options count their votes, one per user; a writer accepts replies to their topic; reports
 * are kept once per user; the replies to a user's posts are their messages until deleted (forum_sms_deleted);
 * forum_groups says which groups ask a writer to verify their phone before adding pictures. The home
 * list, its tabs, the search, the top topics, the categories (forum_cates) and the labels (forum_labels:
 * the home's category grid) are those of the group the app names (gid); the lists give each topic's
 * author (user) as forum_users holds him.
 * Lists are newest first and paged as the app asks (mid: below this id; idx/len: page and size).
 */
package server;

import static server.Replies.answer;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public final class ForumEndpoints {

    private ForumEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/api/topic/g-t-list", (request, state) -> {
            long mid = number(request.param("mid"));
            int len = (int) number(request.param("len"));
            JsonArray list = new JsonArray();
            for (JsonObject topic : newestFirst(state)) {
                // The shared topics (radio, news: a "type") have their own list, gs-t.
                if (topic.has("type") || !inGroup(topic, request) || mid > 0 && topic.get("id").getAsLong() >= mid) continue;
                if (list.size() >= len) break;
                list.add(withVote(state, topic, request.param("lguid")));
            }
            return answer(0, null, list);
        });
        // The ask-for-help, certificates and radio tabs: the group's topics of their kind, paged below mid.
        server.on("POST", "/api/topic/g-ques-list", (request, state) ->
                answer(0, null, below(state, request, "cate", "qiuzhu")));
        server.on("POST", "/api/topic/g-c-list", (request, state) ->
                answer(0, null, below(state, request, "cate", "shaizheng")));
        // The home's certificate posts (TopicApi): the group's certificate topics, newest first, paged by
        // idx/len, in the show API's answer (state, data).
        server.on("GET", "/api/show/topic", (request, state) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : newestFirst(state)) {
                if (topic.has("cate") && topic.get("cate").getAsString().equals("shaizheng")
                        && topic.get("gid").getAsString().equals(request.param("groupId"))) found.add(topic);
            }
            JsonObject data = new JsonObject();
            data.add("data", page(state, found, request));
            return okData(data);
        });
        server.on("POST", "/api/share/gs-t", (request, state) ->
                answer(0, null, below(state, request, "type", request.param("t"))));
        server.on("POST", "/api/topic/top-list", (request, state) -> {
            JsonArray list = new JsonArray();
            for (JsonObject topic : newestFirst(state)) {
                if (topic.has("top") && topic.get("top").getAsInt() == 1 && inGroup(topic, request)) {
                    list.add(withVote(state, topic, request.param("lguid")));
                }
            }
            return answer(0, null, list);
        });
        server.on("POST", "/api/label/g-lbs", (request, state) -> {
            JsonArray list = new JsonArray();
            for (JsonObject label : state.table("forum_labels")) {
                if (inGroup(label, request)) list.add(label.deepCopy());
            }
            return answer(0, null, list);
        });
        server.on("POST", "/api/topic/search", (request, state) -> {
            String keyword = request.param("topic");
            if (keyword == null || keyword.trim().isEmpty()) return answer(1, "empty keyword", null);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : newestFirst(state)) {
                if (inGroup(topic, request) && topic.get("title").getAsString().contains(keyword.trim())) found.add(topic);
            }
            return answer(0, null, page(state, found, request));
        });
        // The radio's search: the shared topics of type t whose title holds the keyword.
        server.on("POST", "/api/share/search", (request, state) -> {
            String keyword = request.param("topic");
            if (keyword == null || keyword.trim().isEmpty()) return answer(1, "empty keyword", null);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : newestFirst(state)) {
                if (topic.has("type") && topic.get("type").getAsString().equals(request.param("t"))
                        && topic.get("title").getAsString().contains(keyword.trim())) found.add(topic);
            }
            return answer(0, null, page(state, found, request));
        });
        // A topic's detail; a shared one (share/g-t-d) also says whether the user joined it, and an
        // activity's status is 3 once they did.
        Endpoint detailOf = (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            if (topic == null) return answer(1, "topic deleted", null);
            String user = request.param("uid");
            JsonObject detail = topic.deepCopy();
            synchronized (state) {
                if ("1".equals(request.param("addView"))) {
                    topic.addProperty("viewNum", topic.get("viewNum").getAsInt() + 1);
                    detail.addProperty("viewNum", topic.get("viewNum").getAsInt());
                }
                detail.addProperty("creator", topic.getAsJsonObject("user").get("id").getAsLong());
                detail.addProperty("isCollect", collect(state, user, topic) != null ? 1 : 0);
                detail.addProperty("isPraise", praised(state, user, topic) ? 1 : 0);
                if (topic.has("type")) {
                    boolean joined = joined(state, user, topic);
                    detail.addProperty("isJoin", joined ? 1 : 0);
                    detail.addProperty("activityStatus", joined ? 3 : topic.has("activityStatus") ? topic.get("activityStatus").getAsInt() : -1);
                }
            }
            return answer(0, null, detail);
        };
        server.on("POST", "/api/topic/g-t-d", detailOf);
        server.on("POST", "/api/share/g-t-d", detailOf);
        // The categories a post can be filed under (table forum_cates).
        server.on("POST", "/api/cate/g-cates", (request, state) -> {
            JsonArray list = new JsonArray();
            for (JsonObject cate : state.table("forum_cates")) {
                if (inGroup(cate, request)) list.add(cate.deepCopy());
            }
            return answer(0, null, list);
        });
        server.on("POST", "/api/topic/publish", (request, state) -> {
            String title = request.param("tl");
            String content = request.param("ct");
            if (number(request.param("uid")) <= 0) return answer(1, "please login", null);
            if (state.find("forum_cates", "id", request.param("cid")) == null) return answer(1, "no such category", null);
            if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                return answer(1, "empty topic", null);
            }
            JsonObject topic = new JsonObject();
            synchronized (state) {
                long id = 0;
                for (JsonObject other : state.table("forum_topics")) id = Math.max(id, other.get("id").getAsLong());
                topic.addProperty("id", id + 1);
                topic.addProperty("gid", number(request.param("gid")));
                topic.addProperty("cid", number(request.param("cid")));
                topic.addProperty("dtType", 1);
                topic.addProperty("typeName", "");
                topic.addProperty("title", title);
                topic.addProperty("content", content);
                JsonObject user = new JsonObject();
                user.addProperty("id", number(request.param("uid")));
                topic.add("user", user);
                topic.addProperty("replyNum", 0);
                topic.addProperty("viewNum", 0);
                topic.addProperty("upNum", 0);
                topic.addProperty("createTime", System.currentTimeMillis());
                topic.addProperty("top", 0);
                // The pictures sent as img_1, img_2, ... parts (each up to its boundary): kept, and served, under the topic's path.
                JsonArray imgs = new JsonArray();
                java.util.regex.Matcher part = java.util.regex.Pattern.compile("name=\"img_\\d+\"; filename=\"([^\"]+)\".*?\r\n\r\n(.*?)\r\n--"
                        + java.util.regex.Pattern.quote(request.header("Content-Type").replaceFirst(".*boundary=", "")), java.util.regex.Pattern.DOTALL)
                        .matcher(new String(request.bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
                while (part.find()) {
                    imgs.add("forum/topic/" + (id + 1) + "/" + part.group(1));
                    byte[] picture = part.group(2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                    server.on("GET", "/forum/topic/" + (id + 1) + "/" + part.group(1), (asked, known) -> new MockResponse()
                            .setHeader("Content-Type", "image/jpeg").setBody(new okio.Buffer().write(picture)));
                }
                if (imgs.size() > 0) topic.add("imgs", imgs);
                state.table("forum_topics").add(topic);
            }
            return answer(0, null, new com.google.gson.JsonPrimitive(topic.get("id").getAsString()));
        });
        Endpoint publishReply = (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            String content = request.param("ct");
            if (number(request.param("uid")) <= 0) return answer(1, "please login", null);
            if (topic == null) return answer(1, "topic deleted", null);
            if (content == null || content.trim().isEmpty()) return answer(1, "empty reply", null);
            synchronized (state) {
                List<JsonObject> replies = state.table("forum_replies");
                long id = 0;
                for (JsonObject other : replies) id = Math.max(id, other.get("id").getAsLong());
                JsonObject reply = new JsonObject();
                reply.addProperty("id", id + 1);
                reply.addProperty("tid", topic.get("id").getAsLong());
                reply.addProperty("uid", request.param("uid"));
                reply.addProperty("content", content);
                reply.addProperty("createTime", System.currentTimeMillis());
                // A voice reply's recording (the au part), kept under the reply's path, and its seconds (aus).
                if (request.body.contains("name=\"au\"; filename=\"audio.aac\"")) {
                    reply.addProperty("audio", "forum/reply/" + (id + 1) + "/audio.aac");
                    reply.addProperty("audioLength", number(request.param("aus")));
                }
                replies.add(reply);
                topic.addProperty("replyNum", topic.get("replyNum").getAsInt() + 1);
            }
            return answer(0, null, null);
        };
        server.on("POST", "/api/reply/publish", publishReply);
        server.on("POST", "/api/st-reply/publish", publishReply);
        // A reply deleted by its writer (rid); the topic counts one reply less.
        Endpoint deleteReply = (request, state) -> {
            JsonObject reply = state.find("forum_replies", "id", request.param("rid"));
            if (reply == null) return answer(1, "reply deleted", null);
            if (number(request.param("uid")) <= 0 || number(request.param("uid")) != number(reply.get("uid").getAsString())) {
                return answer(1, "not your reply", null);
            }
            synchronized (state) {
                state.table("forum_replies").remove(reply);
                JsonObject topic = state.find("forum_topics", "id", reply.get("tid").getAsString());
                if (topic != null) topic.addProperty("replyNum", Math.max(0, topic.get("replyNum").getAsInt() - 1));
            }
            return answer(0, null, null);
        };
        server.on("POST", "/api/reply/delete", deleteReply);
        server.on("POST", "/api/st-reply/delete", deleteReply);
        // A reply of the topic tid, to copy its text.
        Endpoint replyDetail = (request, state) -> {
            JsonObject reply = state.find("forum_replies", "id", request.param("rid"));
            if (reply == null || !reply.get("tid").getAsString().equals(request.param("tid"))) return answer(1, "reply deleted", null);
            JsonObject result = new JsonObject();
            result.addProperty("id", reply.get("id").getAsLong());
            result.addProperty("topicId", reply.get("tid").getAsLong());
            result.addProperty("content", reply.get("content").getAsString());
            return answer(0, null, result);
        };
        server.on("POST", "/api/reply/g-r-d", replyDetail);
        server.on("POST", "/api/st-reply/g-r-d", replyDetail);
        // The writer of a topic accepts a reply to it (its recommendMark becomes 1).
        server.on("POST", "/api/reply/red", (request, state) -> {
            JsonObject reply = state.find("forum_replies", "id", request.param("rid"));
            if (reply == null) return answer(1, "reply deleted", null);
            JsonObject topic = state.find("forum_topics", "id", reply.get("tid").getAsString());
            if (topic == null || number(request.param("uid")) <= 0
                    || number(request.param("uid")) != topic.getAsJsonObject("user").get("id").getAsLong()) {
                return answer(1, "not your topic", null);
            }
            synchronized (state) {
                if (reply.has("recommendMark") && reply.get("recommendMark").getAsInt() == 1) return answer(1, "already accepted", null);
                reply.addProperty("recommendMark", 1);
            }
            return answer(0, null, null);
        });
        // A report of a topic (t 1) or a reply (t 2, 3 on a shared topic), kept once per user.
        server.on("POST", "/api/user/complain", (request, state) -> {
            String user = request.param("uid");
            String type = request.param("t");
            if (number(user) <= 0) return answer(1, "please login", null);
            if (state.find("1".equals(type) ? "forum_topics" : "forum_replies", "id", request.param("tid")) == null) {
                return answer(1, "deleted", null);
            }
            synchronized (state) {
                if (state.find("forum_complaints", "uid", user, "t", type, "tid", request.param("tid")) != null) return answer(1, "already reported", null);
                JsonObject record = new JsonObject();
                record.addProperty("uid", user);
                record.addProperty("t", type);
                record.addProperty("tid", request.param("tid"));
                state.table("forum_complaints").add(record);
            }
            return answer(0, null, null);
        });
        Endpoint collect = (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            String user = request.param("uid");
            if (number(user) <= 0) return answer(1, "please login", null);
            if (topic == null) return answer(1, "topic deleted", null);
            synchronized (state) {
                if (collect(state, user, topic) == null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("id", state.table("forum_collects").size() + 1);
                    record.addProperty("uid", user);
                    record.addProperty("tid", topic.get("id").getAsLong());
                    state.table("forum_collects").add(record);
                }
            }
            return answer(0, null, null);
        };
        server.on("POST", "/api/topic/collect", collect);
        server.on("POST", "/api/share/collect", collect);
        Endpoint cancelCollect = (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            if (topic == null) return answer(1, "topic deleted", null);
            synchronized (state) {
                state.table("forum_collects").remove(collect(state, request.param("uid"), topic));
            }
            return answer(0, null, null);
        };
        server.on("POST", "/api/topic/cancel-collect", cancelCollect);
        server.on("POST", "/api/share/cancel-collect", cancelCollect);
        // The user's collections: the general topics here, the shared ones of type t (radio, news) in share/c-ts.
        server.on("POST", "/api/topic/c-ts", (request, state) -> answer(0, null, collected(state, request, null)));
        server.on("POST", "/api/share/c-ts", (request, state) -> answer(0, null, collected(state, request, request.param("t"))));
        Endpoint praise = (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            String user = request.param("uid");
            if (topic == null) return answer(1, "topic deleted", null);
            JsonObject result = new JsonObject();
            synchronized (state) {
                if (!praised(state, user, topic)) {
                    JsonObject record = new JsonObject();
                    record.addProperty("uid", user);
                    record.addProperty("tid", topic.get("id").getAsLong());
                    state.table("forum_praises").add(record);
                    topic.addProperty("upNum", topic.get("upNum").getAsInt() + 1);
                }
                result.addProperty("upNum", topic.get("upNum").getAsInt());
            }
            return answer(0, null, result);
        };
        server.on("POST", "/api/topic/praise", praise);
        server.on("POST", "/api/share/praise", praise);
        // A post deleted by its writer (my posts): it leaves the lists and the collections.
        server.on("POST", "/api/topic/delete", (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            if (topic == null) return answer(1, "topic deleted", null);
            if (number(request.param("uid")) <= 0
                    || number(request.param("uid")) != topic.getAsJsonObject("user").get("id").getAsLong()) {
                return answer(1, "not your topic", null);
            }
            synchronized (state) {
                state.table("forum_topics").remove(topic);
            }
            return answer(0, null, null);
        });
        // A user's own posts (my posts, another user's page), newest first, below mid.
        server.on("POST", "/api/topic/m-ts", (request, state) -> {
            long mid = number(request.param("mid"));
            int len = (int) number(request.param("len"));
            JsonArray list = new JsonArray();
            for (JsonObject topic : newestFirst(state)) {
                // The shared topics (radio, news) are not the user's posts.
                if (topic.has("type") || !topic.getAsJsonObject("user").get("id").getAsString().equals(request.param("uid"))) continue;
                if (mid > 0 && topic.get("id").getAsLong() >= mid) continue;
                if (list.size() >= len) break;
                list.add(authored(state, topic));
            }
            return answer(0, null, list);
        });
        // Replies others wrote on the user's posts (my replies: their messages), newest first, below mid.
        server.on("POST", "/api/reply/f-m-replys", (request, state) -> {
            long mid = number(request.param("mid"));
            int len = (int) number(request.param("len"));
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (JsonObject reply : messages(state, request.param("uid"))) {
                    JsonObject topic = state.find("forum_topics", "id", reply.get("tid").getAsString());
                    if (mid > 0 && reply.get("id").getAsLong() >= mid) continue;
                    if (list.size() >= len) break;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", reply.get("id").getAsLong());
                    item.addProperty("topicId", topic.get("id").getAsLong());
                    item.addProperty("replyUserId", number(reply.get("uid").getAsString()));
                    item.addProperty("content", reply.get("content").getAsString());
                    item.addProperty("isRead", reply.has("isRead") ? reply.get("isRead").getAsInt() : 0);
                    item.addProperty("replyTime", replyTime(reply, topic));
                    item.addProperty("serverTime", System.currentTimeMillis());
                    list.add(item);
                }
            }
            return answer(0, null, list);
        });
        server.on("POST", "/api/reply/c-n-r", (request, state) -> {
            synchronized (state) {
                return answer(0, null, new com.google.gson.JsonPrimitive(String.valueOf(messages(state, request.param("uid")).size())));
            }
        });
        // A message (rid) deleted, or all of them: the replies stay, they leave the user's messages.
        server.on("POST", "/api/reply/del-sms", (request, state) -> {
            synchronized (state) {
                for (JsonObject reply : messages(state, request.param("uid"))) {
                    if (reply.get("id").getAsString().equals(request.param("rid"))) {
                        deleteMessage(state, request.param("uid"), reply);
                        return answer(0, null, null);
                    }
                }
            }
            return answer(1, "no such message", null);
        });
        server.on("POST", "/api/reply/del-all-sms", (request, state) -> {
            if (number(request.param("uid")) <= 0) return answer(1, "please login", null);
            synchronized (state) {
                for (JsonObject reply : messages(state, request.param("uid"))) deleteMessage(state, request.param("uid"), reply);
            }
            return answer(0, null, null);
        });
        // A user's page and points (table forum_users: id, username, picUrl, personBkg, money, vip).
        server.on("POST", "/api/user/g-u", (request, state) -> {
            JsonObject user = state.find("forum_users", "id", request.param("uid"));
            if (user == null) return answer(1, "no such user", null);
            synchronized (state) {
                return answer(0, null, user.deepCopy());
            }
        });
        // Gifts (t 1) and medals (t 2) of table forum_goods; isBuy: the user holds one (forum_user_goods).
        server.on("POST", "/api/goods/g-list", (request, state) -> {
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (JsonObject goods : state.table("forum_goods")) {
                    if (!goods.get("goodsType").getAsString().equals(request.param("t"))) continue;
                    JsonObject item = goods.deepCopy();
                    item.addProperty("isBuy", 0);
                    for (JsonObject held : state.table("forum_user_goods")) {
                        if (held.get("uid").getAsString().equals(request.param("uid"))
                                && held.get("goodsId").getAsLong() == goods.get("id").getAsLong()) item.addProperty("isBuy", 1);
                    }
                    list.add(item);
                }
            }
            return answer(0, null, list);
        });
        // A gift given to a topic: its price comes off the giver's points, the rest is answered.
        server.on("POST", "/api/share/ds", (request, state) -> {
            JsonObject user = state.find("forum_users", "id", request.param("uid"));
            JsonObject goods = state.find("forum_goods", "id", request.param("gid"));
            if (user == null) return answer(1, "please login", null);
            if (state.find("forum_topics", "id", request.param("tid")) == null) return answer(1, "topic deleted", null);
            if (goods == null) return answer(1, "no such gift", null);
            synchronized (state) {
                int money = user.get("money").getAsInt() - goods.get("money").getAsInt();
                if (money < 0) return answer(1, "not enough points", null);
                user.addProperty("money", money);
                JsonObject record = new JsonObject();
                record.addProperty("uid", user.get("id").getAsLong());
                record.addProperty("tid", number(request.param("tid")));
                record.addProperty("goodsId", goods.get("id").getAsLong());
                state.table("forum_rewards").add(record);
                return answer(0, null, new com.google.gson.JsonPrimitive(money));
            }
        });
        // The practice block: the real-exam answer topics (cate zhenti) that have replies, newest
        // first, each with its replies newest first.
        server.on("GET", "/api/real/answer", (request, state) -> {
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (JsonObject topic : newestFirst(state)) {
                    if (!topic.has("cate") || !topic.get("cate").getAsString().equals("zhenti")) continue;
                    JsonArray replys = new JsonArray();
                    for (JsonObject reply : replies(state, topic)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("replyTime", replyTime(reply, topic));
                        replys.add(item);
                    }
                    if (replys.size() == 0) continue;
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", topic.get("id").getAsLong());
                    answer.addProperty("title", topic.get("title").getAsString());
                    answer.add("replys", replys);
                    list.add(answer);
                }
            }
            return answer(0, null, list);
        });
        // The practice pages: each category of forum_cates (in order) by name, with its topics newest first.
        server.on("POST", "/api/topic/findSkuAndCateName", (request, state) -> {
            JsonObject pages = new JsonObject();
            synchronized (state) {
                for (JsonObject cate : state.table("forum_cates")) {
                    JsonArray topics = new JsonArray();
                    for (JsonObject topic : newestFirst(state)) {
                        if (!topic.has("cid") || topic.get("cid").getAsLong() != cate.get("id").getAsLong()) continue;
                        JsonObject item = new JsonObject();
                        item.addProperty("id", topic.get("id").getAsLong());
                        item.addProperty("topic", topic.get("title").getAsString());
                        item.addProperty("viewNum", topic.get("viewNum").getAsInt());
                        item.addProperty("createTime", topic.get("createTime").getAsLong());
                        topics.add(item);
                    }
                    pages.add(cate.get("cateName").getAsString(), topics);
                }
            }
            return answer(0, null, pages);
        });
        // Per category, in the order above: the replies to its topics today and in all, and how many
        // users replied today.
        server.on("GET", "/api/resource/topic/getTodayTopicPageNum", (request, state) -> {
            java.util.Calendar day = CoursesEndpoints.midnight();
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (JsonObject cate : state.table("forum_cates")) {
                    int today = 0;
                    int total = 0;
                    java.util.Set<String> online = new java.util.HashSet<>();
                    for (JsonObject topic : state.table("forum_topics")) {
                        if (!topic.has("cid") || topic.get("cid").getAsLong() != cate.get("id").getAsLong()) continue;
                        for (JsonObject reply : replies(state, topic)) {
                            total++;
                            if (replyTime(reply, topic) < day.getTimeInMillis()) continue;
                            today++;
                            online.add(reply.get("uid").getAsString());
                        }
                    }
                    JsonObject num = new JsonObject();
                    num.addProperty("today", today);
                    num.addProperty("total", total);
                    num.addProperty("online", online.size());
                    list.add(num);
                }
            }
            return answer(0, null, list);
        });
        // An activity (activityStatus 1: running) joined once per user; answers how many joined it.
        server.on("POST", "/api/share/j-at", (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("tid"));
            String user = request.param("uid");
            if (number(user) <= 0) return answer(1, "please login", null);
            if (topic == null) return answer(1, "topic deleted", null);
            if (!topic.has("activityStatus") || topic.get("activityStatus").getAsInt() != 1) return answer(1, "activity not running", null);
            synchronized (state) {
                if (joined(state, user, topic)) return answer(1, "already joined", null);
                JsonObject record = new JsonObject();
                record.addProperty("uid", user);
                record.addProperty("tid", topic.get("id").getAsLong());
                state.table("forum_joins").add(record);
                topic.addProperty("actNum", topic.get("actNum").getAsInt() + 1);
                return answer(0, null, new com.google.gson.JsonPrimitive(topic.get("actNum").getAsInt()));
            }
        });
        // A vote for one of a topic's options, once per user; the options come back with their shares.
        server.on("POST", "/api/topic/userVote", (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("topicId"));
            String user = request.param("userId");
            if (number(user) <= 0) return answer(1, "please login", null);
            if (topic == null || !topic.has("topicVote")) return answer(1, "no vote", null);
            synchronized (state) {
                if (vote(state, user, topic) != null) return answer(1, "already voted", null);
                for (JsonElement option : topic.getAsJsonObject("topicVote").getAsJsonArray("voteOptions")) {
                    JsonObject chosen = option.getAsJsonObject();
                    if (!chosen.get("option").getAsString().equals(request.param("voteOption"))) continue;
                    chosen.addProperty("votes", chosen.get("votes").getAsInt() + 1);
                    JsonObject record = new JsonObject();
                    record.addProperty("uid", user);
                    record.addProperty("tid", topic.get("id").getAsLong());
                    record.addProperty("option", chosen.get("option").getAsString());
                    state.table("forum_votes").add(record);
                    JsonObject result = new JsonObject();
                    result.add("voteOptions", withVote(state, topic, user).getAsJsonObject("topicVote").get("voteOptions"));
                    return answer(0, null, result);
                }
            }
            return answer(1, "no such option", null);
        });
        // Whether a writer of the group (gid) verifies their phone before adding pictures (forum_groups).
        server.on("POST", "/api/duiba/g-gp", (request, state) -> {
            JsonObject group = state.find("forum_groups", "id", request.param("gid"));
            JsonObject result = new JsonObject();
            result.addProperty("validateMobile", group == null ? 0 : group.get("validateMobile").getAsInt());
            return answer(0, null, result);
        });
        // The wording of a share of the app (appType) and kind (table share_contents), as the radio shares it.
        server.on("POST", "/api/share/command-share-info", (request, state) -> {
            JsonObject content = state.find("share_contents", "appId", request.param("appType"), "shareTypeId", request.param("shareTypeId"));
            return content == null ? answer(1, "no share content", null) : answer(0, null, content.deepCopy());
        });
        server.on("POST", "/api/share/update-listen", (request, state) -> {
            JsonObject topic = state.find("forum_topics", "id", request.param("id"));
            if (topic == null) return answer(1, "topic deleted", null);
            int listens;
            synchronized (state) {
                listens = (topic.has("listenNum") ? topic.get("listenNum").getAsInt() : 0) + 1;
                topic.addProperty("listenNum", listens);
            }
            return answer(0, null, new com.google.gson.JsonPrimitive(listens));
        });
    }

    /** The user's collections newest first below mid: the general topics (type null) or the shared ones of a type. */
    private static JsonArray collected(ServerState state, ServerRequest request, String type) {
        String user = request.param("uid");
        long mid = number(request.param("mid"));
        JsonArray list = new JsonArray();
        synchronized (state) {
            List<JsonObject> collects = new ArrayList<>(state.table("forum_collects"));
            collects.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            for (JsonObject record : collects) {
                if (!record.get("uid").getAsString().equals(user)) continue;
                if (mid > 0 && record.get("id").getAsLong() >= mid) continue;
                JsonObject topic = state.find("forum_topics", "id", record.get("tid").getAsString());
                if (topic == null || (type == null ? topic.has("type")
                        : !topic.has("type") || !topic.get("type").getAsString().equals(type))) continue;
                JsonObject item = authored(state, topic);
                item.addProperty("collectId", record.get("id").getAsLong());
                list.add(item);
            }
        }
        return list;
    }

    /** The replies others wrote on the user's posts that the user has not deleted from their messages, newest first. */
    private static List<JsonObject> messages(ServerState state, String user) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject reply : state.table("forum_replies")) {
            JsonObject topic = state.find("forum_topics", "id", reply.get("tid").getAsString());
            // Replies to shared topics (radio, activities) are not among the messages.
            if (topic == null || topic.has("type") || reply.get("uid").getAsString().equals(user)
                    || !topic.getAsJsonObject("user").get("id").getAsString().equals(user)) continue;
            boolean deleted = false;
            for (JsonObject record : state.table("forum_sms_deleted")) {
                deleted |= record.get("uid").getAsString().equals(user) && record.get("rid").getAsLong() == reply.get("id").getAsLong();
            }
            if (!deleted) messages.add(reply);
        }
        messages.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return messages;
    }

    private static void deleteMessage(ServerState state, String user, JsonObject reply) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", user);
        record.addProperty("rid", reply.get("id").getAsLong());
        state.table("forum_sms_deleted").add(record);
    }

    /** A copy of the topic with its vote as the user sees it: each option's share of the votes and the user's choice. */
    private static JsonObject withVote(ServerState state, JsonObject topic, String user) {
        JsonObject copy = authored(state, topic);
        if (!topic.has("topicVote")) return copy;
        JsonObject voted = vote(state, user, topic);
        JsonArray options = copy.getAsJsonObject("topicVote").getAsJsonArray("voteOptions");
        int total = 0;
        for (JsonElement option : options) total += option.getAsJsonObject().get("votes").getAsInt();
        for (JsonElement element : options) {
            JsonObject option = element.getAsJsonObject();
            option.addProperty("percentage", total == 0 ? 0 : option.get("votes").getAsInt() * 100 / total);
            option.addProperty("selected", voted != null && voted.get("option").getAsString().equals(option.get("option").getAsString()) ? 1 : 0);
        }
        copy.getAsJsonObject("topicVote").addProperty("userAlreadyVoted", voted != null ? 1 : 0);
        copy.addProperty("alreadyVoted", voted != null ? 1 : 0);
        return copy;
    }

    private static JsonObject vote(ServerState state, String user, JsonObject topic) {
        return state.find("forum_votes", "uid", user, "tid", topic.get("id").getAsString());
    }

    private static boolean joined(ServerState state, String user, JsonObject topic) {
        return state.find("forum_joins", "uid", user, "tid", topic.get("id").getAsString()) != null;
    }

    /** A topic's replies, newest first. */
    private static List<JsonObject> replies(ServerState state, JsonObject topic) {
        List<JsonObject> replies = new ArrayList<>();
        state.rows("forum_replies", "tid", topic.get("id").getAsString()).forEach(reply -> replies.add(reply.getAsJsonObject()));
        replies.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return replies;
    }

    private static long replyTime(JsonObject reply, JsonObject topic) {
        return reply.has("createTime") ? reply.get("createTime").getAsLong() : topic.get("createTime").getAsLong();
    }

    private static JsonArray below(ServerState state, ServerRequest request, String field, String value) {
        long mid = number(request.param("mid"));
        int len = (int) number(request.param("len"));
        JsonArray list = new JsonArray();
        for (JsonObject topic : newestFirst(state)) {
            if (!topic.has(field) || !topic.get(field).getAsString().equals(value) || !inGroup(topic, request)) continue;
            if (mid > 0 && topic.get("id").getAsLong() >= mid) continue;
            if (list.size() >= len) break;
            list.add(authored(state, topic));
        }
        return list;
    }

    /** A copy of the topic whose author (user) is the users table's row of him (forum_users: his picture, ...), where it has one. */
    private static JsonObject authored(ServerState state, JsonObject topic) {
        JsonObject copy = topic.deepCopy();
        JsonObject author = state.find("forum_users", "id", topic.getAsJsonObject("user").get("id").getAsString());
        if (author != null) copy.add("user", author.deepCopy());
        return copy;
    }

    private static List<JsonObject> newestFirst(ServerState state) {
        List<JsonObject> topics = new ArrayList<>(state.table("forum_topics"));
        topics.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return topics;
    }

    /** idx is the 1-based page, len its size. */
    private static JsonArray page(ServerState state, List<JsonObject> items, ServerRequest request) {
        int idx = Math.max(1, (int) number(request.param("idx")));
        int len = Math.max(1, (int) number(request.param("len")));
        JsonArray page = new JsonArray();
        for (int i = (idx - 1) * len; i < items.size() && page.size() < len; i++) {
            page.add(authored(state, items.get(i)));
        }
        return page;
    }

    private static JsonObject collect(ServerState state, String user, JsonObject topic) {
        return state.find("forum_collects", "uid", user, "tid", topic.get("id").getAsString());
    }

    private static boolean praised(ServerState state, String user, JsonObject topic) {
        return state.find("forum_praises", "uid", user, "tid", topic.get("id").getAsString()) != null;
    }

    /** Whether a row (topic, category, label) is of the group the request names. */
    private static boolean inGroup(JsonObject row, ServerRequest request) {
        return row.get("gid").getAsLong() == number(request.param("gid"));
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
