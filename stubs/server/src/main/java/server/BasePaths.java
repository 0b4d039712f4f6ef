// Stand-in for the school platform's shared base data paths (subjects), which need a login.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BasePaths {

    static void register(LocalServer s) {
        // SubjectPopupHelper / SubjectPopView: param phase -> list of SubjectBean (id, subject_code, subject_name)
        s.route("/base/basesubject/getSubjectListByPhase", c -> {
            if (s.user(c) == null) return;
            String phase = c.param("phase");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Subject sub : s.data.subjects) {
                if (!phase.isEmpty() && !phase.equals(sub.phase)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", sub.id);
                m.put("subject_code", sub.code);
                m.put("subject_name", sub.name);
                list.add(m);
            }
            c.ok(list);
        });
    }
}
