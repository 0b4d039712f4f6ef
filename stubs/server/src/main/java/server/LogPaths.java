// Stand-in for the platform's analytics log service, as PointManager uploads its batches.
package server;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.IOException;

/**
 * PointManager posts a form: deviceInfo (a JSON object) and the batch, a JSON array: "events" of normal
 * points to burying_point, "data" of interaction points to interact_burying_point. Each batch is stored
 * (Data.pointBatches) and read back from the server's state.
 */
final class LogPaths {

    static void register(LocalServer s) {
        s.route("/log/log_service/burying_point", c -> store(s, c, "events"));
        s.route("/log/log_service/interact_burying_point", c -> store(s, c, "data"));
    }

    private static void store(LocalServer s, Call c, String key) throws IOException {
        Data.PointBatch batch = new Data.PointBatch();
        batch.path = c.path;
        try {
            batch.deviceInfo = JsonParser.parseString(c.param("deviceInfo")).getAsJsonObject();
            batch.points = JsonParser.parseString(c.param(key)).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            c.fail(0, "参数格式错误");
            return;
        }
        if (batch.points.size() == 0) {
            c.fail(0, "没有埋点数据");
            return;
        }
        s.data.pointBatches.add(batch);
        c.ok(batch.points.size());
    }
}
