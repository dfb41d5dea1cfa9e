/*
 * Pairs two PartEntity lists, each set and read whole; the setters keep the caller's list
 * reference rather than copying it.
 */
package com.prinedor.data.entity;

import java.util.List;

/**
 * 分类页数据: boutique classes (part list 5) and hot singers (part list 11).
 */
public class ClassifyPage {
    private List<PartEntity> partEntities;
    private List<PartEntity> tagEntities;

    public List<PartEntity> getPartEntities() {
        return partEntities;
    }

    public void setPartEntities(List<PartEntity> partEntities) {
        this.partEntities = partEntities;
    }

    /**
     * Same element type as partEntities; only which setter was used tells the two apart.
     */
    public List<PartEntity> getTagEntities() {
        return tagEntities;
    }

    public void setTagEntities(List<PartEntity> tagEntities) {
        this.tagEntities = tagEntities;
    }
}
