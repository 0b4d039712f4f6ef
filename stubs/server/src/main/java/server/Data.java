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

    // School messages (MessagePaths): notices per student, teacher-student chat, push devices.
    List<Notice> notices = new ArrayList<>();
    List<ChatMessage> chats = new ArrayList<>();
    /** The push device bound to each user id by /screen/Msg/bindDevice. */
    java.util.Map<String, String> pushDevices = new java.util.LinkedHashMap<>();

    /** A row of a student's message list (MsgList): a notice, homework or share message. */
    static final class Notice {
        int id;
        String userId;
        String noticeId = "";
        /** The list tab it shows under: "notice", "homeWork" or "share" ("all" shows every one). */
        String category = "notice";
        /** The app's service_type: 1..7 open a related app, 6 is a plain notice, 9 a notice with a link. */
        int serviceType = 6;
        String title = "";
        String body = "";
        String extParameters = "";
        String subjectId = "";
        String teaId = "";
        long time;
        boolean read;
    }

    /** One chat message between a teacher and a student. */
    static final class ChatMessage {
        long id;
        String teaId;
        String stuId;
        /** 1 sent by the teacher, 2 by the student. */
        int role;
        /** 1 text, 2 video, 3 audio, 4 image, 5 prohibit notice ("1" on, "0" off), 6 emoji. */
        int type = 1;
        String content = "";
        int timeLength;
        long time;
        boolean read;
    }

    Notice notice(int id) {
        for (Notice n : notices) if (n.id == id) return n;
        return null;
    }

    // Smart pen and dot paper (PenPaths).
    List<UserPen> userPens = new ArrayList<>();
    List<PenPaper> penPapers = new ArrayList<>();
    List<PenWork> penWorks = new ArrayList<>();

    /** A pen (its id is the MAC address without colons) bound to a user. */
    static final class UserPen {
        String penId;
        String userId;
    }

    /** A printed page of dot paper, found by the code of its dots ("section_owner_book_page"). */
    static final class PenPaper {
        String codeKey;
        String relationId = "";
        /** 1 card, 2/3/6/7 homework pages, 4 micro recording. */
        int relationType = 2;
        int bookId;
        int startPage;
        int endPage;
        int pageIndex = 1;
        double width = 210;
        double height = 297;
        /** The page image, a key in the object store's default bucket. */
        String imageKey = "";
        String teaId = "";
        String subjectId = "";
    }

    /** Work submitted with the pen (sendPenPaperWorkMessage). */
    static final class PenWork {
        String stuId;
        String teaId;
        String classId;
        String url;
        String imageList;
        String tbId;
        String bookId;
        String pageList;
        String workJson;
        String relationType;
        long time;
    }

    PenPaper penPaper(String codeKey) {
        for (PenPaper p : penPapers) if (p.codeKey.equals(codeKey)) return p;
        return null;
    }
}
