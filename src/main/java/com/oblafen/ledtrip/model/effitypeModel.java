/*
 * Holds a name and a string value for an effect type; both are set only by the constructor and
 * have no setters.
 */
package com.oblafen.ledtrip.model;

public class effitypeModel {
    private String typeName;
    private String Typevalue;
    public String getTypeName() {
        return typeName;
    }
    public String getTypevalue() {
        return Typevalue;
    }
    public effitypeModel(String type,String value){
        typeName=type;
        Typevalue=value;
    }
}
