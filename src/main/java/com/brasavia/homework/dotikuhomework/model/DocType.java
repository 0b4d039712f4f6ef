/*
 * Kinds FilePreviewHelper.getDocType returns; other covers unknown or missing extensions.
 */
package com.brasavia.homework.dotikuhomework.model;

/**
 * 资源文件的种类，按扩展名判断。
 */
public enum DocType {
    image, video, audio, pdf, doc, other
}
