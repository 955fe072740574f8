package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * WorksApiService: works users post to a course's IM group (from text and media or from an IM
 * message); the list gives a group's works, newest first (works_list_type 1: only the user's).
 */
public final class WorksHandler extends ServiceHandler {
    private static final long FIRST_COMMENTS = 10;
    private Store.Table works;

    @Override
    protected void routes(ApiServer server) {
        works = store.table("works", "works_id");
        server.post("/ep/works/create/", r -> created(works.insert(obj("user_id", USER_ID, "course_id", r.requireLong("course_id"),
                "text", r.str("text"), "media_works_list", media(r), "public_type", r.integer("public_type", 0),
                "im_group_id", r.str("im_group_id"), "review_status", 0, "works_status", 0, "create_time", now()))));
        server.post("/ep/works/create_by_im_message/", r -> created(works.insert(obj("user_id", USER_ID, "course_id", r.requireLong("course_id"),
                "im_group_id", r.requireStr("im_group_id"), "im_message_id", r.requireStr("im_message_id"),
                "public_type", r.integer("public_type", 0), "review_status", 0, "works_status", 0, "create_time", now()))));
        server.post("/ep/works/edit/", r -> {
            JsonObject own = works.require(r.requireLong("works_id"), "works");
            if (Store.lng(own, "user_id") != USER_ID) {
                throw new ApiError(ApiError.DENIED, "not your works");
            }
            if (r.has("text")) {
                own.addProperty("text", r.str("text"));
            }
            if (r.has("media_works_list")) {
                own.add("media_works_list", media(r));
            }
            own.addProperty("review_status", 0);
            return new JsonObject();
        });
        server.get("/ep/works/get/", r -> obj("works", view(works.require(r.requireLong("works_id"), "works"))));
        server.get("/ep/works/get_works_list/", r -> {
            String group = r.requireStr("im_group_id");
            boolean onlyMine = r.integer("works_list_type", 0) == 1;
            List<JsonObject> list = works.where(w -> group.equals(Store.str(w, "im_group_id")) && (!onlyMine || Store.lng(w, "user_id") == USER_ID));
            list.sort((a, b) -> Long.compare(Store.lng(b, "works_id"), Store.lng(a, "works_id")));
            return page(map(list, this::view), r, "works_list");
        });
    }

    /** media_works_list: a JSON list of media, or nothing. */
    private static JsonElement media(ApiRequest r) throws ApiError {
        JsonElement media = r.json("media_works_list");
        if (media != null && !media.isJsonArray()) {
            throw ApiError.badParam("media_works_list");
        }
        return media;
    }

    private static JsonObject created(JsonObject row) {
        return obj("works_id", String.valueOf(Store.lng(row, "works_id")));
    }

    private JsonObject view(JsonObject row) {
        long id = Store.lng(row, "works_id");
        JsonObject view = row.deepCopy();
        view.addProperty("works_id", String.valueOf(id));
        view.addProperty("course_id", String.valueOf(Store.lng(row, "course_id")));
        view.add("user", user(Store.lng(row, "user_id")));
        view.addProperty("is_own", Store.lng(row, "user_id") == USER_ID);
        // the works' first page of teachers' comments, as the detail page pages on from it
        List<JsonObject> comments = store.table("works_comment", "comment_id").where(c -> Store.lng(c, "works_id") == id);
        List<JsonObject> first = slice(comments, 0, FIRST_COMMENTS);
        view.add("works_comments", obj("works_id", id, "works_comments", array(map(first, this::comment)),
                "works_comment_total_count", comments.size(), "next_cursor", first.size(), "has_more", first.size() < comments.size()));
        return view;
    }

    /** A comment as WorksCommentHandler sends it. */
    private JsonObject comment(JsonObject row) {
        JsonObject view = row.deepCopy();
        view.addProperty("comment_id", String.valueOf(Store.lng(row, "comment_id")));
        view.addProperty("works_id", String.valueOf(Store.lng(row, "works_id")));
        view.add("teacher", user(Store.lng(row, "teacher_id")));
        return view;
    }
}
