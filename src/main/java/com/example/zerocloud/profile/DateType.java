/*
 * Shared date kinds built on LabeledType. The private constructor keeps BIRTHDAY, ANNIVERSARY and
 * OTHER as the only instances, and fromString maps text back to one of them.
 */
package com.example.zerocloud.profile;

import com.example.zerocloud.model.base.LabeledType;

public class DateType extends LabeledType {

    /**
     * Codes do not follow declaration order: BIRTHDAY is 3, ANNIVERSARY is 1 and OTHER is 2, so a
     * code cannot be derived from position.
     */
    public static final DateType BIRTHDAY = new DateType("GPDBirthday", 3);

    public static final DateType ANNIVERSARY = new DateType("GPDAnniversary", 1);

    public static final DateType OTHER = new DateType("GPDOther", 2);

    private DateType(String label, int code) {
        super(label, code);
    }

    public int getCode(){
        return super.getValue();
    }

    /**
     * Unmatched text yields OTHER. A null argument throws NullPointerException since equals is
     * called on it.
     */
    public static DateType fromString(String type){
        if (type.equals(BIRTHDAY.toString())){
            return BIRTHDAY;
        }else if (type.equals(ANNIVERSARY.toString())){
            return ANNIVERSARY;
        }else {
            return OTHER;
        }
    }
}
