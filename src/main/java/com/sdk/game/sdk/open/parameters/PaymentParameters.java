/*
 * Parcelable holder for a purchase request: product details, order number, a pass-through extend
 * string, and the buying role's server, party, VIP and region data. Every field starts null
 * because the no-arg constructor sets nothing. Most getters turn null into an empty string, but
 * productName, productDesc, power, partyId, partyName and vip are returned as they are. The Parcel
 * constructor and writeToParcel both handle fifteen strings in one fixed order, which must stay
 * identical.
 */
package com.sdk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【参数】支付所需参数
 */

public class PaymentParameters implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a copy on the receiving side; newArray returns an
     * array of nulls.
     */
    public static final Creator<PaymentParameters> CREATOR = new Creator<PaymentParameters>() {
        @Override
        public PaymentParameters createFromParcel(Parcel in) {
            return new PaymentParameters(in);
        }

        @Override
        public PaymentParameters[] newArray(int size) {
            return new PaymentParameters[size];
        }
    };
    /**
     * 产品编码
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品描述
     */
    private String productDesc;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 透传参数
     */
    private String extend;
    /**
     * 角色编码
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * 角色战力
     */
    private String power;
    /**
     * 区服编码
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 帮派Id
     */
    private String partyId;
    /**
     * 帮派名称
     */
    private String partyName;
    /**
     * VIP等级
     */
    private String vip;
    /**
     * 国家地域
     */
    private String region;

    /**
     * Leaves all fifteen fields null until callers fill them through setters.
     */
    public PaymentParameters() {

    }

    /**
     * Reads strings in the exact sequence writeToParcel writes them, from productId through
     * region. Since every field is a string, a misordered pair would not fail but would silently
     * swap values, for example roleId landing in roleName.
     */
    protected PaymentParameters(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        orderNo = in.readString();
        extend = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        power = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        partyId = in.readString();
        partyName = in.readString();
        vip = in.readString();
        region = in.readString();
    }

    /**
     * Returns 0 as no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取透传参数
     */
    public String getExtend() {
        // Returns an empty string instead of null, so an unset extend yields "" and callers can
        // concatenate or send it without a null check.
        if (null == extend) {
            return "";
        }
        return extend;
    }

    /**
     * 获取订单编号
     */
    public String getOrderNo() {
        if (null == orderNo) {
            return "";
        }
        return orderNo;
    }

    /**
     * Unlike the role and server getters, this returns null when partyId was never set.
     */
    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    /** 角色战力值 */
    public String getPower() {
        return power;
    }

    /**
     * 获取产品描述
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * 获取产品Id
     */
    public String getProductId() {
        if (null == productId) {
            return "";
        }
        return productId;
    }

    /**
     * 获取产品名称
     */
    public String getProductName() {
        // Returns null if productName was never set, unlike getProductId.
        return productName;
    }

    /** 国家地域 */
    public String getRegion() {
        if (null == region) {
            return "";
        }
        return region;
    }

    /** 角色Id */
    public String getRoleId() {
        if (null == roleId) {
            return "";
        }
        return roleId;
    }

    /** 角色等级 */
    public String getRoleLevel() {
        if (null == roleLevel) {
            return "";
        }
        return roleLevel;
    }

    /** 角色名称 */
    public String getRoleName() {
        if (null == roleName) {
            return "";
        }
        return roleName;
    }

    /** 区服Id */
    public String getServerId() {
        if (null == serverId) {
            return "";
        }
        return serverId;
    }

    /** 区服名称 */
    public String getServerName() {
        if (null == serverName) {
            return "";
        }
        return serverName;
    }

    /** 获取VIP等级 */
    public String getVip() {
        // Returns null for an unset VIP level, since the field has no default.
        return vip;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Any value, including null, is stored; getProductId later maps null to "".
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields travel as null and come back as null, which
        // the null-safe getters then turn into empty strings.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(orderNo);
        dest.writeString(extend);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(power);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(partyId);
        dest.writeString(partyName);
        dest.writeString(vip);
        dest.writeString(region);
    }
}
