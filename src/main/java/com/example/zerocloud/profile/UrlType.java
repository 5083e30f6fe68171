/*
 * Shared URL kinds built on LabeledType. The private constructor makes HOME, WORK and OTHER the
 * only instances.
 */
package com.example.zerocloud.profile;

import com.example.zerocloud.model.base.LabeledType;

public class UrlType extends LabeledType {

    /**
     * Codes are 4, 5 and 7 rather than starting at 1, so they cannot be derived from declaration
     * order.
     */
    public static final UrlType HOME = new UrlType("GPUHome", 4);

    public static final UrlType WORK = new UrlType("GPUWork", 5);

    public static final UrlType OTHER = new UrlType("GPUOther", 7);

    private UrlType(String label, int code) {
        super(label, code);
    }

    public int getCode(){
        return super.getValue();
    }

    /**
     * Text matching neither HOME nor WORK returns OTHER. A null argument throws
     * NullPointerException.
     */
    public static UrlType fromString(String type){
        if (type.equals(HOME.toString())){
            return HOME;
        }else if (type.equals(WORK.toString())){
            return WORK;
        }else {
            return OTHER;
        }
    }
}
