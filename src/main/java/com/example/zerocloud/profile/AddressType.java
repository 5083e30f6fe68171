/*
 * Three shared address kinds built on LabeledType. The private constructor makes HOME, WORK and
 * OTHER the only instances, and fromString maps text back to one of them.
 */
package com.example.zerocloud.profile;

import com.example.zerocloud.model.base.LabeledType;

public class AddressType extends LabeledType {

    public static final AddressType HOME = new AddressType("GPAHome", 1);

    public static final AddressType WORK = new AddressType("GPAWork", 2);

    public static final AddressType OTHER = new AddressType("GPAOther", 3);

    private AddressType(String label, int code) {
        super(label, code);
    }

    public int getCode(){
        return super.getValue();
    }

    /**
     * Compares against HOME's and then WORK's toString(), and any other text falls back to OTHER.
     * A null argument throws NullPointerException because equals is called on it.
     */
    public static AddressType fromString(String type){
        if (type.equals(HOME.toString())){
            return HOME;
        }else if (type.equals(WORK.toString())){
            return WORK;
        }else {
            return OTHER;
        }
    }
}
