/*
 * Holds storage paths as static fields fixed at class load, with phoneDir and ROOT_PATH set again
 * by init. Its helpers create subfolders on demand, report capacity through StatFs, delete
 * recursively and read whole files. The path helpers depend on AppContextHelper's context; without
 * it appDir yields "", so the paths become relative.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置、空间与文件读写
 */
public class FileUtils {

    /** getRoomList 结果里各项的下标，单位 G */
    public static final int TOTAL_ROOM = 0;
    public static final int USED_ROOM = 1;
    public static final int LEAVE_ROOM = 2;

    /** 手机存储与 SD 卡的根路径 */
    public static final String phonePath = Environment.getDataDirectory().getPath();
    public static final String sdCardPath = Environment.getExternalStorageDirectory().getPath();
    public static final boolean sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    /** 1: SD 卡可写 */
    public static final int sdCardState = sdCardMounted && new File(sdCardPath).canWrite() ? 1 : 0;
    public static final String sdCardDir = sdCardPath + File.separator;
    /** 应用在手机存储上的目录，以分隔符结尾；应用启动时由 init 定下 */
    public static String phoneDir = appDir(AppContextHelper.getContext());
    public static String ROOT_PATH = phoneDir;
    /** getRoomList 的参数：手机存储、SD 卡 */
    public static final String ROOM_TYPE = phonePath;
    public static final String STORAGE_PATH = sdCardPath;

    private static String appDir(Context context) {
        if (context == null) return "";
        // Uses the external app-specific directory when available, otherwise the internal files
        // directory.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getPath() + File.separator;
    }

    /** path 所在存储的 [总量, 已用, 剩余]，单位 G；读不到时为 null */
    public static List<Double> getRoomList(String path) {
        try {
            StatFs fs = new StatFs(path);
            // Bytes divided by 1024³; e.g. 64 G total with 12.3 G free gives [64.0, 51.7, 12.3].
            double g = 1024d * 1024 * 1024;
            double total = fs.getTotalBytes() / g, free = fs.getAvailableBytes() / g;
            List<Double> list = new ArrayList<>();
            list.add(total);
            list.add(total - free);
            list.add(free);
            return list;
        } catch (Exception e) {
            // Reached when StatFs rejects the path, e.g. one that does not exist.
            return null;
        }
    }

    /** 已用比例 0..1 */
    public static double usedPercent(String path) {
        List<Double> room = getRoomList(path);
        // A null list or a zero total returns 0 instead of dividing by zero.
        if (room == null || room.get(TOTAL_ROOM) <= 0) return 0;
        return room.get(USED_ROOM) / room.get(TOTAL_ROOM);
    }

    /** "剩余/总量"，如 "12.3 GB/64.0 GB" */
    public static String formatSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            Context context = AppContextHelper.getContext();
            return Formatter.formatFileSize(context, fs.getAvailableBytes()) + "/"
                    + Formatter.formatFileSize(context, fs.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /** 启动时以应用的存储目录为根并建好它（appType 为宿主 app 的类型） */
    public void init(Context context, int appType) {
        // An instance method, so it needs a FileUtils object. Both fields get the same directory,
        // which is created here.
        phoneDir = ROOT_PATH = appDir(context);
        mkdirs(phoneDir);
    }

    public static String getStorageDir() {
        return phoneDir;
    }

    public static String getSavePath() {
        return phoneDir;
    }

    public static String getPdfPath(String name) {
        // Reads the context directory directly rather than phoneDir, so the result does not depend
        // on init.
        return mkdirs(appDir(AppContextHelper.getContext()) + "pdf") + name + ".pdf";
    }

    public static String getMapFilePath() {
        return mkdirs(ROOT_PATH + "map") + "map_file";
    }

    public static String getMapJsonPath() {
        return mkdirs(ROOT_PATH + "map") + "map.json";
    }

    private static String mkdirs(String dir) {
        // The mkdirs result is ignored; the method adds a trailing separator, so ROOT_PATH + "map"
        // becomes ".../map/" before "map_file" is appended.
        new File(dir).mkdirs();
        return dir + File.separator;
    }

    /** 删除文件或目录 */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Children are deleted first because File.delete fails on a non-empty directory; only
            // the top-level result is returned.
            if (children != null) for (File child : children) delete(child);
        }
        return file.delete();
    }

    /** 读出整个文件，charset 为空时用 UTF-8 */
    public static String readFileToString(String path, String charset) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        // read may return fewer bytes than asked, so the loop repeats until the array is full or
        // the stream ends; if the file shrank meanwhile, the rest of the array stays zero.
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) off += n;
        }
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return new String(data, charset == null || charset.isEmpty() ? "UTF-8" : charset);
    }
}
