// Stand-in for the school platform's home page paths: theme, desktop apps, school settings, app info.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers in the field names of the app's ThemeJsonModel, ThemeCategoryModel / CategoryAppModel,
 * CategoryAppVersionModel, SchoolSettingModel and AppCloudModel. The student's school comes from the
 * token's user; the app's own package file lives in the object store, its url and fileMd5 are read from it.
 */
final class HomePaths {

    static void register(LocalServer s) {
        // AppThemeHelper / HomeThemeRepository.requestThemeModel: versionCode -> ThemeJsonModel (themeJson a string)
        s.route("/appmgr/theme/getUserUseThemeByVersionCode", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            int versionCode = intParam(c, "versionCode");
            Data.Theme found = null;
            for (Data.Theme t : s.data.themes) {
                if (!t.schoolId.equals(u.schoolId) || t.minVersionCode > versionCode) continue;
                if (found == null || t.minVersionCode > found.minVersionCode) found = t;
            }
            if (found == null) {
                c.fail(0, "学校未设置主题");
                return;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", found.id);
            m.put("themeName", found.themeName);
            m.put("themeJson", Call.GSON.toJson(found.theme));
            c.ok(m);
        });
        // cptTypeCodes (comma-joined section ids) -> the school's apps of each section that has any
        s.route("/appmgr/desktopapp/getAppAndVersionByCptTypeCodes", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String code : split(c.param("cptTypeCodes"))) {
                List<Map<String, Object>> apps = new ArrayList<>();
                for (Data.DesktopApp a : s.data.desktopApps) {
                    if (a.schoolId.equals(u.schoolId) && a.cptTypeCode.equals(code)) apps.add(app(a));
                }
                if (apps.isEmpty()) continue;
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("cptTypeCode", code);
                category.put("appList", apps);
                list.add(category);
            }
            c.ok(list);
        });
        // appIds, versionCode -> for each app the newest version that runs on that app version
        s.route("/appmgr/appversion/getInsideAppVersionByVersionCode", c -> {
            if (s.user(c) == null) return;
            int versionCode = intParam(c, "versionCode");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : split(c.param("appIds"))) {
                Data.AppVersion best = null;
                for (Data.AppVersion v : s.data.appVersions) {
                    if (!v.appId.equals(id) || v.minAppVersionCode > versionCode) continue;
                    if (best == null || v.versionCode > best.versionCode) best = v;
                }
                if (best == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", best.appId);
                m.put("versionCode", best.versionCode);
                m.put("versionName", best.versionName);
                m.put("linkUrl", best.linkUrl);
                list.add(m);
            }
            c.ok(list);
        });
        // SchoolConfigHelper: dictCode (comma-joined) -> the school's settings of those codes
        s.route("/public/config/getPublicConfigBySchoolInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Set<String> codes = split(c.param("dictCode"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.SchoolConfig sc : s.data.schoolConfigs) {
                if (!sc.schoolId.equals(u.schoolId) || !codes.contains(sc.dictCode)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dictCode", sc.dictCode);
                m.put("state", sc.state);
                list.add(m);
            }
            c.ok(list);
        });
        // VersionUpdateHelper (the app's package) and TipDialogHelper (the notice's package): packageNames,
        // schoolId -> AppCloudModel of each; the school's own entry before the one for every school.
        // Asked before login too, so no token is needed.
        s.route("/appmgr/school/getAppinfoByPackageName", c -> {
            String schoolId = c.param("schoolId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : split(c.param("packageNames"))) {
                Data.AppInfo found = null;
                for (Data.AppInfo a : s.data.appInfos) {
                    if (!a.packageName.equals(name)) continue;
                    if (a.schoolId.equals(schoolId)) {
                        found = a;
                        break;
                    }
                    if (a.schoolId.isEmpty() && found == null) found = a;
                }
                if (found != null) list.add(appInfo(s, found));
            }
            c.ok(list);
        });
    }

    private static Map<String, Object> app(Data.DesktopApp a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("appName", a.appName);
        m.put("packageName", a.packageName);
        m.put("typeCode", a.typeCode);
        m.put("versionCode", a.versionCode);
        m.put("versionName", a.versionName);
        m.put("iconUrl", a.iconUrl);
        m.put("linkUrl", a.linkUrl);
        if (a.dataModel != null) m.put("dataModel", a.dataModel);
        return m;
    }

    private static Map<String, Object> appInfo(LocalServer s, Data.AppInfo a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("packageName", a.packageName);
        m.put("version", a.version);
        m.put("versioncode", a.versioncode);
        m.put("isMustUpdate", a.mustUpdate);
        byte[] file = a.fileKey.isEmpty() ? null : s.objects.get("datedu", a.fileKey);
        if (file != null) {
            m.put("url", a.fileKey);
            m.put("fileMd5", md5(file));
        } else if (a.url != null) {
            m.put("url", a.url);
        }
        m.put("icon", a.icon);
        m.put("title", a.title);
        if (a.dataModel != null) m.put("dataModel", a.dataModel);
        return m;
    }

    private static int intParam(Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The distinct non-empty items of a comma-joined param, in order. */
    static Set<String> split(String joined) {
        Set<String> items = new LinkedHashSet<>();
        for (String item : joined.split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
