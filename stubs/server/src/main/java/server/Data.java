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

    // ---- homework (HomeworkPaths) ----

    /** Homework and exams the teachers sent to classes, with their questions and answer keys. */
    List<Homework> homework = new ArrayList<>();
    /** A student's copy of a homework (shwId), made when first asked for; the data file may hold some. */
    List<StuWork> stuWorks = new ArrayList<>();
    /** School years for the history filter, newest first. */
    List<SchoolYear> schoolYears = new ArrayList<>();

    static final class Homework {
        String workId;
        String classId;
        String subjectId;
        String teaId = "";
        String title;
        /** 0 homework, 1 exam, 2 autonomous work. */
        int firstType;
        /** 0 answer-sheet homework, 1 question-bank homework. */
        int hwType;
        String hwTypeCode = "";
        /** 1 timed: it submits itself at endTime. */
        int isAutoSubmit;
        int correctType;
        int isPublishAnswer;
        String remarks = "";
        /** yyyy-MM-dd HH:mm:ss */
        String sendTime;
        String endTime;
        String answerTime = "";
        /** After this (yyyy-MM-dd HH:mm:ss) the work is expired and can no longer be made up; empty = never. */
        String closeTime = "";
        List<BigQues> bigQues = new ArrayList<>();
    }

    static final class BigQues {
        String bigId;
        String title;
        String typeId;
        int isPhoto;
        List<SmallQues> smallQues = new ArrayList<>();
    }

    static final class SmallQues {
        String smallId;
        String title;
        /** 1 single choice, 8 multiple choice, 2 judgement, 7 fill-in, 3/6 photo, 4 voice. */
        String typeId;
        int sort;
        int optionCount;
        String optionType = "";
        /** Key: "B", "A,C", "A" (judgement true) / "B"; fill-in: JSON list of blanks {score, rightAnswers:[{answer}]}. */
        String answer = "";
        float score;
        int isPhoto;
    }

    static final class StuWork {
        String shwId;
        String workId;
        String userId;
        int isSubmit;
        int isRepulse;
        int isRevise;
        int reviseState;
        int correctState;
        String submitTime = "";
        int hwDuration;
        float stuScore;
        int submitCount;
        /** Answers as sent (workJson entries: bigId, smallId, smallSubId, stuAnswer) with the score given. */
        List<Answer> answers = new ArrayList<>();
        /** Files as sent (uploadJson / reviseJson entries) with the id given here. */
        List<Resource> resources = new ArrayList<>();
    }

    static final class Answer {
        String bigId;
        String smallId;
        String smallSubId;
        String stuAnswer;
        float stuScore;
    }

    static final class Resource {
        String resId;
        String bigId;
        String smallId;
        int index;
        int resType;
        String url;
        int duration;
        float score;
        /** 0 answer, 1 revision. */
        int revise;
    }

    static final class SchoolYear {
        String schoolYear;
        String startTime;
        String endTime;
    }

    Homework homework(String workId) {
        for (Homework h : homework) if (h.workId.equals(workId)) return h;
        return null;
    }

    StuWork stuWork(String shwId) {
        for (StuWork w : stuWorks) if (w.shwId.equals(shwId)) return w;
        return null;
    }
}
