/*
 * File helpers for MIME matching by extension, flat or recursive listing through a FileFilter, and
 * MediaStore audio lookup for given files. querySongs calls querySongCursor, which turns the files
 * into canonical paths (toPaths, canonicalPathOf) and builds a parameterised IN clause
 * (buildPlaceholders). It then runs MediaQuery.query and wraps the cursor in a SongCursor that
 * also holds the paths, and MediaQuery.getSongs turns that into Song objects. The listing methods
 * share collectFiles, whose recursion applies the filter at every directory level.
 */
package com.belletix.mp3songsdownloader.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.belletix.mp3songsdownloader.media.MediaQuery;
import com.belletix.mp3songsdownloader.media.SongCursor;
import com.belletix.mp3songsdownloader.model.Song;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FileUtils {

    /**
     * 判断文件是否匹配给定的mimeType
     * @param file 要测试的文件
     * @param mimeType 要测试的mimeType, 为 null 或 '* / *' 匹配所有mimeType
     * @param mimeTypeMap MimeTypeMap
     * @return 文件是否匹配
     */
    public static boolean matchesMimeType(File file, String mimeType, MimeTypeMap mimeTypeMap) {
        if (mimeType == null || mimeType.equals("*/*")) {
            return true;
        }

        // 获取file的mimeType
        String uriString = file.toURI().toString();
        int dotPos = uriString.lastIndexOf('.');
        if (dotPos == -1) {
            return false;
        }
        String fileType = mimeTypeMap.getMimeTypeFromExtension(uriString.substring(dotPos + 1).toLowerCase());
        if (fileType == null) {
            return false;
        }

        // 完全匹配
        if (fileType.equals(mimeType)) {
            return true;
        }

        // 检查通配符(如 'text/*')
        int mimeTypeSlashPos = mimeType.lastIndexOf('/');
        if (mimeTypeSlashPos == -1) {
            return false;
        }
        String mimeTypeMainType = mimeType.substring(0, mimeTypeSlashPos);
        String mimeTypeSubType = mimeType.substring(mimeTypeSlashPos + 1);
        if (!mimeTypeSubType.equals("*")) {
            return false;
        }
        int slashPos = fileType.lastIndexOf('/');
        if (slashPos == -1) {
            return false;
        }
        String mainType = fileType.substring(0, slashPos);
        return mainType.equals(mimeTypeMainType);
    }

    /**
     * The filter is passed to listFiles, so it also judges directories; a rejected directory
     * prunes its whole subtree. A null from listFiles (not a directory, or unreadable) adds
     * nothing.
     */
    private static void collectFiles(@NonNull Collection<File> result, @NonNull File file, @Nullable FileFilter filter) {
        File[] files = file.listFiles(filter);
        if (files == null) return;
        for (File child : files) {
            if (child.isDirectory()) {
                collectFiles(result, child, filter);
            } else
                result.add(child);
        }
    }

    /**
     * 在目录中列出文件
     * @param directory 目标目录
     * @param filter 过滤规则
     * @return 结果文件列表
     */
    @NonNull
    public static List<File> listFiles(@NonNull File directory, @Nullable FileFilter filter) {
        // Only direct children are returned, including directories that pass the filter.
        List<File> result = new LinkedList<>();
        File[] files = directory.listFiles(filter);
        if (files != null) Collections.addAll(result, files);
        return result;
    }

    /**
     * 递归的遍历根文件夹
     * @param root 根文件夹
     * @param filter 过滤规则
     * @return 结果文件列表
     */
    @NonNull
    public static List<File> listFilesRecursive(@NonNull File root, @Nullable FileFilter filter) {
        LinkedList<File> result = new LinkedList<>();
        collectFiles(result, root, filter);
        return result;
    }

    /**
     * 过滤文件列表
     * @param files 文件列表
     * @param filter 过滤规则
     * @return 结果文件列表
     */
    @NonNull
    public static List<File> filterFiles(@NonNull Collection<File> files, @Nullable FileFilter filter) {
        List<File> result = new LinkedList<>();
        for (File file : files) {
            // Directories in the input are expanded recursively without being filtered themselves,
            // and plain files are checked directly. A null filter accepts everything.
            if (file.isDirectory()) collectFiles(result, file, filter);
            else if (filter == null || filter.accept(file))
                result.add(file);
        }
        return result;
    }

    /**
     * cap=3 gives "?,?,?", which is exactly cap*2-1=5 characters; cap must be at least 1.
     */
    private static String buildPlaceholders(int cap) {
        StringBuilder sb = new StringBuilder(cap * 2 - 1).append('?');
        for (int i = 1; i < cap; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * 通过指定文件路径查询{@link SongCursor}
     * @param context Context
     * @param scan 文件路径列表, 如果为'null', 不限制查询条件
     * @return 结果{@link SongCursor} 如果查询得到的Cursor为'null'则返回'null'
     */
    @Nullable
    public static SongCursor querySongCursor(@NonNull Context context, @Nullable List<File> scan) {
        String[] paths = null;
        String where = null;
        if (scan != null) {
            paths = toPaths(scan);
            // An empty list or one with 999 or more files leaves where null, so the query is
            // unrestricted and no arguments are bound, yet paths still reach SongCursor.
            if (scan.size() > 0 && scan.size() < 999) {
                // SQLITE_MAX_VARIABLE_NUMBER = 999
                where = MediaStore.Audio.Media.DATA + " IN (" + buildPlaceholders(scan.size()) + ")";
            }
        }
        Cursor cursor = MediaQuery.query(
                context,
                where,
                where == null ? null : paths);
        // A null cursor from MediaQuery yields null; otherwise the DATA column name and the paths
        // go with it.
        return cursor == null ? null : new SongCursor(cursor, paths, MediaStore.Audio.Media.DATA);
    }

    /**
     * 通过指定文件路径查询{@link Song}列表
     * @param context Context
     * @param scan 文件路径列表, 如果为'null', 不限制查询条件
     * @return 结果 {@link Song} 列表
     */
    @NonNull
    public static ArrayList<Song> querySongs(@NonNull Context context, @Nullable List<File> scan) {
        SongCursor sc = querySongCursor(context, scan);
        // The cursor, possibly null, is handed straight to getSongs.
        return MediaQuery.getSongs(sc);
    }

    /**
     * 获取 File 的 Canonical Path
     * @param file File
     * @return Canonical Path
     */
    public static String canonicalPathOf(File file) {
        String path;
        // Canonical form resolves ".." and links so it can equal the MediaStore DATA value. On
        // IOException it falls back to the absolute path, so a path string is still returned.
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * 获取 File 列表的 Canonical Path
     * @param files File 列表
     * @return Canonical Path 数组
     */
    @Nullable
    private static String[] toPaths(@Nullable List<File> files) {
        if (files == null) return null;
        // Order is kept, so paths[i] is the path of files.get(i).
        String[] paths = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            paths[i] = canonicalPathOf(files.get(i));
        }
        return paths;
    }
}
