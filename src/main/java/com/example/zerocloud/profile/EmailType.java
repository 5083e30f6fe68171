/*
 * Shared e-mail kinds built on LabeledType. The private constructor makes HOME, WORK and OTHER the
 * only instances, with codes 1, 2 and 3 in declaration order.
 */
package com.example.zerocloud.profile;

import com.example.zerocloud.model.base.LabeledType;

public class EmailType extends LabeledType {

    public static final EmailType HOME = new EmailType("GPEHome",1);

    public static final EmailType WORK = new EmailType("GPEWork",2);

    public static final EmailType OTHER = new EmailType("GPEOther",3);

    private EmailType(String label, int code) {
        super(label, code);
    }

    public int getCode(){
        return super.getValue();
    }

    /**
     * Checks HOME's and then WORK's toString(), and anything else returns OTHER. A null argument
     * throws NullPointerException.
     */
    public static EmailType fromString(String type){
        if (type.equals(HOME.toString())){
            return HOME;
        }else if (type.equals(WORK.toString())){
            return WORK;
        }else {
            return OTHER;
        }
    }
}
