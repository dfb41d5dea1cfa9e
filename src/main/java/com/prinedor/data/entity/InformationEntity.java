package com.prinedor.data.entity;

/**
 * 配置信息实体类 (get_information): the first item's content is the tariff prompts (IndicatorBean JSON).
 */
public class InformationEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
