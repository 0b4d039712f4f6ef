/*
 * Resolves local storage paths for homework files and creates each directory if it is missing
 * before returning the path. Answer files and similar-question files live in app-private internal
 * storage, with the second directory inside the first. Resource files go to external storage under
 * the package name.
 */
package app.config.flags;

import android.os.Environment;

import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;

import java.io.File;

public class HomeworkFilePaths {

    public static String getAnswerDir(){
        String answerPath = AppContextHolder.getApp().getFilesDir().getAbsolutePath()+"/homeworkanswer";
        FileUtils.createOrExistsDir(answerPath);
        return answerPath;
    }

    public static String getTikuSimilarDir() {
        String answerPath = getAnswerDir() + File.separator + "tikusimques";
        FileUtils.createOrExistsDir(answerPath);
        return answerPath;
    }

    public static String getResourceFilePath(HomeWorkResourceListBean bean){
        String resourcePath = Environment.getExternalStorageDirectory().toString()+"/eduapp/"+ AppInfoUtils.getAppPackageName()+"/homeworkresource";
        FileUtils.createOrExistsDir(resourcePath);
        // The file is named from the bean's id plus the extension of its URL. Id "42" with a URL
        // ending in "a.pdf" gives .../homeworkresource/42.pdf.
        String mResourcePath = resourcePath+File.separator+bean.getId()+"."+ FileUtils.getFileExtension(bean.getFileUrl());
        return mResourcePath;
    }
}
