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

    /** Files put into the object store at start: bucket, key, path relative to the data file. */
    List<StoredFile> files = new ArrayList<>();
    /** The data file's folder (set at start). */
    transient java.nio.file.Path base;

    static final class StoredFile {
        String bucket;
        String key;
        String file;
        String contentType = "application/octet-stream";
    }

    /** Micro-lesson videos of questions: kind "common" (teachers') or "student" (classmates'). */
    List<MicroLesson> microLessons = new ArrayList<>();

    static final class MicroLesson {
        String id;
        String quesId;
        String kind;
        String title;
        String teaName = "";
        String schoolName = "";
        String workName = "";
        String quesName = "";
        String createTime = "";
        /** The student who made a "student" lesson. */
        String stuId = "";
        /** "1" all students may look; otherwise only the students in stuIds. */
        String targetType = "1";
        List<String> stuIds = new ArrayList<>();
        /** Object in the store: bucket/key. */
        String video;
    }

    /** Word dictation: publishers, books with units, lessons and words; what the students did. */
    List<Publisher> publishers = new ArrayList<>();
    List<Book> books = new ArrayList<>();
    /** Last choices kept for the app (public/catch): uId + appType -> catchList. */
    List<Catch> catches = new ArrayList<>();

    static final class Publisher {
        String id;
        String name;
        String shortName;
    }

    static final class Book {
        String id;
        String name;
        String publisherId;
        String phase;
        String subjectId;
        String clazzLevel;
        String clazzLevelName;
        String term;
        String cover = "";
        List<Unit> units = new ArrayList<>();
    }

    static final class Unit {
        String id;
        String name;
        List<Lesson> lessons = new ArrayList<>();
    }

    static final class Lesson {
        String id;
        String name;
        List<Word> words = new ArrayList<>();
    }

    static final class Word {
        String id;
        String word;
        String meaning;
        /** Object in the store: bucket/key. */
        String audio;
    }

    static final class Catch {
        String uId;
        String appType;
        String catchList;
    }

    Publisher publisher(String id) {
        for (Publisher p : publishers) if (p.id.equals(id)) return p;
        return null;
    }

    Book book(String id) {
        for (Book b : books) if (b.id.equals(id)) return b;
        return null;
    }

    /** A student's dictation of a lesson: the question types asked and whether it was handed in. */
    List<WordTask> wordTasks = new ArrayList<>();
    /** Each answer a student gave, as the server judged it. */
    List<WordAnswer> wordAnswers = new ArrayList<>();
    /** Words a student collected / marked as known (out of the wrong-word book). */
    List<StudentWord> collectedWords = new ArrayList<>();
    List<StudentWord> masteredWords = new ArrayList<>();
    /** Questions students reported as wrong. */
    List<WrongQuestion> wrongQuestions = new ArrayList<>();

    static final class WordTask {
        String studentId;
        String bookId;
        String unitId;
        String lessonId;
        /** 1 English, 2 Chinese, 3 listening, 4 spelling (BeginQuesDialog's codes). */
        List<Integer> quesTypes = new ArrayList<>();
        boolean submitted;
        int answerTime;
        String submitTime = "";
        int reports;
    }

    static final class WordAnswer {
        String studentId;
        String bookId;
        String unitId;
        String lessonId;
        String wordId;
        String questionId;
        int questionType;
        String studentAnswer;
        int isCorrect;
        /** 1 lesson, 2 wrong-word book, 3 collection. */
        int origin;
        long time;
    }

    static final class StudentWord {
        String studentId;
        String wordId;
        long time;

        StudentWord(String studentId, String wordId, long time) {
            this.studentId = studentId;
            this.wordId = wordId;
            this.time = time;
        }
    }

    static final class WrongQuestion {
        String userId;
        String word;
        String questionId;
        String wrongType;
    }

    /** A student's dictation settings (WordSettingFragment / StudyQuesAddFragment), 1 on / 0 off. */
    List<WordConfig> wordConfigs = new ArrayList<>();

    static final class WordConfig {
        String studentId;
        int chineseWordSelection = 1;
        int listenMeaningSelection = 1;
        int completeWrite = 1;
    }
}
