/*
 * Mutable holder for a sub-question type, with its id, display name and subType all stored as
 * strings. SubQueTypeResponse carries a list of these in its data field.
 */
package com.brasavia.lib_wrongbook.list.bean;

/**
 * 子题型
 */
public class SubQueTypeBean {
    private String typeId;
    private String typeName;
    private String subType;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
