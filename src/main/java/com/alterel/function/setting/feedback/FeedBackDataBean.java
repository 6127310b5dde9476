package com.alterel.function.setting.feedback;

/**
 * A feedback question type: its id sent with the report, its label, the hint for the description,
 * and whether the user has picked it.
 */
public class FeedBackDataBean {
    public int id;
    public int itemContentId;
    public int contentHintId;
    public boolean isChecked;

    public FeedBackDataBean() {
    }

    public FeedBackDataBean(int id, int itemContentId, int contentHintId) {
        this.id = id;
        this.itemContentId = itemContentId;
        this.contentHintId = contentHintId;
    }
}
