// Stand-in for the xUtils library's DbUtils: a small entity store, one JSON file per entity class under the app's files dir.
package com.lidroid.xutils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils, which uses an SQLite database, this keeps each entity class as one JSON file in a
 * folder.
 */
public class DbUtils {
    private final File dir;

    private DbUtils(File dir) {
        this.dir = dir;
    }

    public static DbUtils create(Context context, String dbName) {
        File d = new File(context.getFilesDir(), "xutils_" + dbName);
        d.mkdirs();
        return new DbUtils(d);
    }

    private File file(Class<?> type) {
        return new File(dir, type.getSimpleName() + ".json");
    }

    public <T> List<T> findAll(Selector selector) {
        File f = file(selector.entityType);
        if (!f.isFile()) return new ArrayList<T>();
        try {
            return (List<T>) JSON.parseArray(new String(Files.readAllBytes(f.toPath()), "UTF-8"), selector.entityType);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) {
        file(type).delete();
    }
}
