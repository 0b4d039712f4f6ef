// Stand-in for the school platform's data: the JSON data file, read with Gson and kept in memory.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the local server answers from. Each area adds its own lists here; Gson ignores keys that
 * no field reads, so a data file may already hold what later areas use.
 */
final class Data {
    List<School> schools = new ArrayList<>();
    List<SchoolClass> classes = new ArrayList<>();
    List<Subject> subjects = new ArrayList<>();
    List<User> users = new ArrayList<>();
    /** Buckets of the object store; the app's default bucket is "datedu". */
    List<String> buckets = new ArrayList<>(List.of("datedu"));
    /** How long a token issued at login stays valid. */
    int tokenMinutes = 120;

    static final class School {
        String id;
        String name;
    }

    static final class SchoolClass {
        String id;
        String name;
        String schoolId;
        /** Phase as the app compares it ("1" primary, "2" junior, "3" senior). */
        String phase = "";
        /** Products the class may use, e.g. "XSJ" (asked by getClassProductEnable). */
        List<String> products = new ArrayList<>();
    }

    static final class Subject {
        String id;
        String code;
        String name;
        String phase = "";
    }

    static final class User {
        String id;
        String userName;
        /** Plain text in the data file. */
        String password;
        String realName;
        /** 1 teacher, 2 student (the app's user_type). */
        int userType;
        String mobile = "";
        String avatar = "";
        String schoolId;
        /** A student's class. */
        String classId = "";
        /** A teacher's subject. */
        String subjectId = "";
        boolean enabled = true;
    }

    User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByName(String userName) {
        for (User u : users) if (u.userName.equals(userName)) return u;
        return null;
    }

    School school(String id) {
        for (School s : schools) if (s.id.equals(id)) return s;
        return null;
    }

    SchoolClass schoolClass(String id) {
        for (SchoolClass c : classes) if (c.id.equals(id)) return c;
        return null;
    }

    /** Sign-on tickets (tokenId -> user id) the sign-on page handed out; each is taken once. */
    transient java.util.Map<String, String> signOnTickets = new java.util.HashMap<>();
}
