package com.weltazo.database.dao;

import android.content.Context;
import android.util.Log;

import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.AppIdTable;

import java.util.ArrayList;
import java.util.List;

public class AppIdDAO {
	public static int FAILDCODE = -1;

	/**
	 * Returns 0 when the app id is already stored, the new row id on insert, or FAILDCODE (-1) on
	 * any error.
	 */
	public static int addGameAPPID(Context context, String app_id) {
		int status = FAILDCODE;
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper(context);

			List<AppIdTable> gameapplist = helper.getgameAppIdDAO()
					.queryBuilder().where().eq("appid", app_id).query();
			boolean isExist = gameapplist.size() > 0 ? true : false;
			if (isExist) {
				Log.d("tag", "isExist");
				return 0;
			}
			AppIdTable table = new AppIdTable(app_id);
			helper.getgameAppIdDAO().createIfNotExists(table);
			status = table.getId();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	public static void delateGameAPPID(Context context, int id) {
		try {
			DatabaseHelper help = DatabaseHelper.getHelper(context);
			help.getgameAppIdDAO().deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<AppIdTable> getAll(Context context) {
		// Returns null, not an empty list, when the query throws.
		ArrayList<AppIdTable> alldata = null;
		try {
			DatabaseHelper help = DatabaseHelper.getHelper(context);
			alldata = (ArrayList<AppIdTable>) help.getgameAppIdDAO()
					.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alldata;
	}

	/**
	 * Returns false both when the app id is absent and when the query fails.
	 */
	public static boolean getGamAppIDByAppID(Context context, String app_id) {
		boolean isExist = false;
		try {
			DatabaseHelper help = DatabaseHelper.getHelper(context);

			List<AppIdTable> gameapplist = help.getgameAppIdDAO()
					.queryBuilder().where().eq("appid", app_id).query();
			isExist = gameapplist != null && gameapplist.size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

}
