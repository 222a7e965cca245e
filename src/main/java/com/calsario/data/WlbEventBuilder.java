/*
 * Holds the fields of one analytics event, set through chainable setters that each assign one
 * field and return the same instance. Every field starts null. getEventSummary turns the core
 * fields into text, and toString extends that text with the link, source, task and extension
 * fields. The deprecated picId accessors read and write the same field as material. lifecycle and
 * filterKey are stored and returned but appear in neither text form.
 */
package com.calsario.data;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

public class WlbEventBuilder {
    /**
     * Only stored and returned; neither getEventSummary nor toString reads it.
     */
    private Lifecycle lifecycle;
    /**
     * 事件名
     */
    private String propEvent;
    /**
     * 事件类型
     */
    private String type;
    /**
     * 页面名
     */
    private String pageName;
    /**
     * 位置
     */
    private String position;
    /**
     * 资源标识
     */
    private String material;
    /**
     * 请求方式
     */
    private String requestType;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 广告来源
     */
    private String adSource;
    /**
     * 上一级页面的页面名
     */
    private String lastLink;
    /**
     * 本页面名
     */
    private String presentLink;
    /**
     * 事件统计备用字段1
     */
    private String column1;
    /**
     * 事件统计备用字段2
     */
    private String column2;
    /**
     * 事件统计备用字段3
     */
    private String column3;
    /**
     * 事件统计备用字段4
     */
    private String column4;
    /**
     * 事件统计备用字段5
     */
    private String column5;
    /**
     * 扩展字段
     */
    private Map<String, String> extendProps;
    /**
     * 过滤key
     */
    private String filterKey;

    /**
     * Leaves every field null; both text methods skip null and empty fields, so a fresh builder
     * yields "".
     */
    public WlbEventBuilder() {
    }

    public String getAdSource() {
        return adSource;
    }

    public String getColumn1() {
        return column1;
    }

    public String getColumn2() {
        return column2;
    }

    public String getColumn3() {
        return column3;
    }

    public String getColumn4() {
        return column4;
    }

    public String getColumn5() {
        return column5;
    }

    /**
     * Each non-empty field is appended as key=value. Every key except propEvent is preceded by a
     * full-width comma "，", so with no propEvent the text begins with that separator. For example,
     * empty propEvent and type "click" give "，type=click", while propEvent "open" gives
     * "propEvent=open，type=click". adSource, lastLink, presentLink, taskId and extendProps are
     * left for toString.
     */
    public String getEventSummary() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(propEvent)) {
            builder.append("propEvent=").append(propEvent);
        }
        if (!TextUtils.isEmpty(type)) {
            builder.append("，type=").append(type);
        }
        if (!TextUtils.isEmpty(pageName)) {
            builder.append("，pageName=").append(pageName);
        }
        if (!TextUtils.isEmpty(position)) {
            builder.append("，position=").append(position);
        }
        // material is also what setPicId writes, so a pic id appears here under the key material.
        if (!TextUtils.isEmpty(material)) {
            builder.append("，material=").append(material);
        }
        if (!TextUtils.isEmpty(requestType)) {
            builder.append("，requestType=").append(requestType);
        }
        if (!TextUtils.isEmpty(column1)) {
            builder.append("，column1=").append(column1);
        }
        if (!TextUtils.isEmpty(column2)) {
            builder.append("，column2=").append(column2);
        }
        if (!TextUtils.isEmpty(column3)) {
            builder.append("，column3=").append(column3);
        }
        if (!TextUtils.isEmpty(column4)) {
            builder.append("，column4=").append(column4);
        }
        if (!TextUtils.isEmpty(column5)) {
            builder.append("，column5=").append(column5);
        }
        return builder.toString();
    }

    public Map<String, String> getExtendProps() {
        return extendProps;
    }

    /**
     * Stored and returned only; it never appears in either text form.
     */
    public String getFilterKey() {
        return filterKey;
    }

    public String getLastLink() {
        return lastLink;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public String getMaterial() {
        return material;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * @see WlbEventBuilder#setPicId(String)
     */
    @Deprecated
    public String getPicId() {
        // Reads material, so it returns whatever setMaterial or setPicId stored last.
        return material;
    }

    public String getPosition() {
        return position;
    }

    public String getPresentLink() {
        return presentLink;
    }

    public String getPropEvent() {
        return propEvent;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters return this, so calls chain, as in new
     * WlbEventBuilder().setPropEvent("open").setType("click").
     */
    public WlbEventBuilder setAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    public WlbEventBuilder setColumn1(String column1) {
        this.column1 = column1;
        return this;
    }

    public WlbEventBuilder setColumn2(String column2) {
        this.column2 = column2;
        return this;
    }

    public WlbEventBuilder setColumn3(String column3) {
        this.column3 = column3;
        return this;
    }

    public WlbEventBuilder setColumn4(String column4) {
        this.column4 = column4;
        return this;
    }

    public WlbEventBuilder setColumn5(String column5) {
        this.column5 = column5;
        return this;
    }

    /**
     * Stores the caller's map reference as given, so later changes to that map show up in
     * getExtendProps and toString.
     */
    public WlbEventBuilder setExtendProps(Map<String, String> extendProps) {
        this.extendProps = extendProps;
        return this;
    }

    public WlbEventBuilder setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        return this;
    }

    public WlbEventBuilder setLastLink(String lastLink) {
        this.lastLink = lastLink;
        return this;
    }

    public WlbEventBuilder setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public WlbEventBuilder setMaterial(String material) {
        this.material = material;
        return this;
    }

    public WlbEventBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * 资源标识
     *
     * @see WlbEventBuilder#setMaterial(String)
     */
    @Deprecated
    public WlbEventBuilder setPicId(String picId) {
        // Overwrites material; the later of setMaterial and setPicId wins, e.g.
        // setMaterial("a").setPicId("b") leaves getMaterial returning "b".
        this.material = picId;
        return this;
    }

    public WlbEventBuilder setPosition(String position) {
        this.position = position;
        return this;
    }

    /**
     * 本页面名
     */
    public WlbEventBuilder setPresentLink(String presentLink) {
        this.presentLink = presentLink;
        return this;
    }

    public WlbEventBuilder setPropEvent(String propEvent) {
        this.propEvent = propEvent;
        return this;
    }

    public WlbEventBuilder setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public WlbEventBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public WlbEventBuilder setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Starts from the summary and adds the remaining fields with the same separator. For
        // example, propEvent "open", taskId "7" and an extendProps map holding k→v give
        // "propEvent=open，taskId=7，extendProps=" followed by the map's own toString.
        StringBuilder builder = new StringBuilder(getEventSummary());
        if (!TextUtils.isEmpty(adSource)) {
            builder.append("，adSource=").append(adSource);
        }
        if (!TextUtils.isEmpty(lastLink)) {
            builder.append("，lastLink=").append(lastLink);
        }
        if (!TextUtils.isEmpty(presentLink)) {
            builder.append("，presentLink=").append(presentLink);
        }
        if (!TextUtils.isEmpty(taskId)) {
            builder.append("，taskId=").append(taskId);
        }
        // Omits a null or empty map; the null check must come first because isEmpty would throw on
        // null.
        if (extendProps != null && !extendProps.isEmpty()) {
            builder.append("，extendProps=").append(extendProps);
        }
        return builder.toString();
    }
}
