// Stand-in for the school platform's word-dictation paths (WordApiUrls): books, the last choices, statistics.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the field names of the word area's models (BookInfoModel, PublishModel, CommonCacheModel,
 * BookStatisticModel, BookWordModel), computed from the books of the data file and what was stored.
 */
final class WordPaths {

    static void register(LocalServer s) {
        // BookSelectFragment / WordDictationActivity: phase, clazzLevel, subjectId, publisherId (empty = all)
        s.route("/resource/pointReader/getBookList", c -> {
            if (s.user(c) == null) return;
            Map<String, List<Map<String, Object>>> byPublisher = new LinkedHashMap<>();
            for (Data.Book b : s.data.books) {
                if (!matches(c.param("phase"), b.phase) || !matches(c.param("clazzLevel"), b.clazzLevel)
                        || !matches(c.param("subjectId"), b.subjectId) || !matches(c.param("publisherId"), b.publisherId)) {
                    continue;
                }
                byPublisher.computeIfAbsent(b.publisherId, p -> new ArrayList<>()).add(book(s.data, b));
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            byPublisher.forEach((publisherId, books) -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("publish_short_name", s.data.publisher(publisherId).shortName);
                g.put("books", books);
                groups.add(g);
            });
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("clazz_level", c.param("clazzLevel"));
            answer.put("book_list", groups);
            c.ok(answer);
        });
        // BookSelectFragment: phase -> subjects, grades and publishers of the phase's books
        s.route("/resource/pointReader/getPublishList", c -> {
            if (s.user(c) == null) return;
            Map<String, Object> subjects = new LinkedHashMap<>();
            Map<String, Object> grades = new LinkedHashMap<>();
            Map<String, Object> publishers = new LinkedHashMap<>();
            for (Data.Book b : s.data.books) {
                if (!matches(c.param("phase"), b.phase)) continue;
                Map<String, Object> sub = new LinkedHashMap<>();
                sub.put("subjectId", b.subjectId);
                sub.put("subjectName", "英语");
                subjects.put(b.subjectId, sub);
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("name", b.clazzLevelName);
                g.put("clazz_level", b.clazzLevel);
                grades.put(b.clazzLevel, g);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("grade", b.clazzLevelName);
                p.put("subject", b.subjectId);
                p.put("publisher_id", b.publisherId);
                p.put("publisher_name", s.data.publisher(b.publisherId).name);
                p.put("clazzType", b.clazzLevel);
                publishers.put(b.publisherId + "/" + b.clazzLevel + "/" + b.subjectId, p);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("subject", new ArrayList<>(subjects.values()));
            answer.put("clazz_level_list", new ArrayList<>(grades.values()));
            answer.put("all_publisher_list", new ArrayList<>(publishers.values()));
            c.ok(answer);
        });
        // the last book (appType 601) and lesson (602) of a user: uId, appType -> catch_list
        s.route("/public/catch/getCommonCatchList", c -> {
            if (s.user(c) == null) return;
            Data.Catch found = findCatch(s.data, c.param("uId"), c.param("appType"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("catch_list", found == null ? "" : found.catchList);
            c.ok(answer);
        });
        s.route("/public/catch/insertCommonCatch", c -> {
            if (s.user(c) == null) return;
            Data.Catch found = findCatch(s.data, c.param("uId"), c.param("appType"));
            if (found == null) {
                found = new Data.Catch();
                found.uId = c.param("uId");
                found.appType = c.param("appType");
                s.data.catches.add(found);
            }
            found.catchList = c.param("catchList");
            c.ok(true);
        });
        // UnitSelectionFragment / WordLearningFragment: studentId, bookId -> one entry a lesson
        s.route("/wordtask/student/getStuBookStatistic", c -> {
            if (s.user(c) == null) return;
            Data.Book b = s.data.book(c.param("bookId"));
            if (b == null) {
                c.fail(0, "课本不存在");
                return;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int sort = 0;
            for (Data.Unit u : b.units) {
                for (Data.Lesson l : u.lessons) list.add(statistic(s.data, c.param("studentId"), b, u, l, ++sort));
            }
            c.ok(list);
        });
        // WordLearningFragment: bookId, studentId -> learnedCount / totalCount of the book's words
        s.route("/wordtask/student/getStudentBookInfo", c -> {
            if (s.user(c) == null) return;
            Data.Book b = s.data.book(c.param("bookId"));
            if (b == null) {
                c.fail(0, "课本不存在");
                return;
            }
            int total = 0;
            int learned = 0;
            for (Data.Unit u : b.units) {
                for (Data.Lesson l : u.lessons) {
                    total += l.words.size();
                    for (Data.Word w : l.words) if (answered(s.data, c.param("studentId"), b.id, w.id)) learned++;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("learnedCount", learned);
            answer.put("totalCount", total);
            c.ok(answer);
        });
        // BeginQuesDialog: studentId, bookId, unitId, lessonId, quesTypes ([2,4]), type (1 first, 2 again) -> WordTaskModel
        s.route("/wordtask/student/studentStartWordTask", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            String studentId = c.param("studentId");
            Data.WordTask task = task(s.data, studentId, p);
            if (task == null) {
                task = new Data.WordTask();
                task.studentId = studentId;
                task.bookId = p.book.id;
                task.unitId = p.unit.id;
                task.lessonId = p.lesson.id;
                s.data.wordTasks.add(task);
            }
            if ("2".equals(c.param("type"))) {
                s.data.wordAnswers.removeIf(a -> a.origin == 1 && a.studentId.equals(studentId) && a.lessonId.equals(p.lesson.id)
                        && a.unitId.equals(p.unit.id) && a.bookId.equals(p.book.id));
            }
            task.submitted = false;
            task.quesTypes = new ArrayList<>();
            for (String t : c.param("quesTypes").replaceAll("[\\[\\] ]", "").split(",")) {
                if (!t.isEmpty()) task.quesTypes.add(Integer.parseInt(t));
            }
            Map<String, Object> st = statistic(s.data, studentId, p.book, p.unit, p.lesson, p.sort);
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String k : new String[] {"wordCount", "learnedCount", "questionCount", "unitName", "unitId", "lesson", "lessonId", "leftCount", "sort"}) {
                answer.put(k, st.get(k));
            }
            c.ok(answer);
        });
        // StudyListFragment: studentId, bookId, unitId, lessonId, page, limit -> the questions not yet answered
        s.route("/wordtask/student/getUnitWordQuestion", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            String studentId = c.param("studentId");
            Data.WordTask task = task(s.data, studentId, p);
            List<Map<String, Object>> open = new ArrayList<>();
            int sort = 0;
            for (Map<String, Object> q : questions(c, p, task)) {
                q.put("sort", ++sort);
                if (answerOf(s.data, studentId, (String) q.get("id"), 1) == null) open.add(q);
            }
            int page = MicroPaths.number(c.param("page"), 1);
            int limit = Math.max(1, MicroPaths.number(c.param("limit"), 10));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * limit; i < open.size() && i < page * limit; i++) rows.add(open.get(i));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("rows", rows);
            answer.put("total_rows", open.size());
            c.ok(answer);
        });
        // StudyListFragment / WordLearningFragment: answerJson (AnswerInfoModel list), studentId, bookId, unitId,
        // lessonId, isSubmit, answerTime, origin. Each answer is judged here against the question's word.
        s.route("/wordtask/student/saveStuAnswerRecord", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            String studentId = c.param("studentId");
            store(s.data, c, studentId, MicroPaths.number(c.param("origin"), 1));
            Data.WordTask task = task(s.data, studentId, p);
            if (task != null && "1".equals(c.param("isSubmit"))) submit(task, c);
            c.ok(true);
        });
        // StudyListFragment: the wrong-word book's and the collection's practice (origin 2 / 3)
        s.route("/wordtask/student/saveChooseStuAnswerRecord", c -> {
            if (s.user(c) == null) return;
            store(s.data, c, c.param("studentId"), MicroPaths.number(c.param("origin"), 2));
            c.ok(true);
        });
        // WordLearningFragment / UnitSelectionFragment: the lesson is handed in as it stands
        s.route("/wordtask/student/createStuUnitLessonReport", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            Data.WordTask task = task(s.data, c.param("studentId"), p);
            if (task == null) {
                c.fail(0, "还没有开始学习这一课");
                return;
            }
            submit(task, c);
            c.ok(true);
        });
        // UnitSelectionFragment: how many reports the lesson has (a String)
        s.route("/wordtask/student/stuLessonStatisticCount", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            Data.WordTask task = task(s.data, c.param("studentId"), p);
            c.ok(String.valueOf(task == null ? 0 : task.reports));
        });
        // WordReportFragment: bookId, studentId, unitId, lessonId -> ReportInfoModel computed from the answers
        s.route("/wordtask/student/getStuLessonStatistic", c -> {
            if (s.user(c) == null) return;
            Place p = place(s.data, c);
            if (p == null) return;
            String studentId = c.param("studentId");
            Data.WordTask task = task(s.data, studentId, p);
            List<Map<String, Object>> words = new ArrayList<>();
            int passed = 0;
            for (Data.Word w : p.lesson.words) {
                List<Map<String, Object>> answers = new ArrayList<>();
                boolean allRight = true;
                for (Data.WordAnswer a : s.data.wordAnswers) {
                    if (a.origin != 1 || !a.studentId.equals(studentId) || !a.wordId.equals(w.id) || !a.lessonId.equals(p.lesson.id)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("questionType", a.questionType);
                    m.put("wordId", w.id);
                    m.put("word", w.word);
                    m.put("studentAnswer", a.studentAnswer);
                    m.put("isCorrect", a.isCorrect);
                    answers.add(m);
                    allRight &= a.isCorrect == 1;
                }
                if (!answers.isEmpty() && allRight) passed++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("wordId", w.id);
                m.put("word", w.word);
                m.put("translation", w.meaning);
                m.put("answerList", answers);
                words.add(m);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("score", p.lesson.words.isEmpty() ? 0 : passed * 100 / p.lesson.words.size());
            answer.put("wordCount", p.lesson.words.size());
            answer.put("wordPassCount", passed);
            answer.put("bookName", p.book.name);
            answer.put("bookId", p.book.id);
            answer.put("unitName", p.unit.name);
            answer.put("unitId", p.unit.id);
            answer.put("lesson", p.lesson.name);
            answer.put("lessonId", p.lesson.id);
            answer.put("timeLong", task == null ? "" : String.valueOf(task.answerTime));
            answer.put("dateModified", task == null ? "" : task.submitTime);
            answer.put("wordList", words);
            c.ok(answer);
        });
        // WrongWordBookFragment: studentId, page, limit, sortType (1 time, 2 letters), order, keyWord
        s.route("/wordtask/student/getErrorWordList", c -> {
            if (s.user(c) == null) return;
            String studentId = c.param("studentId");
            Map<String, long[]> wrong = new LinkedHashMap<>();
            for (Data.WordAnswer a : s.data.wordAnswers) {
                if (!a.studentId.equals(studentId) || a.isCorrect == 1 || mastered(s.data, studentId, a.wordId)) continue;
                long[] k = wrong.computeIfAbsent(a.wordId, w -> new long[2]);
                k[0]++;
                k[1] = Math.max(k[1], a.time);
            }
            List<WordRow> rows = new ArrayList<>();
            wrong.forEach((wordId, k) -> rows.add(new WordRow(word(s.data, wordId), k[1], (int) k[0])));
            wordPage(c, rows);
        });
        s.route("/wordtask/student/getCollectWordList", c -> {
            if (s.user(c) == null) return;
            List<WordRow> rows = new ArrayList<>();
            for (Data.StudentWord k : s.data.collectedWords) {
                if (k.studentId.equals(c.param("studentId"))) rows.add(new WordRow(word(s.data, k.wordId), k.time, 0));
            }
            wordPage(c, rows);
        });
        s.route("/wordtask/student/collectWord", c -> {
            if (s.user(c) == null) return;
            String studentId = c.param("studentId");
            if (!listed(s.data.collectedWords, studentId, c.param("wordId"))) {
                s.data.collectedWords.add(new Data.StudentWord(studentId, c.param("wordId"), System.currentTimeMillis()));
            }
            c.ok(true);
        });
        s.route("/wordtask/student/cancelCollectWord", c -> {
            if (s.user(c) == null) return;
            List<String> ids = List.of(c.param("wordIds").split(","));
            s.data.collectedWords.removeIf(k -> k.studentId.equals(c.param("studentId")) && ids.contains(k.wordId));
            c.ok(true);
        });
        // StudyListFragment: wordIds -> one CollectStateModel a word (state "1" collected)
        s.route("/wordtask/student/getWordCollectState", c -> {
            if (s.user(c) == null) return;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : c.param("wordIds").split(",")) {
                if (id.isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("wordId", id);
                m.put("state", listed(s.data.collectedWords, c.param("studentId"), id) ? "1" : "0");
                list.add(m);
            }
            c.ok(list);
        });
        // WrongWordBookFragment / WordDeleteDialog: the words are known now, out of the wrong-word book
        s.route("/wordtask/student/setWordMasterState", c -> {
            if (s.user(c) == null) return;
            for (String id : c.param("wordIds").split(",")) {
                if (!id.isEmpty() && !mastered(s.data, c.param("studentId"), id)) {
                    s.data.masteredWords.add(new Data.StudentWord(c.param("studentId"), id, System.currentTimeMillis()));
                }
            }
            c.ok(true);
        });
        // WordErrorReportFragment: a question reported as wrong
        s.route("/wordtask/question/reportWrongQuestion", c -> {
            if (s.user(c) == null) return;
            if (c.param("wrongType").isEmpty()) {
                c.fail(0, "请选择错误类型");
                return;
            }
            Data.WrongQuestion q = new Data.WrongQuestion();
            q.userId = c.param("userId");
            q.word = c.param("word");
            q.questionId = c.param("questionId");
            q.wrongType = c.param("wrongType");
            s.data.wrongQuestions.add(q);
            c.ok(true);
        });
        // WordSettingFragment: studentId -> SettingModel with the days and words the answers show
        s.route("/wordtask/student/getStudentConfig", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            String studentId = c.param("studentId");
            Data.WordConfig cfg = config(s.data, studentId);
            java.util.Set<String> days = new java.util.HashSet<>();
            java.util.Set<String> words = new java.util.HashSet<>();
            for (Data.WordAnswer a : s.data.wordAnswers) {
                if (!a.studentId.equals(studentId)) continue;
                days.add(java.time.Instant.ofEpochMilli(a.time).toString().substring(0, 10));
                words.add(a.wordId);
            }
            Data.User stu = s.data.user(studentId);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", studentId);
            answer.put("chineseWordSelection", cfg.chineseWordSelection);
            answer.put("completeWrite", cfg.completeWrite);
            answer.put("insistDays", days.size());
            answer.put("learnedCount", words.size());
            answer.put("listenMeaningSelection", cfg.listenMeaningSelection);
            answer.put("schoolId", stu == null ? "" : stu.schoolId);
            answer.put("classId", stu == null ? "" : stu.classId);
            answer.put("studentRealName", stu == null ? "" : stu.realName);
            answer.put("studentId", studentId);
            c.ok(answer);
        });
        s.route("/wordtask/student/setStudentConfig", c -> {
            if (s.user(c) == null) return;
            Data.WordConfig cfg = config(s.data, c.param("studentId"));
            cfg.chineseWordSelection = MicroPaths.number(c.param("chineseWordSel"), cfg.chineseWordSelection);
            cfg.listenMeaningSelection = MicroPaths.number(c.param("listenMeaningSel"), cfg.listenMeaningSelection);
            cfg.completeWrite = MicroPaths.number(c.param("completeWrite"), cfg.completeWrite);
            c.ok(true);
        });
        // WordReportFragment: the lesson after unitId/lessonId in the book, or an empty unitId at the end
        s.route("/wordtask/student/getStuBookNextUnitLesson", c -> {
            if (s.user(c) == null) return;
            Data.Book b = s.data.book(c.param("bookId"));
            if (b == null) {
                c.fail(0, "课本不存在");
                return;
            }
            boolean passed = false;
            int sort = 0;
            for (Data.Unit u : b.units) {
                for (Data.Lesson l : u.lessons) {
                    sort++;
                    if (passed) {
                        c.ok(statistic(s.data, c.param("studentId"), b, u, l, sort));
                        return;
                    }
                    passed = u.id.equals(c.param("unitId")) && l.id.equals(c.param("lessonId"));
                }
            }
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("unitId", "");
            c.ok(none);
        });
        // StudyListFragment (wrong-word and collection practice): wordIds, questionTypes -> their questions
        s.route("/wordtask/question/getQuestionListByWordIds", c -> {
            if (s.user(c) == null) return;
            List<String> ids = List.of(c.param("wordIds").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Book b : s.data.books) for (Data.Unit u : b.units) for (Data.Lesson l : u.lessons) {
                Place p = new Place();
                p.book = b;
                p.unit = u;
                p.lesson = l;
                Data.WordTask asked = new Data.WordTask();
                for (String t : c.param("questionTypes").split(",")) if (!t.isEmpty()) asked.quesTypes.add(MicroPaths.number(t, 0));
                for (Map<String, Object> q : questions(c, p, asked)) {
                    if (ids.contains((String) q.get("wordId"))) {
                        q.put("sort", list.size() + 1);
                        list.add(q);
                    }
                }
            }
            c.ok(list);
        });
    }

    private static Data.WordConfig config(Data data, String studentId) {
        for (Data.WordConfig k : data.wordConfigs) if (k.studentId.equals(studentId)) return k;
        Data.WordConfig k = new Data.WordConfig();
        k.studentId = studentId;
        data.wordConfigs.add(k);
        return k;
    }

    /** Where a request points: book, unit and lesson (params bookId, unitId, lessonId), or null after a refusal. */
    private static final class Place {
        Data.Book book;
        Data.Unit unit;
        Data.Lesson lesson;
        int sort;
    }

    private static Place place(Data data, Call c) throws java.io.IOException {
        Data.Book b = data.book(c.param("bookId"));
        int sort = 0;
        if (b != null) {
            for (Data.Unit u : b.units) {
                for (Data.Lesson l : u.lessons) {
                    sort++;
                    if (u.id.equals(c.param("unitId")) && l.id.equals(c.param("lessonId"))) {
                        Place p = new Place();
                        p.book = b;
                        p.unit = u;
                        p.lesson = l;
                        p.sort = sort;
                        return p;
                    }
                }
            }
        }
        c.fail(0, "课时不存在");
        return null;
    }

    private static Data.WordTask task(Data data, String studentId, Place p) {
        for (Data.WordTask t : data.wordTasks) {
            if (t.studentId.equals(studentId) && t.bookId.equals(p.book.id) && t.unitId.equals(p.unit.id) && t.lessonId.equals(p.lesson.id)) return t;
        }
        return null;
    }

    private static void submit(Data.WordTask task, Call c) {
        task.submitted = true;
        task.reports++;
        task.answerTime = MicroPaths.number(c.param("answerTime"), 0);
        task.submitTime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** The lesson's questions: each asked type for each word, id wordId-type, in that order. */
    private static List<Map<String, Object>> questions(Call c, Place p, Data.WordTask task) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (task == null) return list;
        for (int type : task.quesTypes) {
            for (Data.Word w : p.lesson.words) {
                List<String> options = new ArrayList<>();
                for (Data.Word o : p.lesson.words) options.add(type == 2 ? o.meaning : o.word);
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("id", w.id + "-" + type);
                q.put("bookId", p.book.id);
                q.put("unitId", p.unit.id);
                q.put("lessonId", p.lesson.id);
                q.put("word", w.word);
                q.put("wordId", w.id);
                q.put("wordAudioUrl", "http://" + c.header("Host") + "/" + w.audio);
                q.put("amWordAudioUrl", "http://" + c.header("Host") + "/" + w.audio);
                q.put("translation", w.meaning);
                q.put("optionJson", Call.GSON.toJson(options));
                q.put("correctAnswer", correct(w, type));
                q.put("questionType", type);
                list.add(q);
            }
        }
        return list;
    }

    private static String correct(Data.Word w, int type) {
        return type == 2 ? w.meaning : w.word;
    }

    /** Stores the answers of answerJson, each judged against its word (question id wordId-type). */
    private static void store(Data data, Call c, String studentId, int origin) {
        Data.WordAnswer[] given = Call.GSON.fromJson(c.param("answerJson"), Data.WordAnswer[].class);
        if (given == null) return;
        for (Data.WordAnswer a : given) {
            Data.Word w = word(data, a.wordId);
            int dash = a.questionId == null ? -1 : a.questionId.lastIndexOf('-');
            if (w == null || dash < 0) continue;
            a.questionType = MicroPaths.number(a.questionId.substring(dash + 1), 0);
            a.isCorrect = correct(w, a.questionType).equalsIgnoreCase(a.studentAnswer == null ? "" : a.studentAnswer.trim()) ? 1 : 0;
            a.studentId = studentId;
            a.origin = origin;
            a.time = System.currentTimeMillis();
            if (a.bookId == null) a.bookId = c.param("bookId");
            if (a.unitId == null) a.unitId = c.param("unitId");
            if (a.lessonId == null) a.lessonId = c.param("lessonId");
            Data.WordAnswer before = origin == 1 ? answerOf(data, studentId, a.questionId, 1) : null;
            if (before != null) data.wordAnswers.remove(before);
            data.wordAnswers.add(a);
        }
    }

    private static Data.WordAnswer answerOf(Data data, String studentId, String questionId, int origin) {
        for (Data.WordAnswer a : data.wordAnswers) {
            if (a.origin == origin && a.studentId.equals(studentId) && questionId.equals(a.questionId)) return a;
        }
        return null;
    }

    private static boolean answered(Data data, String studentId, String bookId, String wordId) {
        for (Data.WordAnswer a : data.wordAnswers) {
            if (a.studentId.equals(studentId) && a.wordId.equals(wordId) && bookId.equals(a.bookId)) return true;
        }
        return false;
    }

    private static boolean listed(List<Data.StudentWord> list, String studentId, String wordId) {
        for (Data.StudentWord k : list) if (k.studentId.equals(studentId) && k.wordId.equals(wordId)) return true;
        return false;
    }

    private static boolean mastered(Data data, String studentId, String wordId) {
        return listed(data.masteredWords, studentId, wordId);
    }

    private static Data.Word word(Data data, String wordId) {
        for (Data.Book b : data.books) for (Data.Unit u : b.units) for (Data.Lesson l : u.lessons) for (Data.Word w : l.words) {
            if (w.id.equals(wordId)) return w;
        }
        return null;
    }

    /** BookStatisticModel of a lesson for a student, from the task and the answers. */
    private static Map<String, Object> statistic(Data data, String studentId, Data.Book b, Data.Unit u, Data.Lesson l, int sort) {
        Place p = new Place();
        p.book = b;
        p.unit = u;
        p.lesson = l;
        Data.WordTask task = task(data, studentId, p);
        int types = task == null ? 0 : task.quesTypes.size();
        int questions = l.words.size() * types;
        int done = 0;
        int right = 0;
        java.util.Set<String> learned = new java.util.HashSet<>();
        java.util.Set<String> wrongWords = new java.util.HashSet<>();
        for (Data.WordAnswer a : data.wordAnswers) {
            if (a.origin != 1 || !a.studentId.equals(studentId) || !b.id.equals(a.bookId) || !u.id.equals(a.unitId) || !l.id.equals(a.lessonId)) continue;
            done++;
            learned.add(a.wordId);
            if (a.isCorrect == 1) right++;
            else wrongWords.add(a.wordId);
        }
        StringBuilder typeList = new StringBuilder();
        if (task != null) for (int t : task.quesTypes) typeList.append(typeList.length() == 0 ? "" : ",").append(t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("unitName", u.name);
        m.put("unitId", u.id);
        m.put("lesson", l.name);
        m.put("lessonId", l.id);
        m.put("wordCount", l.words.size());
        m.put("isSubmit", task != null && task.submitted ? 1 : 0);
        m.put("correctWord", learned.size() - wrongWords.size());
        m.put("score", done == 0 ? 0 : right * 100 / done);
        m.put("questionCount", questions);
        m.put("leftCount", Math.max(0, questions - done));
        m.put("learnedCount", learned.size());
        m.put("answerProgress", questions == 0 ? 0 : done * 100 / questions);
        m.put("doneCount", done);
        m.put("sort", sort);
        m.put("questionTypes", typeList.toString());
        return m;
    }

    /** A word of the wrong-word book or the collection, with the time and count it is sorted by. */
    private static final class WordRow {
        final Data.Word word;
        final long time;
        final int errors;

        WordRow(Data.Word word, long time, int errors) {
            this.word = word;
            this.time = time;
            this.errors = errors;
        }
    }

    /** A page of WrongWordBookModel: keyWord filters, sortType 1 by time / 2 by letters, order asc|desc. */
    private static void wordPage(Call c, List<WordRow> rows) throws java.io.IOException {
        String key = c.param("keyWord").toLowerCase();
        rows.removeIf(r -> r.word == null || !(r.word.word.toLowerCase().contains(key) || r.word.meaning.contains(key)));
        java.util.Comparator<WordRow> by = "2".equals(c.param("sortType"))
                ? java.util.Comparator.comparing(r -> r.word.word.toLowerCase())
                : java.util.Comparator.comparingLong(r -> r.time);
        rows.sort("desc".equals(c.param("order")) ? by.reversed() : by);
        int page = MicroPaths.number(c.param("page"), 1);
        int limit = Math.max(1, MicroPaths.number(c.param("limit"), 10));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            WordRow r = rows.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.word.id);
            m.put("wordId", r.word.id);
            m.put("word", r.word.word);
            m.put("wordAudioUrl", "http://" + c.header("Host") + "/" + r.word.audio);
            m.put("translation", r.word.meaning);
            m.put("errorCount", String.valueOf(r.errors));
            m.put("createTime", java.time.Instant.ofEpochMilli(r.time).toString().substring(0, 10));
            list.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rows", list);
        answer.put("total_rows", rows.size());
        c.ok(answer);
    }

    /** An empty wish matches everything. */
    private static boolean matches(String wish, String value) {
        return wish.isEmpty() || wish.equals(value);
    }

    private static Data.Catch findCatch(Data data, String uId, String appType) {
        for (Data.Catch k : data.catches) if (k.uId.equals(uId) && k.appType.equals(appType)) return k;
        return null;
    }

    /** BookInfoModel.BookBean */
    private static Map<String, Object> book(Data data, Data.Book b) {
        Data.Publisher p = data.publisher(b.publisherId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("publish_short_name", p.shortName);
        m.put("cover_url", b.cover);
        m.put("publisher", p.name);
        m.put("term", b.term);
        m.put("book_id", b.id);
        m.put("book_name", b.name);
        m.put("zip_md5", "");
        m.put("clazz_level", b.clazzLevel);
        m.put("clazz_level_name", b.clazzLevelName);
        m.put("zip_url", "");
        m.put("subject_str", "英语");
        m.put("termCode", "上册".equals(b.term) ? 1 : 2);
        return m;
    }
}
