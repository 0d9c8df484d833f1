/*
 * Data holder for one chapter: name, description, status, ids and creation date, with plain
 * getters and setters. Extending AbstractExpandableItem with TVideoBean lets a chapter carry video
 * children in an expandable multi-type list.
 */
package com.pelvitra.app.wenwen.data;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChapterBean extends AbstractExpandableItem<TVideoBean>
        implements MultiItemEntity {

    private String ChapterName;
    private String Description;
    private int Status;
    private String Id;
    private String CreateDate;
    private String TopicId;

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String ChapterName) {
        this.ChapterName = ChapterName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * Type 0 marks chapters; TVideoBean returns 1, so an adapter keyed on item type can tell the
     * two apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places every chapter at the top of the expand hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
