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

    /** The user whose user name, or bound mobile, is the account. */
    User userByName(String account) {
        for (User u : users) if (u.userName.equals(account) || u.mobile.equals(account)) return u;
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
        String q_html = "";
        String score;
        List<BankSmall> qs = new ArrayList<>();
        /** An explaining video ("" none), played from the wrong-book page. */
        String videoUrl = "";
        /** Knowledge point and quality (the question-bank report groups by them; similar questions share the point). */
        String pointId = "";
        String pointName = "";
        String qualityCode = "";
        String qualityName = "";
    }

    static final class BankSmall {
        String q_html = "";
        List<String> opts = new ArrayList<>();
        List<String> opts_htmls = new ArrayList<>();
        String score;
        /** The right answer, e.g. "A"; "" for questions marked by hand. */
        String ans = "";
        String exp = "";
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

    // ---- home page (HomePaths) ----
    /** The theme each school's students use (getUserUseThemeByVersionCode); theme is the app's ThemeModel. */
    List<Theme> themes = new ArrayList<>();
    /** Desktop apps by the theme section (cptTypeCode) they fill, per school. */
    List<DesktopApp> desktopApps = new ArrayList<>();
    /** Versions of in-app apps, by app id and the lowest app version code they run on. */
    List<AppVersion> appVersions = new ArrayList<>();
    /** School feature settings (getPublicConfigBySchoolInfo). */
    List<SchoolConfig> schoolConfigs = new ArrayList<>();
    /** Apps and notices by package name (getAppinfoByPackageName): the app's own update, the tip pop-up. */
    List<AppInfo> appInfos = new ArrayList<>();
    /** Objects put into the object store at start: a file (path relative to the data file), text content, or a size of generated bytes. */
    List<StoredFile> files = new ArrayList<>();

    // ---- me tab (MePaths) ----
    /** Avatar paths (without host) offered by getAvatarList. */
    List<String> avatars = new ArrayList<>();
    /** Technical support contacts by app type. */
    List<Support> supports = new ArrayList<>();
    /** Feedback as sent by addFeedBack (grows at run time). */
    List<Feedback> feedbacks = new ArrayList<>();

    static final class Theme {
        String id;
        String schoolId;
        String themeName;
        /** The lowest app version code the theme is for. */
        int minVersionCode;
        Object theme;
    }

    static final class DesktopApp {
        String id;
        String schoolId;
        String cptTypeCode;
        String appName;
        String packageName;
        int typeCode;
        int versionCode;
        String versionName = "";
        String iconUrl = "";
        String linkUrl = "";
        Object dataModel;
    }

    static final class AppVersion {
        String appId;
        int versionCode;
        String versionName = "";
        int minAppVersionCode;
        String linkUrl = "";
    }

    static final class SchoolConfig {
        String schoolId;
        String dictCode;
        String state;
    }

    static final class AppInfo {
        String packageName;
        /** Empty: every school. */
        String schoolId = "";
        String version;
        int versioncode;
        boolean mustUpdate;
        /** Key of the package in the object store (bucket datedu); url and fileMd5 come from it. */
        String fileKey = "";
        /** The page a notice opens (when there is no fileKey). */
        String url;
        String icon;
        String title;
        Object dataModel;
    }

    static final class StoredFile {
        String bucket = "datedu";
        String key;
        String text;
        int size;
        String file;
        String contentType = "application/octet-stream";
    }

    static final class Support {
        String appType;
        String userId;
        String userName;
        String userMobile;
        String timeSlot = "";
    }

    static final class Feedback {
        String id;
        String creator;
        String creatorId;
        String description;
        List<String> imgUrls = new ArrayList<>();
        String dictType;
        String dictCategory;
        long time;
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
        /** The bank question of a question-bank work's question. */
        String questionId = "";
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
        List<WorkAnswer> answers = new ArrayList<>();
        /** Files as sent (uploadJson / reviseJson entries) with the id given here. */
        List<WorkResource> resources = new ArrayList<>();
        /** smallIds the teacher marked as excellent answers. */
        List<String> excellent = new ArrayList<>();
    }

    static final class WorkAnswer {
        String bigId;
        String smallId;
        String smallSubId;
        String stuAnswer;
        float stuScore;
    }

    static final class WorkResource {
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
        /** The teacher's comment on the file: words and an audio key. */
        String comment = "";
        String commentAudio = "";
        int commentDuration;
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


    /** The data file's folder (set at start). */
    transient java.nio.file.Path base;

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

    /** Sign-on tickets (tokenId -> user id) the sign-on page handed out; each is taken once. */
    transient java.util.Map<String, String> signOnTickets = new java.util.HashMap<>();

    /** The captcha service's app id (/base/verificationCode/getAppId); its stand-in page puts it in the ticket. */
    double captchaAppId;
    /** Password recovery: the guids handed out (getsafetyid) and the SMS codes "sent" under them. */
    List<String> safetyIds = new ArrayList<>();
    List<SmsCode> smsCodes = new ArrayList<>();

    static final class SmsCode {
        String mobile;
        String guid;
        String code;
        /** Set when the code was checked; the reset under its guid is then allowed once. */
        boolean checked;
    }

    /** Analytics batches PointManager uploaded (LogPaths), in arrival order. */
    List<PointBatch> pointBatches = new ArrayList<>();

    static final class PointBatch {
        String path;
        com.google.gson.JsonObject deviceInfo;
        com.google.gson.JsonArray points;
    }

    // The other learning app's accounts (WebPaths: get17TokenByUserId).
    /** A user's account in the other learning app; each token asked for is a new one, kept here. */
    List<YiqiAccount> yiqiAccounts = new ArrayList<>();

    static final class YiqiAccount {
        String userId;
        String account;
        List<String> tokens = new ArrayList<>();
    }
}
