/*
 * Runs a question search for the text passed in the Intent and shows one result in a three-page
 * screen (answer, summary, similar questions), with either the cropped photo or the search text
 * shown above it. A successful search fills questionList, and initQuestion then shows one result,
 * logs it to the local database, sets mSearchDataId and starts three detail requests. Each request
 * copies its part into the one IntelligentSearchData object shared by all three fragments and
 * tells the matching fragment to redraw. The radio group and the underline indicator keep the
 * chosen tab and the pager page in step, and the topic index button steps through the results.
 */
package com.ixbevan.workdogsearchquestion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.QAAsyncHttp;
import com.ixbevan.workdogsearchquestion.adpater.MyFragmentPagerAdapter;
import com.ixbevan.workdogsearchquestion.bean.ComJSONInfo;
import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.ixbevan.workdogsearchquestion.bean.Question;
import com.ixbevan.workdogsearchquestion.bean.SearchData;
import com.ixbevan.workdogsearchquestion.fragment.IntelligentQuestionContentFragment;
import com.ixbevan.workdogsearchquestion.view.MyWebView;
import com.ixbevan.workdogsearchquestion.view.WrapContentHeightViewPager;
import com.malataedu.viewpagerindicatorlibrary.UnderlinePageIndicator;
import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.db.DbDao;
import com.software.malataedu.homeworkdog.db.SqliteHelper;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 智能检索页面
 *
 */
@SuppressLint("NewApi")
public class IntelligentSearchActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Type codes that tell each content fragment which part of the shared data to show; the pages
	 * are added answer, summary, similar, so page order is not the numeric order of these codes.
	 */
	public static final int TYPE_SUMMARIZE = 1;
	public static final int TYPE_QUESTION = 2;
	public static final int TYPE_SIMILAR = 3;
	
	/**
	 * The one data object handed to all three fragments; each network callback fills one part of
	 * it and then asks the matching fragment to redraw from it.
	 */
	private IntelligentSearchData mIntelligentSearchData = new IntelligentSearchData();
	
	private IntelligentQuestionContentFragment mAnswerFragment;
	private IntelligentQuestionContentFragment mSummarizeFragment;
	private IntelligentQuestionContentFragment mSimilarFragment;
	
	private MyFragmentPagerAdapter mFragmentPagerAdapter;
	private WrapContentHeightViewPager mViewPager;
	private UnderlinePageIndicator mLineIndicator;
	private RadioGroup mRadioGroup;
	
	private MyWebView webview_question;
	/**
	 * Id of the result on screen; 0 means none yet, and the three detail fetches send nothing
	 * while it is 0.
	 */
	private int mSearchDataId = 0;
	private ImageButton imagebtn_back = null;
	private ImageView btnSearchAgain = null;
	private ImageView ivCropImg = null;
	private TextView tvIdentification = null;
	private TextView tvSubject = null;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points at this instance.
	 */
	public static IntelligentSearchActivity searchActivity;

	private String mSearchInfo = null;
	private int enter_type = 0;

	private LinearLayout llTopicContent = null;
	private ImageView ivTopicIndex = null;
	private LinearLayout llSticky = null;
	private LinearLayout llNoData = null;
	
	private ComJSONInfo mSearchData = null;
	/**
	 * Results of the last search, replaced as a whole on each success; elements are cast to
	 * SearchData when shown.
	 */
	private ArrayList<Object> questionList = new ArrayList<>();
	/**
	 * Index into questionList of the result on screen, moved by the topic index button.
	 */
	int mCurQuesPos = 0;
	private DbDao dbDao;
	private TextView tvGrade;



	/**
	 * Decodes and scales the cropped photo off the main thread, then sizes the crop ImageView to
	 * the scaled bitmap's exact pixel size and shows it as the background.
	 */
	class MatrixDrawable extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String path = params[0];
			if (path == null) {
				return null;
			}
			return resizeImage(path);

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			ivCropImg.getLayoutParams().width = result.getWidth();
			ivCropImg.getLayoutParams().height = result.getHeight();
			ivCropImg.setBackground(new BitmapDrawable(result));
			ivCropImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The scale comes from the screen width alone and is applied to both axes, so the aspect ratio
	 * is kept. Example: a 1080px-wide screen and a 540px-wide image give 2.0, so the result is
	 * 1080px wide; a 100px-wide image gives 10.8, which is capped to 5, so the result is 500px
	 * wide.
	 */
	private Bitmap resizeImage(String path) {
		int width = 0;
		int height = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		Bitmap btp = BitmapFactory.decodeFile(path);
		int w = btp.getWidth();
		int h = btp.getHeight();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);

		// scale uniformly to the screen width, capped at 5x
		if(scaleWidth>5.0f){
			scaleWidth = 5.0f;
			scaleHeight = 5.0f;
		}else {
			scaleHeight = scaleWidth;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(btp, 0, 0, w, h, matrix, true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_search);

		// Text to search for; when it is empty, getSearchResult sends no request.
		mSearchInfo = getIntent().getStringExtra("search");
		searchActivity = this;
		SqliteHelper helper = new SqliteHelper(this);
		dbDao = new DbDao(helper);
		// initDatas must run before initViews, because initViews gives the adapter built there to
		// the ViewPager.
		initDatas();
		initViews();
	}
	
	@Override
	public void initDatas() {
		
		String[] titles = getResources().getStringArray(R.array.intelligent_question_viewpager_titles);
		
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		// Fragments are added in this order, so adapter pages are 0 answer, 1 summary, 2 similar;
		// the radio handler and onPageSelected both depend on it.
		mAnswerFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_QUESTION, mIntelligentSearchData);
		fragments.add(mAnswerFragment);
		
		mSummarizeFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_SUMMARIZE, mIntelligentSearchData);
		fragments.add(mSummarizeFragment);
		
		mSimilarFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_SIMILAR, mIntelligentSearchData);
		fragments.add(mSimilarFragment);
		
		mFragmentPagerAdapter = new MyFragmentPagerAdapter(IntelligentSearchActivity.this, getSupportFragmentManager(),fragments, titles);
		
	}

	@Override
	public void initViews() {
		llTopicContent = (LinearLayout) findViewById(R.id.ll_topic_content);
		llSticky = (LinearLayout) findViewById(R.id.ll_sticky);
		llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		imagebtn_back = (ImageButton) findViewById(R.id.imagebtn_back);
		imagebtn_back.setOnClickListener(this);
		btnSearchAgain = (ImageView) findViewById(R.id.btn_refresh);
		btnSearchAgain.setVisibility(View.VISIBLE);
		btnSearchAgain.setOnClickListener(this);

		// Shows the crop image only for search_type 1 with a non-empty crop path; otherwise it
		// shows the search text. ivCropImg is looked up only in the first branch and
		// tvIdentification only in the second.
		if(getIntent().getIntExtra("search_type",0)==1&&CropUnit.getCropImgPath()!=null&&!StringUtils.isEmpty(CropUnit.getCropImgPath())){

			ivCropImg = (ImageView) findViewById(R.id.iv_crop_img);
			MatrixDrawable task = new MatrixDrawable();
			task.execute(CropUnit.getCropImgPath());

		}else {

			tvIdentification = (TextView) findViewById(R.id.tv_identification_text);
			tvIdentification.setText(mSearchInfo);
			tvIdentification.setVisibility(View.VISIBLE);

		}
		tvGrade = (TextView) findViewById(R.id.tv_grade);
		tvSubject = (TextView) findViewById(R.id.tv_subject);
		ivTopicIndex = (ImageView) findViewById(R.id.iv_topic_index);
		ivTopicIndex.setOnClickListener(this);
		webview_question = (MyWebView) findViewById(R.id.webview_question);
		webview_question.setOnLongClickListener(null);
		
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		mViewPager.setHeight(this);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// With three pages, a limit of 3 keeps every fragment alive, so the setters called from
		// the network callbacks can reach pages that are not on screen.
		mViewPager.setOffscreenPageLimit(3);
		
		mLineIndicator = (UnderlinePageIndicator) findViewById(R.id.line_indicator);
		mLineIndicator.setViewPager(mViewPager);

		// The screen opens on page 1, the summary.
		mLineIndicator.setCurrentItem(1);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_title);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Radio button ids map to the adapter's pages 0 (answer), 1 (summary) and 2
				// (similar), and this order has to match the radio group's child order used in
				// onPageSelected.
				case R.id.rbtn_question:
					mLineIndicator.setCurrentItem(0);
					break;
				case R.id.rbtn_summarize:
					mLineIndicator.setCurrentItem(1);
					break;
				case R.id.rbtn_similar:
					mLineIndicator.setCurrentItem(2);
					break;

				default:
					break;
				}
			}
		});
		
		mLineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
				
				// Every fragment is unfocused first, so at most one reports focus. The mapping
				// follows the order in which the fragments were added to the adapter.
				mAnswerFragment.onFocused(false);
				mSummarizeFragment.onFocused(false);
				mSimilarFragment.onFocused(false);
				
				if(position == 0){
					mAnswerFragment.onFocused(true);
				}else if(position == 1){
					mSummarizeFragment.onFocused(true);
				}else if(position == 2){
					mSimilarFragment.onFocused(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});


		// Starts the load chain: search, then initQuestion(0), then the three detail fetches.
		getSearchResult();
	}
	
	/**
	 * Skipped until a question has been loaded, since mSearchDataId stays 0 until initQuestion sets
	 * it. The answer replaces the whole Question held in the shared data object.
	 */
	private void getSearchAnswerData(){
		if(mSearchDataId != 0){
			QAAsyncHttp.setDispDialogAble(false);
			QAAsyncHttp.getDataTiId(this, mSearchDataId, true, new QAAsyncHttp.OnAsyncHttpResult() {
				
				@Override
				public void onSuccess(int statusCode, Object data) {
					SearchData answer = (SearchData) data;
					Question question = new Question();
					question.setAnswer(answer.answer);
					
					mIntelligentSearchData.setQuestion(question);
					
					mAnswerFragment.setAnswerWebViewData(mIntelligentSearchData);
					mFragmentPagerAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(int statusCode, Object data) {
				}
			});
		}
	}
	
	/**
	 * Asks for the summary of mSearchDataId and copies only the summary field into the shared
	 * data, leaving the answer and similar list as they were.
	 */
	private void getSearchSummarizeData(){
		if(mSearchDataId != 0){
			QAAsyncHttp.setDispDialogAble(false);
			QAAsyncHttp.getSearchSummarize(this, mSearchDataId, new QAAsyncHttp.OnAsyncHttpResult() {
				
				@Override
				public void onSuccess(int statusCode, Object data) {
					IntelligentSearchData intelligentData = (IntelligentSearchData) data;
					mIntelligentSearchData.setSummarize(intelligentData.getSummarize());
					mSummarizeFragment.setSummarizeWebViewData(mIntelligentSearchData);
					mFragmentPagerAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(int statusCode, Object data) {
				}
			});
		}
	}
	
	/**
	 * Asks for similar questions and swaps in the returned list as a whole.
	 */
	private void getSearchSimilarData(){
		if(mSearchDataId != 0){
			QAAsyncHttp.setDispDialogAble(false);
			QAAsyncHttp.getSearchSimilar(this, mSearchDataId, 3, new QAAsyncHttp.OnAsyncHttpResult() {
				
				@Override
				public void onSuccess(int statusCode, Object data) {
					IntelligentSearchData intelligentData = (IntelligentSearchData) data;
					mIntelligentSearchData.setmSimilarQuestionList(intelligentData.getmSimilarQuestionList());
					mSimilarFragment.setSimilarWebViewData(mIntelligentSearchData);
					mFragmentPagerAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(int statusCode, Object data) {
				}
			});
		}
	}
	//从互联网检索题目
	private void getSearchResult(){
		if(!TextUtils.isEmpty(mSearchInfo)){
			// The loading dialog is on for the main search, while the detail fetches turn it off
			// so they load quietly; it is switched back on when the screen closes.
			QAAsyncHttp.setDispDialogAble(true);
			QAAsyncHttp.getSearchResult(this, mSearchInfo, 4,4, 0, new QAAsyncHttp.OnAsyncHttpResult() {
				@Override
				public void onSuccess(int code, Object obj) {
					mSearchData = (ComJSONInfo) obj;
					questionList.clear();
					questionList.addAll(mSearchData.objectList);
					// Shows the first result; if the list is empty, initQuestion returns without
					// changing any view.
					initQuestion(0);

				}
				@Override
				public void onFailure(int statusCode, Object data) {
					// On failure the question header, the sticky tab bar and the pager are hidden,
					// and the no-data layout is shown in their place.
					llTopicContent.setVisibility(View.GONE);
					llSticky.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					llNoData.setVisibility(View.VISIBLE);
					Toast.makeText(IntelligentSearchActivity.this, R.string.can_not_find_data, Toast.LENGTH_SHORT).show();
			    }
		    });
		}
	}
	/**
	 * Maps result index 0 to 3 to the four numbered badge drawables; any other index gives 0, and
	 * the caller then leaves the badge as it is.
	 */
	private int getTopicImgIndex(int topicIndex){

		int topicImg = 0;
		switch (topicIndex){
			case 0:
				topicImg = R.drawable.img_topic_index01;
				break;
			case 1:
				topicImg = R.drawable.img_topic_index02;
				break;
			case 2:
				topicImg = R.drawable.img_topic_index03;
				break;
			case 3:
				topicImg = R.drawable.img_topic_index04;
				break;

		}
		return topicImg;
	}
	private void initQuestion(int index) {
		// Covers an empty list and an index past the end, for example index 3 when two results
		// came back; nothing on screen changes then.
		if (questionList == null || questionList.size() == 0 || index >= questionList.size()) {
			return;
		}
		StringBuffer html = new StringBuffer();
		SearchData sdata = (SearchData) questionList.get(index);
		Log.i("wj", "问题：" + sdata.question);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Records the viewed question in the local database with the current time as yyyy-MM-dd
		// HH:mm:ss; a row already found for this id is deleted first and then inserted again with
		// the new time.
		if (dbDao.query(sdata.id) != null) {
			dbDao.delete(sdata.id);
			dbDao.insert(sdata.id,sdata.question,simpleDateFormat.format(new Date()));
		} else {
			dbDao.insert(sdata.id,sdata.question,simpleDateFormat.format(new Date()));
		}
		tvGrade.setText(sdata.grade);
		tvSubject.setText(sdata.subject);

		llTopicContent.setVisibility(View.VISIBLE);
		llSticky.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);

		// Must be set before the three fetches below, because each of them is skipped while the id
		// is 0.
		mSearchDataId = sdata.id;
		html.append(sdata.question);
		webview_question.loadDataWithBaseURL("about:blank", html.toString(), "text/html", "utf-8", null);

        if(getTopicImgIndex(index)>0){
			ivTopicIndex.setBackgroundResource(getTopicImgIndex(index));
		}

		// The three requests are independent and each callback writes only its own part of the
		// shared data, so they may finish in any order.
		getSearchSummarizeData();
		getSearchAnswerData();
		getSearchSimilarData();
		
		
	}

	/**
	 * Turns the loading dialog back on before closing, because the detail fetches left it off.
	 */
	private void finishActivity(){
		QAAsyncHttp.setDispDialogAble(true);

		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The system back key closes the screen without finishActivity, so the loading dialog is
		// turned back on here too, and the static reference lets go of this screen.
		QAAsyncHttp.setDispDialogAble(true);
		if (searchActivity == this) {
			searchActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){

			case R.id.imagebtn_back:
				finishActivity();
				break;
			case R.id.btn_refresh:
				// Opens the camera screen for a new search without closing this one.
				startActivity(new Intent(this, CameraActivity.class));
				break;
			case R.id.iv_topic_index:

				// cycle through the first four search results
				if(mCurQuesPos<3){
					initQuestion(++mCurQuesPos);

				}else {
					mCurQuesPos = 0;
					initQuestion(mCurQuesPos);

				}

				break;
		}
	}
}
