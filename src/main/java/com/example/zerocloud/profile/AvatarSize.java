/*
 * Four avatar size choices, each holding a Chinese label and a size code from 0 to 3 that matches
 * its declaration order.
 */
package com.example.zerocloud.profile;

public enum AvatarSize {

    Small("小头像 20*20",0),
    Middle("中头像40*40",1),
    Big("大头像 80 *80",2),
    Original("原始头像",3);

    private String label;
    private int sizeCode;

    private AvatarSize(String label,int sizeCode){
        this.label = label;
        this.sizeCode = sizeCode;
    }
}
