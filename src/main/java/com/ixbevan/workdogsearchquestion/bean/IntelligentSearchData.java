/*
 * Carries one search result for the content pages: a main question with its answer, a knowledge
 * summary, and a list of similar questions. IntelligentQuestionContentFragment renders each part
 * on its own page.
 */
package com.ixbevan.workdogsearchquestion.bean;

import java.util.List;

public class IntelligentSearchData extends Common {
    /**
     * 封装的小神童问题
     */
    private Question question;
    /**
     * 封装的物可搜知识点
     */
    private Summarize summarize;
    
    /**
     * May return null; the similar-questions page treats null and empty alike and shows the
     * loading text.
     */
    public List<Question> getmSimilarQuestionList() {
        return mSimilarQuestionList;
    }

    public void setmSimilarQuestionList(List<Question> mSimilarQuestionList) {
        this.mSimilarQuestionList = mSimilarQuestionList;
    }

    /**
     * the list of similar question
     */
    private List<Question> mSimilarQuestionList;

    public Question getQuestion() {
        return question;
    }

    public Summarize getSummarize() {
        return summarize;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setSummarize(Summarize summarize) {
        this.summarize = summarize;
    }
}
