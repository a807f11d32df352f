/*
 * Lists saved browse records. onCreate builds DbDao over a SqliteHelper, and getList reads every
 * row of its query into BrowseRecordBean objects. The list is handed to BrowseRecordAdapter for
 * the ListView. getList uses dbDao, so it must run after dbDao is set, which onCreate ensures. An
 * empty result reveals the no-data view, and tapping an item only logs.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevan.workdogsearchquestion.adpater.BrowseRecordAdapter;
import com.ixbevan.workdogsearchquestion.bean.BrowseRecordBean;
import com.software.malataedu.homeworkdog.db.DbDao;
import com.software.malataedu.homeworkdog.db.SqliteHelper;

import java.util.ArrayList;

public class BrowseRecordAct extends Activity {
	private BrowseRecordAdapter adapter;
	private DbDao dbDao;
	ArrayList<BrowseRecordBean> arrayList;
	/**
	 * Maps each cursor row by column position: 0 to id, 1 to title, 2 to dataTime. It therefore
	 * depends on the column order DbDao.query returns. The cursor is closed after the last row,
	 * and no rows gives an empty list rather than null.
	 */
	private ArrayList<BrowseRecordBean> getList() {
		ArrayList<BrowseRecordBean> arrayList = new ArrayList<BrowseRecordBean>();
		Cursor cursor = dbDao.query();
		while (cursor.moveToNext()) {
			BrowseRecordBean bean = new BrowseRecordBean();
			bean.id = cursor.getInt(0);
			bean.title = cursor.getString(1);
			bean.dataTime = cursor.getString(2);
			arrayList.add(bean);
		}
		cursor.close();
		return arrayList;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		TextView none = (TextView) findViewById(R.id.none_data);
		SqliteHelper sqliteHelper = new SqliteHelper(this);
		dbDao = new DbDao(sqliteHelper);
		arrayList = getList();
		// getList never returns null, so the empty-state view is shown exactly when no rows were
		// read; nothing here hides it again.
		if(arrayList != null && arrayList.size() == 0){
			none.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.top_title)).setText(R.string.browse_title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BrowseRecordAct.this.finish();
			}
		});
		adapter = new BrowseRecordAdapter(this, arrayList);
		ListView listView = (ListView) findViewById(R.id.browse_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item taps are only logged; no record is opened.
				Log.i("wj", "item点击");
			}
		});
		listView.setAdapter(adapter);
	}
}
