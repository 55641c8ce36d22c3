// Stand-in for the xUtils library's Selector: names the table (entity class) a query reads.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    public final Class<?> entityType;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }
}
