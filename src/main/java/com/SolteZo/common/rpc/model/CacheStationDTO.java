/*
 * Station record stored as an ORMLite table row, with id, value, py_code, first_code and city_name
 * as strings plus a database-generated key. CacheStationParaBean carries a list of these.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * 站点实体类
 *
 */
@DatabaseTable
public class CacheStationDTO {
    /**
     * Generated by the database on insert, and separate from the string id field below, which is
     * stored as an ordinary column.
     */
    @DatabaseField(generatedId = true)
    public int generatedId;
    @DatabaseField
    public String id;
    @DatabaseField
    public String value;
    @DatabaseField
    public String py_code;
    @DatabaseField
    public String first_code;
    @DatabaseField
    public String city_name;

    public CacheStationDTO() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // generatedId is left out, so two rows with equal string fields print the same.
        return "CacheStationDTO{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                ", py_code='" + py_code + '\'' +
                ", first_code='" + first_code + '\'' +
                ", city_name='" + city_name + '\'' +
                '}';
    }
}
