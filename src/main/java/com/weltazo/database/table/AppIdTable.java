/*
 * ORMLite row of app_id_table holding one game app id; it is built with the one-argument
 * constructor and read back through the getters.
 */
package com.weltazo.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One game app id that has stored records. */
@DatabaseTable(tableName = "app_id_table")
public class AppIdTable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "appid")
    private String appid;

    /**
     * ORMLite needs this constructor to build the rows it reads.
     */
    public AppIdTable() {
    }

    public AppIdTable(String appid) {
        this.appid = appid;
    }

    public int getId() {
        return id;
    }

    public String getAppid() {
        return appid;
    }
}
