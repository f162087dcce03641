/*
 * Plain record of a business's id, name, type and sequence number, held in private fields.
 */
package com.zxy.studentapp.business.live.bean;

public class Business {

    private String businessId;
    private String businessName;
    private int businessType;
    private int sequence;

}
