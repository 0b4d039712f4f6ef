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

    /** H5 pages the web container opens (WebPaths). */
    List<WebPage> webPages = new ArrayList<>();

    static final class WebPage {
        String id;
        String title = "";
        /** The bridge calls the page makes, in order. */
        List<BridgeCall> calls = new ArrayList<>();

        static final class BridgeCall {
            String handler;
            String data;
        }
    }

    WebPage webPage(String id) {
        for (WebPage p : webPages) if (p.id.equals(id)) return p;
        return null;
    }

    /**
     * Each student's copy of a homework (shwId) as submitted, with the answer to every question and how
     * it was marked. Mutual correction hands a copy to the classmate named corrector; the wrong book
     * counts the answers marked wrong.
     */
    List<Submission> submissions = new ArrayList<>();
    /** Questions of the question bank: the ones answers point at and their similar questions. */
    List<BankQuestion> bankQuestions = new ArrayList<>();
    /** Similar-question practice the students saved (saveStuSimilarRecord). */
    List<SimilarRecord> similarRecords = new ArrayList<>();

    static final class Submission {
        String id;
        String workId;
        String title;
        String subjectId;
        String teaId;
        String stuId;
        /** 1 question-bank homework, 0 classic (the app's hw_type); hwTypeCode as the app compares it. */
        int hwType;
        String hwTypeCode = "101";
        String bankId = "";
        int issubmit;
        String createTime = "";
        String submitTime = "";
        String endTime = "";
        String answerTime = "";
        /** The classmate who corrects this copy in mutual correction ("" none). */
        String correctorId = "";
        String correctTime = "";
        List<Answer> answers = new ArrayList<>();
    }

    static final class Answer {
        String bigId;
        /** "" for a question answered as a whole by photo. */
        String smallId = "";
        String title;
        /** The bank question answered. */
        String questionId = "";
        /** Full marks. */
        String score;
        /** Score got; "" until marked. */
        String stuScore = "";
        /** 1 right, 0 wrong (meaningful once marked). */
        int isright;
        /** 0 not marked, 1 marked by the teacher, 2 marked by a classmate. */
        int correctState;
        String correctorId = "";
        List<Resource> resources = new ArrayList<>();
    }

    static final class Resource {
        String resId;
        /** 2/8 image, 3/9 audio. */
        int resType = 2;
        String url;
        String originalUrl;
        int duration;
    }

    static final class BankQuestion {
        String id;
        String subjectId;
        int typeid;
        String typename;
        String html;
        String score;
        List<BankSmall> qs = new ArrayList<>();
        /** An explaining video ("" none), played from the wrong-book page. */
        String videoUrl = "";
    }

    static final class BankSmall {
        String q_html = "";
        List<String> opts = new ArrayList<>();
        String score;
        /** The right answer, e.g. "A"; "" for questions marked by hand. */
        String ans = "";
    }

    static final class SimilarRecord {
        String stuId;
        String workId;
        String oldQuestionId;
        String questionId;
        String teaId;
        String subjectId;
        String typeId;
        String typeName;
        String answer;
        String stuAnswer;
        String stuAnswerList;
        String stureslist;
        String score;
        String stuScore;
        String exerciseType;
    }

    Submission submission(String id) {
        for (Submission w : submissions) if (w.id.equals(id)) return w;
        return null;
    }

    BankQuestion bankQuestion(String id) {
        for (BankQuestion q : bankQuestions) if (q.id.equals(id)) return q;
        return null;
    }
}
