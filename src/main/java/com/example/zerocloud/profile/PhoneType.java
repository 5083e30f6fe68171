/*
 * Shared phone number kinds built on LabeledType. The private constructor makes these six
 * constants the only instances, and fromString maps text back to one of them, defaulting to OTHER.
 */
package com.example.zerocloud.profile;

import com.example.zerocloud.model.base.LabeledType;

public class PhoneType extends LabeledType {

    /**
     * Codes do not follow declaration order: HOME 1, MOBILE 2, WORK 3, FAX_WORK 4, FAX_HOME 5,
     * OTHER 7, and no constant has code 6.
     */
    public static final PhoneType HOME = new PhoneType("GPPHome",1);

    public static final PhoneType WORK = new PhoneType("GPPWork",3);

    public static final PhoneType MOBILE = new PhoneType("GPPMobile",2);

    public static final PhoneType FAX_HOME = new PhoneType("GPPFaxHome",5);

    public static final PhoneType FAX_WORK = new PhoneType("GPPFaxWork",4);

    public static final PhoneType OTHER = new PhoneType("GPPOther",7);

    private PhoneType(String label,int code){
        super(label,code);
    }

    public int getCode(){
        return super.getValue();
    }

    /**
     * Tests five constants' toString() in turn before falling back to OTHER. A null argument
     * throws NullPointerException.
     */
    public static PhoneType fromString(String type){
        if (type.equals(HOME.toString())){
            return HOME;
        }else if (type.equals(WORK.toString())){
            return WORK;
        }else if (type.equals(MOBILE.toString())){
            return MOBILE;
        }else if (type.equals(FAX_HOME.toString())){
            return FAX_HOME;
        }else if (type.equals(FAX_WORK.toString())){
            return FAX_WORK;
        }else {
            return OTHER;
        }
    }
}
