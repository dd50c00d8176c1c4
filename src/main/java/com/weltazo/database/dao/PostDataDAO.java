package com.weltazo.database.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.weltazo.tool.Logd;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class PostDataDAO {
	private static String Tag = "PostDataDAO";
	private static int FAILDCODE = -1;

	/**
	 * Records the row's app id in the app id table before inserting the post. It returns the
	 * generated id, or -1 on failure. Being synchronized on the class, it serializes concurrent
	 * adds.
	 */
	public static synchronized int addPostData(Context context,
			PostDateTable table) {
		int status = FAILDCODE;
		try {
			AppIdDAO.addGameAPPID(context, table.getAppId());
			DatabaseHelper helper = DatabaseHelper.getHelper(context);
			helper.getPostDataDAO().create(table);
			status = table.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns true whenever deleteById does not throw, even if no row had that id.
	 */
	public static boolean deletePostData(Context context, int id) {
		DatabaseHelper help = DatabaseHelper.getHelper(context);
		boolean isSuc = false;
		try {
			help.getPostDataDAO().deleteById(id);
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuc;

	}

	@SuppressLint("NewApi")
	public static boolean deleteBySendType(Context context, SendType sendType) {
		boolean isSuc = false;
		DatabaseHelper help = DatabaseHelper.getHelper(context);
		try {
			DeleteBuilder<PostDateTable, Integer> deletebuild = help
					.getPostDataDAO().deleteBuilder();
			// Column names must match the table definitions. Posts use "app_id" and "sendtype",
			// while the app id table uses "appid".
			deletebuild.where().eq("sendtype", sendType);
			deletebuild.delete();
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuc;

	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public static ArrayList<PostDateTable> getAll(Context context) {
		ArrayList<PostDateTable> listData = null;
		DatabaseHelper help = DatabaseHelper.getHelper(context);
		try {
			listData = (ArrayList<PostDateTable>) help.getPostDataDAO()
					.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	public static ArrayList<PostDateTable> getAllByGameAppID(Context context,
			String app_id) {

		ArrayList<PostDateTable> alldata = null;
		DatabaseHelper help = DatabaseHelper.getHelper(context);
		try {
			List<PostDateTable> gameapplist = help.getPostDataDAO()
					.queryBuilder().where().eq("app_id", app_id)
					.query();

			alldata = (ArrayList<PostDateTable>) gameapplist;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return alldata;
	}

	@SuppressLint("NewApi")
	public static ArrayList<PostDateTable> getAllByAppIDAndSendStatu(
			Context context, String app_id, SendType... sendtftype) {

		// Returns at most 100 rows for the app id whose sendtype is one of the given types. It
		// returns null for an empty app id, no types, or a query error.
		if (app_id.isEmpty() == false && sendtftype != null
				&& sendtftype.length != 0) {
			ArrayList<PostDateTable> alldata = null;

			try {
				DatabaseHelper help = DatabaseHelper.getHelper(context);
				Where<PostDateTable, Integer> apidQuery = help
						.getPostDataDAO().queryBuilder().limit(100L).where()
						.eq("app_id", app_id);

				// app_id AND (sendtype = t0 OR sendtype = t1 ...)
				for (int i = 0; i < sendtftype.length; i++) {
					apidQuery.eq("sendtype", sendtftype[i]);
				}
				if (sendtftype.length > 1) {
					apidQuery.or(sendtftype.length);
				}
				apidQuery.and(2);

				alldata = (ArrayList<PostDateTable>) apidQuery.query();
			} catch (Exception e) {

				e.printStackTrace();
			}
			return alldata;
		} else {
			Logd.e(Tag, "参数不能为空appid: " + (app_id == null) + ", types: "
					+ (sendtftype == null));
			return null;
		}

	}

	/**
	 * Writes every field of the row, matched by its id. Errors are only logged.
	 */
	public static void updataSendtatu(Context context, PostDateTable table) {

		DatabaseHelper help = DatabaseHelper.getHelper(context);
		try {
			help.getPostDataDAO().update(table);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
