/*
 * Shows a question that arrives ready-made in the Intent, then loads its answer, summary and
 * similar questions into a three-page pager. onCreate reads the IntelligentSearchData extra,
 * builds the three fragments around that same object, then fills the views, which also takes the
 * question id. The three fetches then run on that id, and each callback writes into the shared
 * object and redraws one fragment. Every way of closing the screen turns the loading dialog back
 * on and plays a slide-out animation.
 */
package com.ixbevan.workdogsearchquestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.QAAsyncHttp;
import com.ixbevan.workdogsearchquestion.adpater.MyFragmentPagerAdapter;
import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.ixbevan.workdogsearchquestion.bean.Question;
import com.ixbevan.workdogsearchquestion.bean.SearchData;
import com.ixbevan.workdogsearchquestion.fragment.IntelligentQuestionContentFragment;
import com.ixbevan.workdogsearchquestion.view.MyWebView;
import com.ixbevan.workdogsearchquestion.view.WrapContentHeightViewPager;
import com.malataedu.viewpagerindicatorlibrary.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * 智能检索页面
 *
 */
public class IntelligentSearchQuestionActivity extends BaseActivity {
	
	public static final int TYPE_SUMMARIZE = 1;
	public static final int TYPE_QUESTION = 2;
	public static final int TYPE_SIMILAR = 3;
	
	private IntelligentSearchData mIntelligentSearchData;
	
	private IntelligentQuestionContentFragment mAnswerFragment;
	private IntelligentQuestionContentFragment mSummarizeFragment;
	private IntelligentQuestionContentFragment mSimilarFragment;
	
	private MyFragmentPagerAdapter mFragmentPagerAdapter;
	private WrapContentHeightViewPager mViewPager;
    private UnderlinePageIndicator mLineIndicator;
    private RadioGroup mRadioGroup;
	
	private MyWebView webview_question;
	private int mSearchDataId = 0;
	private ImageButton imagebtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Precondition: the launching Intent must carry extras holding a serializable "data"
		// entry; its Question's id drives every fetch.
		mIntelligentSearchData = (IntelligentSearchData) getIntent().getExtras().getSerializable("data");
		
		setContentView(R.layout.activity_intelligent_search_question);
		
		
		// This order matters: initDatas builds the adapter that initViews needs, and initViews
		// sets mSearchDataId, without which the three fetches send nothing.
		initDatas();
		initViews();
		getSearchSummarizeData();
		getSearchAnswerData();
		getSearchSimilarData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initDatas() {
		
		String[] titles = getResources().getStringArray(R.array.intelligent_question_viewpager_titles);
		
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		// All three fragments get the same data object, so a part filled by one callback is
		// visible to every fragment.
		mAnswerFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_QUESTION, mIntelligentSearchData);
		fragments.add(mAnswerFragment);
		
		mSummarizeFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_SUMMARIZE, mIntelligentSearchData);
		fragments.add(mSummarizeFragment);
		
		mSimilarFragment = IntelligentQuestionContentFragment.newInstance("test", TYPE_SIMILAR, mIntelligentSearchData);
		fragments.add(mSimilarFragment);
		
		mFragmentPagerAdapter = new MyFragmentPagerAdapter(IntelligentSearchQuestionActivity.this, getSupportFragmentManager(),fragments, titles);
		
	}

	@Override
	public void initViews() {

		imagebtn_back = (ImageButton) findViewById(R.id.imagebtn_back);
		imagebtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		webview_question = (MyWebView) findViewById(R.id.webview_question);
		webview_question.setOnLongClickListener(null);
		
			// With no question passed, the id stays 0, the web view stays empty and none of the
			// three fetches send a request.
			Question question = mIntelligentSearchData.getQuestion();
			if(question != null){
				StringBuffer html = new StringBuffer();
				mSearchDataId = question.getQuestionId();
				html.append(question.getQuestion());
				webview_question.loadDataWithBaseURL("about:blank", html.toString(), "text/html", "utf-8",null);
			}
		
		
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		mViewPager.setHeight(this);
		mViewPager.setAdapter(mFragmentPagerAdapter);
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
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	private void getSearchAnswerData(){
		if(mSearchDataId != 0){
			// Detail fetches run without the loading dialog; finish turns it back on.
			QAAsyncHttp.setDispDialogAble(false);
			QAAsyncHttp.getDataTiId(this, mSearchDataId, true, new QAAsyncHttp.OnAsyncHttpResult() {
				
				@Override
				public void onSuccess(int statusCode, Object data) {
					SearchData answer = (SearchData) data;
					// Writes the answer into the existing Question, which is non-null here because
					// mSearchDataId becomes non-zero only when a question was passed.
					mIntelligentSearchData.getQuestion().setAnswer(answer.answer);
					
					mAnswerFragment.setAnswerWebViewData(mIntelligentSearchData);
					mFragmentPagerAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(int statusCode, Object data) {
				}
			});
		}
	}
	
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
	
	private void getSearchSimilarData(){
		if(mSearchDataId != 0){
			QAAsyncHttp.setDispDialogAble(false);
			QAAsyncHttp.getSearchSimilar(this, mSearchDataId, 3, new QAAsyncHttp.OnAsyncHttpResult() {
				
				@Override
				public void onSuccess(int statusCode, Object data) {
					IntelligentSearchData intelligentData = (IntelligentSearchData) data;
					// The returned similar list replaces the old one as a whole.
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

	/**
	 * Back-button path; finish below turns the dialog flag on again and plays the exit animation,
	 * so both paths end the same way.
	 */
	private void finishActivity(){
		QAAsyncHttp.setDispDialogAble(true);
		finish();
	}
	
	@Override
	public void finish() {
		// the system back key comes here without finishActivity
		QAAsyncHttp.setDispDialogAble(true);
		super.finish();
		// The right-sliding exit animation runs on every close, including the system back key.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
