package com.melvetix.note.utils;

/**
 * 全局常量
 */
public class ConstantsUtil {

    /**
     * true 为正式包（Bugly 正式 appId、不输出日志），false 为开发包。
     */
    public static boolean isRleaseApk = false;

    /**
     * PsqCompressInterface.commpressImgFinish 的状态码：图片压缩完成。不能为 0（0 表示未完成）。
     */
    public static final Integer CompressImgFinished = 1;
}
