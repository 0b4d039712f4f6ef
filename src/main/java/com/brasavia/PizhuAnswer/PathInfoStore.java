/*
 * Persists one PathInfo per question id as a Java-serialized file in the answer directory, named
 * after the id. load reads on the caller's thread and always returns an object, falling back to an
 * empty PathInfo. saveAsync returns at once and writes on a shared thread pool.
 */
package com.brasavia.PizhuAnswer;

import app.config.flags.HomeworkFilePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PathInfoStore {
    /**
     * Resolved once when the class loads; each file is this directory plus the raw question id, so
     * the id must be usable as a file name.
     */
    private static String cacheDir = HomeworkFilePaths.getAnswerDir() +
            "/";
    /**
     * A cached pool reuses an idle thread or starts a new one for each save, so saves for
     * different ids can run at the same time.
     */
    private static ExecutorService ioExecutor = Executors.newCachedThreadPool();

    /**
     * A missing file, or any IO or class-resolution failure while reading, yields a fresh
     * PathInfo; the errors are only printed.
     */
    public static PathInfo load(String questionId){
        PathInfo  result = null;

        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            if (new File(cacheDir+questionId).exists()){
                fis = new FileInputStream(cacheDir+questionId);
                in = new ObjectInputStream(new BufferedInputStream(fis));
                result = (PathInfo) in.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the buffered and file streams under it, so the
            // file stream is closed directly only when the ObjectInputStream constructor failed,
            // for example on a bad stream header.
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis!=null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result==null?new PathInfo():result;
    }

    /**
     * pathInfo is serialized when the task runs, not at call time, so changes the caller makes to
     * it in between may end up in the file. FileOutputStream truncates any existing file for the
     * id.
     */
    public static void saveAsync(final String questionId, final PathInfo pathInfo){

        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectOutputStream out = null;
                try {
                    out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cacheDir+questionId)));
                    out.writeObject(pathInfo);
                    out.flush();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out!=null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
