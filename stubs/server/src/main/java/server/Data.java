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

    // ---- question-bank homework and reports (TikuPaths, ReportPaths) ----
    /** Works given to a class with their questions; each student's copy is a QbCopy (shwId). */
    List<QbWork> qbWorks = new ArrayList<>();
    List<QbCopy> qbCopies = new ArrayList<>();
    /** The question bank: questions by id, with their knowledge point and quality. */
    List<BankQuestion> bankQuestions = new ArrayList<>();
    /** Similar questions a student submitted (saveStuSimilarRecord). */
    List<SimilarRecord> similarRecords = new ArrayList<>();

    static final class QbWork {
        String workId;
        String title;
        String classId;
        String subjectId;
        String bankId = "";
        String teaId = "";
        /** 1 question bank, 0 classic. */
        int hwType;
        String hwTypeCode = "";
        int firstType = 1;
        int isPublishAnswer = 1;
        List<QbBig> bigQues = new ArrayList<>();
    }

    static final class QbBig {
        String bigId;
        String title;
        /** Objective: "1" single, "2" multiple, "7" judge, "8"; others are subjective. */
        String typeId;
        List<QbSmall> smallQues = new ArrayList<>();
    }

    static final class QbSmall {
        String smallId;
        String title = "";
        String typeId;
        int optionCount;
        String answer = "";
        float score;
        /** A bank question, for the stem, knowledge point and quality. */
        String questionId = "";
    }

    static final class QbCopy {
        String shwId;
        String workId;
        String stuId;
        int isSubmit;
        int hwDuration;
        long submitTime;
        /** smallId -> the student's answer. */
        java.util.Map<String, String> answers = new java.util.HashMap<>();
        /** smallId -> score: objective ones set at submit, subjective ones by the teacher. */
        java.util.Map<String, Float> scores = new java.util.HashMap<>();
        /** smallIds the teacher marked as excellent answers. */
        List<String> excellent = new ArrayList<>();
        List<QbRes> resources = new ArrayList<>();
    }

    /** An answer file (image 2, audio 3) with the teacher's comment and its audio. */
    static final class QbRes {
        String resId;
        String bigId;
        String smallId;
        int resType;
        String url;
        int duration;
        String comment = "";
        String commentAudio = "";
        int commentDuration;
    }

    static final class BankQuestion {
        String id;
        String subjectId;
        int typeid;
        String typename;
        String pointId;
        String pointName;
        String qualityCode;
        String qualityName;
        String q_html;
        String html;
        List<BankSmall> qs = new ArrayList<>();
    }

    static final class BankSmall {
        String q_html;
        List<String> opts_htmls = new ArrayList<>();
        String ans;
        String exp = "";
        String score;
    }

    static final class SimilarRecord {
        String workId;
        String oldQuestionId;
        String questionId;
        String stuId;
        String answer;
        String stuAnswer;
        String score;
        String stuScore;
    }

    QbWork qbWork(String workId) {
        for (QbWork w : qbWorks) if (w.workId.equals(workId)) return w;
        return null;
    }

    QbCopy qbCopy(String shwId) {
        for (QbCopy c : qbCopies) if (c.shwId.equals(shwId)) return c;
        return null;
    }

    BankQuestion bankQuestion(String id) {
        for (BankQuestion q : bankQuestions) if (q.id.equals(id)) return q;
        return null;
    }
}
