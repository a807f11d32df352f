/*
 * Shows one page of a search result, chosen by a type argument: the main answer, the knowledge
 * summary, or the similar questions. newInstance packs path, type and data into the arguments, and
 * onCreate reads type and data back. onCreateView then inflates the layout for that type and fills
 * its web view from the data. Each set method works only after its own root view has been
 * inflated, so on the other two page types it returns null without doing anything.
 */
package com.ixbevan.workdogsearchquestion.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixbevan.workdogsearchquestion.IntelligentSearchActivity;
import com.ixbevan.workdogsearchquestion.R;
import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.ixbevan.workdogsearchquestion.bean.Question;
import com.ixbevan.workdogsearchquestion.bean.Summarize;
import com.ixbevan.workdogsearchquestion.bean.Wkt;
import com.ixbevan.workdogsearchquestion.view.MyWebView;

import java.util.List;

/**
 * 小神童回答的Fragment
 */
public class IntelligentQuestionContentFragment extends BaseFragment {

    /** data */
    private final static String DATA = "data";

    /**
     * Argument key for the page type, which is compared with the TYPE_ constants of
     * IntelligentSearchActivity.
     */
    private static final String TYPE = "type";

    /** file's path */
    private final static String PATH = "path";

    private static final int RES_SUMMARIZE = R.layout.fragment_intelligent_question_content_summarize;

    private static final int RES_SIMILAR = R.layout.fragment_intelligent_question_content_similar;

    private static final int RES_QUESTION = R.layout.fragment_intelligent_question_content_answer;

    /**
     * Set once in onCreate and not changed afterwards, so an instance always shows the same kind
     * of page.
     */
    private int mType;

    /**
     * At most one of the three root views is set on an instance, the one matching mType.
     */
    private View mAnswerView = null;

    private View mSimilarView = null;

    private View mSummarizeView = null;
    
    private IntelligentSearchData mData;

    private MyWebView mAnswerWebView = null;

    private MyWebView mSimilarWebView = null;

    private MyWebView mSummarizeWebView = null;
    
    /**
     * getArguments() is null unless the fragment was built through newInstance, so this assumes it
     * was. The data must also be non-null, because the set methods call its getters directly.
     */
    private void initDatas() {
        mType = getArguments().getInt(TYPE);
        mData = (IntelligentSearchData) getArguments().getSerializable(DATA);
    }

    public static IntelligentQuestionContentFragment newInstance(String path, int type,
            IntelligentSearchData bean) {
        IntelligentQuestionContentFragment df = new IntelligentQuestionContentFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putInt(TYPE, type);
        args.putSerializable(DATA, bean);
        df.setArguments(args);

        return df;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        
        /**
         *  这里构造有三种layout，分别是Similar，Answer，Summarize
         */
        Log.d("&&&&&&&&&&&&&&&&&&&&&&&&&&&&& onCreateView", "mType = " + mType + ", answer = " + mAnswerWebView
                + ", summarize = " + mSummarizeWebView + ", similar = " + mSimilarWebView);
        // If mType matches none of the three constants, view stays null and the fragment shows no
        // content.
        if (mType == IntelligentSearchActivity.TYPE_QUESTION) {// 小神童回答
            mAnswerView = inflater.inflate(RES_QUESTION, container, false);
            setAnswerWebViewData(mData);
            view = mAnswerView;
        } else if (mType == IntelligentSearchActivity.TYPE_SUMMARIZE) {// 物可搜知识点

            mSummarizeView = inflater.inflate(RES_SUMMARIZE, container, false);
            setSummarizeWebViewData(mData);
            view = mSummarizeView;
        } else if (mType == IntelligentSearchActivity.TYPE_SIMILAR) {// 相似的题目
            mSimilarView = inflater.inflate(RES_SIMILAR, container, false);
            setSimilarWebViewData(mData);
            view = mSimilarView;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置小神童回答的数据
     * 
     * @param data
     */
    public MyWebView setAnswerWebViewData(IntelligentSearchData data) {
        MyWebView webView = null;

        // The view is null unless this instance is an answer page whose view has already been
        // created.
        if (mAnswerView != null) {
            mAnswerWebView = (MyWebView) mAnswerView.findViewById(R.id.webview_answer);

            Question question = data.getQuestion();

            if (question != null) {
            	// Appending a null answer to the StringBuffer adds the text "null", so a question
            	// without an answer renders that word.
            	StringBuffer sb=new StringBuffer().append(question.getAnswer());
                // The about:blank base URL gives the HTML no real origin, and the content is
                // loaded as UTF-8 text/html.
                mAnswerWebView.loadDataWithBaseURL("about:blank", sb.toString(), "text/html", "utf-8", null);
            } else {
                // Without a question, the string resource data_loading_text is shown in its place.
                String answer = getResources().getString(R.string.data_loading_text);
                mAnswerWebView.loadDataWithBaseURL("about:blank", answer, "text/html", "utf-8", null);
            }

            webView = mAnswerWebView;
        }

        return webView;
    }

    /**
     * 设置相似题目的数据
     * 
     * @param data
     */
    public MyWebView setSimilarWebViewData(IntelligentSearchData data) {
        MyWebView webView = null;

        if (mSimilarView != null) {
            mSimilarWebView = (MyWebView) mSimilarView.findViewById(R.id.webview_similar);

            List<Question> list = data.getmSimilarQuestionList();

            // A null list and an empty list both fall back to the loading text.
            if (list != null && list.size() != 0) {
                StringBuffer sb=new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    Question question = list.get(i);
                    // Builds one entry per question: a bold index, the question, a bold answer
                    // label, the answer and a divider image from the app assets. For i = 0, i+1 is
                    // added before the string, so the index reads "1." and not "01.".
                    sb.append("<span style=\"font-weight:bold;font-size:150%;color:#1EC497\">").append(i+1+".").append("</span>")
                    .append(question.getQuestion()).append("</br>")
                    .append("<span style=\"font-weight:bold;font-size:100%;color:#1EC497\">").append("答案：").append("</span>")
                    .append(question.getAnswer()).append("</br><br>")
                    .append("<img src=\"file:///android_asset/img_similar_cutoff.png\" style=\"margin-top:15px;margin-bottom:15px; padding:0px;\"/></br><br>");
                }
                
                mSimilarWebView.loadDataWithBaseURL("about:blank", sb.toString(), "text/html", "utf-8", null);
            } else {
                String content = getResources().getString(R.string.data_loading_text);
                mSimilarWebView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
            }

            webView = mSimilarWebView;
        }

        return webView;
    }

    /**
     * 设置物可搜知识点的数据
     * 
     * @param data
     */
    public MyWebView setSummarizeWebViewData(IntelligentSearchData data) {
        MyWebView webView = null;

        if (mSummarizeView != null) {
            mSummarizeWebView = (MyWebView) mSummarizeView.findViewById(R.id.webview_summarize);
            LinearLayout linearLayout = (LinearLayout) mSummarizeView
                    .findViewById(R.id.linearlayout_wkt);
            ImageButton playVideoBtn = (ImageButton) mSummarizeView
            	    .findViewById(R.id.imagebtn_play_video);
            
            Summarize summarize = data.getSummarize();

            if (summarize != null) {
            	
            	StringBuffer sb=new StringBuffer().append(summarize.getContent());
                
                mSummarizeWebView.loadDataWithBaseURL("about:blank", sb.toString(), "text/html", "utf-8",
                        null);

                
                // Declared final so the click listener below can read it when the button is
                // tapped.
                final List<Wkt> wktList = summarize.getWktList();

                // The Wkt section is made visible only for a non-empty list; otherwise it keeps
                // the visibility set in its layout.
                if (wktList != null && !wktList.isEmpty()) {
                    linearLayout.setVisibility(View.VISIBLE);
                    
                    // Only the first Wkt is checked, and the play button is shown only when its
                    // video path is neither null nor empty.
                    if(wktList.get(0).getVideoPath() != null && !wktList.get(0).getVideoPath().equals("")){
                    	playVideoBtn.setVisibility(View.VISIBLE);
                        
                        playVideoBtn.setOnClickListener(new View.OnClickListener() {	
        					@Override
        					public void onClick(View v) {
        						// The path is read again at click time from the same first entry.
        						Uri uri = Uri.parse(wktList.get(0).getVideoPath());
        					    Intent it = new Intent(Intent.ACTION_VIEW);
        					    it.setDataAndType(uri, "video/*");
        					    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        					    startActivity(it);
        					}	
        				});
                    }
                    
                }
                
            } else {
                // Without a summary, only the web view is set to the loading text; the Wkt section
                // and the play button are left untouched.
                String content = getResources().getString(R.string.data_loading_text);
                mSummarizeWebView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
            }

            webView = mSummarizeWebView;
        }

        return webView;
    }

}
