package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** WorksCommentApiService: teachers' comments on works (the store's "works_comment" rows: comment_id, works_id, teacher_id, text). */
public final class WorksCommentHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table comments = store.table("works_comment", "comment_id");
        server.get("/ep/works/comment/get/", r -> obj("comment", view(comments.require(r.requireLong("comment_id"), "comment"))));
        server.get("/ep/works/comment/get_list/", r -> {
            long worksId = r.requireLong("works_id");
            store.table("works", "works_id").require(worksId, "works");
            List<JsonObject> list = comments.where(c -> Store.lng(c, "works_id") == worksId);
            return page(map(list, this::view), r, "works_Comments");
        });
    }

    private JsonObject view(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        view.addProperty("comment_id", String.valueOf(Store.lng(comment, "comment_id")));
        view.addProperty("works_id", String.valueOf(Store.lng(comment, "works_id")));
        view.add("teacher", user(Store.lng(comment, "teacher_id")));
        return view;
    }
}
