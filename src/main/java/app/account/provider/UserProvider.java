package app.account.provider;

/**
 * The logged-in user as the session sees it, teacher or student (UserSession gives one of each).
 */
public interface UserProvider {
    String getToken();

    String getUserId();

    String getUserName();

    String getRealName();

    int getUserType();

    String getSchoolId();

    String getSubjectId();

    String getClassId();

    void updateToken(String token);
}
