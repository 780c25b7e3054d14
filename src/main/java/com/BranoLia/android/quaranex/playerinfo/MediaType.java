/*
 * Maps three media kinds to the string codes "0", "1" and "2", held in VALUE.
 */
package com.BranoLia.android.quaranex.playerinfo;

public enum MediaType{
    TEXT("0"),
    PICTURE("1"),
    AUDIO("2");
    
    public final String VALUE;
    
    
    private MediaType(String value){
        this.VALUE=value;
    }
}
