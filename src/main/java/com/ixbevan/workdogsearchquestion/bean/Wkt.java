/*
 * Carries a micro lesson's content, answer, video path and descriptions alongside the server id
 * from Common, so it can be passed between screens as a Serializable.
 */
package com.ixbevan.workdogsearchquestion.bean;

/**
 * A micro lesson attached to a knowledge summary, with an optional video.
 */
public class Wkt extends Common {

    private String content;

    private String answer;

    private String videoPath;

    private String descriptions;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Null until setVideoPath is called.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}
