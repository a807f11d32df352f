/*
 * Holds one question: its text, a numeric id, its answer, a description and a video path. The
 * content fragment loads the answer into a web view as HTML, and lists the text and answer
 * together on the similar-questions page.
 */
package com.ixbevan.workdogsearchquestion.bean;

public class Question extends Common {
    /**
     * question
     */
    private String question;

    /**
     * question's id
     */
    private int question_id;

    /**
     * question's answer
     */
    private String answer;

    /**
     * descriptions
     */
    private String descriptions;

    /**
     * path of the video
     */
    private String videoPath;


    public String getQuestion() {
        return question;
    }

    /**
     * The accessor pair uses camelCase, while the backing field is named question_id.
     */
    public int getQuestionId() {
        return question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.question_id = questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }


}
