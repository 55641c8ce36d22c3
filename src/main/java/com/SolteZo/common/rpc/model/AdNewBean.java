/*
 * Key-value entry stored as an ORMLite table row, with a database-generated id, and printed
 * through toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AdNewBean {
    /**
     * Assigned by the database when the row is created, so it stays 0 on objects not yet stored.
     */
    @DatabaseField(generatedId = true)
    public int generatedId;
    @DatabaseField
    public String adKey;
    @DatabaseField
    public String adValue;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows, and the Boolean.FALSE
     * branch never runs.
     */
    public AdNewBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // For example, adKey "k", an unset adValue and id 0 print as AdNewBean{adKey='k',
        // adValue='null', generatedId='0'}.
        return "AdNewBean{" +
                "adKey='" + adKey + '\'' +
                ", adValue='" + adValue + '\'' +
                ", generatedId='" + generatedId + '\'' +
                '}';
    }
}
