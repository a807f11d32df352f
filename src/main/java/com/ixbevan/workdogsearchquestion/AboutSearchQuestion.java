/*
 * Shows a fixed "about" screen that reuses the search-question layout, sets its top title text,
 * and closes itself when the back view is tapped.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutSearchQuestion extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_question);
		((TextView) findViewById(R.id.top_title)).setText("关于狗叔搜题");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AboutSearchQuestion.this.finish();
			}
		});
	}
}
